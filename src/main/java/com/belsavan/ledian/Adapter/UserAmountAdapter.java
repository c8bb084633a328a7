/*
 * Lists balance entries, each row showing a title, a signed amount and a time from
 * DateUtil.long2time. The sign and colour come from getIeType: 1 gives a "+ " prefix in red and 2
 * gives a "- " prefix in green. The amount passes through DoubleUtils.round with 4 as the second
 * argument. setData replaces the list and redraws.
 */
package com.belsavan.ledian.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsavan.ledian.R;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.entity.UserAmount;
import com.belsavan.ledian.utils.DateUtil;
import com.belsavan.ledian.utils.DoubleUtils;

import java.util.List;

public class UserAmountAdapter extends RecyclerView.Adapter<UserAmountAdapter.UserAmountViewHolder> {


	private Context context;
	private List<UserAmount> data;


	public UserAmountAdapter(Context context){
		this.context = context;
	}

	public void setData(List<UserAmount> data){
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public UserAmountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Fills the context from the parent only when none was given; inflation below uses the
		// parent's context.
		if(context == null){
			context = parent.getContext();
		}

		return new UserAmountViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_layout_user_amount, parent, false));
	}

	@Override
	public void onBindViewHolder(UserAmountViewHolder holder, int position) {
		UserAmount userAmount= data.get(position);
		holder.mTitle.setText(userAmount.getTitle());

		// ieType 1 gets a "+ " prefix and color_red_ledian, and 2 gets "- " with
		// color_green_73aa00; other values set neither text nor colour here.
		if(userAmount.getIeType() == 1){
			holder.mAmount.setText("+ "+ DoubleUtils.round(userAmount.getAmount(),4));
			// The colour is read from the application's resources through MyApp, not from the
			// adapter's context field.
			holder.mAmount.setTextColor(MyApp.getApp().getResources().getColor(R.color.color_red_ledian));
		}else if(userAmount.getIeType() == 2){
			holder.mAmount.setText("- "+ DoubleUtils.round(userAmount.getAmount(),4));
			holder.mAmount.setTextColor(MyApp.getApp().getResources().getColor(R.color.color_green_73aa00));
		}

		// The time line is set for every entry, whatever its ieType.
		holder.mTime.setText(DateUtil.long2time(userAmount.getCreateTime()));
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows, so the adapter can be attached before setData.
		return data == null ? 0 : data.size();
	}


	class UserAmountViewHolder extends RecyclerView.ViewHolder{
		public int position;
		private TextView mTitle;
		private TextView mTime;
		private TextView mAmount;

		public UserAmountViewHolder(View view) {
			super(view);

			mTitle = (TextView) view.findViewById(R.id.tv_title);
			mAmount = (TextView) view.findViewById(R.id.tv_user_amount);
			mTime = (TextView) view.findViewById(R.id.tv_time);
		}
	}
}
