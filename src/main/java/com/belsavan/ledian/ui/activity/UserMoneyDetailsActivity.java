/*
 * Shows a pull-to-refresh, page-by-page list of UserAmount records. requestData asks the presenter
 * for currentPage using the stored user's token. The presenter answers through
 * getMylistCashSuccess, which appends the rows to data and switches between the list and the empty
 * view. Scrolling to the bottom moves to the next page, and pulling to refresh goes back to page 1
 * with an empty list. showLoading and cancelLoading drive the refresh spinner during each request.
 * currentPage, number and isLoading are shared between the scroll listener and the callback, and
 * together they keep the same page from being requested twice.
 */
package com.belsavan.ledian.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavan.ledian.Adapter.UserAmountAdapter;
import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseActivity;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.entity.UserAmount;
import com.belsavan.ledian.presenter.UserMoneyDetailsPresenter;
import com.belsavan.ledian.presenter.viewInterface.IUserMoneyDetailsView;
import com.belsavan.ledian.ui.view.SpaceItemDecoration;
import com.belsavan.ledian.ui.view.WrapContentLinearLayoutManager;
import com.belsavan.ledian.utils.DensityUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class UserMoneyDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, IUserMoneyDetailsView.View {


    private SwipeRefreshLayout srlMoneyDetails;
    private List<UserAmount> data = new ArrayList<>();
    private UserAmountAdapter adapter;
    private int pages;
    /**
     * The assumed page size until the first reply replaces it with the server's value; the scroll
     * check multiplies it by currentPage.
     */
    private int number = 10;
    private int currentPage = 1;
    private int total;
    /**
     * Allows the next page to be loaded. It becomes false once a later page comes back as a null
     * list.
     */
    private boolean isLoading = true;
    private IUserMoneyDetailsView.IUserMoneyDetailsPresenter presenter;
    private LinearLayout llNoData;
    private TextView tvNoData;
    private SwipeMenuRecyclerView smrvMoneyList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_details);
        initView();
        setTitleText("钱包明细");
        requestData();
    }

    /**
     * currentPage is read when the call is made, so callers set it first. onCreate depends on
     * initView having already created the presenter.
     */
    private void requestData() {
        presenter.getMylistCash(MyApp.getSavedUser().getDiandiToken(), currentPage);
    }

    private void initView() {
        srlMoneyDetails = (SwipeRefreshLayout) findViewById(R.id.srl_money_details);
        srlMoneyDetails.setColorSchemeColors(ContextCompat.getColor(getApplicationContext(), R.color.color_black_646f7f),
                ContextCompat.getColor(getApplicationContext(), R.color.color_green_8ec31f),
                ContextCompat.getColor(getApplicationContext(), R.color.color_blue_4562e9),
                ContextCompat.getColor(getApplicationContext(), R.color.color_red_ff6464));
        srlMoneyDetails.setOnRefreshListener(this);
        smrvMoneyList = (SwipeMenuRecyclerView) findViewById(R.id.smrv_money_list);
        WrapContentLinearLayoutManager wcllm = new WrapContentLinearLayoutManager(this);
        wcllm.setOrientation(WrapContentLinearLayoutManager.VERTICAL);
        smrvMoneyList.setLayoutManager(wcllm);
        smrvMoneyList.setHasFixedSize(true);
        smrvMoneyList.setItemAnimator(new DefaultItemAnimator());
        adapter = new UserAmountAdapter(this);
        // The adapter is attached to the list only when it first reports a change, so the
        // RecyclerView has no adapter until data arrives.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (smrvMoneyList != null)
                    if (smrvMoneyList.getAdapter() == null)
                        smrvMoneyList.setAdapter(adapter);
            }
        });
        SpaceItemDecoration decoration = new SpaceItemDecoration(DensityUtils.dp2px(getApplicationContext(), 2));
        smrvMoneyList.addItemDecoration(decoration);
        smrvMoneyList.addOnScrollListener(mOnScrollListener);
        llNoData = (LinearLayout) findViewById(R.id.common_layout_no_datas_rootview);
        tvNoData = (TextView) findViewById(R.id.common_layout_no_data_tv);
        // The presenter is created last in initView; requestData in onCreate needs it to exist.
        presenter = new UserMoneyDetailsPresenter(this);
    }

    @Override
    public void onRefresh() {
        tvNoData.setText("正在刷新数据..");
        // The list is emptied before page 1 is requested, so the fresh results replace the old
        // rows instead of being appended to them.
        currentPage = 1;
        if (data.size() > 0) {
            data.clear();
            adapter.setData(data);
        }
        requestData();
    }

    @Override
    public void showLoading(String msg) {
        if (srlMoneyDetails != null) {
            srlMoneyDetails.setRefreshing(true);
        }
    }

    @Override
    public void cancelLoading() {
        if (srlMoneyDetails != null) {
            srlMoneyDetails.setRefreshing(false);
        }
    }

    @Override
    public void msg(int code, String msg) {
        showMsg(code, msg);
    }

    @Override
    public void getMylistCashSuccess(int total, int pages, int number, List<UserAmount> list) {
        this.total = total;
        this.pages = pages;
        this.number = number;
        // Rows from every page are added to the same list, so data holds everything loaded since
        // the last refresh.
        if (list != null) {
            data.addAll(list);
        }
        if (data.size() > 0) {
            adapter.setData(data);
            smrvMoneyList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        } else {
            llNoData.setVisibility(View.VISIBLE);
            tvNoData.setText("没有数据，刷新试试吧");
            smrvMoneyList.setVisibility(View.GONE);
        }
        // Only a null list on a later page stops paging; an empty, non-null list leaves isLoading
        // true. Any page-1 reply turns isLoading back on, which happens after a refresh.
        if (currentPage > 1 && list == null) {
            isLoading = false;
        } else {
            isLoading = true;
        }
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(1) returns false when the list cannot move further down, so the
            // branch below runs only at the bottom.
            if (recyclerView.canScrollVertically(1)) {// canScrollVertically 返回false时表示滚动到底部
            } else {
                // A next page is requested only when the loaded pages were all full. For example,
                // with number 10 on page 2, 20 rows trigger page 3, while 17 rows mean the last
                // page was short. Incrementing currentPage right away also blocks repeat requests
                // from later scroll events: 20 is less than 30, so nothing fires until new rows
                // arrive.
                if (data.size() >= number * currentPage) {
                    if (isLoading) {
                        currentPage++;
                        requestData();
                    }
                }
            }
        }
    };
}
