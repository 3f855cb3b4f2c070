/*
 * Shows an order's route on an AMap map. Start, end and via points come from a MapDetailEntity
 * passed in the launching intent under "params", and preset coordinates are used when none is
 * passed. onCreate builds the map, and initData fills the start, end and via lists. A start marker
 * is then drawn with a shared info window view, and a single location fix is requested. When the
 * entity's type is 1, tapping the info window hides the start marker and starts an asynchronous
 * driving-route search, whose callback draws a route overlay and frames start and end.
 */
package com.dordavik.driver.order;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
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
import com.dordavik.driver.entity.ExLatLag;
import com.dordavik.driver.entity.MapDetailEntity;
import com.dordavik.driver.entity.ViaEntity;
import com.dordavik.driver.overlay.ROARouteOverlay;
import com.dordavik.driver.util.AMapUtil;
import com.dordavik.driver.util.XunLianUtils;

import java.util.ArrayList;
import java.util.List;

public class MapDetailActivity extends Activity implements View.OnClickListener, AMap.InfoWindowAdapter, RouteSearch.OnRouteSearchListener {
    LinearLayout goBackButton;
    private MapView mapView;
    private AMap aMap;
    private MarkerOptions markerOption;
    private Marker marker;
    /**
     * Preset start, via and end coordinates. The LatLonPoint fields below are computed from them
     * at construction, and initData replaces the start and end in both forms together when the
     * intent carries an entity.
     */
    private LatLng startLatlng = new LatLng(23.095608, 113.320745);
    private LatLng twoLatln = new LatLng(23.085413, 113.332289);
    private LatLng endLatln = new LatLng(23.067643, 113.332289);
    private List<ExLatLag> viaList;//途经点标记
    private List<LatLonPoint> viaPointList;//途经点坐标

