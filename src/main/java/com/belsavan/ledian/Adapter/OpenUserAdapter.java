/*
 * Lists users from OpenUser records, each row showing the name, an avatar loaded by Glide into a
 * round image, a time from DateUtil.long2time5, and the amount with a fixed suffix. setData
 * replaces the list and redraws. Rows have no tap handling. The stored context is used by Glide,
 * while rows are inflated from the parent's context.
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
import com.belsavan.ledian.entity.OpenUser;
import com.belsavan.ledian.utils.DateUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class OpenUserAdapter extends RecyclerView.Adapter<OpenUserAdapter.UserViewHolder> {


	private Context context;
	private List<OpenUser> data;


	public OpenUserAdapter(Context context){
		this.context = context;
	}

	public void setData(List<OpenUser> data){
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Takes the parent's context only when the constructor gave none; Glide in
		// onBindViewHolder depends on this field.
		if(context == null){
			context = parent.getContext();
		}

		return new UserViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_open_user_adapter, parent, false));
	}

	@Override
	public void onBindViewHolder(UserViewHolder holder, int position) {
		OpenUser user = data.get(position);
		holder.mTitle.setText(user.getUsername());

		// Glide shows image_add_nor while loading and on failure, skips the fade-in through
		// dontAnimate, and caches the transformed result on disk.
		Glide.with(context).load(user.getHeadPic())
				.placeholder(R.drawable.image_add_nor).dontAnimate()
				.error(R.drawable.image_add_nor).diskCacheStrategy(DiskCacheStrategy.RESULT)
				.into(holder.ivPhoto);

		// The time is formatted by long2time5, with null passed as its second argument.
		holder.mTime.setText(DateUtil.long2time5(user.getCreateTime(), null));
		// String concatenation turns the amount into text and appends the fixed suffix.
		holder.mAmount.setText((user.getAmount())+"元");
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows, so the adapter can be attached before setData.
		return data == null ? 0 : data.size();
	}


	class UserViewHolder extends RecyclerView.ViewHolder{
		public int position;
		private CircleImageView ivPhoto;
		private TextView mTitle;
		private TextView mTime;
		private TextView mAmount;

		public UserViewHolder(View view) {
			super(view);

			ivPhoto = (CircleImageView) view.findViewById(R.id.iv_photo);
			mTime = (TextView) view.findViewById(R.id.tvTime);
			mTitle = (TextView) view.findViewById(R.id.title);
			mAmount = (TextView) view.findViewById(R.id.tvAmount);
		}
	}
}
