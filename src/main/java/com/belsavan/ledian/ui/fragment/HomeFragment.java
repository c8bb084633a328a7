/*
 * Shows a map home screen: it follows the device location, reverse-geocodes the first fix and each
 * later fix that moves more than 5 metres, asks HomePresenter for nearby red packets for that
 * region, and draws them as markers scattered randomly around the user inside a circle of the
 * server-given radius. Tapping a marker opens a dialog or screen chosen by packet kind. Dialog
 * choices go back to the presenter, whose success callbacks open detail screens, and returning
 * from those triggers another reload through onActivityResult. A background thread polls the coin
 * balance every 15 seconds into the rolling number view. A version check runs at most once per
 * fragment instance and either downloads the update at once or offers it in a dialog. The MapView
 * must receive the fragment's lifecycle calls, and aMap, presenter and geocoderSearch are set up
 * in onCreateView before any listener or callback uses them.
 */
package com.belsavan.ledian.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belsavan.ledian.R;
import com.belsavan.ledian.base.BaseFragment;
import com.belsavan.ledian.base.MyApp;
import com.belsavan.ledian.entity.RedPakcet;
import com.belsavan.ledian.presenter.HomePresenter;
import com.belsavan.ledian.presenter.viewInterface.IHomeView;
import com.belsavan.ledian.ui.activity.MainActivity;
import com.belsavan.ledian.ui.activity.MessageCenterActivity;
import com.belsavan.ledian.ui.activity.RedPacketDetailGFActivity;
import com.belsavan.ledian.ui.activity.RedPacketDetailUserActivity;
import com.belsavan.ledian.ui.activity.RedPacketRecordActivity;
import com.belsavan.ledian.ui.activity.RedPacketTDActivity;
import com.belsavan.ledian.ui.activity.ShareFriendActivity;
import com.belsavan.ledian.ui.activity.UserLedianCoinActivity;
import com.belsavan.ledian.ui.view.NumberRollingView;
import com.belsavan.ledian.utils.BitmapUtils;
import com.belsavan.ledian.utils.DialogUtils;
import com.belsavan.ledian.utils.DoubleUtils;
import com.belsavan.ledian.utils.StringUtils;
import com.belsavan.ledian.utils.ToastUtils;
import com.vise.log.ViseLog;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,
        AMap.OnMyLocationChangeListener,
        GeocodeSearch.OnGeocodeSearchListener,
        IHomeView.View,
        DialogUtils.ListSelectRedPacketListener,
        DialogUtils.ListSelectRedPacketListener1,
        DialogUtils.ListSelectRedPacketListener2 {
    /**
     * Request code for the location-settings screen; onActivityResult matches it and calls
     * initLocation again.
     */
    private final int requesetGpsCode = 11;//请求GPS码
    /**
     * Request code shared by every screen opened from a marker or a detail view, so that returning
     * from any of them reloads the red packets.
     */
    private final int requesetRefreshCode = 12;//请求刷新码
    private View view;
    private MapView mapView;
    private AMap aMap;
    private GeocodeSearch geocoderSearch;
    private MyLocationStyle myLocationStyle;
    /**
     * Position of the last reverse-geocoded fix, which is what red packet requests use; it stays
     * null until the first fix arrives while the fragment is visible.
     */
    private LatLng currentLatlng;
    private LocationManager locationManager;
    private LocationSource.OnLocationChangedListener mListener;
    private ImageView goToSing;//唱歌游戏
    private TextView redPacketRecord;//红包记录
    private TextView redPacketRefresh;//红包刷新
    private NumberRollingView tvLbTotalPrice;//滚动货币
    private TextView messageCenter;
    private TextView tvReportNews;//红包值相关提示标题

    private HomePresenter presenter;
    private String country;
    private String province;
    private String city;
    private String district;
    /**
     * Single polling thread, created in initCoinThread and interrupted in onDestroy.
     */
    private Thread coinThread;
    /**
     * Keeps the version check from running more than once for this fragment instance.
     */
    private boolean checkUpdate;
    /**
     * Download URL that has already been acted on; while it is non-empty, later version results
     * are ignored.
     */
    private String downUrls = "";
    private Marker currentMarker;
    /**
     * Latest raw fix. It is updated on every location change, even while hidden, and addRedPacket
     * uses it as the scatter origin.
     */
    private LatLng myLatLng;
    /**
     * Search radius in metres from the last red packet response; it is null until the first
     * response arrives.
     */
    private Double userRadius;
    private Circle circle;
    /**
     * Position of the range-expansion bubble; its marker carries this LatLng as its object, and
     * the click handler uses that to tell it apart from packets.
     */
    private LatLng latlngKzfw;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs first because it sets aMap, which initListener and initLocation both use.
        // geocoderSearch must also exist before initListener registers the geocode callback on it.
        view = inflater.inflate(R.layout.frg_layout_home_page, null);
        initView(savedInstanceState);
        presenter = new HomePresenter(this);
        geocoderSearch = new GeocodeSearch(getActivity().getApplicationContext());
        initListener();
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Safe to call here because presenter was just assigned; requesetCoinPrice silently skips
        // while presenter is null.
        requesetCoinPrice();//先请求余额,在开始定位
        // 判断定位功能（GPS或网络定位）是否开启
        if ((locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) || (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
            initLocation();
            // The version check runs only on the branch where a location provider is already on;
            // the settings branch below never reaches it.
            if (!checkUpdate) {
                checkUpdate = true;
                try {
                    // The installed versionCode is sent as a string, for example "" + 42 gives
                    // "42". If the package lookup fails, "0" is sent instead.
                    presenter.checkNewVersion(MyApp.getSavedUser().getDiandiToken(),
                            "" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    presenter.checkNewVersion(MyApp.getSavedUser().getDiandiToken(), "0");
                    e.printStackTrace();
                }
            }
        } else {//没有开启GPS定位
            //提示打开gps定位
            ToastUtils.showInfoSingleMsg(getActivity(), "系统检测到未开启GPS定位服务");
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // The user's return from the settings screen arrives in onActivityResult with
            // requesetGpsCode, where location is started whether or not a provider was switched
            // on.
            startActivityForResult(intent, requesetGpsCode);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        initCoinThread();
    }

    //开始一个异步线程,请求顶点数
    private void initCoinThread() {
        // The thread is started from onStart and onHiddenChanged, so this null check keeps a
        // second poller from being created.
        if (coinThread == null) {
            coinThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Polls the balance every 15 s until onDestroy interrupts the thread. Requests
                    // are only sent while the fragment is visible, but the loop itself keeps running.
                    while (!isInterrupted()) {
                        if (isVisible()) {
                            requesetCoinPrice();
                        }
                        try {
                            sleep(15000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // sleep throws InterruptedException when onDestroy interrupts the
                            // thread, and throwing clears the interrupt flag. Calling interrupt()
                            // again sets the flag so the while condition ends the loop; without it
                            // the thread would keep polling after destroy.
                            interrupt();
                        }
                    }
                }
            };
            coinThread.start();
        } else if (!coinThread.isAlive()) {//如果没在运行着,则启动
            coinThread.start();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only the first showing creates the poller; later reveals rely on the running thread,
        // which checks isVisible() itself.
        if (!hidden) {
            if (coinThread == null) {
                initCoinThread();
            }
        }
        super.onHiddenChanged(hidden);
    }

    private void initListener() {
        tvLbTotalPrice.setOnClickListener(this);
        tvReportNews.setOnClickListener(this);
        redPacketRecord.setOnClickListener(this);
        redPacketRefresh.setOnClickListener(this);
        goToSing.setOnClickListener(this);
        messageCenter.setOnClickListener(this);
        AMap.OnMarkerClickListener onMarkerClickListener = new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Kept in a field so the tapped marker is still known after the asynchronous
                // dialog or screen returns.
                currentMarker = marker;
                // The object stored on the marker decides the action: a RedPakcet opens a packet,
                // the bubble's LatLng opens sharing, and anything else, including the user marker,
                // which has no object, is left to the map's default handling.
                if (currentMarker.getObject() instanceof RedPakcet) {
                    RedPakcet redPakcet = (RedPakcet) currentMarker.getObject();
                    // Encrypted packets always go to the password dialog, whatever their sendType.
                    // Its choice comes back through selectRedPacket2.
                    if (redPakcet.isEncryption()) {//加密红包
                        DialogUtils.openRedPacketJM(getActivity(),
                                redPakcet.getHeadPic(),
                                redPakcet.getUsername(),
                                redPakcet.getId(),
                                redPakcet.getSendType(),
                                redPakcet.getCreateTime(),
                                HomeFragment.this);
                    } else {
                        // sendType 1 and 2 open claim dialogs that answer through selectRedPacket
                        // and selectRedPacket1. Type 3 opens its link screen directly. Any other
                        // type does nothing, but the tap is still reported as handled.
                        switch (redPakcet.getSendType()) {
                            case 1:
                                DialogUtils.openRedPacketGF(getActivity(), redPakcet.getId(), redPakcet.getSendType(), HomeFragment.this);
                                break;
                            case 2:
                                DialogUtils.openRedPacketGR(getActivity(), redPakcet.getId(), redPakcet.getUsername(), redPakcet.getHeadPic(), redPakcet.getSendType(), HomeFragment.this);
                                break;
                            case 3:
                                Intent intent = new Intent(getActivity().getApplicationContext(), RedPacketTDActivity.class);
                                intent.putExtra("redpacket_linkUrl", redPakcet.getLinkUrl());
                                intent.putExtra("redpacket_redpacket_id", redPakcet.getId());
                                startActivityForResult(intent, requesetRefreshCode);
                                break;
                        }
                    }
                    return true;
                } else if (currentMarker.getObject() instanceof LatLng) {
                    Intent intent = new Intent(getActivity().getApplicationContext(), ShareFriendActivity.class);
                    startActivityForResult(intent, requesetRefreshCode);
                    return true;
                } else {
                    // Returning false lets the map apply its own marker-tap behaviour; the
                    // branches above return true to consume the tap.
                    return false;
                }
            }
        };
        aMap.setOnMarkerClickListener(onMarkerClickListener);
        geocoderSearch.setOnGeocodeSearchListener(this);

    }


    /**
     * 添加地图散点
     *
     * @param list
     */
    private void addRedPacket(List<RedPakcet> list) {
        //以自己做原点，在范围内随机生成红包的经纬度
        if (myLatLng != null) {
            List<LatLng> listLatLng = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                RedPakcet redPakcet = list.get(i);
                // Number of 0.001-degree steps across the spread, one per full 100 m of radius
                // plus one. For example, a radius of 250 gives (int)2.5 + 1 = 3.
                int k = (int) DoubleUtils.div(userRadius, 100.0) + 1;
                Random random = new Random();
                // nextInt(k) returns 0..k-1, so the modulo by k+1 never changes it. Subtracting
                // k/2 centres the range: for k = 6 the offset is -3..2, and for k = 3 it is -1..1.
                int x = random.nextInt(k) % (k + 1) - k / 2;
                int y = random.nextInt(k) % (k + 1) - k / 2;
                // x shifts latitude and y shifts longitude in 0.001-degree steps, so a radius of
                // 500 places packets within -0.003..+0.002 degrees of the user on each axis.
                // Positions are random again on every reload.
                LatLng latLng = new LatLng(myLatLng.latitude + DoubleUtils.mul(x, 0.001), myLatLng.longitude + DoubleUtils.mul(y, 0.001));
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(latLng);
                if (redPakcet.isEncryption()) {
                    // Encrypted packets get their own icon before sendType is looked at. A
                    // non-encrypted packet whose sendType is not 1, 2 or 3 gets no icon from the
                    // switch below.
                    markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_jiamihongbao)));
                } else {
                    switch (redPakcet.getSendType()) {
                        case 1:
                            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_guanfang)));
                            break;
                        case 2:
                            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_gerenhongbao)));
                            break;
                        case 3:
                            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_fudai)));
                            break;
                    }
                }
                // A negative z-index draws packets under markers added with the default value,
                // such as the user marker and the bubble.
                markerOption.zIndex(-1.0f);
                Marker marker = aMap.addMarker(markerOption);
                // Attaching the packet is what lets the click listener recover its id, type and
                // owner.
                marker.setObject(redPakcet);
                listLatLng.add(latLng);
            }
            MarkerOptions markerOption = new MarkerOptions();
            // Same step count as above, so the bubble sits one full spread south of the user. For
            // a radius of 500, steps = 6 and the bubble is 0.006 degrees below.
            int steps = (int) DoubleUtils.div(userRadius, 100.0) + 1;
            latlngKzfw = new LatLng(myLatLng.latitude - DoubleUtils.mul(steps, 0.001), myLatLng.longitude);
            markerOption.position(latlngKzfw);
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(setKzfwBitMap()));
            Marker marker = aMap.addMarker(markerOption);
            marker.setObject(latlngKzfw);
        }
    }


    /**
     * 设置扩张范围气泡
     */
    private Bitmap setKzfwBitMap() {
        View view = View.inflate(getActivity(), R.layout.layout_view_kzfw, null);
        TextView tv1 = (TextView) view.findViewById(R.id.tv_1);
        // userRadius is a Double, so the text shows it with a decimal, for example "500.0米".
        tv1.setText(userRadius + "米\n扩张收红包范围");
        // The inflated view is never attached to a window; BitmapUtils turns it into the bitmap
        // used as the bubble's marker icon.
        Bitmap bitmap = BitmapUtils.convertViewToBitmap(view);
        return bitmap;
    }

    private void initView(Bundle savedInstanceState) {
        tvReportNews = (TextView) view.findViewById(R.id.tv_report_news);
        redPacketRecord = (TextView) view.findViewById(R.id.red_packet_record);
        redPacketRefresh = (TextView) view.findViewById(R.id.red_packet_refresh);
        goToSing = (ImageView) view.findViewById(R.id.go_to_sing);
        Glide.with(getActivity().getApplicationContext())
                .load(R.drawable.icon_sing_gif)
                .placeholder(R.drawable.image_add_nor)
                .dontAnimate()
                .error(R.drawable.image_add_nor)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(goToSing);
        messageCenter = (TextView) view.findViewById(R.id.message_center);
        tvLbTotalPrice = (NumberRollingView) view.findViewById(R.id.tv_lb_total_price);
        tvLbTotalPrice.setUseCommaFormat(false);
        tvLbTotalPrice.setRunWhenChange(true);
        mapView = (MapView) view.findViewById(R.id.map_view);
        // The MapView must get onCreate with the saved state before getMap is called; the other
        // lifecycle callbacks below forward to it in the same way.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = mapView.getMap();
        }
    }

    /**
     * 设置定位信息
     */
    private void initLocation() {
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);//设置定位蓝点的定位模式
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_location)));//设置定位蓝点的图标
        // Ten minutes between continuous fixes, so reloads triggered by movement happen at most
        // about that often.
        myLocationStyle.interval(10 * 60 * 1000);//设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.strokeColor(getResources().getColor(R.color.transparent));//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(getResources().getColor(R.color.transparent));//设置定位蓝点精度圆圈的填充颜色的方法。
        aMap.setMyLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必需设置。
        // Turning this on starts location updates, which arrive in onMyLocationChange through the
        // listener set below.
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.animateCamera(CameraUpdateFactory.zoomTo(15));
        aMap.setOnMyLocationChangeListener(this);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (coinThread != null) {
            coinThread.interrupt();
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        final double lat = location.getLatitude();// 获取纬度
        final double lng = location.getLongitude();// 获取经度
        myLatLng = new LatLng(lat, lng);
        // MainActivity also gets every fix, even while this fragment is hidden.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setMyLatLng(myLatLng);
        }
        // Reverse geocoding, and therefore a packet reload, only happens while the fragment is
        // visible. Fixes taken while hidden still update myLatLng.
        if (isFragmentVisible()) {
            if (currentLatlng == null) {
                currentLatlng = myLatLng;
                // 第一个参数表示一个Latlng(经纬度)，第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                LatLonPoint latLonPoint = new LatLonPoint(currentLatlng.latitude, currentLatlng.longitude);
                // Asks for the address within 50 m of the fix in AMap coordinates. The answer
                // comes back in onRegeocodeSearched, which triggers the packet request.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
            } else {
                // The 5 m threshold keeps small GPS jitter from reloading and redrawing the whole
                // map; currentLatlng moves only when a reload is requested.
                if (AMapUtils.calculateLineDistance(currentLatlng, myLatLng) > 5f) {
                    currentLatlng = myLatLng;
                    // 第一个参数表示一个Latlng(经纬度)，第二个参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                    LatLonPoint latLonPoint = new LatLonPoint(currentLatlng.latitude, currentLatlng.longitude);
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50, GeocodeSearch.AMAP);
                    geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
                } else {
                    ViseLog.w("移动距离不足5米，不重新绘图" + currentLatlng.toString());
                }
            }
        }
    }

    private void requesetCoinPrice() {
        if (presenter != null) {
            presenter.checkCode(MyApp.getSavedUser().getDiandiToken());
        }
    }

    public void requestRedPacketCircle() {
        if (currentLatlng != null) {
            // Longitude is passed before latitude in this call. The region strings may still be
            // null if reverse geocoding has not yet succeeded.
            presenter.getRedPacketList(MyApp.getSavedUser().getDiandiToken(), currentLatlng.longitude, currentLatlng.latitude, country, province, city, district);
            // The camera is centred at once; getRedPacketListSuccess later animates it to fit the
            // search radius.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(currentLatlng));//地图中心点移动到定位点
        }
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
    public void getRedPacketListSuccess(List<String> listNoticeText, List<RedPakcet> listRedPacket, Long pollingTime, Long passwordValidTime, double radius) {
        if (listNoticeText != null && listNoticeText.size() > 0) {
            String logTitle = "";
            for (String str : listNoticeText) {
                // Each notice is prefixed with three tabs and joined into one line, for example
                // "\t\t\tA\t\t\tB". When no notices arrive, the previous text stays.
                logTitle += ("\t\t\t" + str);
            }
            tvReportNews.setText(logTitle);
        }
        userRadius = radius;
        // Turns metres into an approximate degree offset, with a scale of 6 passed to
        // DoubleUtils.div. A radius of 500 gives 0.005, a box about 0.005 degrees each way from
        // the centre, which slightly exceeds the circle because one degree is roughly 111 km.
        double km = DoubleUtils.div(userRadius, 100000.0, 6);
        LatLng northeast = new LatLng(currentLatlng.latitude + km, currentLatlng.longitude + km);
        LatLng southwest = new LatLng(currentLatlng.latitude - km, currentLatlng.longitude - km);
        LatLngBounds bounds = new LatLngBounds.Builder().include(northeast).include(southwest).build();
        // The last argument is padding in pixels around the bounds.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
        // Clearing removes every marker and the previous circle, so the user marker, circle and
        // packets are all drawn again below. Nothing from an earlier response survives.
        aMap.clear();
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_location)));
        markerOption.position(currentLatlng);
        aMap.addMarker(markerOption);
        circle = aMap.addCircle(new CircleOptions()
                .center(currentLatlng)
                .radius(userRadius)
                .fillColor(getResources().getColor(R.color.color_gray_22_888888))
                .strokeColor(getResources().getColor(R.color.color_gray_22_888888))
                .strokeWidth(2));
        // addRedPacket does nothing until a location fix has set myLatLng.
        addRedPacket(listRedPacket);
    }

    @Override
    public void openRedPacketSuccess(String recordId,
                                     double amount,
                                     int sendType,
                                     String redPacketId,
                                     double coinCount) {
        // Only sendType 1 and 2 open a detail screen. Both use requesetRefreshCode, so returning
        // reloads the packets; other types open nothing.
        switch (sendType) {
            case 1://官方红包
                Intent intent1 = new Intent(getActivity().getApplicationContext(), RedPacketDetailGFActivity.class);
                intent1.putExtra("redPacketDetailUserId", redPacketId);
                intent1.putExtra("redPacketDetailUserRecordId", recordId);
                startActivityForResult(intent1, requesetRefreshCode);
                break;
            case 2://用户红包
                Intent intent2 = new Intent(getActivity().getApplicationContext(), RedPacketDetailUserActivity.class);
                intent2.putExtra("redPacketDetailUserId", redPacketId);
                intent2.putExtra("redPacketDetailUserRecordId", recordId);
                startActivityForResult(intent2, requesetRefreshCode);
                break;
        }
    }

    @Override
    public void checkCodeSuccess(String resultBodyString) {
        // The balance arrives as the raw response string and is handed as-is to the rolling number
        // view.
        tvLbTotalPrice.setContent(resultBodyString);
    }

    @Override
    public void checkNewVersionSuccess(String versionCode, final String downUrl, final String desc) {
        if (StringUtils.isEmpty(versionCode) || StringUtils.isEmpty(downUrl)) {
            return;
        } else {
            // An empty downUrls means no download has been chosen yet in this instance. Once one
            // is set, further version results are ignored.
            if (StringUtils.isEmpty(downUrls)) {
                int ver = Integer.parseInt(versionCode);
                // The last two digits of the server's version code choose the mode: 300 gives 0
                // and forces the download, while 301 gives 1 and offers an optional dialog.
                long updateMode = (ver % 100);
                if (updateMode == 0) {//强制更新
                    MainActivity mainActivity = (MainActivity) getActivity();
                    downUrls = downUrl;
                    // The forced path calls downApk directly, without the storage-permission
                    // request used on the optional path.
                    mainActivity.downApk(downUrls);
                } else {//非强制更新
                    DialogUtils.showUpdataDialog(getActivity(), StringUtils.replacehuanhang(desc),
                            downUrl, new DialogUtils.DownListener() {
                                @Override
                                public void downUrl(String downUrl) {
                                    // The URL chosen in the dialog is stored first, because
                                    // checkTask reads it from the field after the permission
                                    // result arrives.
                                    downUrls = downUrl;
                                    checkTask();
                                }
                            });
                }
            }
        }
    }


    private void checkTask() {
        // Asks for storage write permission before the download. A denial shows the check_update
        // message, and the error and completion handlers do nothing.
        getRxPermissions()
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        ViseLog.e("{accept}granted=" + granted);
                        if (granted) {
                            ((MainActivity) getActivity()).downApk(downUrls);
                        } else {
                            showMsg(1, getString(R.string.check_update));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }, new Action() {
                    @Override
                    public void run() {

                    }
                });
    }

    @Override
    public void selectRedPacket(String red_packet_id, int position) {
        // Official and personal packet dialogs both end here with the same open request; position
        // is not used. The result comes back in openRedPacketSuccess.
        presenter.openRedPacket(MyApp.getSavedUser().getDiandiToken(), red_packet_id);
    }

    @Override
    public void selectRedPacket1(String redPacketId, int position) {
        presenter.openRedPacket(MyApp.getSavedUser().getDiandiToken(), redPacketId);
    }

    @Override
    public void selectRedPacket2(String redPacketId,
                                 boolean isJM,
                                 String password,
                                 int position) {
        //打开加密红包
        presenter.openRedPacketJM(MyApp.getSavedUser().getDiandiToken(), isJM, password, redPacketId);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //---------------------余额明细---------------------
            case R.id.tv_lb_total_price:
                startActivity(new Intent(getActivity().getApplicationContext(), UserLedianCoinActivity.class));
                break;
            //---------------------红包记录--------------------
            case R.id.red_packet_record:
                startActivity(new Intent(getActivity(), RedPacketRecordActivity.class));
                break;
            //---------------------消息中心---------------------
            case R.id.message_center:
                intent = new Intent(getActivity(), MessageCenterActivity.class);
                intent.putExtra("MessageCenterActivity_Type", 0);
                startActivity(intent);
                break;
            //---------------------红包刷新（暂做余额刷新）-------------------
            case R.id.red_packet_refresh:
                // The refresh button reloads packets only after a location has been geocoded,
                // because requestRedPacketCircle skips while currentLatlng is null.
                requestRedPacketCircle();
                // A live poller will fetch the balance on its next cycle, so a direct request is
                // sent only when no thread is running.
                if (coinThread != null && coinThread.isAlive()) {
                    //异步线程已经在运行中，不做刷新操作
                } else {
                    requesetCoinPrice();
                }
                break;
            //---------------------唱歌游戏---------------------
            case R.id.go_to_sing:
                showMsg(2, "正在开发中，敬请期待！");
                break;
            //---------------------红包公告---------------------
            case R.id.tv_report_news:
                intent = new Intent(getActivity(), MessageCenterActivity.class);
                intent.putExtra("MessageCenterActivity_Type", 1);
                startActivity(intent);
                break;
        }
    }


    /**
     * Forward geocoding is never requested here, so this callback has nothing to do.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }


    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Any code other than success leaves the region fields untouched.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            country = result.getRegeocodeAddress().getCountry();
            province = result.getRegeocodeAddress().getProvince();
            city = result.getRegeocodeAddress().getCity();
            district = result.getRegeocodeAddress().getDistrict();
        }
        // The reload runs even when geocoding fails, so the request may use region fields that are
        // null or left over from an earlier fix.
        requestRedPacketCircle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requesetGpsCode) {
            if ((locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) || (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                // Both branches start location so the map still works; the else branch only adds a
                // warning when no provider is enabled.
                initLocation();
            } else {
                ToastUtils.showInfoSingleMsg(getActivity(), "需打开GPS定位才能查看周围的地图红包！");
                initLocation();
            }
        } else if (requestCode == requesetRefreshCode) {
            // Returning from any packet, detail or sharing screen reloads the packets around the
            // current geocoded location.
            requestRedPacketCircle();
        }
    }

}