    private RouteSearch mRouteSearch;
    private LatLng curLatln = new LatLng(23.085917, 113.329813);
    private LatLonPoint mStartPoint = AMapUtil.convertToLatLonPoint(startLatlng);//起点，
    private LatLonPoint mTwoPoint = AMapUtil.convertToLatLonPoint(twoLatln);//途经点，
    private LatLonPoint mEndPoint = AMapUtil.convertToLatLonPoint(endLatln);//终点，
    /**
     * The single view inflated in addMarkersToMap. Both InfoWindowAdapter callbacks return it, so
     * every marker on this map shows this same view.
     */
    private View infoWindow = null;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /*地图样式*/
    MyLocationStyle myLocationStyle;
    private UiSettings mUiSettings;
    /**
     * Set in initData and non-null after it in both branches, because a blank entity replaces a
     * missing extra. This lets the later getFrom, getTo, getType and getViaList calls run without
     * null checks.
     */
    MapDetailEntity mapDetailEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_detail);
        mapView = findViewById(R.id.map);
        // The MapView must receive onCreate before initBase calls getMap. Its other lifecycle
        // calls are forwarded from onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        initBase();
    }

    private void initBase() {
        // The null check keeps map setup to one pass per activity instance. initData runs before
        // moveCamera so the camera centres on the intent's start rather than the preset one. It
        // also runs before addMarkersToMap, which reads the entity's from text and uses
        // startLatlng.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setInfoWindowAdapter(this);
            aMap.setOnInfoWindowClickListener(listener);
            initData();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startLatlng, 16));
            initLocation();
            addMarkersToMap();
            clickEvent();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        viaPointList = new ArrayList<>();
        viaList = new ArrayList<>();
        // Reads the serialized entity under "params". When it is present, start and end are parsed
        // from its GIS strings into both LatLng and LatLonPoint form. Otherwise the presets stay
        // and an empty entity is substituted.
        mapDetailEntity = (MapDetailEntity) getIntent().getSerializableExtra("params");
        if (mapDetailEntity != null) {
            startLatlng = XunLianUtils.stringToLatLng(mapDetailEntity.getFromGis());
            endLatln = XunLianUtils.stringToLatLng(mapDetailEntity.getToGis());
            mStartPoint = XunLianUtils.stringToLatLonPoint(mapDetailEntity.getFromGis());
            mEndPoint = XunLianUtils.stringToLatLonPoint(mapDetailEntity.getToGis());
        } else {
            mapDetailEntity = new MapDetailEntity();
        }
        sInitData();
    }

    /**
     * 赋值一系列数据
     */
    private void sInitData() {
        // Builds two parallel lists with one entry per ViaEntity, in the same order: LatLonPoints
        // for the route query and titled ExLatLag entries for the overlay. For example, via
        // entities A then B give viaPointList [A, B] and viaList [A, B]. A null or empty via list
        // leaves both lists empty, so the query has no waypoints.
        if (mapDetailEntity.getViaList() != null && mapDetailEntity.getViaList().size() > 0) {
            for (ViaEntity entity : mapDetailEntity.getViaList()) {
                LatLng latLng = XunLianUtils.stringToLatLng(entity.getGis());
                ExLatLag exLatLag = new ExLatLag();
                viaPointList.add(AMapUtil.convertToLatLonPoint(latLng));
                exLatLag.setTitle(entity.getName());
                exLatLag.setLatLng(latLng);
                viaList.add(exLatLag);
            }
        }
    }

    /**
     * 在地图上添加添加mark
     */
    private void addMarkersToMap() {
        // The start marker is titled with the entity's from text and is placed at startLatlng,
        // which holds the parsed intent start when one was passed.
        String title = mapDetailEntity.getFrom();
        infoWindow = LayoutInflater.from(this).inflate(R.layout.map_car_info_window, null);
        markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_start_point))
                .position(startLatlng)
                .title(title)
                .snippet("")
                .draggable(true);

        marker = aMap.addMarker(markerOption);
        marker.showInfoWindow();//此为默认标题展开

    }

    /**
     * 点击事件
     */
    private void clickEvent() {
        goBackButton = findViewById(R.id.lay_back);
        goBackButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back layout is registered in clickEvent. Any other id falls through to the
        // empty default.
        switch (v.getId()) {
            case R.id.lay_back:
                goBack();
                break;
            default:
                break;
        }
    }

    /**
     * 返回
     */
    private void goBack() {
        // Calls the superclass directly, skipping this class's onBackPressed override, which
        // itself only delegates.
        super.onBackPressed();
    }

    /**
     * 执行按下事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates unchanged, so key handling stays the Activity default.
        return super.onKeyDown(keyCode, event);
    }

    /*规划路线*/
    private void toDriveRoute() {
        //初始化routeSearch 对象
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        // Asks for a driving route from mStartPoint to mEndPoint through every point in
        // viaPointList, using the default driving strategy. The listener is set first, and the
        // answer arrives later in onDriveRouteSearched.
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
        // Requests one high-accuracy fix, refuses mock locations and skips address lookup.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(false);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setMockEnable(false);
        Log.i("MapDetailActivity", "执行了定位方法");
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
        // mLocationClient is created in initLocation during the first initBase pass, so it exists
        // once onCreate has finished.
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
        // Nothing is drawn unless the error code is 1000 and the result holds at least one path;
        // any other code is only logged. Only the first path is used.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null && !result.getPaths().isEmpty()) {
                final DrivePath drivePath = result.getPaths()
                        .get(0);

                //拼接起点
                LatLonPoint startLatLonPoint = result.getStartPos();
                // The start and end entries use the positions returned in the result, titled with
                // the entity's from and to texts. The via entries come from viaList as built in
                // sInitData.
                LatLonPoint endLatLonPoint = result.getTargetPos();
                ExLatLag startExLatLag = new ExLatLag();
                startExLatLag.setTitle(mapDetailEntity.getFrom());
                startExLatLag.setLatLng(AMapUtil.convertToLatLng(startLatLonPoint));

                //拼接终点
                ExLatLag endExLatLag = new ExLatLag();
                endExLatLag.setTitle(mapDetailEntity.getTo());
                endExLatLag.setLatLng(AMapUtil.convertToLatLng(endLatLonPoint));

                ROARouteOverlay roaRouteOverlay = new ROARouteOverlay(
                        getApplicationContext(),
                        aMap,
                        drivePath,
                        startExLatLag,
                        endExLatLag,
                        viaList);
                roaRouteOverlay.setNodeIconVisibility(true);//设置节点marker是否显示
                roaRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                roaRouteOverlay.removeFromMap();
                roaRouteOverlay.addToMap();
                // The bounds are built from startLatlng and endLatln. The camera animates to them
                // over 1000 ms with 200 pixels of padding.
                LatLngBounds bounds = AMapUtil.createBounds(startLatlng.latitude, startLatlng.longitude, endLatln.latitude, endLatln.longitude);
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200), 1000, null);//移动地图
            }
        } else {
            Log.i("ReceiverOrderActivity", "计算错误原因" + errorCode);
        }
    }

    /**
     * marker的点击事件
     */
    AMap.OnInfoWindowClickListener listener = new AMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            // Acts only when the entity's type equals 1. The start marker is hidden before the
            // search, and the overlay is later given its own start entry.
            if (mapDetailEntity.getType() == 1) {
                MapDetailActivity.this.marker.setVisible(false);
                toDriveRoute();
            }
        }
    };

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

}
