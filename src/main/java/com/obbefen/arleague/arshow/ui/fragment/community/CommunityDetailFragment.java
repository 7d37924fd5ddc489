/*
 * Shows one community post with its images, counters and comments, and lets the user like, share,
 * reply and page through comments. The post arrives as a Parcelable in the arguments, and initData
 * or setCommunity calls loadCommunity, which sends the detail, blacklist and first comment-page
 * requests. All requests go through one LeaveWordModel, and every result comes back to
 * successView, which dispatches by result type. For CommentInfo results the isSendComment and
 * isLoadComment flags decide the handler, so each flag is set before its request goes out.
 * paramInfo.start holds the paging offset and is reset to the list size after every load, insert
 * or removal.
 */
package com.obbefen.arleague.arshow.ui.fragment.community;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.community.AlbumGridAdapter;
import com.obbefen.arleague.arshow.adapter.community.CommentAdapter;
import com.obbefen.arleague.arshow.application.ArshowApp;
import com.obbefen.arleague.arshow.beans.ArshowBeans;
import com.obbefen.arleague.arshow.beans.comment.CommentParamInfo;
import com.obbefen.arleague.arshow.beans.community.BlackListInfo;
import com.obbefen.arleague.arshow.beans.community.CommentInfo;
import com.obbefen.arleague.arshow.beans.community.CommunityInfo;
import com.obbefen.arleague.arshow.beans.community.CommunityParameterInfo;
import com.obbefen.arleague.arshow.beans.myself.AccountParamInfo;
import com.obbefen.arleague.arshow.constants.arprogramme.ARSchemeConstant;
import com.obbefen.arleague.arshow.constants.statistics.StatisticsEventID;
import com.obbefen.arleague.arshow.engine.community.ShareLikeEngine;
import com.obbefen.arleague.arshow.mvp.model.leaveword.LeaveWordModel;
import com.obbefen.arleague.arshow.mvp.model.statistics.StatisticsModel;
import com.obbefen.arleague.arshow.mvp.view.IResultView;
import com.obbefen.arleague.arshow.ui.activity.BigPictureActivity;
import com.obbefen.arleague.arshow.ui.activity.myself.DynamicStateActivity;
import com.obbefen.arleague.arshow.ui.fragment.CommonFragment;
import com.obbefen.arleague.arshow.utils.PictureTailorUtils;
import com.obbefen.arleague.arshow.utils.account.AccountUtil;
import com.obbefen.arleague.arshow.utils.arshow.ArshowContextUtil;
import com.obbefen.arleague.arshow.view.ArshowGridView;
import com.obbefen.arleague.arshow.view.ArshowListView;
import com.obbefen.arleague.arshow.view.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own listener for clicks, pull-to-refresh, grid taps, the IME action and text
 * changes, and as the callback view for LeaveWordModel and ShareLikeEngine.
 */
public class CommunityDetailFragment extends CommonFragment implements IShareLikeView, IRemoveView<CommentInfo.Comment>, PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, IResultView<ArshowBeans>, TextWatcher {
    private TextView tv_detailShare, tv_detail_comment, tv_detail_like, tv_detailPosition, tv_detailDescribe, tv_nick_name, tv_detail_time;
    private ArshowGridView gv_detailPicture;
    private ArshowListView alv_communityDetail;
    private CircleImageView sri_myself;
    private PullToRefreshScrollView ptrsv_detail;
    private EditText et_comment;
    private RelativeLayout rl_head;

    /**
     * Paging request for comments: feedID is set on each load, and start is the offset of the next
     * page.
     */
    private CommunityParameterInfo paramInfo = new CommunityParameterInfo();
    /**
     * The shown post; share, like and comment callbacks update its counters, and transfer reports
     * them back.
     */
    private CommunityInfo.Community community;
    private ShareLikeEngine shareLikeEngine;
    /**
     * After a load or insert this is the same list the adapter holds; it stays null until the
     * first page arrives.
     */
    private List<CommentInfo.Comment> commentList;
    private CommentAdapter adapter;
    /**
     * Target of the next sent comment; commentID "0" means a top-level comment on the post, and it
     * is reset to null after a successful send.
     */
    private CommentInfo.Comment toComment;
    /**
     * The value "item" hides the input once details load; any other non-empty value opens the
     * input for a top-level comment.
     */
    private String item;

