/*
 * Shows a paged list of coin details. requestData asks the presenter for currentPage, and
 * getMylistCoinSuccess appends each page to data and pushes it to the adapter. The scroll listener
 * moves currentPage forward when the list bottom is reached. Pull-to-refresh goes back to page 1
 * and empties data first, so pages are appended in order to a fresh list. The presenter drives the
 * refresh spinner through showLoading and cancelLoading, and initView must run before requestData
 * because it creates the presenter.
 */
package com.belsavan.ledian.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavan.ledian.Adapter.UserCoinAdapter;
import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseActivity;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.entity.UserCoin;
import com.belsavan.ledian.presenter.UserCoinDetailsPresenter;
import com.belsavan.ledian.presenter.viewInterface.IUserCoinDetailsView;
import com.belsavan.ledian.ui.view.SpaceItemDecoration;
import com.belsavan.ledian.ui.view.WrapContentLinearLayoutManager;
import com.belsavan.ledian.utils.DensityUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>我的乐豆明细</p>
 */

public class UserCoinDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, IUserCoinDetailsView.View {
    private SwipeRefreshLayout srlMoneyDetails;
    private SwipeMenuRecyclerView smrvMoneyList;
    /**
     * Holds every page received so far; its size is compared with currentPage * number to decide
     * whether another page may exist.
     */
    private List<UserCoin> data = new ArrayList<>();
    private UserCoinAdapter adapter;
    private int total;
    private int pages;
    /**
     * Page size used in the load-more check; it starts at 10 and is replaced by the value each
     * response reports.
     */
    private int number = 10;
    private int currentPage = 1;
    /**
     * Gates paging in the scroll listener; getMylistCoinSuccess sets it back to true on every
     * response except a later page that arrives with a null list.
     */
    private boolean isLoading = true;
    private IUserCoinDetailsView.IUserCoinDetailsPresenter presenter;
    private TextView tvNoData;
    private LinearLayout llNoData;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_details);
        initView();
        setTitleText("乐豆明细");
        requestData();
    }

    private void requestData() {
        // The token comes from the app-wide user, so only the page number changes between calls.
        presenter.getMylistCoin(MyApp.getSavedUser().getDiandiToken(),currentPage);
    }


    private void initView() {
        srlMoneyDetails = (SwipeRefreshLayout) findViewById(R.id.srl_money_details);
        srlMoneyDetails.setColorSchemeColors(ContextCompat.getColor(getApplicationContext(), R.color.color_black_646f7f),
                ContextCompat.getColor(getApplicationContext(), R.color.color_green_8ec31f),
                ContextCompat.getColor(getApplicationContext(), R.color.color_blue_4562e9),
                ContextCompat.getColor(getApplicationContext(), R.color.color_red_ff6464));
        srlMoneyDetails.setOnRefreshListener(this);
        smrvMoneyList = (SwipeMenuRecyclerView) findViewById(R.id.smrv_money_list);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        smrvMoneyList.setLayoutManager(linearLayoutManager);
        smrvMoneyList.setHasFixedSize(true);
        smrvMoneyList.setItemAnimator(new DefaultItemAnimator());
        adapter = new UserCoinAdapter(this);
        // Attaches the adapter to the list the first time the adapter reports a change, so the
        // list has no adapter until data arrives; later changes skip this because getAdapter is no
        // longer null.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (smrvMoneyList != null && smrvMoneyList.getAdapter() == null) {
                    smrvMoneyList.setAdapter(adapter);
                }
            }
        });
        smrvMoneyList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getApplicationContext(), 2)));
        smrvMoneyList.addOnScrollListener(mOnScrollListener);
        llNoData = (LinearLayout) findViewById(R.id.common_layout_no_datas_rootview);
        tvNoData = (TextView) findViewById(R.id.common_layout_no_data_tv);
        // Created last in initView; requestData in onCreate relies on this field already being
        // set.
        presenter  = new UserCoinDetailsPresenter(this);
    }
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Loads more only when the list cannot scroll further down and the last request filled
            // its page. Example: with number 10 on page 1 and 10 items, 10 >= 10, so page 2 is
            // requested; with 7 items, 7 < 10 and paging stops. After currentPage becomes 2 the
            // check needs 20 items, so repeated scroll events do not fire again until the new page
            // arrives.
            if (!recyclerView.canScrollVertically(1) && data.size() >= currentPage * number ) {

                if (isLoading == true){
                    currentPage += 1;
                    requestData();
                }
            }
        }
    };
    @Override
    public void onRefresh() {
        tvNoData.setText("正在刷新数据..");
        currentPage = 1;
        // Pushes the emptied list to the adapter so the old rows disappear before the page-1
        // response is appended.
        if (data.size()>0){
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
    public void msg(int err, String msg) {
        showMsg(err,msg);
    }

    @Override
    public void getMylistCoinSuccess(int total, int pages, int number, List<UserCoin> list) {
        this.total = total;
        this.pages = pages;
        // The server value replaces the page size, so later load-more thresholds follow it.
        this.number = number;
        if (list != null) {
            data.addAll(list);
        }
        // Visibility depends on the whole accumulated list rather than this page alone, so an
        // empty later page keeps the existing rows visible.
        if (data.size()>0){
            adapter.setData(data);
            smrvMoneyList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        }else {
            llNoData.setVisibility(View.VISIBLE);
            tvNoData.setText("没有数据，刷新试试吧");
            smrvMoneyList.setVisibility(View.GONE);

        }
        if (currentPage > 1 && list == null){
            isLoading = false;
        }else {
            isLoading = true;
        }
    }
}
