/*
 * Shows a list of plain strings in a RecyclerView, one inflated item_layout_str row per string,
 * and passes row taps to a CommonItemOnClickListener. setData replaces the whole list and redraws
 * every row. The listener is read only when a row is tapped, so it can be set or swapped after
 * rows already exist.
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

public class CommonStrAdapter extends RecyclerView.Adapter<CommonStrAdapter.CommonStrViewHolder> {
	
	/**
	 * Holds the caller's list by reference, so edits to it show on screen only after setData or
	 * another notifyDataSetChanged.
	 */
	private List<String> data;
	private CommonItemOnClickListener listener;
	private Context context;
	
	public void setListener(CommonItemOnClickListener listener) {
		this.listener = listener;
	}
	
	public CommonStrAdapter(Context context){
		this.context = context;
	}
	
	public void setData(List<String> data){
		this.data = data;
		notifyDataSetChanged();
	}
	
	@Override
	public CommonStrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Falls back to the parent's context when the constructor got null, and keeps it for later
		// rows.
		if(context == null){
			context = parent.getContext();
		}
		return new CommonStrViewHolder(LayoutInflater.from(context).inflate(R.layout.item_layout_str, parent, false));
	}

	@Override
	public void onBindViewHolder(CommonStrViewHolder holder, int position) {
		holder.tv.setText(data.get(position));
	}

	@Override
	public int getItemCount() {
		return data.size();
	}
	
	class CommonStrViewHolder extends RecyclerView.ViewHolder{
		
		private TextView tv;
		
		public CommonStrViewHolder(View view) {
			super(view);
			tv = (TextView) view.findViewById(R.id.item_tv_content);
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// getLayoutPosition is read at tap time, so the index matches the row's
					// current place even after this holder has been recycled for another item.
					listener.onItemClick(v, getLayoutPosition());
				}
			});
		}
	}

}
