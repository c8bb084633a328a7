/*
 * Shows the user's messages or notices in one swipe-to-refresh list, with two tabs that choose
 * which list is loaded. Requests go through MessageCenterPresenter with the logged-in user's token
 * and a page number starting at 1. The presenter answers through the IMessageCenterView callbacks,
 * which append each page to msgdata or ntdata and push the whole list into the shared adapter. A
 * scroll listener asks for the next page when the list reaches its end and the loaded count fills
 * every page so far, while refreshData resets the active tab to page 1. Tapping an item opens
 * MessageDetailActivity with the item's fields as extras, and the right-hand clear menu asks the
 * presenter to clear the messages.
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

import com.belsavan.ledian.Adapter.MessagesAdapter;
import com.belsavan.ledian.Adapter.NoticeAdapter;
import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseActivity;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.entity.Message;
import com.belsavan.ledian.entity.Notice;
import com.belsavan.ledian.listener.CommonActionListener;
import com.belsavan.ledian.listener.CommonItemOnClickListener2;
import com.belsavan.ledian.presenter.MessageCenterPresenter;
import com.belsavan.ledian.presenter.viewInterface.IMessageCenterView;
import com.belsavan.ledian.ui.view.SpaceItemDecoration;
import com.belsavan.ledian.ui.view.WrapContentLinearLayoutManager;
import com.belsavan.ledian.utils.DensityUtils;
import com.belsavan.ledian.utils.ToastUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CommonActionListener, IMessageCenterView.View {
    /**
     * Decides which list, page counters and adapter data are in use; its first value can come from
     * the "MessageCenterActivity_Type" extra.
     */
    private int type = 0;// 默认是Message，0 Message; 1 notice

    LinearLayout llMessageTab;
    TextView tvMessageTab;
    LinearLayout llNoticeTab;
    TextView tvNoticeTab;
    // 刷新控件
    private SwipeRefreshLayout srl_messages;
    // 消息列表
    private SwipeMenuRecyclerView smrvMessageList;
    // 消息列表适配器
    private MessagesAdapter adapter;
    private NoticeAdapter ntadapter;
    private LinearLayout llNoData;
    private TextView tvNoData;


    private IMessageCenterView.IMessageCenterPresenter presenter;
    private List<Message> msgdata = new ArrayList<>();
    /**
     * msgnumber starts at 10, but each message response overwrites it, and the scroll listener
     * uses it to judge whether another page may exist.
     */
    private int msgtotal, msgpages, msgnumber = 10, msgcurrentPage = 1;// 消息总条数，总页数；每页条数；当前页数
    private List<Notice> ntdata = new ArrayList<>();
    /**
     * Notice counterparts of the message paging fields, used only while type is 1.
     */
    private int ntTotal, ntpages, ntnumber = 10, ntcurrentPage = 1;// 公告总条数，总页数；每页条数；当前页数

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages_center);
        initView();
        setTitleText("消息中心");
        showRightMenu("清空", this);
        initData();
        initListern();
    }


    private void initListern() {
        tvMessageTab.setOnClickListener(this);
        tvNoticeTab.setOnClickListener(this);
        // The item type arrives with the click, not from the tab field, so pos indexes msgdata for
        // 0 and ntdata for 1. Messages send a type extra and notices send a creator extra, and
        // MessageDetailActivity reads either one.
        adapter.setOnClickListener(new CommonItemOnClickListener2() {

            @Override
            public void onItemClick2(View v, int pos, int type) {
                Intent intent = new Intent(getApplicationContext(), MessageDetailActivity.class);

                switch (type) {
                    case 0:// 点击的是消息的item
                        intent.putExtra("msg_detail_title", msgdata.get(pos).getTitle());
                        intent.putExtra("msg_detail_context", msgdata.get(pos).getMsgTxt());
                        intent.putExtra("msg_detail_time", msgdata.get(pos).getCreateTime());
                        intent.putExtra("msg_detail_type", msgdata.get(pos).getType());
                        break;
                    case 1:// 点击的是公告的item
                        intent.putExtra("msg_detail_title", ntdata.get(pos).getTitle());
                        intent.putExtra("msg_detail_context", ntdata.get(pos).getNotice());
                        intent.putExtra("msg_detail_time", ntdata.get(pos).getCreateTime());
                        intent.putExtra("msg_detail_cretor", ntdata.get(pos).getCreator());
                        break;
                }
                startActivity(intent);
            }
        });
    }

    private void initData() {
        tvMessageTab.setText("消\t息");
        tvNoticeTab.setText("公\t告");
        // Without the extra the message tab (type 0) is shown; any value other than 0 selects
        // notices.
        if (getIntent().hasExtra("MessageCenterActivity_Type")) {
            type = getIntent().getIntExtra("MessageCenterActivity_Type", 0);
        }
        if (type == 0) {
            tvMessageTab.setSelected(true);
            tvNoticeTab.setSelected(false);
            // The clear menu appears only on the message tab, which matches action() clearing only
            // when type is 0.
            isShowRightMenu(true);
            requestMsgData();
        } else {
            tvMessageTab.setSelected(false);
            tvNoticeTab.setSelected(true);
            isShowRightMenu(false);
            requestNtData();
        }
    }

    private void initView() {
        tvMessageTab = (TextView) findViewById(R.id.tv_1);
        llMessageTab = (LinearLayout) findViewById(R.id.rl_1);
        tvNoticeTab = (TextView) findViewById(R.id.tv_2);
        llNoticeTab = (LinearLayout) findViewById(R.id.rl_2);

        srl_messages = (SwipeRefreshLayout) findViewById(R.id.srl_messages);
        srl_messages.setColorSchemeColors(ContextCompat.getColor(getApplicationContext(), R.color.color_black_646f7f),
                ContextCompat.getColor(getApplicationContext(), R.color.color_green_8ec31f),
                ContextCompat.getColor(getApplicationContext(), R.color.color_blue_4562e9),
                ContextCompat.getColor(getApplicationContext(), R.color.color_red_ff6464));
        srl_messages.setOnRefreshListener(this);

        smrvMessageList = (SwipeMenuRecyclerView) findViewById(R.id.smrv_message_list);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        smrvMessageList.setLayoutManager(layoutManager);
        smrvMessageList.setItemAnimator(new DefaultItemAnimator());
        adapter = new MessagesAdapter(this);
        // 当adapter里面的data有变动时会回调
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (smrvMessageList != null && smrvMessageList.getAdapter() == null) {
                    smrvMessageList.setAdapter(adapter);
                }
            }
        });
        // Leaves a 1dp gap between items, converted to pixels for the screen density.
        smrvMessageList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(getApplicationContext(), 1)));
        smrvMessageList.addOnScrollListener(mOnScrollListener);

        llNoData = (LinearLayout) findViewById(R.id.common_layout_no_datas_rootview);
        tvNoData = (TextView) findViewById(R.id.common_layout_no_data_tv);

        presenter = new MessageCenterPresenter(this);
    }

    private void requestMsgData() {
        // Always sends msgcurrentPage, so callers set the page first: refreshData sets it to 1 and
        // the scroll listener increments it.
        presenter.getMyMessageList(MyApp.getSavedUser().getDiandiToken(), msgcurrentPage);
    }

    private void requestNtData() {
        presenter.getMyNoticeList(MyApp.getSavedUser().getDiandiToken(), ntcurrentPage);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void showLoading(String message) {
        if (srl_messages != null) {
            srl_messages.setRefreshing(true);
        }
    }

    @Override
    public void cancelLoading() {
        if (srl_messages != null) {
            srl_messages.setRefreshing(false);
        }
    }

    @Override
    public void msg(int type, String msg) {
        showMsg(type, msg);
    }

    /**
     * Pages are appended, not replaced. refreshData clears msgdata before asking for page 1, so a
     * page-1 response starts a fresh list, and the whole list is handed to the adapter each time.
     */
    @Override
    public void getMyMessageListSuccess(int msgtotal, int msgpages, int msgnumber, List<Message> messageList) {
        this.msgtotal = msgtotal;
        this.msgpages = msgpages;
        this.msgnumber = msgnumber;
        if (messageList != null) {
            msgdata.addAll(messageList);
        }

        // The empty view appears only when nothing has loaded across all pages, so an empty later
        // page keeps the existing items on screen.
        if (msgdata.size() > 0) {
            adapter.setData(msgdata);
            smrvMessageList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        } else {
            llNoData.setVisibility(View.VISIBLE);
            tvNoData.setText("没有数据，刷新试试吧");
            smrvMessageList.setVisibility(View.GONE);
        }
        // A null list on a page after the first clears isLoading and stops further paging; any
        // other response, including an empty non-null list, turns paging back on.
        if (msgcurrentPage > 1 && messageList == null) {
            isLoading = false;
        } else {
            isLoading = true;
        }
    }

    @Override
    public void getMyNoticeListSuccess(int ntTotal, int ntpages, int ntnumber, List<Notice> noticeList) {
        // Same flow as the message callback, but it uses the notice paging fields and setNtData.
        this.ntTotal = ntTotal;
        this.ntpages = ntpages;
        this.ntnumber = ntnumber;
        if (noticeList != null) {
            ntdata.addAll(noticeList);
        }

        if (ntdata.size() > 0) {
            adapter.setNtData(ntdata);
            smrvMessageList.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        } else {
            llNoData.setVisibility(View.VISIBLE);
            tvNoData.setText("没有数据，刷新试试吧");
            smrvMessageList.setVisibility(View.GONE);
        }
        if (ntcurrentPage > 1 && noticeList == null) {
            isLoading = false;
        } else {
            isLoading = true;
        }
    }

    @Override
    public void clearMessageListSuccess() {
        refreshData();
    }

    /**
     * Resets only the active tab: it sets that tab's page back to 1, empties its data in the
     * adapter, then requests page 1. Pull-to-refresh, tab switches and a successful clear all call
     * it.
     */
    private void refreshData() {
        tvNoData.setText("正在刷新数据..");
        if (type == 0) {
            msgcurrentPage = 1;
            if (msgdata != null && msgdata.size() > 0) {
                msgdata.clear();
                adapter.setData(msgdata);
            }
            requestMsgData();
        } else {
            ntcurrentPage = 1;
            if (ntdata != null && ntdata.size() > 0) {
                ntdata.clear();
                adapter.setNtData(ntdata);
            }
            requestNtData();
        }
    }

    /**
     * Paging gate shared by both tabs. While it is true the scroll listener may request another
     * page; it becomes false after a later page comes back null.
     */
    private boolean isLoading = true;

    // 滑动到底部时加载下一页
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // canScrollVertically(1) is false when the list cannot scroll further down, that is,
            // when its end is on screen.
            if (!recyclerView.canScrollVertically(1)) {
                if (type == 0) {
                    // A full set of pages means more may exist. For example, with msgnumber 10 on
                    // page 1, ten loaded items give 10 >= 10, so page 2 is requested; if that page
                    // returns 7 items, 17 >= 20 fails and page 3 is never asked for.
                    if (msgdata.size() >= msgnumber * msgcurrentPage && isLoading) {
                        // The page is incremented before the response arrives, so the size check
                        // fails until the new page is appended, and repeated onScrolled calls at
                        // the end do not request the same page twice.
                        msgcurrentPage++;
                        requestMsgData();
                    }
                } else {
                    if (ntdata.size() >= ntnumber * ntcurrentPage && isLoading) {
                        ntcurrentPage++;
                        requestNtData();
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_1:
                // Tapping the tab that is already active does nothing; switching turns paging back
                // on and reloads the chosen tab from page 1.
                if (type == 1) {
                    type = 0;
                    isLoading = true;
                    tvMessageTab.setSelected(true);
                    tvNoticeTab.setSelected(false);
                    isShowRightMenu(true);
                    refreshData();
                }
                break;
            case R.id.tv_2:
                if (type == 0) {
                    type = 1;
                    isLoading = true;
                    tvMessageTab.setSelected(false);
                    tvNoticeTab.setSelected(true);
                    isShowRightMenu(false);
                    refreshData();
                }
                break;
        }
    }

    @Override
    public void action() {
        ToastUtils.showInfoSingleMsg(getApplicationContext(), "待开发完善");
        // Only the message list is cleared; when that succeeds, clearMessageListSuccess reloads
        // page 1.
        if (type == 0) {// 清空消息列表
            presenter.clearMessageList(MyApp.getSavedUser().getDiandiToken());
        }

    }
}
