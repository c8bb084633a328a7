/*
 * A form for composing and publishing a red packet: title, text, link, total amount, count, area,
 * optional password, pay type and up to nine pictures. On start it reverse-geocodes a location,
 * taken from MainActivity or from an earlier cached result, into redPacketPositon. The send button
 * validates the input in testParams. If pictures are selected it first uploads compressed copies
 * through the presenter, then asks for confirmation. The confirm action calls
 * presenter.saveRedPacket, whose callbacks either start an Alipay payment on a worker thread, with
 * the result returning through mHandler, or finish directly and send MainActivity back to the home
 * fragment.
 */
package com.belsavan.ledian.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.nanchen.compresshelper.CompressHelper;
import com.belsavan.ledian.Adapter.ImagePickerAdapter;
import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseFragment;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.entity.ImgOss;
import com.belsavan.ledian.entity.PayResult;
import com.belsavan.ledian.entity.Position;
import com.belsavan.ledian.presenter.RedPacketPresenter;
import com.belsavan.ledian.presenter.viewInterface.IRedpacketView;
import com.belsavan.ledian.ui.activity.MainActivity;
import com.belsavan.ledian.utils.DialogUtils;
import com.belsavan.ledian.utils.DoubleUtils;
import com.belsavan.ledian.utils.GlideImageLoader;
import com.belsavan.ledian.utils.ScreenUtils;
import com.belsavan.ledian.utils.StringUtils;
import com.belsavan.ledian.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the listener interfaces itself, so the views, the geocoder, the picture adapter, the
 * presenter and the dialogs all call back into this one object and share its fields.
 */
public class RedPacketFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, GeocodeSearch.OnGeocodeSearchListener, ImagePickerAdapter.OnRecyclerViewItemClickListener, IRedpacketView.View, DialogUtils.DialogActionListner, DialogUtils.DialogInputStringListener {
    /**
     * Message what value posted by the payment thread in saveRedPacketSuccess and matched in
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private View view;
    private LinearLayout home_common_problem;
    private EditText redPacket_input_title, redPacket_input_context, redPacket_input_url, redPacket_input_total_price, redPacketInputRedPacketQty;
    private TextView tv_redPacket_price,tv_redPacket_pwd, tv_service_cast;
    private Button btn_redPacket_send;
    private Switch switchUserPosition, switchRedPacketIspwd;
    private GeocodeSearch geocoderSearch;//地址解码
    private IRedpacketView.IRedpacketPresenter presenter;
    private RadioGroup redPacket_area_readioGroup, redPacketPayTypeRadioGroup;
    /**
     * Coordinates are set in initPosition and address parts are filled later by
     * onRegeocodeSearched. testParams rejects it while either coordinate is 0, and it is passed
     * whole to saveRedPacket.
     */
    private Position redPacketPositon;
    private CheckBox cb;

