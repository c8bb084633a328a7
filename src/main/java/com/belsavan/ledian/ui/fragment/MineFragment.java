/*
 * Profile screen fragment that shows the signed-in user's avatar, nickname, user id, cash balance
 * and coin count, opens the related activities on tap, and lets the user replace the avatar. On
 * each start it asks the presenter for user info and account data when a saved token exists; the
 * presenter answers through the View callbacks at the bottom, which fill the text views and keep
 * the account in myAccount for later clicks. Tapping the avatar opens the picker, and the picked
 * image is compressed and uploaded through the presenter, whose success callback loads the
 * returned URL into the avatar. The presenter is created in initView, so initView must run before
 * onStart and before initListener.
 */
package com.belsavan.ledian.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.nanchen.compresshelper.CompressHelper;
import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseFragment;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.entity.ImgOss;
import com.belsavan.ledian.entity.UserAccount;
import com.belsavan.ledian.entity.UserInfo;
import com.belsavan.ledian.presenter.MinePresenter;
import com.belsavan.ledian.presenter.viewInterface.IMineView;
import com.belsavan.ledian.ui.activity.AppSettingActivity;
import com.belsavan.ledian.ui.activity.LedianHelpActivity;
import com.belsavan.ledian.ui.activity.MessageCenterActivity;
import com.belsavan.ledian.ui.activity.ShareFriendActivity;
import com.belsavan.ledian.ui.activity.SignEverydayActivity;
import com.belsavan.ledian.ui.activity.StudentListActivity;
import com.belsavan.ledian.ui.activity.UserInfoActivity;
import com.belsavan.ledian.ui.activity.UserLedianCoinActivity;
import com.belsavan.ledian.ui.activity.UserMoneyActivity;
import com.belsavan.ledian.utils.DialogUtils;
import com.belsavan.ledian.utils.GlideImageLoader;
import com.belsavan.ledian.utils.ScreenUtils;
import com.belsavan.ledian.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener, IMineView.View, DialogUtils.DialogInputStringListener {
    /**
     * Request code for the image picker; onActivityResult only handles results that come back with
     * this code.
     */
    private int SELECT_PHOTO = 100;
    private View view;
    //头像
    private CircleImageView frgMineUserHeadClv;
    //昵称
    private TextView tvMineNickname;
    //乐点号
    private TextView tvMineLedianCode;
    //班级名
    private TextView tvMineLedianClass;
    //用户信息按钮
    private ImageView ivMineUserInfo;
    //乐点余额
    private RelativeLayout rlMineLedianMoney;
    private TextView tvMineLedianMoney;
    //乐币
    private RelativeLayout rlMineLedianCoin;
    private TextView tvMineLedianCoin;
    private ImageView imageViewSingeDay;
    //我的学员
    private LinearLayout llMineMyStudents;
    //分享好友
    private LinearLayout llMineShareFriend;
    //乐点QQ群
    private LinearLayout llMineLedianQQ;
    //消息中心
    private LinearLayout llMineMessageCenter;
    //乐点帮助
    private LinearLayout llMineLedianHelp;
    //设置
    private LinearLayout llMineAppSetting;
    /**
     * Created in initView with this fragment as its view, so every presenter response arrives
     * through the IMineView.View methods below.
     */
    private IMineView.IMinePresenter presenter;
    /**
     * Set only by getMyAccountSuccess, so it stays null until the first account response arrives;
     * the cash click checks for that before reading it.
     */
    private UserAccount myAccount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // resolved against the container.
        view = inflater.inflate(R.layout.frg_layout_mine_page, null);
        // initView fills the view fields and the presenter, which initListener and onStart then
        // use, so this order must be kept.
        initView();
        initListener();
        // Configures the shared picker for one cropped image per pick, matching the single item
        // that onActivityResult reads.
        initImagePicker(true, false, 1);
        return view;
    }

    @Override
    public void onStart() {
        // Both requests need a non-null, non-empty token; without one the screen keeps its layout
        // defaults. They run on every start, so coming back from a child activity reloads the
        // data.
        if (MyApp.getSavedUser().getDiandiToken() != null && !MyApp.getSavedUser().getDiandiToken().isEmpty()) {
            presenter.getUserInfo(MyApp.getSavedUser().getDiandiToken());
            presenter.getMyAccount(MyApp.getSavedUser().getDiandiToken());
        }
        super.onStart();
    }

    /**
     * 设置点击事件
     */
    private void initListener() {
        frgMineUserHeadClv.setOnClickListener(this);
        ivMineUserInfo.setOnClickListener(this);
        llMineLedianQQ.setOnClickListener(this);
        rlMineLedianMoney.setOnClickListener(this);
        rlMineLedianCoin.setOnClickListener(this);
        imageViewSingeDay.setOnClickListener(this);
        llMineMyStudents.setOnClickListener(this);
        llMineMessageCenter.setOnClickListener(this);
        llMineShareFriend.setOnClickListener(this);
        llMineLedianHelp.setOnClickListener(this);
        llMineAppSetting.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        frgMineUserHeadClv = (CircleImageView) view.findViewById(R.id.frg_mine_user_head_clv);
        tvMineNickname = (TextView) view.findViewById(R.id.tv_mine_nickname);
        tvMineLedianCode = (TextView) view.findViewById(R.id.tv_mine_ledian_code);
        tvMineLedianClass = (TextView) view.findViewById(R.id.tv_user_class);
        ivMineUserInfo = (ImageView) view.findViewById(R.id.iv_mine_user_info);
        rlMineLedianMoney = (RelativeLayout) view.findViewById(R.id.rl_mine_ledian_money);
        tvMineLedianMoney = (TextView) view.findViewById(R.id.tv_mine_ledian_money);
        rlMineLedianCoin = (RelativeLayout) view.findViewById(R.id.rl_mine_ledian_coin);
        tvMineLedianCoin = (TextView) view.findViewById(R.id.tv_mine_ledian_coin);
        imageViewSingeDay = (ImageView) view.findViewById(R.id.imageView_singe_day);
        llMineMyStudents = (LinearLayout) view.findViewById(R.id.ll_mine_my_students);
        llMineShareFriend = (LinearLayout) view.findViewById(R.id.ll_mine_share_friend);
        llMineLedianQQ = (LinearLayout) view.findViewById(R.id.ll_mine_ledian_qq);
        llMineMessageCenter = (LinearLayout) view.findViewById(R.id.ll_mine_message_center);
        llMineLedianHelp = (LinearLayout) view.findViewById(R.id.ll_mine_ledian_help);
        llMineAppSetting = (LinearLayout) view.findViewById(R.id.ll_mine_app_setting);
        presenter = new MinePresenter(this);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 图片选择器
     */
    public void initImagePicker(boolean isCrop, boolean isMulti, int MaxNum) {
        // ImagePicker is a singleton, so these settings are global and any later configuration
        // elsewhere replaces them.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());//设置图片加载器
        imagePicker.setShowCamera(true);//显示拍照按钮
        imagePicker.setCrop(isCrop);//允许裁剪（单选才有效）
        imagePicker.setMultiMode(isMulti);
        imagePicker.setSaveRectangle(true);//是否按矩形区域保存
        imagePicker.setSelectLimit(MaxNum);//选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);//裁剪框的形状
        // The crop box is five eighths of the screen width, divided first with integer math: 1080
        // px gives 1080 / 8 = 135, times 5 = 675 px.
        imagePicker.setFocusWidth(ScreenUtils.getScreenWidth(getActivity().getApplicationContext()) / 8 * 5);//裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        // Height is also taken from the screen width, so the crop box is square.
        imagePicker.setFocusHeight(ScreenUtils.getScreenWidth(getActivity().getApplicationContext()) / 8 * 5);//裁剪框的高度。单位像素（圆形自动取宽高最小值）
        // Whatever the crop box size on screen, the saved file is scaled to 1000 by 1000 pixels.
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // The application context only names the target class for each Intent; the fragment's
        // startActivity launches it from the host activity.
        switch (view.getId()) {
            case R.id.rl_mine_ledian_money://余额
                Intent intent_money = new Intent(getActivity().getApplicationContext(), UserMoneyActivity.class);
                // The cash extra is added only once an account has loaded and its cash is
                // non-empty; otherwise UserMoneyActivity starts without "UserAccount_Cash".
                if (myAccount != null && (!StringUtils.isEmpty(myAccount.getCash())))
                    intent_money.putExtra("UserAccount_Cash", myAccount.getCash());
                startActivity(intent_money);
                break;
            case R.id.rl_mine_ledian_coin://乐币
                startActivity(new Intent(getActivity().getApplicationContext(), UserLedianCoinActivity.class));
                break;
            case R.id.ll_mine_app_setting:
                startActivity(new Intent(getActivity().getApplicationContext(), AppSettingActivity.class));
                break;
            case R.id.frg_mine_user_head_clv:
                //显示照片选择器
                startActivityForResult(new Intent(getActivity().getApplicationContext(), ImageGridActivity.class), SELECT_PHOTO);
                break;
            case R.id.iv_mine_user_info:
                //跳转到用户信息
                startActivity(new Intent(getActivity().getApplicationContext(), UserInfoActivity.class));
                break;
            case R.id.imageView_singe_day:
                startActivity(new Intent(getActivity().getApplicationContext(), SignEverydayActivity.class));
                break;
            case R.id.ll_mine_my_students:
                //跳转到我的学员
                startActivity(new Intent(getActivity().getApplicationContext(), StudentListActivity.class));
                break;
            case R.id.ll_mine_share_friend:
                //跳转到分享好友
                startActivity(new Intent(getActivity().getApplicationContext(), ShareFriendActivity.class));
                break;
            case R.id.ll_mine_message_center:
                //跳转到消息中心
                startActivity(new Intent(getActivity().getApplicationContext(), MessageCenterActivity.class));
                break;
            case R.id.ll_mine_ledian_qq:
                try {
                    // The notice is shown before the launch is tried, so it appears even when the
                    // launch fails.
                    showMsg(2, "跳转到乐点红包-QQ群");
                    Intent intent = new Intent();
                    // The QQ key from the loaded account is appended to a URL-encoded query inside
                    // the custom scheme. The Intent carries only data, so the system must find an
                    // app that handles this scheme.
                    intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + myAccount.getQq()));
                    startActivity(intent);
                } catch (Exception e) {
                    // 未安装手Q或安装的版本不支持
                    e.printStackTrace();
                    // Any exception from building or starting the Intent ends here, for example
                    // when no installed app handles the scheme.
                    showMsg(2, "请检查是否安装QQ");
                }
                break;
            case R.id.ll_mine_ledian_help:
                //跳转到乐点红包-帮助中心
                startActivity(new Intent(getActivity().getApplicationContext(), LedianHelpActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other result code, including a cancelled pick, are ignored without a
        // message.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == SELECT_PHOTO) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Only the first item is used, which matches the select limit of 1 set in
                // onCreateView.
                ImageItem item = images.get(0);
                File file = new File(item.path);
                List<File> list = new ArrayList<File>();
                // The picked file is compressed into a new file before upload, and the list passed
                // to the presenter holds just that one file.
                File newFile = CompressHelper.getDefault(getActivity()).compressToFile(file);
                list.add(newFile);
                // The upload result comes back through uploadRedPacketOSSSuccess, which updates
                // the avatar.
                presenter.uploadRedPacketOSS(MyApp.getSavedUser().getDiandiToken(), 1, list);
            } else {
                // Reached when the picker reported items but data is null or the request code is
                // not SELECT_PHOTO.
                Toast.makeText(getActivity().getApplicationContext(), "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void input0(String string) {
        // Nickname input from the dialog only changes the text on screen; nothing is sent to the
        // presenter here.
        tvMineNickname.setText(string);
        openOrCloseInput(tvMineNickname);
    }

    /**
     * The loading and message callbacks pass straight through to the BaseFragment dialog and
     * message helpers.
     */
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
    }

    /**
     * 获取用户信息成功
     */
    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        // The avatar is replaced only when a head picture URL is present; the same drawable serves
        // as placeholder and error image, and RESULT caches only the transformed image.
        if (!StringUtils.isEmpty(userInfo.getHeadPic()))
            Glide.with(this)//上下文对象
                    .load(userInfo.getHeadPic())//要加载的图片链接
                    .placeholder(R.drawable.image_add_nor)//指定图片未成功加载前显示的图片
                    .dontAnimate()//设置禁止动画
                    .error(R.drawable.image_add_nor)//错误图片
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)//只缓存处理后的图片
                    .into(frgMineUserHeadClv);//需要显示图片的控件
        // An empty username keeps whatever nickname is already shown.
        if (!StringUtils.isEmpty(userInfo.getUsername()))
            tvMineNickname.setText(userInfo.getUsername());
        // Unlike the other fields, the user id is set without an emptiness check.
        tvMineLedianCode.setText(userInfo.getUserId());
    }

    /**
     * 上传头像成功
     */
    @Override
    public void uploadRedPacketOSSSuccess(List<ImgOss> imgOsses) {
        // The avatar changes only when exactly one uploaded image comes back; an empty or larger
        // list leaves it as it was.
        if (imgOsses.size() == 1) {
            Glide.with(this)//上下文对象
                    .load(imgOsses.get(0).getUrl())//要加载的图片链接
                    .placeholder(R.drawable.image_add_nor)//指定图片未成功加载前显示的图片
                    .dontAnimate()//设置禁止动画
                    .error(R.drawable.image_add_nor)//错误图片
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)//只缓存处理后的图片
                    .into(frgMineUserHeadClv);//需要显示图片的控件
        }
    }

    /**
     * 获取我的账户信息成功
     */
    @Override
    public void getMyAccountSuccess(UserAccount myAccount) {
        // Cash is shown after a yen sign and a tab, so a cash value of "12.50" shows as
        // "¥\t12.50"; empty values keep the previous text.
        if (!StringUtils.isEmpty(myAccount.getCash()))
            tvMineLedianMoney.setText("¥\t" + myAccount.getCash());
        if (!StringUtils.isEmpty(myAccount.getCoin()))
            tvMineLedianCoin.setText(myAccount.getCoin());
        // The account is stored even when cash or coin is empty, so the click handlers always read
        // the latest response.
        this.myAccount = myAccount;
    }
}
