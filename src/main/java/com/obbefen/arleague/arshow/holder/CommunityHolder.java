/*
 * Binds one community post to a list row and handles taps on it. The base constructor runs
 * initView and initListener; initData, which is not run there, splits imageList into images, fills
 * text and counts, and points a reused inner grid adapter at those image URLs. onClick sends
 * header, comment and image taps to other activities and share or like taps to ShareLikeEngine,
 * passing this holder as the IShareLikeView whose refresh callbacks write new counts into both the
 * views and data, so a later rebind keeps them.
 */
package com.obbefen.arleague.arshow.holder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.CommunityAdapter;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.community.CommunityInfo;
import com.obbefen.arleague.arshow.constants.dynamicstate.DynamicStateConstants;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.engine.community.ShareLikeEngine;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.ui.activity.BigPictureActivity;
import com.obbefen.arleague.arshow.ui.activity.community.CommunityDetailActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.AccountActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.DynamicStateActivity;
import com.obbefen.arleague.arshow.ui.fragment.community.IShareLikeView;
import com.obbefen.arleague.arshow.uploadNeedpictures.NoScrollGridView;
import com.obbefen.arleague.arshow.utils.PictureTailorUtils;
import com.obbefen.arleague.arshow.utils.account.AccountUtil;
import com.obbefen.arleague.arshow.utils.utils.BmDrUtils;
import com.obbefen.arleague.arshow.view.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CommunityHolder extends DefaultHolder<CommunityInfo.Community> implements View.OnClickListener, IShareLikeView,
        AdapterView.OnItemClickListener {
    /**
     * Subdirectory created under the adapter's filesDir by cacheNative for saved PNG copies.
     */
    public static final String COMMUNITYPICTURE_PICTUREPATH = "/communitypicture";

    private NoScrollGridView gv_picture;
    private TableLayout tl_picture;
    private TextView tv_hearName;
    private CircleImageView iv_headers;
    private TextView tv_context;
    private TextView tv_comAddress;
    private TextView tv_timeSize;
    private TextView tv_share;
    private TextView tv_comment;
    private TextView tv_good;
    private RelativeLayout rl_head;

    /**
     * Split form of data.imageList set by initData: null when the list is empty, otherwise e.g.
     * "a.jpg;b.jpg" becomes two URLs; the share tap uses its first entry.
     */
    private String[] images;

    /**
     * Created on the first initData and kept for the holder's life; each rebind only swaps its
     * array.
     */
    private CommunityGridAdapter gvAdapter;

    public CommunityHolder(CommunityInfo.Community data,
                           DefaultAdapter<CommunityInfo.Community> adapter, View convertView) {
        super(data, adapter, convertView);
        // Runs after the base constructor, so views and listeners already exist; the engine
        // returned here is dropped and fetched again with the same arguments on each share or like
        // tap.
        ShareLikeEngine.getInstance(this, adapter.fragment.getActivity(), 1, null);
    }


    @Override
    public void initView() {
        rl_head = (RelativeLayout) convertView.findViewById(R.id.rl_head);
        tv_share = (TextView) convertView.findViewById(R.id.tv_share);
        tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
        tv_good = (TextView) convertView.findViewById(R.id.tv_good);

        tv_hearName = (TextView) convertView.findViewById(R.id.tv_hearName);
        iv_headers = (CircleImageView) convertView.findViewById(R.id.iv_headers);

        tv_context = (TextView) convertView.findViewById(R.id.tv_context);
        tv_comAddress = (TextView) convertView.findViewById(R.id.tv_comAddress);
        tv_timeSize = (TextView) convertView.findViewById(R.id.tv_timeSize);

        gv_picture = (NoScrollGridView) convertView.findViewById(R.id.gv_picture);
    }

    @Override
    public void initData() {
        // Cleared first so a row reused for a post without images does not keep the previous
        // post's URLs.
        images = null;
        if (!TextUtils.isEmpty(data.imageList)) {
            images = data.imageList.split(";");
        }

        PictureTailorUtils.scale_communtiyHeadPicture(adapter.fragment, iv_headers, data.userIcon);

        tv_hearName.setText(data.userName);

        // describe must be non-null; a 200-character text shows its first 150 characters plus
        // "...", 153 in all.
        if (data.describe.length() > 150) {
            tv_context.setText(data.describe.substring(0, 150) + "...");
        } else {
            tv_context.setText(data.describe);
        }
        // An empty or null location shows a fixed placeholder text.
        tv_comAddress.setText(TextUtils.isEmpty(data.locationName) ? "来自遥远的火星" : data.locationName);
        tv_timeSize.setText(data.updateTime);
        tv_share.setText(data.forwards);
        tv_comment.setText(data.comments);
        tv_good.setText(data.likedCount);

        if (gvAdapter == null) {
            gvAdapter = new CommunityGridAdapter();
        }
        // The array is set before setAdapter so the grid counts the current post's images.
        gvAdapter.setData(images);
        gv_picture.setAdapter(gvAdapter);
        // isLiked 0 is the liked look, the same value refreshLikeView stores after a like.
        changeLikeView(data.isLiked);

        // Returning false leaves the touch unconsumed, so the grid still delivers item clicks to
        // onItemClick.
        gv_picture.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

    }

    /**
     * 更改圈子中的点赞按钮
     *
     * @param isLiked
     */
    private void changeLikeView(final int isLiked) {
        // Every value other than 0, not only 1, gets the gray unliked text and icon.
        if (isLiked == 0) {
            tv_good.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_1EBF62));
            // Both branches set the same left icon; below SDK 17 the Drawable is loaded from the
            // fragment's resources and passed directly.
            if (Build.VERSION.SDK_INT >= 17) {
                tv_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_better, 0, 0, 0);
            } else {
                tv_good.setCompoundDrawablesWithIntrinsicBounds(adapter.fragment.getResources()
                        .getDrawable(R.drawable.ic_comment_better), null, null, null);
            }
        } else {
            tv_good.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_959595));
            if (Build.VERSION.SDK_INT >= 17) {
                tv_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_good, 0, 0, 0);
            } else {
                tv_good.setCompoundDrawablesWithIntrinsicBounds(adapter.fragment.getResources()
                        .getDrawable(R.drawable.ic_comment_good), null, null, null);
            }
        }
    }

    /**
     * 图片本地化（将图片转换成PNG格式本地）
     *
     * @param drawable
     * @param fileName 图片的ID
     * @return
     */
    private String cacheNative(Drawable drawable, String fileName) {
        // Returns the absolute path of fileName as a PNG under filesDir/communitypicture, or null
        // when the adapter has no filesDir or writing fails; an existing file is reused unchanged,
        // so calling twice with one name returns the first copy.
        String path = null;
        if (((CommunityAdapter) adapter).filesDir != null) {
            try {
                Bitmap bitmap = BmDrUtils.drawableToBitmap(drawable);

                // The adapter must be a CommunityAdapter, or these casts throw ClassCastException.
                File picturePath = new File(((CommunityAdapter) adapter).filesDir, COMMUNITYPICTURE_PICTUREPATH + File.separator);

                if (!picturePath.exists()) {
                    // mkdir creates only this last level, so filesDir itself must already exist
                    // for the write below to succeed.
                    picturePath.mkdir();
                }
                File file = new File(picturePath, fileName);
                if (!file.exists()) {
                    FileOutputStream fos = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                }

                // Reached only when the file exists or was just written; an exception skips it and
                // leaves path null.
                path = file.getAbsolutePath();
            } catch (FileNotFoundException e) {
                Log.e("ERROR", e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                Log.e("ERROR", e.getMessage());
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * Called by the base constructor after initView, so every view referenced here is already
     * found.
     */
    @Override
    public void initListener() {
        tv_share.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
        tv_good.setOnClickListener(this);
        gv_picture.setOnItemClickListener(this);
        rl_head.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null and is sent as the share image when the post has no images.
        String s=null;
        switch (v.getId()) {
            case R.id.rl_head:
               // Header tap opens the creator's dynamic page, passing creator ID, name and icon as
               // extras.
               Intent i = new Intent(adapter.fragment.getActivity(), DynamicStateActivity.class);
               i.setAction(DynamicStateActivity.class.getSimpleName());
                i.putExtra("feedCreatorID",data.feedCreatorID);
                i.putExtra("createUserName",data.userName);
                i.putExtra("createUserIcon",data.userIcon);
               adapter.fragment.startActivity(i);

                break;
            case R.id.tv_share:
                // Without an account the tap opens AccountActivity instead of sharing; the share
                // statistic below is still recorded in both cases.
                if(ArshowApp.app.getAccount() == null){
                    Intent intent = new Intent(ArshowApp.app, AccountActivity.class);
                    adapter.fragment.activity.startActivity(intent);
                }else{
                    // Sends the first image URL, or null, with the text, share link, creator ID
                    // and post ID.
                    ShareLikeEngine.getInstance(this, adapter.fragment.activity, 1, null).releaseShareData((images != null) ? images[0] : s,
                            data.describe, data.shareLink,data.feedCreatorID,data.feedID);
                }

                StatisticsModel.saveNumberEvent(StatisticsEventID.COMMUNITY_ONCLICK_SHARE, adapter.fragment.getActivity());

                break;
            case R.id.tv_comment:
                Intent intent = new Intent(adapter.fragment.getActivity(), CommunityDetailActivity.class);
                // The whole post is passed as an extra, and the item extra carries "comment".
                intent.putExtra(DynamicStateConstants.DYNAMICSTATE_DATA, data);
                intent.putExtra("item", "comment");
                ((CommunityAdapter) adapter).setHolder(this);
                adapter.fragment.startActivityForResult(intent, 100);
                StatisticsModel.saveNumberEvent(StatisticsEventID.COMMUNITY_COMMENT, adapter.fragment.getActivity());
                break;
            case R.id.tv_good:
                // The like request and its statistic run only when AccountUtil.login returns
                // false.
                if (!AccountUtil.login(adapter.fragment.getActivity())) {
                    ShareLikeEngine.getInstance(this, adapter.fragment.activity, 1, null)
                            .releaseLike(data);
                    StatisticsModel.saveNumberEvent(StatisticsEventID.COMMUNITY_ONCLICK_LOVE, adapter.fragment.getActivity());
                }
                break;
        }
    }

    @Override
    public void refreshShareView(String shareCount) {
        // Writes the count into data as well as the view, so initData shows it again after the row
        // is rebound.
        tv_share.setText(shareCount);
        data.forwards = shareCount;
    }

    @Override
    public void refreshLikeView(String likeCount) {
        // Marks the post liked with isLiked 0, stores the new count and applies the same icon and
        // color as changeLikeView(0).
        data.isLiked = 0;
        data.likedCount = likeCount;
        tv_good.setText(likeCount);
        if (Build.VERSION.SDK_INT >= 17) {
            tv_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_better, 0, 0, 0);
        } else {
            tv_good.setCompoundDrawablesWithIntrinsicBounds(
                    adapter.fragment.getResources().getDrawable(R.drawable.ic_comment_better), null, null, null);
        }
        tv_good.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_1EBF62));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the unsplit imageList string and the tapped index, e.g. position 1 for the second
        // URL.
        StatisticsModel.saveNumberEvent(StatisticsEventID.COMMUNITY_TAKE_PHOTOS, adapter.fragment.getActivity());

        Intent intent = new Intent(adapter.fragment.getActivity(), BigPictureActivity.class);
        intent.putExtra("shuffling", data.imageList);
        intent.putExtra("position", position);
        adapter.fragment.startActivity(intent);
    }


    /**
     * Grid adapter over the image URL array; it reaches the outer holder's adapter.fragment for
     * image loading.
     */
    class CommunityGridAdapter extends BaseAdapter {
        private String[] images;

        public void setData(String[] images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            // A null array counts as zero items, so the grid requests no positions from getItem or
            // getView.
            return images == null ? 0 : images.length;
        }

        @Override
        public Object getItem(int position) {
            return images[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommunityPictrueHolder holder = null;
            // A new cell view is inflated only when no recycled one is given; the picture holder
            // rides on its tag.
            if (convertView == null) {
                convertView = View.inflate(ArshowApp.app, R.layout.items_community_pictrue, null);
                holder = new CommunityPictrueHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CommunityPictrueHolder) convertView.getTag();
            }
            // Both listener methods return false, so Glide still handles failures and shows loaded
            // images itself.
            PictureTailorUtils.tailor_communtiyGvPicture(adapter.fragment, holder.iv_picture, images[position], new RequestListener<String, Drawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, String model, Target<Drawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            });

            return convertView;
        }

    }

    /**
     * Caches the cell's ImageView so recycled grid cells skip findViewById.
     */
    class CommunityPictrueHolder {
        public ImageView iv_picture;

        public CommunityPictrueHolder(View convertView) {
            iv_picture = (ImageView) convertView.findViewById(R.id.iv_picture);
        }
    }

    /**
     * 当刷新数据时，刷新公告信息
     * @param cmt
     */
    public void refreshData(CommunityInfo.Community cmt){
        // Repaints counts and like state from cmt without storing it in data, so a later initData
        // uses data's values unless data was updated too.
        tv_comment.setText(cmt.comments);
        tv_good.setText(cmt.likedCount);
        tv_share.setText(cmt.forwards);
        changeLikeView(cmt.isLiked);
    }
}
