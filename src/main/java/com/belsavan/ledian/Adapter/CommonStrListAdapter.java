/*
 * Shows a list of strings using the item_layout_str_list row, one row per string, and passes row
 * taps to a CommonItemOnClickListener with the tapped row's position. setData swaps in a new list
 * and redraws everything. The listener is read only at click time, so setListener may be called
 * before or after the rows are created.
 */
package com.belsavan.ledian.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsavan.ledian.R;
import com.belsavan.ledian.listener.CommonItemOnClickListener;

import java.util.List;

public class CommonStrListAdapter extends RecyclerView.Adapter<CommonStrListAdapter.CommonStrViewHolder> {

	/**
	 * The caller's list is held by reference, not copied.
	 */
	private List<String> data;
	private CommonItemOnClickListener listener;
	private Context context;


	public void setListener(CommonItemOnClickListener listener) {
		this.listener = listener;
	}

	public CommonStrListAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<String> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public CommonStrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Uses the parent's context when none came through the constructor; the value is then kept
		// for every later row.
		if(context == null){
			context = parent.getContext();
		}
		return new CommonStrViewHolder(LayoutInflater.from(context).inflate(R.layout.item_layout_str_list, parent, false));
	}

	@Override
	public void onBindViewHolder(CommonStrViewHolder holder, int position) {
		holder.tv.setText(data.get(position));
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	class CommonStrViewHolder extends RecyclerView.ViewHolder {

		private View lineBottom;
		private TextView tv;

		public CommonStrViewHolder(View view) {
			super(view);

			lineBottom = view.findViewById(R.id.view_bottom);
			tv = (TextView) view.findViewById(R.id.item_tv_content);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The position comes from getLayoutPosition at tap time, so it reflects where
					// the row sits now, not where it was first bound.
					listener.onItemClick(v, getLayoutPosition());
				}
			});
		}
	}

}
