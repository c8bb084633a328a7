/*
 * Backs a pick-one list of strings inside a dialog: each string fills one item_layout_common_list
 * row, and a tap calls the nested CommonListSelectListener with the view and the row's position.
 * setDatas replaces the list and redraws. The row count is zero until a list arrives, so the
 * adapter can be attached first.
 */
package com.belsavan.ledian.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsavan.ledian.R;

import java.util.List;

public class DialogListSelectAdapter extends RecyclerView.Adapter<DialogListSelectAdapter.DialogListSelectViewHolder> {

	private Context mContext;
	private List<String> datas;

	public void setDatas(List<String> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	/**
	 * The listener is read on each tap, so setting it after rows exist still takes effect.
	 */
	public void setCommonListSelectListener(CommonListSelectListener commonListSelectListener) {
		this.commonListSelectListener = commonListSelectListener;
	}

	private CommonListSelectListener commonListSelectListener;

	/**
	 * Callback for a row tap; position indexes the list last passed to setDatas.
	 */
	public interface CommonListSelectListener {
		void selectStr(View v, int position);
	}


	public DialogListSelectAdapter(Context context){
		this.mContext = context;
	}

	@Override
	public DialogListSelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Uses the parent's context when the constructor was given null.
		if(mContext == null){
			mContext = parent.getContext();
		}
		return new DialogListSelectViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_layout_common_list, parent, false));
	}

	@Override
	public void onBindViewHolder(DialogListSelectViewHolder holder, int position) {
		holder.tvContent.setText(datas.get(position));
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows, so no bind runs before setDatas is called.
		return datas == null ? 0 : datas.size();
	}

	class DialogListSelectViewHolder extends RecyclerView.ViewHolder{

		private TextView tvContent;

		public DialogListSelectViewHolder(View view) {
			super(view);
			tvContent = (TextView) view.findViewById(R.id.item_list_select_content);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// getLayoutPosition is read at tap time, giving the row's current index.
					commonListSelectListener.selectStr(v, getLayoutPosition());
				}
			});
		}
	}
}
