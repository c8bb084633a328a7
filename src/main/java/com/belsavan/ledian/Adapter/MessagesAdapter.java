/*
 * Shows either a message list or a notice list in one RecyclerView, never both at once. The type
 * field picks the mode: setData stores messages and sets it to 0, setNtData stores notices and
 * sets it to 1, and both redraw. getItemViewType returns type for every row, so
 * onCreateViewHolder, onBindViewHolder and getItemCount all use it to choose the holder class, the
 * layout and the list to read. Taps report the view, the position and the current type to
 * CommonItemOnClickListener2.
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
import com.belsavan.ledian.entity.Message;
import com.belsavan.ledian.entity.Notice;
import com.belsavan.ledian.listener.CommonItemOnClickListener2;
import com.belsavan.ledian.utils.DateUtil;

import java.util.List;

public class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


	private List<Message> msgData;
	private List<Notice> ntData;

	/**
	 * Mode shared by every row: 0 reads msgData, and any other value takes the notice branches in
	 * create, bind and count.
	 */
	private int type = 0;

	private CommonItemOnClickListener2 listener;

	private Context context;


	public MessagesAdapter(Context context){
		this.context = context;
	}

	public void setOnClickListener(CommonItemOnClickListener2 listener){
		this.listener = listener;
	}

	/**
	 * The notice list stays stored, so a later setNtData call switches back without reloading
	 * messages.
	 */
	public void setData(List<Message> data){
		this.msgData = data;
		type = 0;
		notifyDataSetChanged();
	}

	public void setNtData(List<Notice> data){
		this.ntData = data;
		type = 1;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		if(context == null){
			context = parent.getContext();
		}
		// The listener is passed into each holder when it is created, so one set later reaches
		// only holders created afterwards.
		return viewType == 0 ? new MessageViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_message_adapter, parent, false), listener)
				: new NoticeViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_note_adapter, parent, false), listener);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// The view type equals type for all positions, so the cast below matches the holder built
		// in onCreateViewHolder.
		if(getItemViewType(position) == 0){
			Message message = msgData.get(position);
			((MessageViewHolder)holder).mTitle.setText(message.getTitle());

			// Type 1 shows icon_tongzhi; type 2 and any other value show icon_tixing.
			switch (message.getType()){
				case 1:
					((MessageViewHolder)holder).ivPhoto.setImageResource(R.drawable.icon_tongzhi);
					break;
				case 2:
					((MessageViewHolder)holder).ivPhoto.setImageResource(R.drawable.icon_tixing);
					break;

				default:
					((MessageViewHolder)holder).ivPhoto.setImageResource(R.drawable.icon_tixing);
					break;
			}
			((MessageViewHolder)holder).tvContent.setText(message.getMsgTxt());
			((MessageViewHolder)holder).mTime.setText(DateUtil.long2time2(message.getCreateTime()));
		}else{
			// Notices are read by the same position, so the index must fall inside ntData while in
			// notice mode.
			Notice notice = ntData.get(position);

			((NoticeViewHolder)holder).mTitle.setText(notice.getTitle());
			((NoticeViewHolder)holder).tvContent.setText(notice.getNotice());
			((NoticeViewHolder)holder).mTime.setText(DateUtil.long2time2(notice.getCreateTime()));
		}
	}

	@Override
	public int getItemViewType(int position) {
		// One view type for the whole list; switching mode through setData or setNtData redraws
		// everything, so holders of the old type are not bound to the new list.
		return type;
	}

	@Override
	public int getItemCount() {
		// Counts only the active list, so with type 1 and 5 notices there are 5 rows whatever
		// msgData holds; a null list counts as zero.
		int i = 0;
		if(type == 0){
			i = msgData == null ? 0 : msgData.size();
		}else{
			i = ntData == null ? 0 : ntData.size();
		}
		return i;
	}


	class MessageViewHolder extends RecyclerView.ViewHolder{

		public int position;
		private ImageView ivPhoto;
		private TextView mTitle;
		private TextView tvContent;
		private TextView mTime;

		public MessageViewHolder(View view, final CommonItemOnClickListener2 listener) {
			super(view);

			ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
			tvContent = (TextView) view.findViewById(R.id.tv_content);
			mTime = (TextView) view.findViewById(R.id.tv_time);
			mTitle = (TextView) view.findViewById(R.id.tv_title);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// type is read from the adapter at tap time, so it reports the mode in force
					// now, not the mode when the row was bound.
					listener.onItemClick2(v, getLayoutPosition(), type);
				}
			});
		}
	}

	class NoticeViewHolder extends RecyclerView.ViewHolder{

		public int position;
		private ImageView ivPhoto;
		private TextView mTitle;
		private TextView tvContent;
		private TextView mTime;

		public NoticeViewHolder(View view, final CommonItemOnClickListener2 listener) {
			super(view);

			ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
			tvContent = (TextView) view.findViewById(R.id.tv_content);
			mTime = (TextView) view.findViewById(R.id.tv_time);
			mTitle = (TextView) view.findViewById(R.id.tv_title);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick2(v, getLayoutPosition(), type);
				}
			});
		}
	}
}
