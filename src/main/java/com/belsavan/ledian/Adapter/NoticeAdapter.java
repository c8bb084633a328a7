/*
 * Lists notices, each row showing the title, the notice text and the creation time formatted by
 * DateUtil.long2time2. setData replaces the list and redraws. Rows have no tap handling. The row
 * layout is item_note_adapter, the same one MessagesAdapter uses in its notice mode.
 */
package com.belsavan.ledian.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavan.ledian.R;
import com.belsavan.ledian.entity.Notice;
import com.belsavan.ledian.utils.DateUtil;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.MyViewHolder> {


	private List<Notice> data;

	private Context context;

	public NoticeAdapter(Context context){
		this.context = context;
	}

	public void setData(List<Notice> data){
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Fills the context from the parent only when the constructor gave none; inflation below
		// uses the parent's context directly.
		if(context == null){
			context = parent.getContext();
		}
		return new MyViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_note_adapter, parent, false));
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		// Position indexes the list last given to setData.
		Notice notice = data.get(position);

		holder.mTitle.setText(notice.getTitle());
		holder.tvContent.setText(notice.getNotice());
		holder.mTime.setText(DateUtil.long2time2(notice.getCreateTime()));
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows, so the adapter can be attached before setData.
		return data == null ? 0 : data.size();
	}


	class MyViewHolder extends RecyclerView.ViewHolder{

		public int position;
		private ImageView ivPhoto;
		private TextView mTitle;
		private TextView tvContent;
		private TextView mTime;

		public MyViewHolder(View view) {
			super(view);

			ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
			tvContent = (TextView) view.findViewById(R.id.tv_content);
			mTime = (TextView) view.findViewById(R.id.tv_time);
			mTitle = (TextView) view.findViewById(R.id.tv_title);
		}
	}
}
