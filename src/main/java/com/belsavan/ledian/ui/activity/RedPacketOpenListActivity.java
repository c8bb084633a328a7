/*
 * Shows a paged list of the users who opened the red packet named by the redPacket_id extra. Each
 * page is requested with the current page number. The rows come back in
 * getMyListOpenRedPacketSuccess, are appended to data and pushed to the adapter. Scrolling to the
 * bottom asks for the next page while every page loaded so far was full. Pull-to-refresh and
 * tapping the empty view both reset to page 1 and clear the list. The adapter is attached to the
 * list only on its first reported data change.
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

import com.belsavan.ledian.Adapter.OpenUserAdapter;
import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseActivity;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.entity.OpenUser;
import com.belsavan.ledian.presenter.RedPacketOpenListPresenter;
import com.belsavan.ledian.presenter.viewInterface.IRedPacketOpenListView;
import com.belsavan.ledian.ui.view.SpaceItemDecoration;
import com.belsavan.ledian.ui.view.WrapContentLinearLayoutManager;
import com.belsavan.ledian.utils.DensityUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RedPacketOpenListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, IRedPacketOpenListView.View {

    /**
     * Rows build up across pages and are cleared only by a refresh.
     */
    private List<OpenUser> data = new ArrayList<>();
    private SwipeRefreshLayout srlStudentDetails;
    private LinearLayout llNoData;
    private TextView tvNoData;
    private SwipeMenuRecyclerView smrvStudentList;
    private OpenUserAdapter adapter;
    // 当前页请求的数据条目
    private int number = 10;
    private IRedPacketOpenListView.IRedPacketOpenListPresenter presenter;
    private int total;
    private int pages;
    private int currentPage = 1;
    /**
     * False after a later page returns null rows, which stops scroll loading. Any later response
     * sets it back to true.
     */
    private boolean isLoading = true;
    private String redPacketId;
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        /**
         * 监听RecyclerView滑动的距离
         * @param recyclerView
         * @param dx
         * @param dy
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // 列表滑到底部且当前页数据已满时，加载下一页
            if (!recyclerView.canScrollVertically(1)) {
                // The pages loaded so far must all be full. For example, with number 10 and
                // currentPage 2, data needs at least 20 rows, so a short page of 15 stops further
                // requests. currentPage is raised before the response arrives.
                if (data.size() >= number * currentPage && isLoading) {
                    // 当前页加1
                    currentPage++;
                    requestData();
                }
            }

        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpacket_open_list);
        initView();
        setTitleText("红包领取信息列表");
        if (getIntent().hasExtra("redPacket_id")) {
            // Without this extra, redPacketId stays null and is still sent in the request.
            redPacketId = getIntent().getStringExtra("redPacket_id");
        }
        initListener();
        requestData();
    }

    private void initListener() {
        llNoData.setOnClickListener(this);
    }

    private void initView() {
        srlStudentDetails = (SwipeRefreshLayout) findViewById(R.id.srl_student_details);
        srlStudentDetails.setColorSchemeColors(ContextCompat.getColor(getApplicationContext(), R.color.color_red_ff6464),
                ContextCompat.getColor(getApplicationContext(), R.color.color_blue_4562e9),
                ContextCompat.getColor(getApplicationContext(), R.color.color_green_8ec31f),
                ContextCompat.getColor(getApplicationContext(), R.color.color_black_646f7f));
        srlStudentDetails.setOnRefreshListener(this);
        smrvStudentList = (SwipeMenuRecyclerView) findViewById(R.id.smrv_student_list);
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(this);
        wrapContentLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        smrvStudentList.setLayoutManager(wrapContentLinearLayoutManager);
        smrvStudentList.setHasFixedSize(false);
        smrvStudentList.setItemAnimator(new DefaultItemAnimator());
        adapter = new OpenUserAdapter(this);
        // 数据首次变化时再给列表设置适配器
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (smrvStudentList != null && smrvStudentList.getAdapter() == null) {
                    smrvStudentList.setAdapter(adapter);
                }
            }
        });
        smrvStudentList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getApplicationContext(), 1)));
        smrvStudentList.addOnScrollListener(mOnScrollListener);
        llNoData = (LinearLayout) findViewById(R.id.common_layout_no_datas_rootview);
        tvNoData = (TextView) findViewById(R.id.common_layout_no_data_tv);
        presenter = new RedPacketOpenListPresenter(this);
    }

    private void requestData() {
        presenter.getMyListOpenRedPacket(MyApp.getSavedUser().getDiandiToken(), redPacketId, currentPage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_layout_no_datas_rootview:
                tvNoData.setText("正在刷新数据..");
                currentPage = 1;
                // Clears only a non-empty list, then hands the emptied list to the adapter so old
                // rows disappear before page 1 reloads.
                if (data.size() > 0) {
                    data.clear();
                    adapter.setData(data);
                }
                requestData();
                break;
            default:
                break;
        }
    }

    /**
     * SwipeRefreshLayout下拉刷新
     */
    @Override
    public void onRefresh() {
        // This does the same reset as tapping the empty view.
        tvNoData.setText("正在刷新数据..");
        currentPage = 1;
        if (data.size() > 0) {
            data.clear();
            adapter.setData(data);
        }
        requestData();
    }


    @Override
    public void showLoading(String message) {
        if (srlStudentDetails != null) {
            srlStudentDetails.setRefreshing(true);
        }
    }

    @Override
    public void cancelLoading() {
        if (srlStudentDetails != null) {
            srlStudentDetails.setRefreshing(false);
        }
    }

    @Override
    public void msg(int type, String msg) {
        showMsg(type, msg);
    }

    @Override
    public void getMyListOpenRedPacketSuccess(int total, int pages, int number, List<OpenUser> rows) {
        this.total = total;
        this.pages = pages;
        // The server's page size replaces the default of 10 and is then used by the scroll check.
        this.number = number;
        if (rows != null) {
            data.addAll(rows);
        }
        // With no rows at all, the empty view appears with a refresh hint, and tapping it triggers
        // onClick's reset.
        if (data.size() > 0) {
            adapter.setData(data);
            smrvStudentList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        } else {
            llNoData.setVisibility(View.VISIBLE);
            tvNoData.setText("没有数据，刷新试试吧");
            smrvStudentList.setVisibility(View.GONE);
        }
        // Only null rows on a page after the first stop loading. An empty but non-null list keeps
        // isLoading true, but the size check in onScrolled then fails anyway.
        if (currentPage > 1 && rows == null) {
            isLoading = false;
        } else {
            isLoading = true;
        }
    }
}
