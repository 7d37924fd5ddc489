/*
 * Shows comments in a list. Each row inflates item_community_detail once and keeps a CommentHolder
 * in its tag; recycled rows reuse that holder with the comment at the new position.
 */
package com.obbefen.arleague.arshow.adapter.community;

import android.view.View;
import android.view.ViewGroup;

import com.obbefen.arleague.arshow.R;
import com.obbefen.arleague.arshow.adapter.DefaultAdapter;
import com.obbefen.arleague.arshow.beans.community.CommentInfo;
import com.obbefen.arleague.arshow.holder.comment.CommentHolder;
import com.obbefen.arleague.arshow.ui.fragment.BaseFragment;

import java.util.List;

public class CommentAdapter extends DefaultAdapter<CommentInfo.Comment> {

    public CommentAdapter(BaseFragment fragment, List<CommentInfo.Comment> dataList) {
        super(fragment, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder commentHolder;
        // Creation branch: the holder is bound to the new view and saved as its tag so that later
        // calls can reuse it.
        if (convertView == null) {
            convertView = View.inflate(fragment.getActivity(), R.layout.item_community_detail, null);

            commentHolder = new CommentHolder(dataList.get(position), CommentAdapter.this, convertView);
            convertView.setTag(commentHolder);
        } else {
            commentHolder = (CommentHolder) convertView.getTag();
            commentHolder.setData(dataList.get(position));
        }
        // Called for new and recycled rows alike so the row always reflects its current comment.
        commentHolder.initData();
        return convertView;
    }
}
