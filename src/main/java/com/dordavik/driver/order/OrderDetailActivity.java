/*
 * Shows one order to the driver. The order passed in the launching Intent fills the header, the
 * address list, the pay tag and the buttons. The map shows either a start marker or a driving
 * route, depending on the trip status. Startup runs map setup, a one-shot location fix and a
 * server reload of the order; the reload replaces orderDetailEntity and reruns sInitData and
 * initText on the UI thread. The location fix feeds both the distance label and the coordinates
 * sent with a status change. Cancel and start-task requests share the changeOSLoading guard, and a
 * successful start hands the order to DuringTaskActivity and closes this screen.
 */
package com.dordavik.driver.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.dordavik.driver.R;
import com.dordavik.driver.entity.ExLatLag;
import com.dordavik.driver.entity.OrderDetailEntity;
import com.dordavik.driver.entity.ViaEntity;
import com.dordavik.driver.geo.DistanceTools;
import com.dordavik.driver.geo.GeoCallBack;
import com.dordavik.driver.net.HttpResult;
import com.dordavik.driver.net.NetApi;
import com.dordavik.driver.net.OkHttp3Utils;
import com.dordavik.driver.overlay.ROARouteOverlay;
import com.dordavik.driver.util.AMapUtil;
import com.dordavik.driver.util.IDKit;
import com.dordavik.driver.util.StringUtil;
import com.dordavik.driver.util.XunLianUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Acts as its own click listener, info-window adapter and route-search listener, so button taps,
 * marker window content and drive route results all come back to methods of this class.
 */
