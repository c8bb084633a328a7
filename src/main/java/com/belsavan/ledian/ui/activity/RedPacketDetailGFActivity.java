/*
 * Shows one red packet's details, loaded by the ids in the intent, and can hold the user on the
 * screen for a five-second countdown. The isQuit flag is the gate that back press, the countdown
 * label and the countdown's end all read. It starts true when the screen is opened from the packet
 * record. When the presenter returns the detail, setData fills in the region label, the amounts,
 * the grab count and up to four claimer avatars. Tapping links opens the coin screen or the full
 * list of users who opened the packet, passing this packet's id.
 */
package com.belsavan.ledian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseActivity;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.entity.RedPakcetDetail;
import com.belsavan.ledian.presenter.RedPacketDetailGFPresenter;
import com.belsavan.ledian.presenter.viewInterface.IRedPacketDetailGFView;
import com.belsavan.ledian.utils.MyTimeCount;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RedPacketDetailGFActivity extends BaseActivity implements View.OnClickListener, IRedPacketDetailGFView.View {
    private TextView redPacketTitle;
    private TextView tvMillis;
    private ImageView ivGoBack;
    private LinearLayout llGoToCoin;
    private IRedPacketDetailGFView.IRedPacketDetailGFPresenter presenter;
    private String id;
    private String recordId;
    /**
     * Becomes true when the intent says the screen came from the record, or when the countdown
     * ends. Until then back press only shows a reminder.
     */
    private boolean isQuit;
    private RelativeLayout rlOpenUsers;
    private CircleImageView getUserHeadClv;
    private CircleImageView getUserHeadClv1;
    private CircleImageView getUserHeadClv2;
    private CircleImageView getUserHeadClv3;
    private TextView tvRedPacketTotalGrabCount;
    /**
     * Holds the detail from the latest success callback.
     */
    private RedPakcetDetail redPakcetDetail;
    private TextView redPacketAmount;
    private TextView redPacketCoinAmount;
    private TextView sendArea;
    /**
     * A five-second countdown that ticks every second. The field is built before onCreate runs,
     * but it touches views only once started, which happens after initView.
     */
    final MyTimeCount countDownTimer = new MyTimeCount(5000, 1000,
            new MyTimeCount.TimeCountListener() {
                @Override
                public void everySecond(long millisUntilFinished) {
                    // Whole seconds remain after integer division. For example, 4300 ms shows 4
                    // and 999 ms shows 0.
                    tvMillis.setText((millisUntilFinished / 1000) + "秒");
                }

                @Override
                public void finish() {
                    isQuit = true;
                    ivGoBack.setVisibility(View.VISIBLE);
                    tvMillis.setVisibility(View.GONE);
                }
            });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpacket_detail_gf);
        hintTitle();
        // Both extras are needed. Without them, id and recordId stay null, and initData still
        // sends the request with those nulls.
        if (getIntent().hasExtra("redPacketDetailUserId") && getIntent().hasExtra("redPacketDetailUserRecordId")) {
            id = getIntent().getStringExtra("redPacketDetailUserId").trim();
            recordId = getIntent().getStringExtra("redPacketDetailUserRecordId").trim();
        } else {
            showMsg(2, "红包信息加载失败，请退出重进！");
        }
        if (getIntent().hasExtra("fromRedPacketRecord")) {
            isQuit = getIntent().getBooleanExtra("fromRedPacketRecord", false);
        }
        // initView must run before initData, because initView creates the presenter that initData
        // calls.
        initView();
        initData();
        initListener();
        // The countdown runs only when the screen is not already free to leave.
        if (isQuit) {
            tvMillis.setVisibility(View.GONE);
            ivGoBack.setVisibility(View.VISIBLE);
        } else {
            tvMillis.setVisibility(View.VISIBLE);
            ivGoBack.setVisibility(View.GONE);
            countDownTimer.start();
        }
    }

    private void initListener() {
        tvMillis.setOnClickListener(this);
        ivGoBack.setOnClickListener(this);
        llGoToCoin.setOnClickListener(this);
        rlOpenUsers.setOnClickListener(this);
    }

    private void initData() {
        redPacketTitle.setText("红包详情");
        presenter.getRedPacketDetail(MyApp.getSavedUser().getDiandiToken(), id, recordId);
    }


    private void initView() {
        redPacketTitle = (TextView) findViewById(R.id.red_packet_title);
        tvMillis = (TextView) findViewById(R.id.tv_millis);
        ivGoBack = (ImageView) findViewById(R.id.iv_go_back);
        redPacketAmount = (TextView) findViewById(R.id.red_packet_amount);
        redPacketCoinAmount = (TextView) findViewById(R.id.red_packet_coinAmount);
        tvRedPacketTotalGrabCount = (TextView) findViewById(R.id.tv_redPacket_totalGrabCount);
        llGoToCoin = (LinearLayout) findViewById(R.id.ll_go_to_coin);
        rlOpenUsers = (RelativeLayout) findViewById(R.id.rl_open_users);
        sendArea = (TextView) findViewById(R.id.send_area);
        getUserHeadClv = (CircleImageView) findViewById(R.id.get_user_head_clv);
        getUserHeadClv1 = (CircleImageView) findViewById(R.id.get_user_head_clv1);
        getUserHeadClv2 = (CircleImageView) findViewById(R.id.get_user_head_clv2);
        getUserHeadClv3 = (CircleImageView) findViewById(R.id.get_user_head_clv3);
        presenter = new RedPacketDetailGFPresenter(this);
    }

    @Override
    public void getRedPacketDetailSuccess(RedPakcetDetail redPakcetDetail) {
        this.redPakcetDetail = redPakcetDetail;
        setData(redPakcetDetail);
    }

    private void setData(RedPakcetDetail redPakcetDetail) {
        // Region codes 0 to 4 each map to a label. Any other value hides the label.
        switch (redPakcetDetail.getRegionType()) {
            case 0:
                sendArea.setText("周边");
                break;
            case 1:
                sendArea.setText("全区");
                break;
            case 2:
                sendArea.setText("全市");
                break;
            case 3:
                sendArea.setText("全省");
                break;
            case 4:
                sendArea.setText("全国");
                break;
            default:
                sendArea.setVisibility(View.GONE);
                break;
        }
        redPacketAmount.setText(redPakcetDetail.getAmount() + "");
        redPacketCoinAmount.setText(redPakcetDetail.getCoinCount() + "");
        // The grab-count text is always set. It is made visible only in the avatar branch below,
        // so otherwise its layout visibility decides whether it shows.
        tvRedPacketTotalGrabCount.setText("..." + redPakcetDetail.getTotalGrabCount() + "人领取");
        // Shows one avatar per list entry, nested up to four, and ignores the rest. For example, a
        // list of two shows the first two views. The first image uses the RESULT disk cache and
        // the others use none.
        if (redPakcetDetail.getUserHeadPicList() != null && redPakcetDetail.getUserHeadPicList().size() > 0) {
            tvRedPacketTotalGrabCount.setVisibility(View.VISIBLE);
            tvRedPacketTotalGrabCount.setText("..." + redPakcetDetail.getTotalGrabCount() + "人领取");
            List<String> headPics = redPakcetDetail.getUserHeadPicList();
            getUserHeadClv.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext())
                    .load(headPics.get(0))
                    .placeholder(R.drawable.icon_default_head)
                    .dontAnimate()
                    .error(R.drawable.icon_default_head)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).into(getUserHeadClv);
            if (headPics.size() > 1) {
                getUserHeadClv1.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext())
                        .load(headPics.get(1))
                        .placeholder(R.drawable.icon_default_head)
                        .dontAnimate()
                        .error(R.drawable.icon_default_head)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(getUserHeadClv1);
                if (headPics.size() > 2) {
                    getUserHeadClv2.setVisibility(View.VISIBLE);
                    Glide.with(getApplicationContext())
                            .load(headPics.get(2))
                            .placeholder(R.drawable.icon_default_head)
                            .dontAnimate()
                            .error(R.drawable.icon_default_head)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(getUserHeadClv2);
                    if (headPics.size() > 3) {
                        getUserHeadClv3.setVisibility(View.VISIBLE);
                        Glide.with(getApplicationContext())
                                .load(headPics.get(3))
                                .placeholder(R.drawable.icon_default_head)
                                .dontAnimate()
                                .error(R.drawable.icon_default_head)
                                .diskCacheStrategy(DiskCacheStrategy.NONE).into(getUserHeadClv3);
                    }
                }
            }
        }

    }

    @Override
    public void showLoading(String msg) {
        showDialog(msg);
    }

    @Override
    public void cancelLoading() {
        closeDialog();
    }

    @Override
    public void msg(int type, String msg) {
        showMsg(type, msg);
        // A non-zero message type swaps the countdown for the back icon. isQuit is left unchanged,
        // so the icon closes the screen, while system back stays blocked until the countdown
        // finishes.
        if (type != 0) {
            tvMillis.setVisibility(View.GONE);
            ivGoBack.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_go_to_coin:
                startActivity(new Intent(getApplicationContext(), UserLedianCoinActivity.class));
                break;
            case R.id.rl_open_users:
                Intent intent = new Intent(getApplicationContext(), RedPacketOpenListActivity.class);
                intent.putExtra("redPacket_id", id);
                startActivity(intent);
                break;
            case R.id.tv_millis:
                // Before the countdown ends, tapping the label only repeats the read-to-earn
                // reminder.
                if (isQuit) {
                    tvMillis.setVisibility(View.GONE);
                    ivGoBack.setVisibility(View.VISIBLE);
                } else {
                    showMsg(0, "阅读完全文后，获得官方红包");
                }
                break;
            // The countdown is cancelled before closing so its callbacks stop.
            case R.id.iv_go_back:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only once isQuit is set, after cancelling the countdown.
        if (isQuit) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            finish();
        } else {
            showMsg(0, "阅读完全文后，获得官方红包");
        }
    }


}
