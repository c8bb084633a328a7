/*
 * Feeds an ExpandableListView from a list of Comment objects. Each top-level comment becomes a
 * group row showing avatar, name, content and time, and the comments in its reply list become its
 * child rows. Row views are recycled through holders stored in each view's tag. The adapter reads
 * and changes the list passed in, so addTheReplyData alters the caller's Comment objects and then
 * asks the list to redraw.
 */
package com.belsavan.ledian.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.belsavan.ledian.R;
import com.belsavan.ledian.entity.Comment;
import com.belsavan.ledian.utils.DateUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments of a red packet as groups, each with its replies as children.
 */
public class CommentExpandAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Held by reference, not copied; outside changes to this list show only after
     * notifyDataSetChanged.
     */
    private List<Comment> commentList;

    public CommentExpandAdapter(Context context, List<Comment> commentList) {
        this.context = context;
        this.commentList = commentList;
    }

    @Override
    public int getGroupCount() {
        return commentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Comment> replyList = commentList.get(groupPosition).getReplyList();
        // A comment whose reply list was never set counts as having zero children, so no child row
        // is asked for.
        return replyList == null ? 0 : replyList.size();
    }

    @Override
    public Comment getGroup(int groupPosition) {
        return commentList.get(groupPosition);
    }

    @Override
    public Comment getChild(int groupPosition, int childPosition) {
        // Only called for positions below getChildrenCount, which is zero for a null reply list,
        // so the list is non-null here.
        return commentList.get(groupPosition).getReplyList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, unique only within a group; hasStableIds returning false tells
        // the list not to rely on them across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // kept in the tag; otherwise the holder is reused and only the data is rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_group, parent, false);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        Comment comment = commentList.get(groupPosition);
        // The default head image shows while loading and when the URL is missing or fails;
        // dontAnimate skips Glide's fade-in.
        Glide.with(context).load(comment.getHeadPic())
                .placeholder(R.drawable.icon_default_head).dontAnimate()
                .error(R.drawable.icon_default_head).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.ivLogo);
        holder.tvName.setText(comment.getUsername());
        holder.tvContent.setText(comment.getContent());
        holder.tvTime.setText(DateUtil.long2time(comment.getCreateTime()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_child, parent, false);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        Comment reply = getChild(groupPosition, childPosition);
        // Reply rows show name and content joined with a full-width colon, e.g. name "user" and
        // content "ok" give "user：ok".
        holder.tvReply.setText(reply.getUsername() + "：" + reply.getContent());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 添加回复到指定评论下
     */
    public void addTheReplyData(Comment reply, int groupPosition) {
        Comment comment = commentList.get(groupPosition);
        // The first reply to a comment creates its list, since getChildrenCount treats null as
        // empty but add needs a real list.
        if (comment.getReplyList() == null) {
            comment.setReplyList(new ArrayList<Comment>());
        }
        comment.getReplyList().add(reply);
        // Redraws groups and children so the new reply appears at the end of that group.
        notifyDataSetChanged();
    }

    /**
     * Cached views of one group row, looked up once per inflated view.
     */
    private static class GroupHolder {
        private CircleImageView ivLogo;
        private TextView tvName;
        private TextView tvContent;
        private TextView tvTime;

        GroupHolder(View view) {
            ivLogo = (CircleImageView) view.findViewById(R.id.comment_item_logo);
            tvName = (TextView) view.findViewById(R.id.comment_item_userName);
            tvContent = (TextView) view.findViewById(R.id.comment_item_content);
            tvTime = (TextView) view.findViewById(R.id.comment_item_time);
        }
    }

    private static class ChildHolder {
        private TextView tvReply;

        ChildHolder(View view) {
            tvReply = (TextView) view.findViewById(R.id.reply_item_content);
        }
    }
}
