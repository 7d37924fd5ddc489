/*
 * Shows one post in a user's feed list: time, location, share/comment/like counts, like state and
 * a picture grid. The delete button, shown only to the post's creator, opens a confirm dialog.
 * Confirming posts a delete request, and a parsed sts of 0 removes the item through the fragment.
 * Share and like need a logged-in account and go through ShareLikeEngine, which reports back
 * through refreshShareView and refreshLikeView on this holder. The comment button and any picture
 * tap open the detail activity. The fragment must be a DynamicaStateFragment inside a
 * DynamicStateActivity.
 */
package com.obbefen.arleague.arshow.holder.dynamicstate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.adapter.dynamicastate.picture.DynamicaStatePictureAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.community.CommunityInfo;
import com.obbefen.arleague.arshow.beans.dynamicstate.DelectDynamicstateInfo;
import com.obbefen.arleague.arshow.beans.dynamicstate.DynamicParamInfo;
import com.obbefen.arleague.arshow.beans.myself.AccountInfo;
import com.obbefen.arleague.arshow.constants.dynamicstate.DynamicStateConstants;
import com.obbefen.arleague.arshow.engine.community.ShareLikeEngine;
import com.obbefen.arleague.arshow.holder.DefaultHolder;
import com.obbefen.arleague.arshow.ui.activity.community.CommunityDetailActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.AccountActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.DynamicStateActivity;
import com.obbefen.arleague.arshow.ui.fragment.community.IShareLikeView;
import com.obbefen.arleague.arshow.ui.fragment.dynamicastate.DynamicaStateFragment;
import com.obbefen.arleague.arshow.utils.addneed.SplitStringUtils;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.view.ArshowDialog;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.ParameterUtils;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 动态状态信息显示holder
 */
public class DynamicStateHolder extends DefaultHolder<CommunityInfo.Community> implements View.OnClickListener, AdapterView.OnItemClickListener, IShareLikeView {

    private TextView tv_time_dynamicastate;// 显示时间
    private TextView tv_location_dynamicastate;// 显示地址
    private TextView tv_delect_dynamicastate;// 删除
    private GridView gv_picture_dynamicastate;// 显示图片
    private DynamicaStatePictureAdapter gvAdapter;// 显示图片适配器
    private TextView tv_share_dynamicastate;
    private TextView tv_comment_dynamicastate;
    private TextView tv_like_dynamicastate;

    private int position;

    /**
     * A reference to the adapter's list, taken in the constructor.
     */
    private List<CommunityInfo.Community> dataList;// 数据
    /**
     * Image URLs split from imageList; the first entry also serves as the share image.
     */
    private List<String> splitList = null;

    public DynamicStateHolder(CommunityInfo.Community data, DefaultAdapter<CommunityInfo.Community> adapter, View convertView) {
        super(data, adapter, convertView);
        // Registers this holder as the engine's view when it is built; onClick calls getInstance
        // again with the same arguments before each share or like.
        ShareLikeEngine.getInstance(this, adapter.fragment.getActivity(), 1, null);
        dataList = adapter.getData();
    }

    @Override
    public void initView() {

        tv_time_dynamicastate = (TextView) convertView.findViewById(R.id.tv_time_dynamicastate);
        tv_location_dynamicastate = (TextView) convertView.findViewById(R.id.tv_location_dynamicastate);
        tv_delect_dynamicastate = (TextView) convertView.findViewById(R.id.tv_delect_dynamicastate);
        gv_picture_dynamicastate = (GridView) convertView.findViewById(R.id.gv_picture_dynamicastate);

        tv_share_dynamicastate = (TextView) convertView.findViewById(R.id.tv_share_dynamicastate);
        tv_comment_dynamicastate = (TextView) convertView.findViewById(R.id.tv_comment_dynamicastate);
        tv_like_dynamicastate = (TextView) convertView.findViewById(R.id.tv_like_dynamicastate);
    }

