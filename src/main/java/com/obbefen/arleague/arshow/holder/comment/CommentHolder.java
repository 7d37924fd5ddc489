/*
 * Shows one comment row: the author's avatar, name and time, plus the comment text, which gets a
 * green "@name" when it replies to another user. initView must run before initData and
 * initListener, because both use the views and the popup it creates. The delete icon shows only
 * for the logged-in author. Tapping it opens a small confirm popup under the icon, and confirming
 * posts a delete request whose success hands the item to the fragment's removeData. Tapping the
 * comment icon or text passes this comment to the fragment's comment method, so the holder only
 * works inside a CommunityDetailFragment.
 */
package com.obbefen.arleague.arshow.holder.comment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.comment.CommentParamInfo;
import com.obbefen.arleague.arshow.beans.community.CommentInfo;
import com.obbefen.arleague.arshow.holder.DefaultHolder;
import com.obbefen.arleague.arshow.ui.activity.myself.DynamicStateActivity;
import com.obbefen.arleague.arshow.ui.fragment.community.CommunityDetailFragment;
import com.obbefen.arleague.arshow.utils.PictureTailorUtils;
import com.obbefen.arleague.arshow.utils.account.AccountUtil;
import com.obbefen.arleague.arshow.view.CircleImageView;

import org.xutils.common.Callback;
import org.xutils.common.ParameterUtils;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 评论Holder
 */
public class CommentHolder extends DefaultHolder<CommentInfo.Comment> implements View.OnClickListener {
    private CircleImageView sri_myself;
    private TextView txt_nickName;
    private TextView txt_comment_time;
    private ImageView img_comment_delete;
    private ImageView img_comment;
    private TextView txt_reply;

    /**
     * The delete-confirm popup and its content are built once per holder in initView and reused
     * for every comment bound later.
     */
    private LinearLayout popView;
    private PopupWindow pop;
    private TextView txt_comment_confirm;
    private TextView txt_comment_cancel;

    /**
     * Rebuilt on each initData; replyLength and nickLength hold the start and end offsets used for
     * the green span.
     */
    private SpannableStringBuilder spanBuilder;
    private int replyLength;
    private int nickLength;

    public CommentHolder(CommentInfo.Comment data, DefaultAdapter<CommentInfo.Comment> adapter, View convertView) {
        super(data, adapter, convertView);
    }

