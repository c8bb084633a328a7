/*
 * Shows the current user's invited users as a paged list with pull-to-refresh, plus today's and
 * total coin figures. requestData asks the presenter for one page using currentPage, and
 * getMyListInvitedUserSuccess appends the returned rows to data and updates the adapter, the page
 * size and the empty-state view. Scrolling to the bottom advances currentPage. Pull-to-refresh and
 * a tap on the empty-state view reset to page 1 and clear data first. Coin totals arrive
 * separately through getCoinMyApprenticesSuccess.
 */
package com.belsavan.ledian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsavan.ledian.Adapter.InvitedUserAdapter;
import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseActivity;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.entity.InviteUser;
import com.belsavan.ledian.listener.CommonActionListener;
import com.belsavan.ledian.presenter.StudentListPresenter;
import com.belsavan.ledian.presenter.viewInterface.IStudentListView;
import com.belsavan.ledian.ui.view.SpaceItemDecoration;
import com.belsavan.ledian.ui.view.WrapContentLinearLayoutManager;
import com.belsavan.ledian.utils.DensityUtils;
import com.belsavan.ledian.utils.StringUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class StudentListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CommonActionListener, IStudentListView.View {

    private SwipeRefreshLayout srlStudentDetails;
    private SwipeMenuRecyclerView smrvStudentList;
    private InvitedUserAdapter adapter;
    private TextView tvHomeTodayCoin;
    private TextView tvHomeTotalCoin;
    private TextView tvPersonNum;
    private LinearLayout llNoData;
    private TextView tvNoData;
    /**
     * Holds every page received since the last reset; the scroll check compares its size with
     * number * currentPage.
     */
    private List<InviteUser> data = new ArrayList<>();//我的徒弟列表也就是 邀请用户列表
    private int total;//我的徒弟总数
    private int pages;//我的徒弟列表的数据的总页数
    /**
     * Starts at 10 but is overwritten by the page size the presenter reports, so the load-more
     * threshold follows the server's value.
     */
    private int number = 10;//我的徒弟列表每页返回的数据条数
    private int currentPage = 1;//当前页
    /**
     * Cleared only when a page after the first returns a null list; see
     * getMyListInvitedUserSuccess.
     */
    private boolean isLoading = true;//是否继续加载
    private IStudentListView.IStudentListPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        // initView must run before requestData and the coin request because it creates the
        // presenter.
        initView();
        setTitleText("我的徒弟");
        showRightMenu("排行榜", this);
        initListener();
        requestData();
        presenter.getCoinMyApprentices(MyApp.getSavedUser().getDiandiToken());
    }

    private void initListener() {
        llNoData.setOnClickListener(this);
    }

    private void initView() {
        tvHomeTodayCoin = (TextView) findViewById(R.id.tv_home_today_coin);
        tvHomeTotalCoin = (TextView) findViewById(R.id.tv_home_total_coin);
        tvPersonNum = (TextView) findViewById(R.id.person_num);
        srlStudentDetails = (SwipeRefreshLayout) findViewById(R.id.srl_student_details);
        srlStudentDetails.setColorSchemeColors(
                ContextCompat.getColor(getApplicationContext(), R.color.color_black_646f7f),
                ContextCompat.getColor(getApplicationContext(), R.color.color_green_8ec31f),
                ContextCompat.getColor(getApplicationContext(), R.color.color_blue_4562e9),
                ContextCompat.getColor(getApplicationContext(), R.color.color_red_ff6464));
        srlStudentDetails.setOnRefreshListener(this);
        smrvStudentList = (SwipeMenuRecyclerView) findViewById(R.id.smrv_student_list);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(WrapContentLinearLayoutManager.VERTICAL);
        smrvStudentList.setLayoutManager(layoutManager);
        smrvStudentList.setHasFixedSize(true);
        smrvStudentList.setItemAnimator(new DefaultItemAnimator());
        adapter = new InvitedUserAdapter(this);
        // The list gets its adapter only when the adapter reports a data-set change and none is
        // set yet, so it has no adapter until then.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (null != smrvStudentList && smrvStudentList.getAdapter() == null) {
                    smrvStudentList.setAdapter(adapter);
                }
            }
        });
        smrvStudentList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getApplicationContext(), 1)));
        smrvStudentList.addOnScrollListener(mOnScrollListener);
        llNoData = (LinearLayout) findViewById(R.id.common_layout_no_datas_rootview);
        tvNoData = (TextView) findViewById(R.id.common_layout_no_data_tv);
        presenter = new StudentListPresenter(this);
    }

    /**
     * Always requests currentPage, so callers set the page first; the rows arrive in
     * getMyListInvitedUserSuccess.
     */
    private void requestData() {
        presenter.getMyListInvitedUser(MyApp.getSavedUser().getDiandiToken(), currentPage);
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Loads more only when the list cannot scroll further down, every page so far was
            // full, and loading is still allowed. With number 10 on page 1, 10 rows meet 10 >= 10
            // and page 2 is requested; 7 rows fail the check, so no more pages are requested.
            if (!recyclerView.canScrollVertically(1) && data.size() >= number * currentPage && isLoading) {
                // 用户滚动到底部,加载下一页的数据
                currentPage += 1;
                requestData();
            }
        }
    };

    @Override
    public void action() {
        //actionbar的> 直通车 前往学生排行榜,
        startActivity(new Intent(this, StudentListTopTenActivity.class));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reloads page 1 of the list only; unlike onRefresh, it does not request the coin
            // totals again.
            case R.id.common_layout_no_datas_rootview:
                tvNoData.setText("正在刷新数据..");
                currentPage = 1;
                if (data.size() > 0) {
                    data.clear();
                    adapter.setData(data);
                }
                requestData();
                break;
        }
    }

    @Override
    public void onRefresh() {
        tvNoData.setText("正在刷新数据..");
        currentPage = 1;
        // Clearing data before the request keeps the page-1 result from being appended after the
        // old rows.
        if (data.size() > 0) {
            data.clear();
            adapter.setData(data);
        }
        presenter.getCoinMyApprentices(MyApp.getSavedUser().getDiandiToken());
        requestData();
    }

    @Override
    public void showLoading(String msg) {
        if (null != srlStudentDetails) {
            srlStudentDetails.setRefreshing(true);
        }
    }

    @Override
    public void cancelLoading() {
        if (null != srlStudentDetails) {
            srlStudentDetails.setRefreshing(false);
        }
    }

    @Override
    public void msg(int msgType, String msg) {
        showMsg(msgType,msg);
    }

    @Override
    public void getMyListInvitedUserSuccess(int total, int pages, int number, List<InviteUser> data) {
        this.total = total;
        this.pages = pages;
        this.number = number;
        tvPersonNum.setText("(" + total + "人)");
        if (data != null) {
            this.data.addAll(data);
        }
        if (this.data.size() > 0) {
            adapter.setData(this.data);
            smrvStudentList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        } else {
            llNoData.setVisibility(View.VISIBLE);
            tvNoData.setText("没有数据，刷新试试吧");
            smrvStudentList.setVisibility(View.GONE);
        }
        // 不是第一页且没有返回数据,说明已经没有更多数据了,就不能再触发加载
        if (currentPage > 1 && data == null) {
            isLoading = false;
        } else {
            isLoading = true;
        }
    }

    @Override
    public void getCoinMyApprenticesSuccess(String sumToday, String sum) {
        if (!StringUtils.isEmpty(sumToday)) {
            tvHomeTodayCoin.setText(sumToday);
        }
        if (!StringUtils.isEmpty(sum)) {
            tvHomeTotalCoin.setText(sum);
        }
    }
}