public class OrderDetailActivity extends Activity implements View.OnClickListener, AMap.InfoWindowAdapter,
        RouteSearch.OnRouteSearchListener{
    private Context actContext;
    private MapView mapView;
    private AMap aMap;
    private  UiSettings mUiSettings;
    /**
     * initData overwrites startLatlng and endLatln before the first camera move, so these literal
     * coordinates are only held while initLocation runs.
     */
    private LatLng startLatlng = new LatLng(23.095608, 113.320745);
    private LatLng twoLatln = new LatLng(23.085413, 113.332289);
    private LatLng endLatln = new LatLng(23.067643, 113.332289);
    /**
     * Route endpoints for toDriveRoute, built once in initData from the Intent's order; the server
     * reload in getOrderDetail does not rebuild them.
     */
    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;
    private RouteSearch mRouteSearch;
    private MarkerOptions markerOption;
    private Marker marker;
    private View infoWindow = null;
    /**
     * Stays null until the first location fix, and netChangeOrderStatus refuses to send until it
     * is set.
     */
    private LatLng curLatln; // 当前位置
    /**
     * Set while a cancel or status-change request is in flight. Both request methods check it, and
     * both callbacks clear it on success or failure, so only one such request runs at a time.
     */
    private boolean changeOSLoading = false;

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    MyLocationStyle myLocationStyle;
    /**
     * True only after getOrderDetail has parsed a retcode 0 response. A failure sets it back to
     * false, and netChangeOrderStatus then retries the load instead of sending.
     */
    private boolean isLoadedOrder = false;

    private TextView modalTitle;
    private TextView modalContent;
    private TextView modalCancel;
    private TextView modalOK;
    private LinearLayout modal;
    /**
     * Chooses what the modal's OK button does: 1 dials the passenger and 2 cancels the order.
     * showModal sets it each time the modal opens.
     */
    private int modalType = 1;

    private OrderDetailEntity orderDetailEntity;
    /**
     * Display lines for the address list, in the order start, each via point name, end. sInitData
     * rebuilds it, and setAddressList styles the first and last entries as endpoints.
     */
    private List<String> addresses;
    /**
     * viaList and viaPointList are filled together, one entry per via point: viaList carries
     * titles and positions for the route overlay, and viaPointList carries the points passed to
     * the drive route query.
     */
    private List<ExLatLag> viaList;
    private List<LatLonPoint> viaPointList;

// 上方内容
    TextView pageName;
    LinearLayout goBackButton;
    TextView detailOrderNo;
    TextView detailTel;
    ImageButton contactButton;

    LinearLayout detailDistanceLine;
    TextView detailDistance;
    TextView detailOrderType;
    TextView detailDatetime;
    TextView detailPayStatus;
    TextView pressPayButton;
    LinearLayout detailAddressList;
// 下方按钮
    LinearLayout handlingButtonList;
    TextView goTaskButton;
    TextView cancelButton;
    TextView complainButton;
    TextView customServiceButton;
    LinearLayout finishButtonList;
    TextView detailPrice;
    TextView detailPriceDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mapView.onCreate must receive the saved state before getMap is called in initBase, and
        // each lifecycle override below forwards to the MapView the same way.
        super.onCreate(savedInstanceState);
        actContext = this;
        setContentView(R.layout.activity_order_detail);

        mapView = findViewById(R.id.order_detail_map);
        mapView.onCreate(savedInstanceState);

        initBase();
    }
    // 地图初始化
    private void initBase(){
        // The null check makes setup run only once. Order matters: initLocation needs aMap,
        // initData must replace startLatlng before the camera moves to it, and addClickEvent wires
        // the buttons after initData has already drawn the text.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setInfoWindowAdapter(this);
            aMap.setOnInfoWindowClickListener(listener);

            initLocation();

            initData();

            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startLatlng, 16));

            addClickEvent();
        }
    }
    // 查找dom
    private void findInView(){
        pageName = findViewById(R.id.page_name);
        detailOrderNo = findViewById(R.id.detail_order_no);
        detailTel = findViewById(R.id.detail_tel);
        detailDistanceLine = findViewById(R.id.detail_order_distance_line);
        detailDistance = findViewById(R.id.detail_distance);
        detailOrderType = findViewById(R.id.detail_order_type);
        detailDatetime = findViewById(R.id.detail_order_time);
        detailPayStatus = findViewById(R.id.detail_pay_status);
        pressPayButton = findViewById(R.id.press_pay_button);
        detailAddressList = findViewById(R.id.detail_address_list);
        handlingButtonList = findViewById(R.id.handling_button_list);
        finishButtonList = findViewById(R.id.finish_button_list);
        detailPrice = findViewById(R.id.detail_price);
        detailPriceDetail = findViewById(R.id.detail_price_detail);
    }
    // 初始化数据
    private void initData(){
        // The three lists are created here and then recreated by sInitData, so the two addresses
        // added just below are replaced once sInitData runs.
        viaPointList = new ArrayList<>();
        viaList = new ArrayList<>();
        addresses = new ArrayList<>();

        Intent intent = getIntent();
        // Reads the order from the "params" extra. Every later step uses it directly, including
        // its from/to GIS strings and its token.
        orderDetailEntity = (OrderDetailEntity) intent.getSerializableExtra("params");

        // The parsed start point is also the distance target in the location listener and the
        // first camera center.
        startLatlng = XunLianUtils.stringToLatLng(orderDetailEntity.getFromGis()); // 起始点位置
        endLatln = XunLianUtils.stringToLatLng(orderDetailEntity.getToGis()); // 目标点位置

        mStartPoint = AMapUtil.convertToLatLonPoint(startLatlng);
        mEndPoint = AMapUtil.convertToLatLonPoint(endLatln);

        addresses.add( orderDetailEntity.getFrom() );
        addresses.add( orderDetailEntity.getTo() );

        // findInView must run before initText, which writes into the views it finds;
        // getOrderDetail then refreshes the same views once the server answers.
        findInView();
        sInitData();
        initText();
        getOrderDetail();
    }
    private void sInitData(){
        // Rebuilds the lists from the current orderDetailEntity, which is why it is rerun after
        // the server reload. For an order with via points A and B, addresses becomes [from, A, B,
        // to], and viaList and viaPointList each get two entries built from the same parsed
        // LatLng.
        addresses = new ArrayList<>();
        viaPointList = new ArrayList<>();
        viaList = new ArrayList<>();
        addresses.add( orderDetailEntity.getFrom() );
        if( orderDetailEntity.getViaList().size() > 0 ){
            for(ViaEntity item : orderDetailEntity.getViaList() ){
                LatLng latlng = XunLianUtils.stringToLatLng(item.getGis());
                ExLatLag exLatLag = new ExLatLag();
                viaPointList.add( AMapUtil.convertToLatLonPoint(latlng) );
                exLatLag.setTitle(item.getName());
                exLatLag.setLatLng(latlng);
                viaList.add( exLatLag );

                addresses.add(item.getName());
            }
        }
        addresses.add( orderDetailEntity.getTo() );
    }
    // 文字初始化
    private void initText(){
        pageName.setText("订单详情");
        detailOrderNo.setText("订单号：" + orderDetailEntity.getOrderNo() );
        detailTel.setText( orderDetailEntity.getNickname() );

        // The status picks both the panel layout and the map content. Status 6 shows the driver
        // profit and the finish buttons; 3, 4 and 5 hide both button rows; 1 and 2 show the
        // handling buttons; any other value leaves visibility as it was.
        int tripStatus = orderDetailEntity.getTripStatus();

        if(tripStatus == 6){
            // 价格
            detailPrice.setVisibility(View.VISIBLE);
            Double driverProfit = orderDetailEntity.getDriverProfit();
            if(driverProfit != null) { // 有可能为空 导致报错
                detailPrice.setText(StringUtil.convertDouble(driverProfit));
            }
            // 按钮
            detailPriceDetail.setVisibility(View.GONE);
            finishButtonList.setVisibility(View.VISIBLE);
            handlingButtonList.setVisibility(View.GONE);
            // 装饰
            detailDistanceLine.setVisibility(View.GONE);
        }else if( tripStatus == 3 || tripStatus == 4 || tripStatus == 5 ){
            // 价格
            detailPrice.setVisibility(View.GONE);
            // 按钮
            detailPriceDetail.setVisibility(View.GONE);
            finishButtonList.setVisibility(View.GONE);
            handlingButtonList.setVisibility(View.GONE);
            // 装饰
            detailDistanceLine.setVisibility(View.VISIBLE);
            // Reset to "0" until the location callback supplies a distance from DistanceTools.
            detailDistance.setText("0");
        }else if( tripStatus == 1 || tripStatus == 2 ){
            // 价格
            detailPrice.setVisibility(View.GONE);
            // 按钮
            detailPriceDetail.setVisibility(View.GONE);
            finishButtonList.setVisibility(View.GONE);
            handlingButtonList.setVisibility(View.VISIBLE);
            // 装饰
            detailDistanceLine.setVisibility(View.VISIBLE);
            detailDistance.setText("0");
        }
        // 地图
        if( tripStatus == 1 || tripStatus == 2 || tripStatus == 3 ){
            addMarkersToMap();
        }else if( tripStatus == 6 ){
            addMarkersToMap();
        }else if( tripStatus == 4 || tripStatus == 5 ){
            toDriveRoute();
        }
        // 其它
        String orderType = "";
        // Unknown type codes fall into the default branch together with 4.
        switch ( orderDetailEntity.getType() ) {
            case 1: orderType = "即时";break;
            case 2: orderType = "短租";break;
            case 3: orderType = "半日租";break;
            case 4: default: // 日租
                orderType = "日租";
                break;
        }
        detailOrderType.setText(orderType);
        detailDatetime.setText(orderDetailEntity.getUseTime());
        String payStatus = "未支付";
        // Pay status 3 turns the tag green and relabels the pay button. Status 2 sets the orange
        // tag, and any other value keeps the "未支付" text without changing the background.
        if(orderDetailEntity.getPayStatus() == 3){ // 已支付
            payStatus = "已支付";
            pressPayButton.setText("已支付");
            detailPayStatus.setBackground( getResources().getDrawable(R.drawable.tag_hook_green) );
        }else if( orderDetailEntity.getPayStatus() == 2 ){ // 未支付
            payStatus = "未支付";
            detailPayStatus.setBackground( getResources().getDrawable(R.drawable.tag_orange) );
        }
        detailPayStatus.setText(payStatus);
        // 途经点列表
        setAddressList();
    }
    private void addMarkersToMap() {
        // The marker sits at startLatlng with the from address as its title. The inflated
        // custom_info_window view is kept in infoWindow, which both InfoWindowAdapter methods
        // return.
        String text = orderDetailEntity.getFrom();
        infoWindow = LayoutInflater.from(this).inflate(R.layout.custom_info_window, null);

        markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_purplebtn))
                .position(startLatlng)
                .title(text)
                .snippet("")
                .draggable(true);
        // A redraw replaces the marker, so the info-window listener hides the only one.
        if (marker != null) {
            marker.remove();
        }
        marker = aMap.addMarker(markerOption);
        // 默认显示
        marker.showInfoWindow();
    }
    // 点击事件
    private void addClickEvent(){
        // 顶部
        goBackButton = findViewById(R.id.detail_goback_button);
        goBackButton.setOnClickListener(this);
        // 底部
        cancelButton = findViewById(R.id.f_s_20);
        cancelButton.setOnClickListener(this);
        goTaskButton = findViewById(R.id.go_task_button);
        goTaskButton.setOnClickListener(this);
        // pressPayButton was already looked up in findInView; this lookup uses the same id and
        // attaches the click listener.
        pressPayButton = findViewById(R.id.press_pay_button);
        pressPayButton.setOnClickListener(this);
        complainButton = findViewById(R.id.f_s_17);
        complainButton.setOnClickListener(this);
        customServiceButton = findViewById(R.id.f_s_34);
        customServiceButton.setOnClickListener(this);
        // contactButton's listener is attached below with the modal buttons; onClick handles all
        // of these ids.
        contactButton = findViewById(R.id.f_s_19);

        // 模态框
        modal = findViewById(R.id.detail_modal);
        modalTitle = findViewById(R.id.modal_title);
        modalContent = findViewById(R.id.modal_content);
        modalCancel = findViewById(R.id.modal_button_cancel);
        modalOK = findViewById(R.id.modal_button_ok);
        contactButton.setOnClickListener(this);
        modalCancel.setOnClickListener(this);
        modalOK.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // Complaint, customer service and the pay-reminder button only show a toast.
        // go_task_button asks the server for status 3, while f_s_20 and f_s_19 open the modal,
        // whose OK button then acts on modalType.
        switch (view.getId()){
            case R.id.detail_goback_button:
                goBack();
                break;
            case R.id.f_s_17: // 投诉
                ToastUtils.show("尚未开放");
                break;
            case R.id.go_task_button:
                netChangeOrderStatus(3);
                break;
            case R.id.f_s_20: // 取消
                showModal("确认提示","确认取消订单？","取消","确认",2);
                break;
            case R.id.f_s_34: // 联系客服
                ToastUtils.show("尚未开放");
                break;
            case R.id.f_s_19:
                showModal("联系乘客",orderDetailEntity.getTel(),null,"呼叫",1);
                break;
            case R.id.press_pay_button: // 催单
                ToastUtils.show("尚未开放");
                break;
            case R.id.modal_button_cancel:
                hideModal();
                break;
            case R.id.modal_button_ok:
                // The modal is hidden before the action runs, so it also closes when cancelOrder
                // returns early because another request is still pending.
                hideModal();
                if( modalType == 1 ){
                    callTel();
                }else if(modalType == 2){
                    cancelOrder();
                }
                break;
        }
    }
    // 设置（途经点）位置列表，共用同一布局
    private void setAddressList(){
        LinearLayout subLayout;
        // Clears old rows first, because initText, and with it this method, runs again after the
        // server reload and after a cancel.
        detailAddressList.removeAllViews();
        for(int i = 0; i < addresses.size(); i++){
            View source = LayoutInflater.from(this).inflate(R.layout.via_address_item, null);
            subLayout = source.findViewById(R.id.line_item);
            detailAddressList.addView(subLayout);

            // These lookups search the whole activity, not the inflated row. Renaming
            // addressText's id right after use keeps later passes from matching the text of a row
            // already filled in.
            TextView circleText = findViewById(R.id.circle_text);
            TextView addressText = findViewById(R.id.address_value_at);
            addressText.setText( addresses.get(i) );
            addressText.setId( IDKit.generateViewId() );
            if( i == 0 ){ // 起始点
                circleText.setVisibility(View.INVISIBLE);
                Drawable drawable =  getResources().getDrawable(R.drawable.orange_circle_border_with_dot);
                addressText.setTextColor( getResources().getColor( R.color.light_orange ) );
                // Endpoint icons are 36×36 px and via icons 18×18 px. setBounds is required
                // because setCompoundDrawables draws the drawable at the bounds it is given.
                drawable.setBounds(0, 0, 36, 36);
                addressText.setCompoundDrawables(drawable, null, null, null);
            }else if( i == addresses.size() - 1){ // 终点站
                Drawable drawable =  getResources().getDrawable(R.drawable.purplebtn_with_shadow);
                addressText.setTextColor( getResources().getColor(R.color.purple_80) );
                drawable.setBounds(0, 0, 36, 36);
                addressText.setCompoundDrawables(drawable, null, null, null);
            }else { // 途经点
                Drawable drawable =  getResources().getDrawable(R.drawable.orange_circle_border);
                drawable.setBounds(0, 0, 18, 18);
                addressText.setPadding(6,0,0,0);
                // The via row is shifted left by 6 dp and gets 8 dp below it; setDpMargins applies
                // this only when the view already has margin layout params.
                setDpMargins(addressText, -6, 0, 0, 8);
                addressText.setCompoundDrawablePadding(26);
                addressText.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }
    // 设置view外边距
    public void setDpMargins(View view, float leftDp, float topDp, float rightDp, float bottomDp) {
        // Example at density 2.0: 8 dp gives 8×2+0.5 = 16.5, truncated to 16 px; -6 dp gives
        // -11.5, which the int cast truncates toward zero to -11.
        final int dpLeft = dp2px(this, leftDp);
        final int dpTop = dp2px(this, topDp);
        final int dpRight = dp2px(this, rightDp);
        final int dpBottom = dp2px(this, bottomDp);


        // Views whose params are not MarginLayoutParams are left unchanged; requestLayout makes
        // the new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            params.setMargins(dpLeft, dpTop, dpRight, dpBottom);
            view.requestLayout();
        }
    }

    // dp 转换为 px
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel.
        return (int) (dpValue * scale + 0.5f);
    }

    // 点击响应
    private void goBack(){
        super.onBackPressed();
    }
    private void goToTask(){
        // 停止定位
        mLocationClient.stopLocation();
        // Location updates are stopped before leaving. The order, carrying the status set by
        // netChangeOrderStatus, is passed on as the "params" extra, and finish removes this screen
        // so back does not return here.
        Intent intent = new Intent(this, DuringTaskActivity.class);
        intent.putExtra("params", orderDetailEntity);
        startActivity(intent);
        finish();
    }

    private void callTel(){
        Intent intent=new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        intent.setData(Uri.parse("tel:" + orderDetailEntity.getTel())); //电话号码
        startActivity(intent);
    }

    // 显示模态框，// 1-电话，2-取消订单
    public void showModal(String title, String content, String cancelText, String okText, int type){
        modalType = type;
        // Blank labels fall back to defaults, so the phone modal's null cancel text becomes "取消".
        if( isBlank(cancelText) ) cancelText = "取消";
        if( isBlank(okText) ) okText = "确定";
        modal.setVisibility(View.VISIBLE);
        modalTitle.setText(title);
        modalContent.setText(content);
        modalCancel.setText(cancelText);
        modalOK.setText(okText);
    }
    // 隐藏模态框
    public void hideModal(){
        modal.setVisibility(View.GONE);
    }

    /**
     * 判断是否是空字符串 ""或null
     * @param str
     * @return 如果为空， 则返回true
     */
    public boolean isBlank(String str) {
        // Because of trim, whitespace-only strings also count as blank.
        return str == null || "".equals(str.trim());
    }
    // ====== 地图初始化操作 ======
    /**
     * 对marker信息窗点击响应事件
     */
    AMap.OnInfoWindowClickListener listener = new AMap.OnInfoWindowClickListener() {

        @Override
        public void onInfoWindowClick(Marker marker) {
            OrderDetailActivity.this.marker.setVisible(false);

            toDriveRoute();
        }
    };
    // 驾车路线规划
    private void toDriveRoute(){
        // A new RouteSearch is built on each call, with this activity as listener. The query uses
        // the start and end points from initData, the via points in viaPointList order, the
        // DrivingDefault strategy, no avoid areas and an empty avoid-road string; the result
        // arrives later in onDriveRouteSearched.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo( mStartPoint, mEndPoint );
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery( fromAndTo, RouteSearch.DrivingDefault, viaPointList, null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);
    }
    // activity 级别绑定 回退事件
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    // ---------- 当前位置监听，计算距离相关 ----------
    private void initLocation(){
        // The client is set up for a single high-accuracy fix, with no address lookup and mock
        // locations rejected, so the listener below fires once per startLocation call.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为Hight_Accuracy，高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否需要显示地址信息
        mLocationOption.setNeedAddress(false);
        // 设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        // 设置是否允许模拟位置
        mLocationOption.setMockEnable(false);

        Log.i( "OrderDetail Location", "执行了定位方法" );
        mLocationClient.setLocationOption(mLocationOption);

        myLocationStyle = new MyLocationStyle();
        // The map's location layer is switched on with showMyLocation(false), which keeps its
        // location marker hidden, while the UI settings below still show the locate button.
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 可触发定位并显示定位层

        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false); // 不显示缩放按钮
        mUiSettings.setMyLocationButtonEnabled(true); // 显示回到中心定位按钮

        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A null callback leaves curLatln unset. The distance shown is measured from the
                // current fix to startLatlng and fetched asynchronously by DistanceTools; a
                // failure is ignored, and the label keeps its earlier text.
                if (amapLocation != null) {
                    // 赋值当前所在位置
                    curLatln = new LatLng( amapLocation.getLatitude(), amapLocation.getLongitude());
                    // 坐标设置
                    LatLonPoint currentPoint = new LatLonPoint(amapLocation.getLatitude(),amapLocation.getLongitude());
                    LatLonPoint startPoint = new LatLonPoint(startLatlng.latitude, startLatlng.longitude);
                    DistanceTools.getDistance(actContext, currentPoint, startPoint, new GeoCallBack() {
                        @Override
                        public void geoFail(String errorMsg) {

                        }
                        @Override
                        public void geoSuccess(String distance) {
                            detailDistance.setText(distance);
                        }
                    });
                }
            }
        });
        // 启动定位
        mLocationClient.startLocation();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The location client is released here as well as the map, since goToTask only stops it.
        mLocationClient.onDestroy();
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Both adapter methods return the view inflated in addMarkersToMap; infoWindow is null
        // until the first marker has been added.
        return infoWindow;
    }
    @Override
    public View getInfoContents(Marker marker) {
        return infoWindow;
    }
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
       Log.i("OrderDetail Searched", "--------------------------" + errorCode);
        // Only error code 1000 with at least one path gets drawn; other codes are only logged. The
        // first path is used, and the overlay's start and end markers are titled with the order's
        // from and to addresses at the positions the service returned.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null && !result.getPaths().isEmpty()) {
                DrivePath drivePath = result.getPaths().get(0);
                LatLonPoint startGis = result.getStartPos();
                LatLonPoint targetGis = result.getTargetPos();
                ExLatLag exLatLagStart = new ExLatLag();
                exLatLagStart.setTitle(orderDetailEntity.getFrom());
                exLatLagStart.setLatLng(AMapUtil.convertToLatLng(startGis));
                ExLatLag exLatLagEnd = new ExLatLag();
                exLatLagEnd.setTitle(orderDetailEntity.getTo());
                exLatLagEnd.setLatLng(AMapUtil.convertToLatLng(targetGis));


                // 行驶路线
                ROARouteOverlay drivingRouteOverlay = new ROARouteOverlay(getApplicationContext(), aMap, drivePath,
                        exLatLagStart, exLatLagEnd, viaList);
                drivingRouteOverlay.setNodeIconVisibility(true);//设置节点marker是否显示
                drivingRouteOverlay.setIsColorfulline(false);
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();

                // 视野调整
                LatLngBounds bounds;

                // The camera fits the order's start and end points with 200 px padding over 1000
                // ms; via points outside that box do not widen the bounds.
                bounds = AMapUtil.createBounds(
                        startLatlng.latitude, startLatlng.longitude,
                        endLatln.latitude, endLatln.longitude);

                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200), 1000,  null);
            }
        } else {
            Log.i("OrderDetail", "计算错误原因"+ errorCode);
        }
    }
    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    // 获取订单详情
    private void getOrderDetail(){
        // Fetches the order by id, using the token from the current entity. On retcode 0 the
        // parsed entity replaces orderDetailEntity, and the token is copied onto it because every
        // later request reads the token from that object.
        final String bearToken = orderDetailEntity.getToken();
        OkHttp3Utils.doGet( NetApi.getOrderDetailUrl + orderDetailEntity.getId() , bearToken, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                isLoadedOrder = false;
                String error = e.getMessage();
                Log.i( "OkHttp3Utils onFailure", error );
                // Only an exception message of exactly "timeout" gets the timeout toast; every
                // other failure shows the generic error.
                if( error.equals("timeout") ){
                    ToastUtils.show("请求超时");
                } else
                    ToastUtils.show("错误请求，联系管理员");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Gson gson = new Gson();
                Type type = new TypeToken<HttpResult<OrderDetailEntity>>(){}.getType();
                String responseText = response.body().string();
                HttpResult<OrderDetailEntity> result = gson.fromJson( responseText, type);
                if (result.getRetcode() == 0) {
                    orderDetailEntity = result.data;
                    orderDetailEntity.setToken( bearToken );
                    // The view refresh is posted to the UI thread, while the entity swap and
                    // isLoadedOrder are written in the callback itself.
                    runOnUiThread(new Runnable() { // ui线程中
                        @Override
                        public void run() {
                            sInitData();
                            initText();
                        }
                    });
                    isLoadedOrder = true;
                } else {
                    Log.i( "OkHttp3Utils onResponse", result.getRetmsg());
                    isLoadedOrder = false;
                    ToastUtils.show("请求失败，联系管理员");
                }
            }
        });
    }
    /**
     * Posts the order id to the cancel endpoint. Unlike netChangeOrderStatus, this needs neither a
     * location fix nor a loaded order, only that no other request holds changeOSLoading.
     */
    private void cancelOrder(){
        // 保证请求执行过程中，不会执行两次请求
        if( changeOSLoading ){
            ToastUtils.show("提交中，请不要重复点击");
            return;
        }
        changeOSLoading = true;
        final String bearToken = orderDetailEntity.getToken();
        Map<String,String> requestBody = new HashMap<>();
        requestBody.put("orderId", "" + orderDetailEntity.getId() );

        OkHttp3Utils.doPost( NetApi.cancelOrder , bearToken, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                changeOSLoading = false;
                String error = e.getMessage();
                Log.i( "OkHttp3Utils onFailure", error );
                if( error.equals("timeout") ){
                    ToastUtils.show("请求超时");
                } else
                    ToastUtils.show("错误请求，联系管理员");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                changeOSLoading = false;
                Gson gson = new Gson();
                Type type = new TypeToken<HttpResult>(){}.getType();
                String response_body = response.body().string();
                Log.i( "OkHttp3Utils onResponse", response_body );
                HttpResult result = gson.fromJson( response_body, type);
                if (result.getRetcode() == 0) {
                    // On success the local status becomes 3 and initText redraws, which hides both
                    // button rows and shows the start marker again.
                    orderDetailEntity.setTripStatus(3);
                    runOnUiThread(new Runnable() { // ui线程中
                        @Override
                        public void run() {
                            Log.i("test01",  "---------------------" + System.currentTimeMillis());
                            initText();
                        }
                    });
                    ToastUtils.show("订单已取消");
                } else {
                    Log.i( "OkHttp3Utils onResponse", result.getRetmsg());
                    ToastUtils.show("请求失败，联系管理员");
                }
            }
        });
    }
    private void netChangeOrderStatus( int tripStatus ){
        // Three guards run in order: no location fix, order not yet loaded (which also starts a
        // reload), and a request already in flight. Only when all three pass is the flag set and
        // the request sent.
        if( curLatln == null){
            ToastUtils.show("请等待定位成功");
            return;
        }
        if( !isLoadedOrder ){
            ToastUtils.show("请等待数据加载完成");
            getOrderDetail();
            return;
        }
        // 保证请求执行过程中，不会执行两次请求
        if( changeOSLoading ){
            ToastUtils.show("提交中，请不要重复点击");
            return;
        }
        changeOSLoading = true;
        final String bearToken = orderDetailEntity.getToken();
        Map<String,String> requestBody = new HashMap<>();
        requestBody.put("orderId", "" + orderDetailEntity.getId() );
        // All values are sent as strings; for example, order 42 moved to status 3 at 23.1, 113.3
        // sends "42", "3", "23.1" and "113.3".
        requestBody.put("status", "" + tripStatus);
        requestBody.put("lat", "" + curLatln.latitude);
        requestBody.put("lng", "" + curLatln.longitude);

        OkHttp3Utils.doPost( NetApi.changeOrderStatus , bearToken, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                changeOSLoading = false;
                String error = e.getMessage();
                Log.i( "OkHttp3Utils onFailure", error );
                if( error.equals("timeout") ){
                    ToastUtils.show("请求超时");
                } else
                    ToastUtils.show("错误请求，联系管理员");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                changeOSLoading = false;
                Gson gson = new Gson();
                Type type = new TypeToken<HttpResult>(){}.getType();
                String response_body = response.body().string();
                Log.i( "OkHttp3Utils onResponse", response_body );
                HttpResult result = gson.fromJson( response_body, type);
                if (result.getRetcode() == 0) {
                    Log.i( "OkHttp3Utils onResponse", "netChangeOrderStatus");
                    runOnUiThread(new Runnable() { // ui线程中
                        @Override
                        public void run() {
                            // tripStatus is the method parameter captured by the inner classes; it
                            // is written to the entity before goToTask passes the entity on.
                            orderDetailEntity.setTripStatus(tripStatus);
                            goToTask();
                        }
                    });
                    ToastUtils.show("出发接乘客");
                } else {
                    Log.i( "OkHttp3Utils onResponse", result.getRetmsg());
                    ToastUtils.show("请求失败，联系管理员");
                }
            }
        });
    }
}
