/*
 * Shows and edits the signed-in user's profile. initdata fetches it through the presenter when a
 * token exists, and getUserInfoSuccess fills in the avatar, nickname, masked phone and masked
 * Alipay account. Tapping a row opens an input dialog, and the dialog callbacks send the edit
 * through the presenter. Each presenter success callback then updates the matching field and
 * label. phone and userAlipay hold either the real value or a placeholder label, and onClick uses
 * that to decide whether binding is offered.
 */
package com.belsavan.ledian.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseActivity;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.entity.UserInfo;
import com.belsavan.ledian.presenter.UserInfoPresenter;
import com.belsavan.ledian.presenter.viewInterface.IUserInfoView;
import com.belsavan.ledian.utils.DialogUtils;
import com.belsavan.ledian.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * <p>个人信息</p>
 */

public class UserInfoActivity extends BaseActivity implements View.OnClickListener, IUserInfoView.View, DialogUtils.DialogInputPhoneOrEmailListener, DialogUtils.DialogInputStringListener, DialogUtils.DialogInputStringListener3{
    private CircleImageView frgUserHeadClv;
    private LinearLayout llMineNickname;
    private TextView tvMineNickname;
    private IUserInfoView.IUserInfoPresenter presenter;
    private LinearLayout llUserPhone;
    private TextView tvUserPhone;
    private LinearLayout llUserAlipay;
    private TextView tvUserAlipay;
    /**
     * Holds either the bound account or the placeholder text set when none is bound; onClick reads
     * it to decide whether binding is allowed.
     */
    private String userAlipay;
    private String phone;
    /**
     * Keeps the account typed into the bind dialog until bandPayInfoSuccess confirms it, because
     * that callback receives no arguments.
     */
    private String tempPayInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initView();
        setTitleText("个人信息");
        initdata();
        initLiser();
    }

    private void initLiser() {
        llMineNickname.setOnClickListener(this);
        llUserPhone.setOnClickListener(this);
        llUserAlipay.setOnClickListener(this);
    }

    private void initdata() {
        // Skips the request when the token is null or empty, which leaves the layout's default
        // labels in place.
        if (MyApp.getSavedUser().getDiandiToken() != null && !MyApp.getSavedUser().getDiandiToken().isEmpty()){
            presenter.getUserInfo(MyApp.getSavedUser().getDiandiToken());
        }
    }

    private void initView() {
        frgUserHeadClv = (CircleImageView) findViewById(R.id.frg_user_head_clv);
        llMineNickname = (LinearLayout) findViewById(R.id.ll_mine_nickname);
        llUserPhone = (LinearLayout) findViewById(R.id.ll_user_phone);
        llUserAlipay = (LinearLayout) findViewById(R.id.ll_user_alipay);
        tvMineNickname = (TextView) findViewById(R.id.tv_mine_nickname);
        tvUserPhone = (TextView) findViewById(R.id.tv_user_phone);
        tvUserAlipay = (TextView) findViewById(R.id.tv_user_alipay);
        // The presenter is built inside initView, so initView must run before initdata.
        presenter= new UserInfoPresenter(this);
    }
    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        // An empty field leaves the current view content as it is rather than clearing it.
        if (! StringUtils.isEmpty(userInfo.getHeadPic())){
            Glide.with(this).load(userInfo.getHeadPic()).placeholder(R.drawable.image_add_nor) .dontAnimate().error(R.drawable.image_add_nor).diskCacheStrategy(DiskCacheStrategy.RESULT).into(frgUserHeadClv);
        }
        if (!StringUtils.isEmpty(userInfo.getUsername())){
            tvMineNickname.setText(userInfo.getUsername());
        }
        if (!StringUtils.isEmpty(userInfo.getMobile())){
            phone = userInfo.getMobile();
            // The full number stays in phone while the label shows the masked form from
            // StringUtils.hintPhone.
            tvUserPhone.setText(StringUtils.hintPhone(phone));
        }else {
            // With no mobile on file, the field holds the label text itself, which onClick then
            // treats as not being a phone number.
            phone = "绑定手机号";
            tvUserPhone.setText(phone);
        }
        if (! StringUtils.isEmpty(userInfo.getAlipayNo())){
            userAlipay = userInfo.getAlipayNo();
            tvUserAlipay.setText(StringUtils.hintPhone(userAlipay));
        }else {
            userAlipay = "绑定支付宝账号";
            tvUserAlipay.setText(userAlipay);
        }
    }

    @Override
    public void bandMobileSuccess(String phone) {
            this.phone = phone;
            // Shows the number unmasked, unlike getUserInfoSuccess.
            tvUserPhone.setText(phone);
    }

    @Override
    public void updateUserSuccess(String nickname) {
        tvMineNickname.setText(nickname);
    }

    @Override
    public void bandPayInfoSuccess() {
        this.userAlipay = tempPayInfo;
        tvUserAlipay.setText(tempPayInfo);
    }

    @Override
    public void showLoading(String message) {
        showDialog(message);
    }

    @Override
    public void cancelLoading() {
        closeDialog();
        
    }

    @Override
    public void msg(int err, String msg) {
        showMsg(err,msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_mine_nickname:
                DialogUtils.showInputStringDialog(this,"修改用户昵称","新的用户昵称","返回","确定",this);
                break;
            case R.id.ll_user_phone:
                // The bind dialog opens only when phone is non-empty and not a legal mainland
                // mobile number, which in practice means the placeholder text; once a number is
                // bound, tapping the row does nothing.
                if (!StringUtils.isEmpty(phone) && !StringUtils.isChinaPhoneLegal(phone)){
                    DialogUtils.showInputPhoneDialog(this,"短信验证手机号","正确用户手机号码","短信验证码","返回","绑定",this);
                }
                break;
            case R.id.ll_user_alipay:
                // Uses the same gate as the phone row but also excludes e-mail addresses, since an
                // Alipay account may take either form.
                if (!StringUtils.isEmpty(userAlipay) && !StringUtils.isChinaPhoneLegal(userAlipay) && !StringUtils.isEmail(userAlipay)){
                    DialogUtils.showInputPhoneOrEmailDialog(this,"绑定支付宝","正确的支付宝账号！","真实姓名","真实姓名","返回","绑定",this);
                }
                break;
            default:
                break;
        }

    }


    @Override
    public void sendMsg(final String phone) {
            // Sending the code and binding are separate presenter calls; input3 later supplies the
            // number together with the second value typed in the dialog.
            presenter.sendMessage(MyApp.getSavedUser().getDiandiToken(),phone );
    }

    @Override
    public void input3(final String phone,final String pass) {
        presenter.bandMobile(MyApp.getSavedUser().getDiandiToken(),phone,pass);
    }

    @Override
    public void input0(String nickname) {
        presenter.updateUser(MyApp.getSavedUser().getDiandiToken(),nickname);
    }

    @Override
    public void input4(String alipayNo, String name) {
        this.tempPayInfo = alipayNo;
        // Passes "alipay" as the pay type; tempPayInfo is set first so the success callback can
        // display it.
        presenter.bandPayInfo(MyApp.getSavedUser().getDiandiToken(),"alipay",alipayNo,name);
    }
}