    /**
     * Empty means no password. It is cleared whenever the password switch toggles and is set only
     * by input0.
     */
    private String redPacketPwd = "";
    /**
     * Set by the password switch and by input0. When true, testParams demands a non-empty
     * redPacketPwd.
     */
    private boolean encryption;
    private boolean showPosition;
    /**
     * 0 when the money radio button is checked and 1 for any other choice, sent as a string to
     * saveRedPacket. It stays 0 until the radio group reports a change.
     */
    private int payType;
    /**
     * Ids returned by the picture upload, sent as the last argument of saveRedPacket.
     */
    private List<Long> pictureIdList= new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound in initView before initListener attaches listeners to them. The
        // geocoder is created here, before onStart calls initPosition, which depends on it.
        view = inflater.inflate(R.layout.frg_layout_redpacket_page, null);
        setReuseView(false);
        initView();
        initListener();
        // Configures the shared ImagePicker for multi-select without cropping, with a limit of 9
        // that matches maxImgCount.
        initImagePicker(false, true, 9);
        redPacketPositon = new Position();
        geocoderSearch = new GeocodeSearch(getActivity().getApplicationContext());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, so the position and address are looked up again on
        // every start.
        initPosition();
    }

    /**
     * Acts only when hosted in MainActivity. It uses that activity's current location if there is
     * one, otherwise the position cached under "app_user_position" by an earlier geocode.
     * Coordinates are stored at once, while address fields arrive later in onRegeocodeSearched. If
     * neither source exists, the coordinates stay as they were, and testParams will call this
     * again.
     */
    private void initPosition() {
        if (getActivity() instanceof MainActivity) {
            LatLng myLatLng = ((MainActivity) getActivity()).getMyLatLng();
            if (myLatLng != null) {
                LatLonPoint latLonPoint = new LatLonPoint(myLatLng.latitude, myLatLng.longitude);
                geocoderSearch.setOnGeocodeSearchListener(this);
                // The 50 is the search radius, and GeocodeSearch.AMAP marks the point as being in
                // AMap's coordinate system.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50, GeocodeSearch.AMAP);
                this.redPacketPositon.setLatitude(myLatLng.latitude);
                this.redPacketPositon.setLongitude(myLatLng.longitude);
                geocoderSearch.getFromLocationAsyn(query);
            } else if(MyApp.getShared().getObject("app_user_position", Position.class)!= null){
                Position position = MyApp.getShared().getObject("app_user_position", Position.class);
                LatLonPoint latLonPoint = new LatLonPoint(position.getLatitude(), position.getLongitude());
                geocoderSearch.setOnGeocodeSearchListener(this);
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50, GeocodeSearch.AMAP);
                this.redPacketPositon.setLatitude(latLonPoint.getLatitude());
                this.redPacketPositon.setLongitude(latLonPoint.getLongitude());
                geocoderSearch.getFromLocationAsyn(query);
            }
        }
    }

    private void initListener() {
        home_common_problem.setOnClickListener(this);
        redPacket_input_total_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The price label mirrors the raw text after each edit, before any parsing.
                tv_redPacket_price.setText("¥" + s.toString());
                // Empty text or a lone decimal point would make Double.parseDouble throw, so both
                // show a zero fee instead.
                if(StringUtils.isEmpty(s.toString()) || ".".equals(s.toString())){
                    tv_service_cast.setText("0.0元");
                }else {
                    // The fee is DoubleUtils.mul of the typed amount and 0.3, passed to
                    // DoubleUtils.round with 4. For input "10" the calls receive 10.0 and 0.3.
                    Double d = DoubleUtils.mul(Double.parseDouble(s.toString()), 0.3);
                    tv_service_cast.setText(DoubleUtils.round(d,4) + "元");
                }
            }
        });
        tv_redPacket_pwd.setOnClickListener(this);
        btn_redPacket_send.setOnClickListener(this);
        switchUserPosition.setOnCheckedChangeListener(this);
        switchRedPacketIspwd.setOnCheckedChangeListener(this);
        // Area codes are: location 0, district 1, city 2, province 3, country 4. Any other id
        // falls back to 4, the same as the field's initial value.
        redPacket_area_readioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.redPacket_area_city:
                        redPacketArea = 2;
                        break;
                    case R.id.redPacket_area_country:
                        redPacketArea = 4;
                        break;
                    case R.id.redPacket_area_district:
                        redPacketArea = 1;
                        break;
                    case R.id.redPacket_area_location:
                        redPacketArea = 0;
                        break;
                    case R.id.redPacket_area_province:
                        redPacketArea = 3;
                        break;
                    default:
                        redPacketArea = 4;
                        break;
                }
            }
        });
        redPacketPayTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if(checkedId == R.id.redPacket_pay_type_money){
                    payType = 0;
                }else {
                    payType = 1;
                }
            }
        });
    }

    /**
     * Checks the form in order and stops at the first failure with a toast. The checks are: total
     * amount present, parseable and at least 1; count present, an integer and at least 1, with a
     * per-packet share above 0; then title, text, location and password. It returns true only when
     * every check passes.
     */
    private boolean testParams() {

        String redPacketTotalPrice = redPacket_input_total_price.getText().toString();
        if(StringUtils.isEmpty(redPacketTotalPrice)){
            ToastUtils.showInfoSingleMsg(getActivity().getApplicationContext(), "红包总金额不能为空");
            return false;
        }
        // The outer catch reports a total that fails to parse. The nested try keeps errors in the
        // count from being reported as amount errors.
        try {
           double total = Double.parseDouble(redPacketTotalPrice);
           // For example, "0.5" parses but is below 1 and is rejected, while "1" passes.
           if(total < 1){
               ToastUtils.showInfoSingleMsg(getActivity().getApplicationContext(), "红包总金额不能小于1元");
               return false;
           }

            String qty = redPacketInputRedPacketQty.getText().toString();
            if(StringUtils.isEmpty(qty)){
                ToastUtils.showInfoSingleMsg(getActivity().getApplicationContext(), "红包总个数不能为空");
                return false;
            }
            try {
                int qtyNum = Integer.parseInt(qty);
                if(qtyNum < 1){
                    ToastUtils.showInfoSingleMsg(getActivity().getApplicationContext(), "红包总个数不能小于1");
                    return false;
                }
                // With total 10 and count 4, DoubleUtils.div receives 10.0 and 4. The send is
                // refused if the returned share is not above 0.
                double perRedPacket = DoubleUtils.div(total, qtyNum);
                if(perRedPacket <= 0){
                    ToastUtils.showInfoSingleMsg(getActivity().getApplicationContext(), "单个红包金额不能低于0.01元");
                    return false;
                }
            }catch (Exception e){
                ToastUtils.showInfoSingleMsg(getActivity().getApplicationContext(), qty+",红包总个数格式不正确");
                return false;
            }
        }catch (Exception e){
            ToastUtils.showInfoSingleMsg(getActivity().getApplicationContext(), redPacketTotalPrice+",红包总金额格式不正确");
            return false;
        }

        // Title and text are checked after trimming, so whitespace-only input counts as empty. The
        // values later sent to the presenter are not trimmed.
        if(StringUtils.isEmpty(redPacket_input_title.getText().toString().trim())){
            ToastUtils.showInfoSingleMsg(getActivity().getApplicationContext(), "红包标题不能为空");
            return false;
        }
        if(StringUtils.isEmpty(redPacket_input_context.getText().toString().trim())){
            ToastUtils.showInfoSingleMsg(getActivity().getApplicationContext(), "红包文字内容不能为空");
            return false;
        }
        // A zero latitude or longitude is treated as no location yet. Another lookup is started so
        // that a later tap can pass.
        if(redPacketPositon == null || redPacketPositon.getLatitude() == 0 || redPacketPositon.getLongitude() == 0){
            ToastUtils.showInfoSingleMsg(getActivity().getApplicationContext(), "未读取到您的位置信息,请稍后重试");
            initPosition();
            return false;
        }
        // Encryption can be on with no password because toggling the switch clears it, so the
        // password dialog is reopened for that case.
        if(encryption && StringUtils.isEmpty(redPacketPwd)){
            ToastUtils.showInfoSingleMsg(getActivity().getApplicationContext(), "红包密码丢失，请重新输入");
            DialogUtils.showInputPassWord4Dialog(getActivity(), "设置红包密码", "取消", "确定",this);
            return  false;
        }
        return true;
    }
    /**
     * Area code sent to saveRedPacket. It is 4 until the area radio group reports another choice.
     */
    private int redPacketArea = 4;
    private void initView() {
        home_common_problem = (LinearLayout) this.view.findViewById(R.id.home_common_problem);
        redPacket_input_title = (EditText) this.view.findViewById(R.id.redPacket_input_title);
        redPacket_input_context = (EditText) this.view.findViewById(R.id.redPacket_input_context);
        // selImageList is the same list object given to the adapter, shown in a five-column grid.
        recyclerView_pictures = (RecyclerView) this.view.findViewById(R.id.redPacket_recyclerView_pictures);
        selImageList = new ArrayList<ImageItem>();
        adapter = new ImagePickerAdapter(getActivity(), selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 5);
        recyclerView_pictures.setLayoutManager(mLayoutManager);
        recyclerView_pictures.setHasFixedSize(true);
        recyclerView_pictures.setAdapter(adapter);
        redPacket_input_url = (EditText) this.view.findViewById(R.id.redPacket_input_url);
        redPacket_input_total_price = (EditText) this.view.findViewById(R.id.redPacket_input_total_price);
        redPacketInputRedPacketQty = (EditText) this.view.findViewById(R.id.redPacket_input_redPacket_qty);
        redPacket_area_readioGroup = (RadioGroup) this.view.findViewById(R.id.redPacket_area_readioGroup);
        tv_redPacket_pwd = (TextView) this.view.findViewById(R.id.tv_redPacket_pwd);
        redPacketPayTypeRadioGroup = (RadioGroup) this.view.findViewById(R.id.redPacket_pay_type_radioGroup);
        tv_redPacket_price = (TextView) this.view.findViewById(R.id.tv_redPacket_price);
        btn_redPacket_send = (Button) this.view.findViewById(R.id.btn_redPacket_send);
        switchUserPosition = (Switch) this.view.findViewById(R.id.switch_user_position);
        switchRedPacketIspwd = (Switch) this.view.findViewById(R.id.switch_redPacket_ispwd);
        cb = (CheckBox) this.view.findViewById(R.id.cb_service);
        tv_service_cast = (TextView) this.view.findViewById(R.id.tv_service_cast);
        // The presenter receives this fragment as its view and reports back through the
        // IRedpacketView callbacks below.
        presenter = new RedPacketPresenter(this);
    }

    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Request code for the preview screen. IMAGE_ITEM_ADD is the item position that makes
     * onItemClick open the picker instead.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int IMAGE_ITEM_ADD = -1;

    private int maxImgCount = 9;               //允许选择图片最大数
    /**
     * Request code for the picker screen, checked in onActivityResult.
     */
    private int IMAGE_PICKER = 102;
    private ArrayList<ImageItem> images = null;    //当前选择的所有图片
    private RecyclerView recyclerView_pictures;
    private ArrayList<ImageItem> selImageList; //当前adapter中的所有图片
    private ImagePickerAdapter adapter;
    /**
     * A Handler created without a looper binds to the looper of the thread that builds the
     * fragment. Payment results posted from the worker thread are therefore handled on that
     * thread, where the UI is updated.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SDK_PAY_FLAG:{
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showMsg(0, "支付成功");
                        // On success the form is reset through MainActivity and the home fragment
                        // is shown, the same as the no-payment path in saveRedPacketSuccess.
                        if(getActivity() instanceof MainActivity){
                            ((MainActivity)getActivity()).reLoadRedPacketFragView();
                            ((MainActivity)getActivity()).toHomeFragment();
                        }
                    } else {
                        showMsg(2, "支付失败," +payResult.getMemo());
                    }
                    break;
                }
            }
        }

    };
    public void initImagePicker(boolean isCrop, boolean isMultiMode, int selLimit) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(isCrop);        //允许裁剪（单选才有效）
        imagePicker.setMultiMode(isMultiMode);
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(selLimit);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // The crop box side is five eighths of the screen width using integer division. A 1080 px
        // screen gives 1080/8 = 135, times 5 = 675 px.
        imagePicker.setFocusWidth(ScreenUtils.getScreenWidth(getActivity())/8*5);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(ScreenUtils.getScreenWidth(getActivity())/8*5);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tells a return from the picker (RESULT_CODE_ITEMS) apart from a return from the preview
        // (RESULT_CODE_BACK).
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == IMAGE_PICKER) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null){
                    // Picked images are appended until the list holds maxImgCount, and each
                    // further image shows a warning instead. With 7 already selected and 4 picked,
                    // 2 are added and the message appears twice.
                    for (ImageItem imageItem : images) {
                        if(selImageList!= null && selImageList.size() < maxImgCount){
                           selImageList.add(imageItem) ;
                        }else if(selImageList != null && selImageList.size() == maxImgCount){
                            showMsg(2, "总共上传图片不能超过9张");
                        }
                    }
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                // The list is replaced only when the returned count differs from the current one.
                // When the sizes match, the returned list is ignored.
                if (images != null  && images.size() != selImageList.size()) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

    /**
     * Each picture is compressed to a new file before upload. The upload goes through the
     * presenter with the user's token and type 2, and completion arrives in
     * uploadRedPacketOSSSuccess, which opens the confirm dialog. An empty or null list does
     * nothing.
     */
    private void upLoadImageList() {
        if(this.selImageList != null && selImageList.size() > 0){
            List<File> fileList = new ArrayList<>();
            for (ImageItem imageItem: this.selImageList) {
                File file = new File(imageItem.path);
                File newFile = CompressHelper.getDefault(getActivity()).compressToFile(file);
                fileList.add(newFile);
            }
            presenter.uploadRedPacketOSS(MyApp.getSavedUser().getDiandiToken(), 2, fileList);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        // IMAGE_ITEM_ADD opens the multi-select picker with request IMAGE_PICKER. Any other
        // position opens a preview of the adapter's images at that position, with request
        // REQUEST_CODE_PREVIEW.
        switch (position) {
            case IMAGE_ITEM_ADD:
                //打开选择
                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                startActivityForResult(intent, IMAGE_PICKER);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(getActivity(), ImagePreviewDelActivity.class);
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_common_problem:
                // The exit prompt is shown only inside MainActivity, because its confirm action in
                // actionString casts the activity to MainActivity.
                if(getActivity() instanceof MainActivity){
                    DialogUtils.hintTextDialog(getActivity(), "退出确认", "放弃发布红包,清空已填数据?", this);
                }
                break;
            case R.id.tv_redPacket_pwd:
                // The entered password comes back through input0.
                DialogUtils.showInputPassWord4Dialog(getActivity(), "设置红包密码", "取消", "确定",this);
                break;
            case R.id.btn_redPacket_send:
                // With pictures, the confirm dialog is shown only after the upload succeeds, so
                // the picture ids are ready before saving. Without pictures it is shown directly,
                // and ids from an earlier upload are dropped.
                if(testParams()){
                    if(selImageList != null && selImageList.size() > 0){
                        upLoadImageList();
                    }else {
                        pictureIdList.clear();
                        DialogUtils.hintTextDialog(getActivity(), "发红包确认", "确认发布红包：" + redPacket_input_title.getText().toString() + "吗?", this);
                    }
                }
                break;
        }
    }

    @Override
    public void input0(String params) {
       showMsg(0 ,"成功设置红包密码："+ params);
       redPacketPwd = params;
       this.encryption = true;
       tv_redPacket_pwd.setText("已设置红包密码");
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Codes other than success leave the stored coordinates but no address.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // Township goes into the street field. The filled position is cached under
            // "app_user_position", which initPosition falls back to when MainActivity has no
            // location.
            redPacketPositon.setCity(regeocodeResult.getRegeocodeAddress().getCity());
            redPacketPositon.setCountry(regeocodeResult.getRegeocodeAddress().getCountry());
            redPacketPositon.setProvince(regeocodeResult.getRegeocodeAddress().getProvince());
            redPacketPositon.setStreet(regeocodeResult.getRegeocodeAddress().getTownship());
            redPacketPositon.setDistrict(regeocodeResult.getRegeocodeAddress().getDistrict());
            // The switch label shows the city followed by the district.
            switchUserPosition.setText(regeocodeResult.getRegeocodeAddress().getCity()+ regeocodeResult.getRegeocodeAddress().getDistrict() + ",是否显示您的位置：");
            MyApp.getShared().setObject("app_user_position", redPacketPositon);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void showLoading(String title) {
        showDialog(title);
    }

    @Override
    public void cancelLoading() {
        closeDialog();
    }

    @Override
    public void msg(int code, String msg) {
        showMsg(code, msg);
    }

    @Override
    public void saveRedPacketSuccess(final String orderInfo, String code, String message) {
        if(!StringUtils.isEmpty(orderInfo)){
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(getActivity());
                    // The true argument asks the SDK to show its loading indicator while paying.
                    Map<String,String> result = alipay.payV2(orderInfo,true);
                    Log.i("msp", result.toString());

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }else {
            showMsg(0, "支付成功");
            if(getActivity() instanceof MainActivity){
                ((MainActivity)getActivity()).reLoadRedPacketFragView();
                ((MainActivity)getActivity()).toHomeFragment();
            }
        }
    }

    @Override
    public void uploadRedPacketOSSSuccess(List<ImgOss> list) {
       if(pictureIdList != null){
           pictureIdList.clear();
       }else {
           pictureIdList = new ArrayList<>();
       }
        for ( ImgOss img : list) {
            pictureIdList.add(img.getId()) ;
        }
       DialogUtils.hintTextDialog(getActivity(), "发红包确认", "确认发布红包：" + redPacket_input_title.getText().toString() + "吗？", this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(buttonView.getId() == R.id.switch_user_position){
            this.showPosition = isChecked;
        }else if(buttonView.getId() == R.id.switch_redPacket_ispwd){
            this.encryption = isChecked;
           this.redPacketPwd = "";
           tv_redPacket_pwd.setText("");
           tv_redPacket_pwd.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void actionString(String action) {
        if(!StringUtils.isEmpty(action)){
            if(action.equals("发红包确认")){
                presenter.saveRedPacket(
                        MyApp.getSavedUser().getDiandiToken(),
                        redPacket_input_title.getText().toString(),
                        redPacket_input_context.getText().toString(),
                        redPacket_input_url.getText().toString().trim(),
                        redPacket_input_total_price.getText().toString().trim(),
                        this.encryption,
                        this.redPacketPwd.trim(),
                        this.showPosition,
                        Integer.parseInt(redPacketInputRedPacketQty.getText().toString()),
                        this.redPacketArea,
                        this.redPacketPositon,
                        "" + payType,
                        this.pictureIdList);
            }else if(action.equals("退出确认")){
                ((MainActivity)getActivity()).reLoadRedPacketFragView();
                ((MainActivity)getActivity()).toHomeFragment();
            }
        }
    }
}