    @Override
    public void initView() {
        sri_myself = (CircleImageView) convertView.findViewById(R.id.sri_myself);
        txt_nickName = (TextView) convertView.findViewById(R.id.txt_nickName);
        txt_comment_time = (TextView) convertView.findViewById(R.id.txt_comment_time);
        img_comment_delete = (ImageView) convertView.findViewById(R.id.img_comment_delete);
        img_comment = (ImageView) convertView.findViewById(R.id.img_comment);
        txt_reply = (TextView) convertView.findViewById(R.id.txt_reply);
        // Inflated with the fragment's activity as context, so the fragment must be attached when
        // the holder is created.
        popView = (LinearLayout) View.inflate(adapter.fragment.getActivity(), R.layout.layout_comment_delete, null);
        txt_comment_confirm = (TextView) popView.findViewById(R.id.txt_comment_confirm);
        txt_comment_cancel = (TextView) popView.findViewById(R.id.txt_comment_cancel);

        // The last argument makes the popup focusable, so its two buttons receive taps instead of
        // the row beneath.
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    @Override
    public void initData() {
        PictureTailorUtils.scale_communtiyHeadPicture(adapter.fragment, sri_myself, data.createUserIcon);
        txt_nickName.setText(data.createUserName);
        txt_comment_time.setText(data.createTime);

        // With no reply target the span runs from 0 to 0, so it is empty and the content keeps its
        // default colour.
        if (TextUtils.isEmpty(data.toCommentUserName)) {
            replyLength = 0;
            nickLength = 0;
            spanBuilder = new SpannableStringBuilder(data.content);
            spanBuilder.setSpan(new ForegroundColorSpan(adapter.fragment.getResources().getColor(R.color.txt_1EBF62)), replyLength, nickLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            // For toCommentUserName "Ann" and content "hi" the text is "回复@Ann：hi". replyLength is
            // 2 and nickLength is 4, so the span covers 2..6, which is exactly "@Ann". The +2
            // shifts the end past the prefix.
            spanBuilder = new SpannableStringBuilder("回复@" + data.toCommentUserName + "：" + data.content);
            replyLength = "回复".length();
            nickLength = ("@" + data.toCommentUserName).length();
            spanBuilder.setSpan(new ForegroundColorSpan(adapter.fragment.getResources().getColor(R.color.txt_1EBF62)), replyLength, nickLength + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // The delete icon appears only when someone is logged in and their aid equals the
        // comment's creator ID.
        if (ArshowApp.app.getAccount() != null) {
            img_comment_delete.setVisibility(ArshowApp.app.getAccount().aid.equals(data.createUserID) ? View.VISIBLE : View.GONE);
        } else {
            img_comment_delete.setVisibility(View.GONE);
        }

        txt_reply.setText(spanBuilder);

        // A non-null background is set so that outside touches can dismiss the popup on older
        // platform versions.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public void initListener() {
        sri_myself.setOnClickListener(this);
        img_comment_delete.setOnClickListener(this);
        img_comment.setOnClickListener(this);
        txt_reply.setOnClickListener(this);
        txt_comment_confirm.setOnClickListener(this);
        txt_comment_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sri_myself:
                Intent intent = new Intent(adapter.fragment.getActivity(), DynamicStateActivity.class);
                intent.setAction(DynamicStateActivity.class.getSimpleName());
                intent.putExtra("createUserName", data.createUserName);//用户名
                intent.putExtra("feedCreatorID", data.createUserID);//用户id
                intent.putExtra("createUserIcon", data.createUserIcon);//用户头像
                adapter.fragment.startActivity(intent);
                break;
            case R.id.img_comment_delete:
                // When AccountUtil.login returns true, the click stops here; the popup opens only
                // when it returns false.
                if (AccountUtil.login(adapter.fragment.getActivity())) {//登录
                    return;
                }
                // posX is half the icon's width, and the x offset -popupWidth/2 + posX centres the
                // popup under the icon. For a 40px icon and a 120px popup the offset is -40, so
                // the popup's centre sits at 20px, the icon's centre.
                int posX = (img_comment_delete.getRight() - img_comment_delete.getLeft()) / 2;
                // The popup has not been laid out yet, so it is measured with UNSPECIFIED specs
                // first; otherwise getMeasuredWidth would be 0.
                popView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                pop.showAsDropDown(img_comment_delete, -popView.getMeasuredWidth() / 2 + posX, 10);
                break;
            case R.id.img_comment:
            case R.id.txt_reply:
                if (AccountUtil.login(adapter.fragment.getActivity())) {//登录
                    return;
                }
                ((CommunityDetailFragment) adapter.fragment).comment(data);
                break;
            case R.id.txt_comment_cancel:
                pop.dismiss();
                break;
            // The popup is closed before the request starts, so the row no longer shows it while
            // the post is in flight.
            case R.id.txt_comment_confirm:
                pop.dismiss();
                deleteComment();
                break;
        }
    }

    private void deleteComment() {
        // Sends the comment ID and, when logged in, the user's aid to the delete endpoint.
        CommentParamInfo paramInfo = new CommentParamInfo();
        paramInfo.commentID = data.commentID;
        if (ArshowApp.app.getAccount() != null) {
            paramInfo.userID = ArshowApp.app.getAccount().aid;
        }
        RequestParams requestParams = ParameterUtils.loadParameter("http://www.server.example/ARShowServer1.0/comment_deleteComment.do", paramInfo);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ArshowBeans<?> arshowBeans = gson.fromJson(result, ArshowBeans.class);
                // sts 0 means success. Because the bean is raw, Gson turns the first biz element
                // into a LinkedTreeMap, from which the new commentCount string is read. That value
                // is stored on the item before it is passed to removeData.
                if (arshowBeans != null && arshowBeans.sts == 0) {
                    LinkedTreeMap<String, String> commentCount = (LinkedTreeMap<String, String>) arshowBeans.biz.get(0);
                    data.commentCount = commentCount.get("commentCount");

                    ((CommunityDetailFragment) adapter.fragment).removeData(data);
                } else {
                    // Both a failed parse and a non-zero sts show the delete-failure toast; a
                    // transport error shows the no-network toast instead.
                    Toast.makeText(ArshowApp.app, R.string.hint_delete_failure, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(ArshowApp.app, R.string.no_network, Toast.LENGTH_SHORT).show();
            }

            // Cancellation and completion need no handling here.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
