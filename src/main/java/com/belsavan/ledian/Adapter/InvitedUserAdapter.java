/*
 * Lists invited users, each row showing the user's name, an avatar loaded by Glide into a round
 * image, and the creation time formatted by DateUtil.long2time. setData replaces the list and
 * redraws. Rows have no tap handling. The stored context drives Glide, while rows are inflated
 * from the parent's context.
 */
package com.belsavan.ledian.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belsavan.ledian.R;
import com.belsavan.ledian.entity.InviteUser;
import com.belsavan.ledian.utils.DateUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class InvitedUserAdapter extends RecyclerView.Adapter<InvitedUserAdapter.InvitedUserViewHolder> {


	private Context context;
	private List<InviteUser> data;


	public InvitedUserAdapter(Context context){
		this.context = context;
	}

	public void setData(List<InviteUser> data){
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public InvitedUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Fills in the context from the parent only when none was given; Glide in onBindViewHolder
		// uses this field.
		if(context == null){
			context = parent.getContext();
		}

		return new InvitedUserViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_student_adapter, parent, false));
	}

	@Override
	public void onBindViewHolder(InvitedUserViewHolder holder, int position) {
		InviteUser user = data.get(position);
		holder.mTitle.setText(user.getUsername());

		// Glide shows image_add_nor while loading and on failure, skips the fade-in through
		// dontAnimate, and caches the decoded, transformed result on disk.
		Glide.with(context).load(user.getHeadPic())
				.placeholder(R.drawable.image_add_nor).dontAnimate()
				.error(R.drawable.image_add_nor).diskCacheStrategy(DiskCacheStrategy.RESULT)
				.into(holder.ivPhoto);

		// getCreateTime is turned into display text by DateUtil.long2time.
		holder.mTime.setText(DateUtil.long2time(user.getCreateTime()));
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows, so the adapter can be attached before setData.
		return data == null ? 0 : data.size();
	}


	class InvitedUserViewHolder extends RecyclerView.ViewHolder{
		public int position;
		private CircleImageView ivPhoto;
		private TextView mTitle;
		private TextView mTime;

		public InvitedUserViewHolder(View view) {
			super(view);

			ivPhoto = (CircleImageView) view.findViewById(R.id.iv_photo);
			mTime = (TextView) view.findViewById(R.id.tvTime);
			mTitle = (TextView) view.findViewById(R.id.title);
		}
	}
}
