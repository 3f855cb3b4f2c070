/*
 * Shows a map with a start marker and two buttons. One button runs a driving-route search from a
 * preset start to a preset end through one via point and, on success, frames start and end with
 * the camera. The other packs preset start, end and via spots plus the current position into a
 * DuringTaskEntity and opens DuringTaskActivity. A single high-accuracy location fix, when it
 * arrives, replaces the current-position coordinate that the second button sends. The map view's
 * lifecycle is forwarded from the activity callbacks.
 */
package com.dordavik.driver.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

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
import com.dordavik.driver.R;
import com.dordavik.driver.entity.DuringTaskEntity;
import com.dordavik.driver.entity.SpotEntity;
import com.dordavik.driver.util.AMapUtil;
import com.dordavik.driver.util.DataConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceiveOrderActivity extends Activity implements View.OnClickListener, AMap.InfoWindowAdapter, RouteSearch.OnRouteSearchListener {
    private MapView mapView;
    private AMap aMap;
    private MarkerOptions markerOption;
    private Marker marker;
    /**
     * Preset start, via and end coordinates. The LatLonPoint fields below are derived from them
     * once at construction, and this class reassigns neither form.
     */
    private LatLng startLatlng = new LatLng(23.095608, 113.320745);
    private LatLng twoLatln = new LatLng(23.085413, 113.332289);
    private LatLng endLatln = new LatLng(23.067643, 113.332289);

    private RouteSearch mRouteSearch;
    /**
     * The current position sent with the task. It starts at a preset value and is replaced by the
     * location listener after a valid fix.
     */
    private LatLng curLatln = new LatLng(23.085917, 113.329813);
    private LatLonPoint mStartPoint = AMapUtil.convertToLatLonPoint(startLatlng);//起点，
    private LatLonPoint mTwoPoint = AMapUtil.convertToLatLonPoint(twoLatln);//途经点，
    private LatLonPoint mEndPoint = AMapUtil.convertToLatLonPoint(endLatln);//终点，
    /*mark*/
    private View infoWindow = null;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /*地图样式*/
    MyLocationStyle myLocationStyle;
    private UiSettings mUiSettings;

    /**
     * Shown on the plan button after the prefix text and its line break, so the defaults put 10 on
     * the second line.
     */
    private int orderNum = 10;
    private String mReceiveOrderText = "收到派单\n";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_order);
        mapView = findViewById(R.id.map);
        // The MapView must receive onCreate before init calls getMap. Its other lifecycle calls
        // are forwarded from the matching activity callbacks.
        mapView.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Map setup runs once per instance under the null check, and here initLocation runs before
        // the camera move. activityEvent sits outside the check, so the buttons are wired on each
        // init call.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setInfoWindowAdapter(this);
            initLocation();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startLatlng, 16));
            addMarkersToMap();
        }
        activityEvent();
    }

    private void addMarkersToMap() {
        SpotEntity org = (SpotEntity) getIntent().getSerializableExtra("params");
        // Both InfoWindowAdapter callbacks return this one inflated view, so every marker shows
        // it.
        infoWindow = LayoutInflater.from(this).inflate(R.layout.map_car_info_window, null);
        markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_start_point))
                .position(startLatlng)
                .title("标题")
                .snippet("详细信息")
                .draggable(true);

        marker = aMap.addMarker(markerOption);
        marker.showInfoWindow();//此为默认标题展开
    }


    /**
     * 界面点击事件的处理
     */
    private void activityEvent() {
        Button jumpPlan = findViewById(R.id.btn_jumpPlan);
        Button jumpTask = findViewById(R.id.btn_jumpTask);
        // The label is the prefix text followed by orderNum.
        jumpPlan.setText(mReceiveOrderText + orderNum);
        jumpPlan.setOnClickListener(this);
        jumpTask.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons fall through with no action.
        switch (v.getId()) {
            case R.id.btn_jumpPlan:
                switchToPlan();
                break;
            case R.id.btn_jumpTask:
                goToTask();
                break;
        }
    }

    /**
     * 行程
     */
    private void goToTask() {
        // Each spot's latitude and longitude pass through DataConvertUtils.StringIsNullConvert
        // with "0" as the second argument before they are stored.
        SpotEntity startSpot = new SpotEntity();
        startSpot.setAddress("海珠区赤岗街道新港中路365号丽影广场");
        startSpot.setLatitude(DataConvertUtils.StringIsNullConvert(startLatlng.latitude, "0"));
        startSpot.setLongitude(DataConvertUtils.StringIsNullConvert(startLatlng.longitude, "0"));

        SpotEntity endSpot = new SpotEntity();
        endSpot.setAddress("海珠区华洲街道新光快速广州海珠国家湿地公园");
        endSpot.setLatitude(DataConvertUtils.StringIsNullConvert(endLatln.latitude, "0"));
        endSpot.setLongitude(DataConvertUtils.StringIsNullConvert(endLatln.longitude, "0"));

        SpotEntity midSpot = new SpotEntity();
        midSpot.setAddress("海珠区江海街道江海大道新村东约");
        midSpot.setLatitude(DataConvertUtils.StringIsNullConvert(twoLatln.latitude, "0"));
        midSpot.setLongitude(DataConvertUtils.StringIsNullConvert(twoLatln.longitude, "0"));
        // curSpot takes curLatln at the moment of the tap. A tap before a valid fix arrives
        // therefore sends the preset position.
        SpotEntity curSpot = new SpotEntity();
        curSpot.setAddress("当前位置");
        curSpot.setLatitude(DataConvertUtils.StringIsNullConvert(curLatln.latitude, "0"));
        curSpot.setLongitude(DataConvertUtils.StringIsNullConvert(curLatln.longitude, "0"));

        ArrayList<SpotEntity> midSpotList = new ArrayList<>();
        midSpotList.add(midSpot);
        DuringTaskEntity duringTask = new DuringTaskEntity();
        duringTask.setStartSpot(startSpot);
        duringTask.setAddress("海珠区赤岗街道新港中路365号丽影广场");
        duringTask.setMobile("13800138000");
        duringTask.setEndSpot(endSpot);
        duringTask.setCurSpot(curSpot);
        duringTask.setMidSpot(midSpotList);
        // The whole task travels as the "params" extra, so DuringTaskEntity must be Serializable
        // or Parcelable for putExtra to accept it.
        Intent intent = new Intent(this, DuringTaskActivity.class);
        intent.putExtra("params", duringTask);
        startActivity(intent);

    }

    /**
     * 规划
     */
    private void switchToPlan() {
        // Each tap creates a new RouteSearch with this activity as listener. The query runs from
        // mStartPoint to mEndPoint through mTwoPoint only, uses the default driving strategy, and
        // its answer returns asynchronously in onDriveRouteSearched.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        List<LatLonPoint> viaPointList = new ArrayList<>();
        viaPointList.add(mTwoPoint);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, viaPointList, null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(false);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setMockEnable(false);
        Log.i("ReceiveOrderActivity", "执行了定位方法");
        // A fix is kept only when it is non-null, its error code is 0 and its latitude is not 0;
        // otherwise curLatln keeps its previous value. Because setOnceLocation(true) is set, at
        // most one fix is expected.
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                Log.i("Location1", "onLocationChanged");
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        Log.i("Location2", "获取经纬度");
                        if (amapLocation.getLatitude() != 0) {
                            curLatln = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                        }
                    }
                }
            }
        });
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();

        // Turns on the map's my-location layer with the style's location marker hidden. The
        // location button is shown and the zoom buttons are hidden.
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(1);

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);//隐藏放大缩小按钮
        mUiSettings.setMyLocationButtonEnabled(true);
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
        // mLocationClient is created in initLocation during onCreate, so it exists by the time the
        // activity is destroyed.
        mLocationClient.onDestroy();
    }

    @Override
    public View getInfoWindow(Marker marker) {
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
        // Only error code 1000 with a non-empty path list moves the camera; any other code is
        // logged.
        if (errorCode == 1000) {
            List<LatLonPoint> viaPointList = new ArrayList<>();
            viaPointList.add(mTwoPoint);
            List<String> listname = new ArrayList<>();
            listname.add("起点");
            listname.add("终点");
            if (result != null && result.getPaths() != null && !result.getPaths().isEmpty()) {
                final DrivePath drivePath = result.getPaths()
                        .get(0);

                // The bounds span startLatlng and endLatln. The camera animates to them over 1000
                // ms with 200 pixels of padding.
                LatLngBounds bounds = AMapUtil.createBounds(startLatlng.latitude, startLatlng.longitude, endLatln.latitude, endLatln.longitude);
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200), 1000, null);//移动地图
            }
        } else {
            Log.i("ReceiverOrderActivity", "计算错误原因" + errorCode);
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

}
