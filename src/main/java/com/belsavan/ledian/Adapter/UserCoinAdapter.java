/*
 * Shows a list of UserCoin records in a RecyclerView, one row per record with its title, a signed
 * and coloured amount, and its formatted creation time. setData swaps in the list and redraws,
 * onCreateViewHolder inflates the row layout into a holder that finds its three text views once,
 * and onBindViewHolder fills those views for each position.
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
import com.belsavan.ledian.entity.UserCoin;
import com.belsavan.ledian.utils.DateUtil;
import com.belsavan.ledian.utils.DoubleUtils;

import java.util.List;

public class UserCoinAdapter extends RecyclerView.Adapter<UserCoinAdapter.UserAmountViewHolder> {
    /**
     * Stays null until setData is called; getItemCount then reports 0, so onBindViewHolder is
     * never reached with a null list.
     */
    private List<UserCoin>  data;
    private Context         context;

    public UserCoinAdapter(Context context){
        this.context    = context;
    }

    /**
     * The caller's list is kept by reference, so later changes to it only appear after another
     * notify call.
     */
    public void setData(List<UserCoin> data) {
        this.data   = data;
        notifyDataSetChanged();
    }

    @Override
    public UserAmountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the adapter was built with a null one.
        if (context==null)
            context = parent.getContext();
        UserAmountViewHolder holder = new UserAmountViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_user_amount, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(UserAmountViewHolder holder, int position) {
        UserCoin userCoin   = data.get(position);
        holder.mTitle.setText(userCoin.getTitle());
        // Type 1 gets a "+ " prefix in red and type 2 a "- " prefix in green; in both the count
        // first goes through DoubleUtils.round with 4 as its second argument.
        if (userCoin.getIeType()==1){
            holder.mAmount.setText("+ "+ DoubleUtils.round(userCoin.getCount(),4));
            holder.mAmount.setTextColor(MyApp.getApp().getResources().getColor(R.color.color_red_ledian));
        }else if (userCoin.getIeType()==2){
            holder.mAmount.setText("- "+ DoubleUtils.round(userCoin.getCount(),4));
            holder.mAmount.setTextColor(MyApp.getApp().getResources().getColor(R.color.color_green_73aa00));
        }

        holder.mTime.setText(DateUtil.long2time(userCoin.getCreateTime()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows before data arrives.
        return data==null?0:data.size();
    }


    /**
     * Caches the row's title, amount and time views so binding does not search the layout again.
     */
    class UserAmountViewHolder extends RecyclerView.ViewHolder{
        private TextView    mTitle,
                            mAmount,
                            mTime;

        public int position;

        public UserAmountViewHolder(View view) {
            super(view);
            mTitle              = view.findViewById(R.id.tv_title);
            mAmount             = view.findViewById(R.id.tv_user_amount);
            mTime               = view.findViewById(R.id.tv_time);
        }
    }
}