    @Override
    public void initData() {
        // The delete button is visible only when an account is present and its aid equals the
        // post's feedCreatorID.
        AccountInfo.Account account = ArshowApp.app.getAccount();
        if (account != null) {
            if (data.feedCreatorID.equals(account.aid)) {
                tv_delect_dynamicastate.setVisibility(View.VISIBLE);
            } else {
                tv_delect_dynamicastate.setVisibility(View.GONE);
            }
        } else {
            tv_delect_dynamicastate.setVisibility(View.GONE);
        }

        // An empty or null location shows a fixed fallback text.
        if (TextUtils.isEmpty(data.locationName)) {
            tv_location_dynamicastate.setText("来自遥远的火星");
        } else {
            tv_location_dynamicastate.setText(data.locationName);
        }
        tv_comment_dynamicastate.setText(data.comments);
        tv_share_dynamicastate.setText(data.forwards);
        tv_like_dynamicastate.setText(data.likedCount);

        // Here isLiked 0 means already liked: green text and the "better" icon. Any other value
        // means not liked: grey text and the "good" icon.
        if (data.isLiked == 0) {//已点赞
            // Both branches put the same drawable on the left. The newer path passes the resource
            // ID, while the older one loads the Drawable through the fragment's resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                tv_like_dynamicastate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_better, 0, 0, 0);
            } else {
                tv_like_dynamicastate.setCompoundDrawablesWithIntrinsicBounds(adapter.fragment.getResources().getDrawable(R.drawable.ic_comment_better), null, null, null);
            }
            tv_like_dynamicastate.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_1EBF62));
        } else {//未点赞
            tv_like_dynamicastate.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_959595));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                tv_like_dynamicastate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_good, 0, 0, 0);
            } else {
                tv_like_dynamicastate.setCompoundDrawablesWithIntrinsicBounds(adapter.fragment.getResources().getDrawable(R.drawable.ic_comment_good), null, null, null);
            }
        }

        tv_time_dynamicastate.setText(data.updateTime);
        // 图片
        showPictures();
    }

    public void showPictures() {
        // Reset first so a recycled row for a post without images does not keep the previous
        // post's pictures.
        splitList = null;// 没有图片的动态不留上一条的图片
        // The semicolon-separated imageList is split with ";" as the separator, so "a.jpg;b.jpg"
        // becomes a two-entry list.
        if (data.imageList != null && data.imageList.length() > 0) {// 有图片
            splitList = SplitStringUtils.startSplit((data.imageList), ";");
        }
        // One picture adapter is kept per holder and only gets new data on each bind; a null list
        // is passed when the post has no images.
        if (gvAdapter == null) {// 没有适配器时进行创建适配器
            gvAdapter = new DynamicaStatePictureAdapter(adapter.fragment, null);
        }
        gvAdapter.setData(splitList);
        gv_picture_dynamicastate.setAdapter(gvAdapter);
    }

    @Override
    public void initListener() {
        tv_delect_dynamicastate.setOnClickListener(this);
        tv_share_dynamicastate.setOnClickListener(this);
        tv_comment_dynamicastate.setOnClickListener(this);
        tv_like_dynamicastate.setOnClickListener(this);
        gv_picture_dynamicastate.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delect_dynamicastate:

                // Delete goes through a confirm dialog; the request is sent only from its positive
                // button.
                showDialog(R.string.detail_dialog_title_txt, R.string.dynamicstate_dialog_message_txt);

                break;

            case R.id.tv_share_dynamicastate:
                // Without an account the user is sent to AccountActivity and nothing is shared.
                if (ArshowApp.app.getAccount() == null) {
                    adapter.fragment.activity.startActivity(new Intent(ArshowApp.app, AccountActivity.class));
                    return;
                }
                // Passes the first picture, or null when the post has none, together with the
                // text, link, creator and feed ID.
                ShareLikeEngine.getInstance(this, adapter.fragment.activity, 1, null).releaseShareData(splitList != null ? splitList.get(0) : null,
                        data.describe, data.shareLink, data.feedCreatorID, data.feedID);
                break;
            case R.id.tv_comment_dynamicastate:
                jumpDynamicstate();
                break;
            case R.id.tv_like_dynamicastate:
                // Like has the same login rule as share; the engine later calls refreshLikeView
                // with the new count.
                if (ArshowApp.app.getAccount() == null) {
                    adapter.fragment.activity.startActivity(new Intent(ArshowApp.app, AccountActivity.class));
                    return;
                }
                ShareLikeEngine.getInstance(this, adapter.fragment.activity, 1, null).releaseLike(data);
                break;
        }
    }


    /**
     * 删除信息请求服务器
     */
    private void delectDynamicastateRequestServer() {
        // The delete request identifies the post by its creator ID and feed ID.
        DynamicParamInfo paramInfo = new DynamicParamInfo();

        paramInfo.feedCreatorID = data.feedCreatorID;
        paramInfo.feedID = data.feedID;

        RequestParams requestParams = ParameterUtils.loadParameter("http://www.server.example/ARShowServer1.0/feed_deleteByFeedID.do", paramInfo);

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.w("LOGCAT", "CancelledException");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {// 请求异常后的回调方法
                Log.w("LOGCAT", "网络问题");
                ArshowContextUtil.toast("删除失败");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String result) {// 成功之后的回调方法
                Log.w("LOGCAT", "成功：：" + result);
                // An empty or whitespace-only body is ignored without a toast.
                if (result != null && result.trim().length() > 0) {
                    disposeData(result);
                }
            }
        });
    }


    /**
     * 解析删除信息回调数据
     */
    protected void disposeData(String json) {

        Gson gson = new Gson();
        DelectDynamicstateInfo info = gson.fromJson(json, DelectDynamicstateInfo.class);
        if (info != null) {
            // sts is compared as a string, so "0" matches whatever field type the bean uses. Only
            // then is the item removed, and the server's rmk text is shown either way.
            if ("0".equals("" + info.sts)) {
                ((DynamicaStateFragment) adapter.fragment).removeData(data);

            }
            ArshowContextUtil.toast(info.rmk);
        }
    }

    /**
     * 跳转动态状态详情
     */
    private void jumpDynamicstate() {
        // Both casts hold only when the fragment is a DynamicaStateFragment hosted by a
        // DynamicStateActivity; otherwise a ClassCastException is thrown.
        DynamicStateActivity activity = (DynamicStateActivity) ((DynamicaStateFragment) adapter.fragment).getActivity();

        Intent intent = new Intent(activity, CommunityDetailActivity.class);
        // The whole Community object goes into the intent as an extra, so that type must be
        // Serializable or Parcelable.
        intent.putExtra(DynamicStateConstants.DYNAMICSTATE_DATA, data);
        activity.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any picture opens the same post detail, whatever the position.
        jumpDynamicstate();
    }

    @Override
    public void refreshShareView(String shareCount) {
        // Called back by ShareLikeEngine. The new count is shown, stored on the item, and then
        // carried into the list through the loop below.
        tv_share_dynamicastate.setText(shareCount);

        data.forwards = shareCount;

        // The loop finds this item by identity and puts the same object back at its index, so the
        // list's contents and order stay the same. notifyDataSetChanged then rebinds the rows with
        // the new forwards value.
        List<CommunityInfo.Community> listData = adapter.getData();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (data == adapter.getData().get(i)) {
                listData.remove(i);
                listData.add(i, data);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshLikeView(String likeCount) {
        // Always switches to the liked look, matching the isLiked 0 branch of initData.
        tv_like_dynamicastate.setText(likeCount);
        tv_like_dynamicastate.setTextColor(adapter.fragment.getResources().getColor(R.color.txt_1EBF62));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tv_like_dynamicastate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_better, 0, 0, 0);
        } else {
            tv_like_dynamicastate.setCompoundDrawablesWithIntrinsicBounds(adapter.fragment.getResources().getDrawable(R.drawable.ic_comment_better), null, null, null);
        }

        // Storing isLiked 0 and the new count keeps the liked state when this row is rebound
        // later.
        data.isLiked = 0;
        data.likedCount = likeCount;
    }

    /**
     * 显示dialog
     */
    private void showDialog(int titleId, int messageId) {
        // Cancel only closes the dialog; confirm sends the delete request first and then closes
        // it.
        ArshowDialog.Builder dialog = new ArshowDialog.Builder(adapter.fragment.getActivity());
        dialog.setTitle(titleId);
        dialog.setMessage(messageId);
        dialog.setNegativeButton(R.string.serviceneed_dialog_cancel_txt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(R.string.serviceneed_dialog_verify_txt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //点击确认按钮
                delectDynamicastateRequestServer();

                // The request is asynchronous, so the dialog closes right away without waiting for
                // the server's answer.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