    private boolean isMore;
    private boolean isLoadComment;
    private boolean isSendComment;

    /**
     * Non-empty once the blacklist check reports a ban, and then both comment() and onEditorAction
     * show the ban hint instead of proceeding.
     */
    private String banTime;

    /**
     * Built with this fragment as its result view, so detail, blacklist, comment-list and send
     * results all return through successView, errorView and finishView.
     */
    private final LeaveWordModel leaveWordModel = new LeaveWordModel(this);

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_community_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_detailShare = findView(R.id.tv_detailShare);
        tv_detail_comment = findView(R.id.tv_detail_comment);
        tv_detail_like = findView(R.id.tv_detail_like);
        tv_detailPosition = findView(R.id.tv_detailPosition);
        tv_detailDescribe = findView(R.id.tv_detailDescribe);
        tv_nick_name = findView(R.id.tv_nick_name);
        tv_detail_time = findView(R.id.tv_detail_time);
        gv_detailPicture = findView(R.id.gv_detailPicture);
        alv_communityDetail = findView(R.id.alv_communityDetail);
        sri_myself = findView(R.id.sri_myself);
        ptrsv_detail = findView(R.id.ptrsv_detail);
        et_comment = findView(R.id.et_comment);
        rl_head = findView(R.id.rl_head);
    }

    @Override
    protected void initListener() {
        super.initListener();
        sri_myself.setOnClickListener(this);
        rl_head.setOnClickListener(this);
        tv_detailShare.setOnClickListener(this);
        tv_detail_like.setOnClickListener(this);
        tv_detail_comment.setOnClickListener(this);
        sri_myself.setOnClickListener(this);
        ptrsv_detail.setOnRefreshListener(this);
        gv_detailPicture.setOnItemClickListener(this);
        et_comment.setOnEditorActionListener(this);
        et_comment.addTextChangedListener(this);
    }

    @Override
    protected void initProperty() {
        super.initProperty();
        tv_title.setText(getResources().getString(R.string.title_community_detail));
        tv_more.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // The key is the Community class's simple name, the same key setCommunity reads.
        community = getArguments().getParcelable(CommunityInfo.Community.class.getSimpleName());
        item = (String) getArguments().get("item");
        loadCommunity();
    }

    /**
     * 加载数据:图片、评论...数据
     */
    public void loadCommunity() {
        // The engine is set up here before any click uses it; onClick sets its view to this
        // fragment again before each share or like.
        shareLikeEngine = ShareLikeEngine.getInstance(this, getActivity(), 1, null);
        loadDetail();
        loadBlackList();
        loadComment(false);
    }

    /**
     * Sends the blacklist check only when an account is present; its BlackListInfo result goes to
     * operateBlackListResult.
     */
    private void loadBlackList() {
        if (ArshowApp.app.getAccount() != null) {
            AccountParamInfo paramInfo = new AccountParamInfo();
            if (ArshowApp.app.getAccount() != null) {
                paramInfo.userID = ArshowApp.app.getAccount().aid;
            }
            paramInfo.category = "0";
            leaveWordModel.checkoutBlackList(paramInfo);
        }
    }

    /**
     * 加载评论数据
     *
     * @param isMore 是否拉伸加载
     */
    private void loadComment(boolean isMore) {
        // feedID is copied on every call because setCommunity can replace the post.
        paramInfo.feedID = community.feedID;
        this.isMore = isMore;
        // A fresh load restarts at offset 0, while a "more" load keeps start at the current list
        // size, e.g. 20 shown comments request from 20.
        if (!isMore) {
            paramInfo.start = 0;
        }
        // Lets successView route the coming CommentInfo to operateLoadCommentResult.
        isLoadComment = true;
        leaveWordModel.getCommentList(paramInfo);
    }

    /**
     * 加载详情
     */
    private void loadDetail() {
        List<String> imageList = new ArrayList<String>();
        // The image string is split on ";", e.g. "a.jpg;b.jpg" gives two grid cells; an empty or
        // null string leaves the grid list empty.
        if (!TextUtils.isEmpty(community.imageList)) {
            String[] strings = community.imageList.split(";");
            if (strings.length > 0) {
                imageList = new ArrayList<String>(Arrays.asList(strings));
            }
        }
        tv_detailShare.setText(community.forwards);
        tv_detail_comment.setText(community.comments);
        // isLiked 0 gets the same highlighted colour and icon that refreshLikeView applies after a
        // like; any other value shows the default icon.
        if (community.isLiked == 0) {
            tv_detail_like.setTextColor(getResources().getColor(R.color.txt_1EBF62));
            // On API 17 and above the resource-id overload is used; below it, Drawable objects are
            // passed.
            if (Build.VERSION.SDK_INT >= 17) {
                tv_detail_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_better, 0, 0, 0);
            } else {
                tv_detail_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_comment_better), null, null, null);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 17) {
                tv_detail_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_good, 0, 0, 0);
            } else {
                tv_detail_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_comment_good), null, null, null);
            }
        }
        tv_detail_like.setText(community.likedCount);
        // Falls back to a fixed text when the post has no location name.
        tv_detailPosition.setText(TextUtils.isEmpty(community.locationName) ? "\u6765\u81ea\u9065\u8fdc\u7684\u706b\u661f" : community.locationName);
        tv_detailDescribe.setText(community.describe);
        tv_nick_name.setText(community.userName);
        tv_detail_time.setText(community.updateTime);
        PictureTailorUtils.scale_communtiyHeadPicture(this, sri_myself, community.userIcon);
        // Hides the description row when the text set just above is empty.
        if (TextUtils.isEmpty(tv_detailDescribe.getText())) {
            tv_detailDescribe.setVisibility(View.GONE);
        }
        gv_detailPicture.setAdapter(new AlbumGridAdapter(this, imageList));

        // This local shadows the paging field, so the detail request leaves the comment offset
        // untouched.
        CommunityParameterInfo paramInfo = new CommunityParameterInfo();
        paramInfo.feedID = community.feedID;
        // The CommunityInfo result refreshes the counters in operateGetCommunityDetailResult.
        leaveWordModel.getCommunityDetail(paramInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the header or avatar opens the creator's dynamic-state page, keyed by
            // feedCreatorID.
            case R.id.rl_head:
            case R.id.sri_myself:
                Intent intent = new Intent(getActivity(), DynamicStateActivity.class);
                intent.setAction(DynamicStateActivity.class.getSimpleName());
                intent.putExtra("feedCreatorID", community.feedCreatorID);
                startActivity(intent);
                break;
            // transfer runs before finish so the updated counters are in the activity result when
            // it closes.
            case R.id.ib_back:
                transfer();
                getActivity().finish();
                break;
            case R.id.tv_detailShare:
                // Share, like and comment proceed only when AccountUtil.login returns false.
                if (!AccountUtil.login(getActivity())) {
                    String imageUrl = null;
                    // A null image string leaves imageUrl null; a string of only separators such
                    // as ";" splits to zero entries and uses the fixed logo; otherwise the first
                    // entry is used, e.g. "a.jpg;b.jpg" gives "a.jpg".
                    if (community.imageList != null) {
                        String[] url = community.imageList.split(";");
                        if (url.length == 0) {
                            imageUrl = "http://cdn.example/ARUpload/logo/logo.png";
                        } else {
                            imageUrl = url[0];
                        }
                    }
                    shareLikeEngine.setIShareLikeView(this);
                    shareLikeEngine.releaseShareData(imageUrl, community.describe, community.shareLink, community.feedCreatorID, community.feedID);
                }
                break;
            case R.id.tv_detail_like:
                if (!AccountUtil.login(getActivity())) {
                    shareLikeEngine.setIShareLikeView(this);
                    shareLikeEngine.releaseLike(community);
                }
                break;
            case R.id.tv_detail_comment:
                // Shows and focuses the input, then comment(null) targets the post itself rather
                // than a reply.
                if (!AccountUtil.login(getActivity())) {
                    et_comment.setVisibility(View.VISIBLE);
                    et_comment.setFocusable(true);
                    et_comment.setFocusableInTouchMode(true);
                    et_comment.requestFocus();
                    comment(null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 传递返回结果
     */
    public void transfer() {
        // Packs the current counters and like state into an Intent under result code 200.
        Intent i = new Intent();
        i.putExtra("feedID", community.feedID);
        i.putExtra("commentCount", community.comments);
        i.putExtra("forwards", community.forwards);
        i.putExtra("likedCount", community.likedCount);
        i.putExtra("isLiked", community.isLiked);
        getActivity().setResult(200, i);
    }

    /**
     * 评论
     */
    public void comment(CommentInfo.Comment cmt) {
        // A new target object on each call, so an earlier reply target is not reused.
        toComment = new CommentInfo.Comment();
        if (cmt == null) {
            toComment.feedID = community.feedID;
            // "0" marks a top-level comment; operateSendCommentResult checks it to decide whether
            // to record a reply-to name.
            toComment.commentID = "0";
        } else {
            toComment.feedID = cmt.feedID;
            toComment.commentID = cmt.commentID;
            toComment.createUserName = cmt.createUserName;
        }
        // While banned, only the ban hint is shown and the keyboard is not opened.
        if (!TextUtils.isEmpty(banTime)) {
            et_comment.setHint(getString(R.string.hint_comment_black) + banTime);
        } else {
            Animation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(500L);
            // Replies get a fixed prefix followed by the replied-to user's name as hint; top-level
            // comments get the default hint.
            et_comment.setHint(TextUtils.isEmpty(toComment.createUserName) ? getString(R.string.hint_comment) : "\u56de\u590d " + toComment.createUserName);
            et_comment.setAnimation(animation);
            // "input_method" is the system-service name of the input method manager.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService("input_method");
            et_comment.requestFocus();
            imm.showSoftInput(et_comment, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 刷新评论
     */
    public void refreshComment(CommentInfo.Comment comment) {
        // The count returned with the new comment replaces the local counter.
        community.comments = comment.commentCount;
        tv_detail_comment.setText(comment.commentCount);
        // 还没有评论的动态没有列表，第一条评论时建立
        if (adapter == null) {
            adapter = new CommentAdapter(this, new ArrayList<CommentInfo.Comment>());
            alv_communityDetail.setAdapter(adapter);
        }
        // The new comment is inserted at the top, and start moves with it, e.g. 20 loaded plus one
        // gives an offset of 21 for the next page.
        adapter.addData(0, comment);
        commentList = adapter.getData();
        paramInfo.start = commentList.size();
    }

    @Override
    public void refreshShareView(String shareCount) {
        // Keeps the post's counter in step so transfer reports the new share count.
        community.forwards = shareCount;
        tv_detailShare.setText(shareCount);
    }

    @Override
    public void refreshLikeView(String likeCount) {
        community.likedCount = likeCount;
        // Marks the post as liked locally; transfer sends this flag back with the counters.
        community.isLiked = 0;
        tv_detail_like.setTextColor(getResources().getColor(R.color.txt_1EBF62));
        tv_detail_like.setText(likeCount);
        if (Build.VERSION.SDK_INT >= 17) {
            tv_detail_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_better, 0, 0, 0);
        } else {
            tv_detail_like.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_comment_better), null, null, null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the whole ";"-separated image string and the tapped index to the full-screen
        // viewer.
        if (!TextUtils.isEmpty(community.imageList)) {
            Intent intent = new Intent(getActivity(), BigPictureActivity.class);
            intent.putExtra("shuffling", community.imageList);
            intent.putExtra("gone", true);
            intent.putExtra("position", position);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Acts only on the IME send action and only when login does not block it.
        if (actionId == EditorInfo.IME_ACTION_SEND && !AccountUtil.login(getActivity())) {
            // A ban re-shows the hint and returns false without sending.
            if (!TextUtils.isEmpty(banTime)) {
                et_comment.setHint(getString(R.string.hint_comment_black) + banTime);
            } else {
                // Blank or whitespace-only text shows a toast and returns false, keeping the
                // keyboard open.
                if (TextUtils.isEmpty(v.getText().toString().trim())) {
                    Toast.makeText(ArshowApp.app, R.string.hint_comment, Toast.LENGTH_SHORT).show();
                    return handled;
                } else {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService("input_method");
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // toComment is null when the user typed without tapping comment or after a
                    // previous send, so the comment then goes to the post.
                    if (toComment == null) {
                        toComment = new CommentInfo.Comment();
                        toComment.feedID = community.feedID;
                        toComment.commentID = "0";
                    }
                    // The trimmed text is stored on the target because both the request and the
                    // local display of the new comment read it there.
                    toComment.content = v.getText().toString().trim();
                    sendComment();
                    handled = true;
                }
            }
        }
        return handled;
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        // Set before the request so successView sends the CommentInfo reply to
        // operateSendCommentResult.
        isSendComment = true;
        // The progress indicator is dismissed in finishView when the request ends.
        zProgressHUD.show();
        CommentParamInfo paramInfo = new CommentParamInfo();
        paramInfo.content = toComment.content;
        if (ArshowApp.app.getAccount() != null) {
            // Without an account creatorID is left unset.
            paramInfo.creatorID = ArshowApp.app.getAccount().aid;
        }
        paramInfo.feedID = community.feedID;
        paramInfo.toCommentID = toComment.commentID;
        leaveWordModel.sendLeaveWord(paramInfo);
    }

    @Override
    public void removeData(CommentInfo.Comment comment) {
        // Takes the comment count from the removed comment, drops it from the adapter's list and
        // resets the paging offset to the remaining size.
        community.comments = comment.commentCount;
        tv_detail_comment.setText(comment.commentCount);
        adapter.getData().remove(comment);
        adapter.notifyDataSetChanged();
        paramInfo.start = adapter.getData().size();
    }

    /**
     * Replaces the post from new extras under the same key as initData and reloads details,
     * blacklist and the first comment page.
     */
    public void setCommunity(Bundle extras) {
        community = extras.getParcelable(CommunityInfo.Community.class.getSimpleName());
        loadCommunity();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-down reloads the first comment page and the post details.
        loadComment(false);
        loadDetail();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up requests the next comment page from the current offset.
        loadComment(true);
    }

    @Override
    public void startView() {
    }

    @Override
    public void successView(ArshowBeans data) {
        if (data instanceof CommunityInfo) {
            operateGetCommunityDetailResult(data);
        } else if (data instanceof BlackListInfo) {
            operateBlackListResult(data);
        } else if (data instanceof CommentInfo) {
            // The send flag is checked first, so if both flags are set the result is treated as a
            // sent comment and isLoadComment stays true.
            if (isSendComment) {
                operateSendCommentResult(data);
            } else if (isLoadComment) {
                operateLoadCommentResult(data);
            }
        }
    }

    private void operateGetCommunityDetailResult(ArshowBeans data) {
        CommunityInfo communityInfo = (CommunityInfo) data;
        // On sts 0 only the counters and feedID are copied from the first entry; the other fields
        // keep their values from the arguments.
        if (communityInfo.sts == 0) {
            CommunityInfo.Community cmt = communityInfo.biz.get(0);
            community.comments = cmt.comments;
            community.forwards = cmt.forwards;
            community.likedCount = cmt.likedCount;
            community.feedID = cmt.feedID;
            tv_detailShare.setText(community.forwards);
            tv_detail_like.setText(community.likedCount);
            tv_detail_comment.setText(community.comments);
            if (!TextUtils.isEmpty(item)) {
                if ("item".equals(item)) {
                    et_comment.setVisibility(View.GONE);
                } else {
                    et_comment.setVisibility(View.VISIBLE);
                    et_comment.setFocusable(true);
                    et_comment.setFocusableInTouchMode(true);
                    et_comment.requestFocus();
                    // Opening the input here follows the same steps as tapping the comment button.
                    et_comment.performClick();
                    comment(null);
                }
            }
        }
    }

    private void operateLoadCommentResult(ArshowBeans data) {
        isLoadComment = false;
        CommentInfo commentInfo = (CommentInfo) data;
        if (commentInfo.sts == 0) {
            // A "more" load appends a non-empty page to the existing list; an empty page shows a
            // no-more toast; any other load replaces the list and adapter.
            if (isMore && commentList != null) {
                if (commentInfo.biz.size() > 0) {
                    commentList.addAll(commentInfo.biz);
                    adapter.setData(commentList);
                } else {
                    Toast.makeText(ArshowApp.app, R.string.refresh_nomore_data, Toast.LENGTH_SHORT).show();
                }
            } else {
                commentList = commentInfo.biz;
                adapter = new CommentAdapter(this, commentList);
                alv_communityDetail.setAdapter(adapter);
            }
            // The next offset equals the number of comments now held.
            paramInfo.start = commentList.size();
        } else {
            // A non-zero status shows a fixed toast and keeps the current list.
            Toast.makeText(ArshowApp.app, "\u6682\u65e0\u8bc4\u8bba", Toast.LENGTH_SHORT).show();
        }
    }

    private void operateSendCommentResult(ArshowBeans data) {
        isSendComment = false;
        CommentInfo commentInfo = (CommentInfo) data;
        if (commentInfo.sts == 0) {
            // Clears the input and restores a fixed hint after a successful send.
            et_comment.setText("");
            et_comment.setHint("\u8bf7\u8f93\u5165\u8bc4\u8bba");
            CommentInfo.Comment cmt = commentInfo.biz.get(0);
            // Author fields of the new comment are filled from the current account before it is
            // shown.
            cmt.createUserIcon = ArshowApp.app.getAccount().eth4;
            cmt.createUserName = ArshowApp.app.getAccount().eth2;
            cmt.createUserID = ArshowApp.app.getAccount().aid;
            // Only replies, whose commentID is not "0", get the replied-to user's name.
            if (!"0".equals(toComment.commentID)) {
                cmt.toCommentUserName = toComment.createUserName;
            }
            cmt.content = toComment.content;
            refreshComment(cmt);
            // Cleared so the next send goes to the post unless comment() sets a reply target
            // first.
            toComment = null;
        } else if (commentInfo.sts == 1) {
            Toast.makeText(ArshowApp.app, R.string.hint_comment_failure, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ArshowApp.app, getString(R.string.hint_comment_decline, getString(R.string.hint_comment_info)), Toast.LENGTH_SHORT).show();
        }
        // The statistics event is counted for every send result, whatever its status.
        StatisticsModel.saveNumberEvent(StatisticsEventID.COMMUNITY_INPUTING, getActivity());
    }

    private void operateBlackListResult(ArshowBeans data) {
        // sts 1 with an entry means banned; the entry is a BlackListInfo.BlackList.
        if (data.sts == 1 && data.biz.size() > 0) {
            // A ban stores banTime, disables the input and shows the ban hint with that time.
            banTime = ((BlackListInfo) data).biz.get(0).banTime;
            et_comment.setEnabled(false);
            et_comment.setHint(getString(R.string.hint_comment_black) + banTime);
        } else {
            // Without a ban the input is enabled with the default hint.
            et_comment.setEnabled(true);
            et_comment.setHint(R.string.hint_comment);
        }
    }

    @Override
    public void emptyView() {
    }

    @Override
    public void errorView(String throwable) {
        // Any failed request shows the network toast and clears both flags, so a later result is
        // not routed by a stale flag.
        ArshowContextUtil.toast(R.string.no_network);
        if (isLoadComment) {
            isLoadComment = false;
        }
        if (isSendComment) {
            isSendComment = false;
        }
    }

    @Override
    public void finishView() {
        // Runs when a request ends: hides the progress indicator if shown and ends any
        // pull-to-refresh.
        if (zProgressHUD.isShowing()) {
            zProgressHUD.dismiss();
        }
        ptrsv_detail.onRefreshComplete();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable text = et_comment.getText();
        // Warns once the text reaches 140 characters, e.g. 139 gives no toast and 140 does, and
        // again on each further change; the text is not cut here.
        if (!TextUtils.isEmpty(text) && 140 <= text.length()) {
            ArshowContextUtil.toast(R.string.out_length_comment);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
