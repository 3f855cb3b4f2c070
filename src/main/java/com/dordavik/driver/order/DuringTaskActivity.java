/*
 * Runs the driver's in-trip screen. It reads the order from the launching Intent, shows a
 * navigation view, and plans a driving route for the current trip status: status 3 goes to the
 * pick-up point, status 4 waits there with a running timer, and status 5 goes to the next
 * unreached via point or else the destination. The driver moves the trip on by dragging a slider
 * handle; a full drag first uploads buffered coordinates, then posts the new status or via-point
 * arrival, and on success curPoint or midPoint advances and initStatusView redraws the screen and
 * re-plans the route. After the first location fix, two RxJava timers start: one samples the
 * position into a JSON buffer mirrored in CacheUtil, the other uploads that buffer and shows the
 * returned price. Cancellation through EventBus or finishActivity empties the buffer and closes
 * the page.
 */
package com.dordavik.driver.order;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.enums.AMapNaviOnlineCarHailingType;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.haohaohu.cachemanage.CacheUtil;
import com.hjq.toast.ToastUtils;
import com.dordavik.driver.R;
import com.dordavik.driver.SecondActivity;
import com.dordavik.driver.constants.MessageEvent;
import com.dordavik.driver.entity.ExNaviLatLag;
import com.dordavik.driver.entity.OrderDetailEntity;
import com.dordavik.driver.entity.UpdateLocationEntity;
import com.dordavik.driver.entity.ViaEntity;
import com.dordavik.driver.myreact.geolocation.AMapGeolocationModule;
import com.dordavik.driver.net.CallStatus;
import com.dordavik.driver.net.DataReceiveCallBack;
import com.dordavik.driver.net.HttpResult;
import com.dordavik.driver.net.NetApi;
import com.dordavik.driver.net.OkHttp3Util;
import com.dordavik.driver.tools.LoadingDialogUtils;
import com.dordavik.driver.util.StringUtil;
import com.dordavik.driver.util.TimeUtils;
import com.dordavik.driver.util.XunLianUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.pqpo.librarylog4a.Log4a;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 行程中
 */
public class DuringTaskActivity extends BaseOrderActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * 坐标集合的时间间隔 十秒
     */
    private static int COORDINATE_TIME = 10;

    /**
     * Holds the latest created instance so the static finishActivity and getInstance can reach it;
     * onDestroy clears it only while it still points at the instance being destroyed, so a newer
     * screen's reference survives an older one's teardown.
     */
    private static DuringTaskActivity sInstance = null;

    /**
     * Returns null before any instance is created and after the current one is destroyed.
     */
    public static DuringTaskActivity getInstance() {
        return sInstance;
    }

    /**
     * 订单信息
     */
    private OrderDetailEntity orderDetailEntity;
    private TextView pageName;
    /**
     * 位置信息
     */
    private TextView addressText;
    private TextView distanceText;
    private TextView detailDistance;
    private TextView timeText;
    private LinearLayout goBackButton;
    private TextView telText;
    private Button contactButton;
    private TextView modalOK;
    private TextView modalCancel;
    private LinearLayout modal;
    private TextView modalTitle;
    private TextView modalContent;
    private Button detailButton;
    private TextView handleSucc;
    private TextView handleImage;
    private TextView waitTimeText;
    /**
     * mPosX is the touch x where a drag on the handle began; mCurPosX is the drag offset from that
     * start, in pixels.
     */
    float mPosX = 0f, mCurPosX = 0f;
    private LinearLayout handleInfo;
    private ImageView arrowRight;
    private LinearLayout bottomOptLine;
    private LinearLayout priceNWait;

    /**
     * 状态
     */
    private int curPoint;
    /**
     * midPoint indexes viaNaviList and names the next via point not yet reached; once it equals
     * the list size, status 5 routes to the destination instead.
     */
    private int midPoint;
    private int totalPoint;
    /**
     * True while a status or via-point submission is in progress, so further slides are refused
     * with a toast; every network outcome and the no-location early return reset it.
     */
    private boolean changeOSLoading;

    /**
     * True when no drag is active or the active drag has already triggered a submission; starting
     * true means MOVE events arriving without a DOWN are ignored.
     */
    private boolean handleFinish = true;
    /**
     * Measured width of the slider label, re-read on every touch event and used to compute the
     * drag distance that triggers submission.
     */
    int handleSuccWidth = 0;
    private TextView priceText;
    /**
     * Latest position from the navigator; null until the first onLocationChange, and the submit
     * and fare paths refuse to proceed while it is null.
     */
    AMapNaviLocation mLocation;
    private List<ExNaviLatLag> viaNaviList;
    private boolean uploadCoordinating;
    /**
     * The collect and upload timers are created on the first fix and unsubscribed on the back key
     * and in onDestroy.
     */
    private Observable<Long> collectObservable;
    private Subscription collectSubscription;
    private Observable<Long> uploadObservable;
    private Subscription uploadSubscription;
    private boolean isLoadedOrder = false;
    /**
     * True while a periodic upload is in flight; during that time the collect timer diverts new
     * points to waitCoordinateArray.
     */
    private boolean isCoordinateUploading = false;
    /**
     * Loading dialog shown during status and via-point requests and hidden in each of their
     * response callbacks.
     */
    private Dialog loadDia;
    private LocationManager lm;

    /**
     * Seconds counted by runnable while waiting for the passenger at status 4.
     */
    private int waitSeconds = 0;

    /**
     * Counts route-planning failures for the whole life of the screen.
     */
    private int routeRepeatCount = 0;

    private boolean routePlanningJudge;
    /**
     * Result of the latest calculateDriveRoute request; false schedules one delayed retry in
     * startCarNavi.
     */
    private boolean calculateJudge;


    /**
     * Bearing of the latest sampled location as text, restored from the cache on start and sent
     * with each coordinate upload.
     */
    private String bearing = "";

    /**
     * Points collected since the last successful upload, each an object with string lat, lng and
     * date; mirrored under the cache key currentCoordinate so they survive a restart of the
     * screen.
     */
    private JsonArray coordinateArray;
    /**
     * Points collected while a periodic upload is in flight, mirrored under currentWaitCoordinate
     * and merged into coordinateArray on the next collect tick after the upload ends.
     */
    private JsonArray waitCoordinateArray;

    /**
     * True while a delayed retry of startCarNavi is pending, so another refused request in the
     * meantime does not queue a second retry.
     */
    private boolean isCalculateRun = false;
    /**
     * Payload of the last upload response, read by the UI-thread runnable that shows the driver
     * price.
     */
    private UpdateLocationEntity updateLocationEntity;

    /**
     * Drives the wait timer; initStatusView clears all of its pending callbacks on entering status
     * 5, and onDestroy clears them again.
     */
    Handler handler=new Handler();

    /**
     * Reposts itself every second. Below 60 seconds it shows the count in seconds; from 60 on it
     * only updates on whole minutes, so 60 to 119 seconds all show "1min" and 120 switches to
     * "2min".
     */
    Runnable runnable =new Runnable(){
        public void run() {
            //让这个方法无限循环执行
            waitSeconds++;
            if (waitSeconds<60) {
                waitTimeText.setText("等待 " + waitSeconds + "sec");
            }else if(waitSeconds>=60&&waitSeconds%60==0){
                int minute=waitSeconds/60;
                waitTimeText.setText("等待 " + minute + "min");
            }

            handler.postDelayed(this, 1000);  //1000 为1秒。
        }
    };


    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_main);
        loadDia = LoadingDialogUtils.createWhiteLoadingDialog(DuringTaskActivity.this, "提交中", false);
        sInstance = this;
        // mAMapNaviView, mAMapNavi, sList, eList, mWayPointList and the start and end points are
        // inherited from BaseOrderActivity, not declared in this class.
        mAMapNaviView = findViewById(R.id.car_navi_view);

        //导航页面UI初始化
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
        //导航页面自定义配置
        AMapNaviViewOptions mViewOptions = new AMapNaviViewOptions();
        /**
         * 车标配置
         */
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_nav);
        mViewOptions.setCarBitmap(bitmap);
        /**
         * 地图自动缩放
         */
        mViewOptions.setAutoChangeZoom(false);
        /**
         * 灯屏
         */
        mViewOptions.setScreenAlwaysBright(false);
        /**
         * 设置路线拥堵情况(路况)
         */
        mViewOptions.setTrafficBarEnabled(false);
        /**
         * 导航页面屏幕常亮
         */
        mViewOptions.setScreenAlwaysBright(true);
        /**
         * 导航页面UI设置
         */
        mViewOptions.setLayoutVisible(false);
        /**
         * 自动锁车
         */
        mViewOptions.setAutoLockCar(true);
        // Options take effect only when set on the view; setScreenAlwaysBright is called twice
        // above, and the later true is the value applied.
        mAMapNaviView.setViewOptions(mViewOptions);
        /**
         * 导航模式 -- 正常导航
         */
        mAMapNaviView.setNaviMode(0);

        // The order of these calls matters: the order must be read before anything uses it,
        // initView must bind the views before sInitData calls initStatusView, and initData must
        // fill sList and eList before that first route request.
        setDefaultOrderDetailEntity();

        initView();
        initData();
        sInitData();
        // Restores the buffered coordinates and last bearing from CacheUtil, so points from an
        // interrupted trip are still uploaded.
        loadCacheData();
        getOrderDetail();
        initEvent();
        checkLocationPermission();
    }

    /**
     * Reads the order from the "params" extra. curPoint starts at the order's trip status, and
     * midPoint starts at 0 until sInitData counts the via points already reached.
     */
    private void setDefaultOrderDetailEntity() {
        Intent i = this.getIntent();
        orderDetailEntity = (OrderDetailEntity) i.getSerializableExtra("params");
        curPoint = orderDetailEntity.getTripStatus();
        totalPoint = 6;
        midPoint = 0;
        viaNaviList = new ArrayList<>();
        uploadCoordinating = false;
    }




    /**
     * Converts the order's pick-up and drop-off GIS strings into navigation points and appends
     * them to sList and eList, which startCarNavi passes as route end lists: pick-up for statuses
     * 3 and 4, drop-off for the last leg.
     */
    public void initData() {
        mStartLatlng = XunLianUtils.stringToNaviLatLng(orderDetailEntity.getFromGis());
        mEndLatlng = XunLianUtils.stringToNaviLatLng(orderDetailEntity.getToGis());
        sList.add(mStartLatlng);
        eList.add(mEndLatlng);
        changeOSLoading = false;
    }

    /**
     * Builds viaNaviList from the order's via list and sets midPoint just past the last via point
     * that has a reach time, then draws the screen for curPoint. Example: with three stops where
     * only the second has a reach time, midPoint becomes 2, so the next target is the third stop
     * even though the first has none.
     */
    private void sInitData() {
        /**
         * 添加途经点列表信息
         */
        int stopCount = orderDetailEntity.getViaList().size();
        if (stopCount > 0) {
            ArrayList<ViaEntity> stopList = orderDetailEntity.getViaList();
            List<ExNaviLatLag> viaList = new ArrayList<>();
            for (int i = 0; i < stopCount; i++) {
                ViaEntity via = stopList.get(i);
                ExNaviLatLag naviVia = new ExNaviLatLag();
                naviVia.setLatLng(XunLianUtils.stringToNaviLatLng(via.getGis()));
                naviVia.setTitle(via.getName());
                naviVia.setId(via.getId());
                viaList.add(naviVia);
                /**
                 *  判断上一个途经点已经到达，这里不处理用户走过头了
                 */
                if (via.getReachTime()!= null) {
                    midPoint = i + 1;
                }
            }
            viaNaviList = viaList;

        }
        // Runs whether or not there are via points, so every status gets its view and route
        // request.
        initStatusView(curPoint);
    }

    /**
     * 初始化控件
     */
    public void initView() {
        pageName = findViewById(R.id.page_name);
        addressText = findViewById(R.dimen.status_bar_battery_progress_cutout_margin_bottom);
        distanceText = findViewById(R.id.distance_text);
        timeText = findViewById(R.id.time_text);
        detailDistance = findViewById(R.dimen.quickautonavi_drawable_padding);
        goBackButton = findViewById(R.id.go_back_button);
        goBackButton.setOnClickListener(this);
        telText = findViewById(R.id.tel_text);
        contactButton = findViewById(R.dimen.f_s_24);
        contactButton.setOnClickListener(this);
        modalOK = findViewById(R.id.modal_ok);
        modalOK.setOnClickListener(this);
        modalCancel = findViewById(R.id.modal_cancel);
        modalCancel.setOnClickListener(this);
        modal = findViewById(R.id.modal);
        modalTitle = findViewById(R.id.modal_title);
        modalContent = findViewById(R.id.modal_content);
        detailButton = findViewById(R.dimen.navi_header_common_margin);
        detailButton.setOnClickListener(this);
        handleSucc = findViewById(R.id.handle_succ);
        handleImage = findViewById(R.id.handle_image);
        handleImage.setOnTouchListener(this);
        handleInfo = findViewById(R.id.handle_info);
        bottomOptLine = findViewById(R.dimen.status_bar_battery_cutout_progress_height);
        priceNWait = findViewById(R.id.price_n_wait);
        waitTimeText = findViewById(R.id.wait_time_text);
        priceText = findViewById(R.id.price_text);
        // The wait text stays hidden until status 4 shows it.
        waitTimeText.setVisibility(View.GONE);
        arrowRight = findViewById(R.dimen.status_bar_battery_progress_margin_left);
        // Hides the price row, which initStatusView shows again for statuses 4 and 5.
        initViewHandling();

    }

    /**
     * Subscribes to cancellation events and stops the background location module; onDestroy undoes
     * both.
     */
    public void initEvent() {
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // already done.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }

        /**
         * 关掉后台地图
         */
        AMapGeolocationModule.stop();

    }

    public void initViewHandling() {
        detailButton.setVisibility(View.VISIBLE);
        handleInfo.setVisibility(View.VISIBLE);
        bottomOptLine.setVisibility(View.VISIBLE);
        priceNWait.setVisibility(View.GONE);
    }




    /**
     * Redraws the header, slider label and target address for a trip status, then requests a
     * route. Status 3 shows the pick-up address. Status 4 blanks distance, time and price, reveals
     * the wait text and starts the timer one second later. Status 5 targets viaNaviList[midPoint]
     * while midPoint is in range, otherwise the destination. Any other status changes nothing and
     * requests no route.
     */
    private void initStatusView(int tripStatus) {
        if (tripStatus == 3) {
            pageName.setText("去接乘客");
            handleSucc.setText("到达上车地点");
            telText.setText("去接乘客 " + orderDetailEntity.getNickname());
            addressText.setText(orderDetailEntity.getFrom());
            startCarNavi();
        } else if (tripStatus == 4) {
            int chartNum = orderDetailEntity.getCharterPassengerNumber();
            String peopleNumber = chartNum == 0 ? "" : "（" + chartNum + "人）";
            pageName.setText("等待中");
            handleSucc.setText("乘客已上车");
            telText.setText("等待乘客 " + orderDetailEntity.getNickname() + peopleNumber);
            priceText.setText("-- 元");
            distanceText.setText("--");
            timeText.setText("--");
            waitTimeText.setVisibility(View.VISIBLE);
            priceNWait.setVisibility(View.VISIBLE);
            handler.postDelayed(runnable, 1000);
            startCarNavi();
        } else if (tripStatus == 5) {
            telText.setText("去送乘客 " + orderDetailEntity.getNickname());
            pageName.setText("行程中");
            waitTimeText.setVisibility(View.GONE);
            priceNWait.setVisibility(View.VISIBLE);
            // Text containing a space, such as the "-- 元" placeholder, is reset to the
            // placeholder; a price that an upload response has already written is kept.
            String str=(String)priceText.getText();
            if(str.contains(" ") || str == ""){
                priceText.setText("-- 元");
            }

            int viaNavilistCount = viaNaviList.size();
            // Leaving the waiting stage stops the wait timer by removing every pending callback on
            // handler.
            handler.removeCallbacksAndMessages(null);
            if (viaNavilistCount > 0 && midPoint >= 0 && midPoint < viaNavilistCount ) {
                ExNaviLatLag via = viaNaviList.get(midPoint);
                // Ordinal words for the first seven via points, indexed by midPoint; midPoint 0
                // gives "到达第一个途经点".
                String[] viaArray = new String[]{"一", "二", "三", "四", "五", "六", "七"};
                String handleText = "到达第" + viaArray[midPoint] + "个途经点";
                addressText.setText(via.getTitle());
                handleSucc.setText(handleText);
                addressText.setTextColor(getResources().getColor(R.color.color_59));
                Drawable dra = getResources().getDrawable(R.drawable.indicator_via_2);
                // Compound drawables need explicit bounds; this sets an 8 dp square, converted
                // with dp2px.
                dra.setBounds(0, 0, dp2px(8f), dp2px(8f));
                addressText.setCompoundDrawables(dra, null, null, null);
            } else {

                addressText.setText(orderDetailEntity.getTo());
                handleSucc.setText("到达目的地");
                addressText.setTextColor(getResources().getColor(R.color.color_e6));
                Drawable dra = getResources().getDrawable(R.drawable.indicator_des_2);
                dra.setBounds(0, 0, dp2px(8f), dp2px(8f));
                addressText.setCompoundDrawables(dra, null, null, null);
            }
            startCarNavi();
        }

    }


    /**
     * 检测是否开启定位及是否具备定位权限
     */
    private void checkLocationPermission() {
        // Only warns by toast, when the GPS provider is off or coarse location is not granted; it
        // requests nothing and the screen keeps running.
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            int hasfinepermission = ContextCompat.checkSelfPermission(DuringTaskActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasfinepermission != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.show(" 没有权限，请设置应用定位权限");
            }
        } else {
            ToastUtils.show("请打开定位");
        }
    }

    /**
     * Writes the live curPoint back into the order before passing it on, so the detail screen sees
     * the current status.
     */
    private void goToOrderDetail() {
        Intent i = new Intent(DuringTaskActivity.this, OrderDetailActivity.class);
        orderDetailEntity.setTripStatus(curPoint);
        i.putExtra("params", orderDetailEntity);
        startActivity(i);
    }

    /**
     * Opens the "Cost" screen of SecondActivity with a single comma-joined string of order id,
     * area price id, latitude and longitude; before the first fix it only shows a toast.
     */
    private void goBalance() {
        if(mLocation == null) {
            ToastUtils.show("请等待定位完成");
            return;
        }

        NaviLatLng p = mLocation.getCoord();
        String data = orderDetailEntity.getId() + "," + orderDetailEntity.getAreaPriceId() + "," + p.getLatitude() + "," + p.getLongitude();
        Intent intent = new Intent(this, SecondActivity.class);
        intent.putExtra("SCREEN", "Cost");
        intent.putExtra("DATA", data);
        startActivity(intent);

    }

    /**
     * Calls the inherited back handling directly; the timers are stopped in onDestroy, not here.
     */
    private void goBack() {
        super.onBackPressed();
    }

    /**
     * 开始导航
     */
    private void startCarNavi() {
        //可以选择不同的导航模式
        mAMapNaviView.recoverLockMode();
        // Restores the car-following lock and fixes its zoom before each new route.
        mAMapNaviView.setLockZoom(20);
        // Stays 0 if strategyConvert throws; the first flag asks the navigator to avoid
        // congestion, and the other four are off.
        int strategy = 0;
        try {
            strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No intermediate waypoints are sent; via points are routed one at a time, each as the end
        // point.
        mWayPointList = new ArrayList<>();


        // Statuses 3 and 4 both route to the pick-up point in sList, so navigation continues there
        // while waiting.
        if (curPoint == 3) {
            /**
             * 接乘客导航
             */
            mAMapNavi.setAMapNaviOnlineCarHailingType(AMapNaviOnlineCarHailingType.PICKUP);
            calculateJudge = mAMapNavi.calculateDriveRoute(sList, mWayPointList, strategy);

        } else if (curPoint == 4) {
            calculateJudge = mAMapNavi.calculateDriveRoute(sList, mWayPointList, strategy);
            ToastUtils.show("请滑动乘客已上车");

        } else if (curPoint == 5) {
            // Status 5 routes to the next via point alone while one remains, otherwise to the
            // drop-off in eList.
            int viaNavilistCount = viaNaviList.size();
            if (viaNavilistCount > 0 && midPoint >= 0 && midPoint < viaNavilistCount) {
                List<NaviLatLng> viaEndList = new ArrayList<>();
                viaEndList.add(viaNaviList.get(midPoint).getLatLng());
                mAMapNavi.setAMapNaviOnlineCarHailingType(AMapNaviOnlineCarHailingType.TRANSPORT);
                calculateJudge = mAMapNavi.calculateDriveRoute(viaEndList, mWayPointList, strategy);
            } else {
                mAMapNavi.setAMapNaviOnlineCarHailingType(AMapNaviOnlineCarHailingType.TRANSPORT);
                calculateJudge = mAMapNavi.calculateDriveRoute(eList, mWayPointList, strategy);
            }
        } else {
            // Other statuses request no route and count as success, so no retry is queued.
            calculateJudge = true;
        }
        // A refused request is retried once after 3 seconds. If that retry is also refused,
        // isCalculateRun stays true and no further retry is queued until a later call succeeds and
        // clears it.
        if (calculateJudge == false) {
            if (isCalculateRun == false) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startCarNavi();
                    }
                }, 3000);
                isCalculateRun = true;
            }
        } else {
            isCalculateRun = false;
        }


    }

    /**
     * Called only from the first location callback, so both timers exist once per screen. The
     * collect timer fires at once and then every COORDINATE_TIME (10) seconds; the upload timer
     * first fires after 15 seconds and then every 60, so a typical upload carries about six
     * points. Both observe on the Android main thread, so their onNext bodies never run at the
     * same time as each other or as UI callbacks.
     */
    private void initLocationDispatch() {
        /**
         * 采集坐标
         */
        collectObservable = Observable.interval(0, COORDINATE_TIME, TimeUnit.SECONDS);
        collectSubscription = collectObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                        Log.i("OkHttp3Utils Location", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log4a.i("OkHttp3Utils Location", "onError");
                        Log4a.i("OkHttp3Utils Location", e.getLocalizedMessage());
                        Log4a.i("OkHttp3Utils Location", e.toString());
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Log.i("OkHttp3Utils onNext", "mObservable onNext");

                        // mLocation is read at every tick, so if no new fix has arrived, the point
                        // repeats the previous position with a new date.
                        NaviLatLng p = mLocation.getCoord();
                        bearing = "" + mLocation.getBearing();

                        JsonObject object = new JsonObject();
                        object.addProperty("lat", "" + p.getLatitude());
                        object.addProperty("lng", "" + p.getLongitude());
                        object.addProperty("date", "" + TimeUtils.getLongDate());

                        // While an upload is in flight, new points are held in waitCoordinateArray
                        // rather than coordinateArray. A successful upload calls clearCacheData,
                        // which replaces coordinateArray, so points added there during the request
                        // would be dropped along with the batch that was sent. The held points are
                        // cached on their own, so a reopened trip does not send the batch twice.
                        if (isCoordinateUploading) {
                            waitCoordinateArray.add(object);
                            CacheUtil.put("currentWaitCoordinate", waitCoordinateArray);
                        } else {
                            if (waitCoordinateArray.size() > 0) {
                                coordinateArray.addAll(waitCoordinateArray);
                                waitCoordinateArray = new JsonArray();
                                CacheUtil.put("currentWaitCoordinate", waitCoordinateArray);
                            }
                            coordinateArray.add(object);
                            CacheUtil.put("currentCoordinate", coordinateArray);
                        }
                        // Cached on every tick so loadCacheData can restore the bearing on the
                        // next start.
                        CacheUtil.put("lastBearing", bearing);
                    }

                });


        /**
         * 上报坐标
         */
        uploadObservable = Observable.interval(15, 60, TimeUnit.SECONDS);
        uploadSubscription = uploadObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        Log.i("OkHttp3Utils Location", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log4a.i("OkHttp3Utils Location", "onError");
                        Log4a.i("OkHttp3Utils Location", e.getLocalizedMessage());
                        Log4a.i("OkHttp3Utils Location", e.toString());
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Log.i("OkHttp3Utils onNext", "nObservable onNext");
                        // Reads the cached copy; by the first upload at 15 seconds, the collect
                        // tick at time zero has already written this key.
                        JsonArray curArray = CacheUtil.get("currentCoordinate", JsonArray.class);
                        Log.i("OkHttp3Utils onNext", "----------------curArray.size="+curArray.size());
                        if (curArray.size() > 0) {
                            // Set before the request and cleared in the callback whatever the
                            // outcome.
                            isCoordinateUploading = true;
                            netChangeNaviLocationArray(curArray, new CallStatus() {
                                @Override
                                public void Success(boolean success) {
                                    isCoordinateUploading = false;
                                    if (success) {
                                        // The batch is dropped only on success; on failure the
                                        // points stay and are sent again, together with newer
                                        // ones, at the next tick.
                                        clearCacheData();
                                    }
                                }
                            });
                        }

                    }
                });
    }

    /**
     * Missing cache entries become empty arrays, so later size, add and addAll calls always have
     * an array; bearing is taken as stored.
     */
    private void loadCacheData() {
        bearing = CacheUtil.get("lastBearing");
        coordinateArray = CacheUtil.get("currentCoordinate", JsonArray.class);
        if (coordinateArray == null) {
            coordinateArray = new JsonArray();
        }
        waitCoordinateArray = CacheUtil.get("currentWaitCoordinate", JsonArray.class);
        if (waitCoordinateArray == null) {
            waitCoordinateArray = new JsonArray();
        }
        Log.i("OkHttp3Utils onNext", "loadCacheData-------------coordinateArray=" + coordinateArray);
    }

    /**
     * Replaces the buffer with a new empty array and caches it. waitCoordinateArray is left
     * untouched, so points held during an upload are merged on the next collect tick.
     */
    private void clearCacheData() {
        Log.i("OkHttp3Utils onNext", "clearCacheData");
        coordinateArray = new JsonArray();
        CacheUtil.put("currentCoordinate", coordinateArray);
    }


    /**
     * The contact button opens the modal with the passenger's phone number; OK hides it and opens
     * the dialer, and cancel only hides it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_back_button:
                goBack();
                break;
            case R.dimen.f_s_24:
                showModal("联系乘客", orderDetailEntity.getTel(), "", "呼叫");
                break;
            case R.id.modal_ok:
                modal.setVisibility(View.GONE);
                callTel();
                break;
            case R.id.modal_cancel:
                modal.setVisibility(View.GONE);
                break;
            case R.dimen.navi_header_common_margin:
                goToOrderDetail();
                break;
            default:
                break;
        }
    }

    /**
     * On the back key, the timers are stopped and the activity finished before the superclass
     * handles the key; the event is still passed on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (collectSubscription != null) {
                collectSubscription.unsubscribe();
            }
            if (uploadSubscription != null) {
                uploadSubscription.unsubscribe();
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 高德导航路线规划成功
     *
     * @param ints
     */
    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        // Navigation starts in real GPS mode as soon as a route exists. Distance and time are
        // summed over the guide segments in metres and seconds: segments of 1200 m/180 s and 800
        // m/120 s show "2000米" and "300秒", until onNaviInfoUpdate replaces them with remaining
        // values.
        routePlanningJudge = true;
        super.onCalculateRouteSuccess(ints);
        mAMapNavi.startNavi(NaviType.GPS);

        List<AMapNaviGuide> naviGuideList = mAMapNavi.getNaviGuideList();
        int routeLength = 0;
        int routeTime = 0;
        for (int i = 0; i < naviGuideList.size(); i++) {
            AMapNaviGuide aMapNaviGuide = naviGuideList.get(i);
            routeLength += aMapNaviGuide.getLength();
            routeTime += aMapNaviGuide.getTime();
        }
        distanceText.setText(routeLength + "米");
        timeText.setText(routeTime + "秒");
        ToastUtils.show("路线规划成功");
    }

    /**
     * 高德导航路线规划失败
     *
     * @param aMapCalcRouteResult
     */
    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        routeRepeatCount++;
        routePlanningJudge = false;

        Log4a.i("DuringTaskActivity-", "onCalculateRouteFailure");
        Log4a.i("DuringTaskActivity-", mEndLatlng.getLongitude() + "," + mEndLatlng.getLatitude());
        Log4a.i("DuringTaskActivity-", aMapCalcRouteResult.getErrorDetail());
        // routeRepeatCount is never reset in this class, so the limit applies to the whole life
        // of the screen. Failures 1 to 3 retry; the fourth closes the page.
        if (routeRepeatCount <= 3) {
            // Each retry goes through startCarNavi, so it re-plans for the current curPoint and
            // midPoint.
            startCarNavi();
        } else {
            ToastUtils.show("行车线路规划失败" + aMapCalcRouteResult.getErrorDetail());
            finish();
        }
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
        // The null check makes the first fix the only point where the timers are created.
        if (mLocation == null) {
            initLocationDispatch();
        }
        mLocation = aMapNaviLocation;
    }

    /**
     * Undoes the setup of onCreate: it stops both timers, restarts the background location module
     * stopped in initEvent, clears the wait timer, unregisters from EventBus and drops the static
     * reference only if it still points at this instance.
     */
    @Override
    public void onDestroy() {
        /**
         * 页面退出 恢复后台定位服务
         */
        Log4a.i(DuringTaskActivity.class.getName(), "onDestroy");
        super.onDestroy();

        if (collectSubscription != null) {
            collectSubscription.unsubscribe();
        }
        if (uploadSubscription != null) {
            uploadSubscription.unsubscribe();
        }
        AMapGeolocationModule.start();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (sInstance == this) {
            sInstance = null;
        }
        Log4a.flush();
    }


    @Override
    public void onInitNaviSuccess() {
        // Car info is applied once the navigator reports it is ready.
        super.onInitNaviSuccess();
        setCarInfo();
    }

    @Override
    public void onInitNaviFailure() {
        Log4a.i(DuringTaskActivity.class.getName(), "onInitNaviFailure");
    }

    /**
     * Sets a fixed plate and car type "0" on the navigator; neither value comes from the order.
     */
    private void setCarInfo() {
        /**
         * 车型 "0"
         */
        AMapCarInfo aMapCarInfo = new AMapCarInfo();
        aMapCarInfo.setCarNumber("京DFZ588");
        aMapCarInfo.setCarType("0");
        mAMapNavi.setCarInfo(aMapCarInfo);

    }

    /**
     * The overrides from here down to onTouch, except onNaviInfoUpdate, have empty bodies; arrival
     * at a via point or destination is reported by the driver's slide, not by onArrivedWayPoint or
     * onArriveDestination.
     */
    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {
        // Replaces the route totals from onCalculateRouteSuccess with the remaining distance and
        // time of the active route.
        distanceText.setText(naviinfo.getPathRetainDistance() + "米");
        timeText.setText(naviinfo.getPathRetainTime() + "秒");
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    /**
     * 缓慢滑动动
     *
     * @param view
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Implements slide-to-confirm: DOWN records the start x, MOVE shifts the arrow by the drag
        // distance, and a drag reaching the label width minus 32 dp submits once. Example: a 300
        // px label at density 2 needs a drag of 300 − 64 = 236 px.
        int id = view.getId();
        if (id == R.id.handle_image) {
            handleSuccWidth = handleSucc.getMeasuredWidth();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    handleFinish = false;
                    mPosX = event.getX();
                    handleSucc.setTextColor(getResources().getColor(R.color.color_59));
                    break;
                case MotionEvent.ACTION_MOVE:
                    // After the threshold is hit, handleFinish is true, so the rest of the same
                    // gesture does nothing until the next DOWN.
                    if (handleFinish == false) {
                        mCurPosX = event.getX() - mPosX;
                        if (mCurPosX >= handleSuccWidth - dp2px(this, 32f)) {
                            handleFinish = true;
                            handleSucc.setTextColor(getResources().getColor(R.color.color_dark_40));
                            setDpMargins(arrowRight, 0, 0, 0, 0);
                            /**
                             * 提交状态
                             */
                            if (curPoint != 5) {
                                submitStatus(curPoint + 1);
                            } else if (curPoint == 5) {
                                int viaNavilistCount = viaNaviList.size();
                                if (viaNavilistCount > 0 && midPoint >= 0 && midPoint < viaNavilistCount) {
                                    submitMid(midPoint);
                                } else {
                                    submitEnd();
                                }
                            }
                        } else {
                            if (mCurPosX >= 0) {
                                // Margins are set in dp, so the pixel drag is converted first; a
                                // drag to the left of the start leaves the arrow at its last
                                // position.
                                int newPx = px2dp(this, mCurPosX);
                                setDpMargins(arrowRight, newPx, 0, 0, 0);
                            }

                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A drag released before the end resets the label colour and snaps the arrow
                    // back.
                    if (handleFinish == false) {
                        handleSucc.setTextColor(getResources().getColor(R.color.color_dark_40));
                        setDpMargins(arrowRight, 0, 0, 0, 0);
                    }
                    break;
                default:
                    break;
            }

        }
        // Returning true consumes every event, which keeps MOVE and UP events arriving for this
        // view after DOWN.
        return true;
    }

    /**
     * 获取订单
     */
    private void getOrderDetail() {
        // Refreshes only the via list of the order from the server; everything else comes from the
        // Intent. Retcode 0 is success, -1 shows an error toast, and any other code shows a
        // network toast.
        String token = orderDetailEntity.getToken();
        OkHttp3Util.doGet(NetApi.getOrderDetailUrl + orderDetailEntity.getId(), token, new DataReceiveCallBack() {
            @Override
            public void netSuccess(String result) {

                Gson gson = new Gson();
                Type type = new TypeToken<HttpResult<OrderDetailEntity>>() {
                }.getType();
                HttpResult<OrderDetailEntity> myResult = gson.fromJson(result, type);
                if (myResult.getRetcode() == 0) {
                    OrderDetailEntity myOrderDetailEntity = myResult.data;
                    orderDetailEntity.setViaList(myOrderDetailEntity.getViaList());
                    isLoadedOrder = true;
                    // An accessStatus of 3 is shown as a passenger cancellation and closes the
                    // page.
                    if (myOrderDetailEntity.getAccessStatus() == 3) {
                        ToastUtils.show("乘客已取消订单");
                        finish();
                    }
                } else if (myResult.getRetcode() == -1) {
                    isLoadedOrder = false;
                    ToastUtils.show("请求出错，稍候再试(1)");
                } else {
                    isLoadedOrder = false;
                    ToastUtils.show("请求超时，请检测网络，稍候再试(3)");
                }
            }

            @Override
            public void netFail(String result) {
                // The failure body is parsed as an HttpResult and its retmsg is shown.
                Type type = new TypeToken<HttpResult>() {
                }.getType();
                HttpResult myResult = new Gson().fromJson(result, type);
                ToastUtils.show(myResult.getRetmsg());
            }
        });
    }

    /**
     * Posts arrival at viaNaviList[midPoint] with the current position as "lng,lat", longitude
     * first. On retcode 0, midPoint advances on the UI thread and initStatusView re-plans to the
     * next via point or the destination. changeOSLoading is cleared on every path, including the
     * early return without a fix.
     */
    private void netChangeViaStatus(final int midPoint) {
        if(mLocation == null) {
            changeOSLoading = false;
            ToastUtils.show("请等待定位成功");
            return;
        }
        loadDia.show();
        NaviLatLng p = mLocation.getCoord();
        String token = orderDetailEntity.getToken();
        Map<String, String> params = new HashMap<String, String>();
        params.put("stopId", viaNaviList.get(midPoint).getId());
        params.put("lnglat", p.getLongitude() + "," + p.getLatitude());
        OkHttp3Util.doPost(NetApi.changeStopStatus, token, params, new DataReceiveCallBack() {
            @Override
            public void netSuccess(String result) {
                changeOSLoading = false;

                Gson gson = new Gson();
                Type type = new TypeToken<HttpResult>() {
                }.getType();
                HttpResult myResult = gson.fromJson(result, type);
                if (myResult.getRetcode() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            /**
                             * 更新midPoint
                             */
                            DuringTaskActivity.this.midPoint += 1;
                            /**
                             * 更新界面
                             */
                            initStatusView(curPoint);
                        }
                    });
                } else if (myResult.getRetcode() == -1) {
                    ToastUtils.show("请求出错，稍候再试(1)");
                } else {
                    ToastUtils.show("请求超时，请检测网络，稍候再试(3)");
                }
                loadDia.hide();
            }

            @Override
            public void netFail(String result) {
                changeOSLoading = false;

                Type type = new TypeToken<HttpResult>() {
                }.getType();
                HttpResult myResult = new Gson().fromJson(result, type);
                ToastUtils.show(myResult.getRetmsg());
                loadDia.hide();
            }
        });
    }

    /**
     * Guarded by changeOSLoading. It flushes buffered coordinates first, so the server has the
     * track before the status changes, then posts the status. If the flush fails, the flag is
     * cleared and no status is sent, so the driver has to slide again.
     */
    private void submitStatus(final int status) {
        if (changeOSLoading) {
            ToastUtils.show("提交中，请不要重复点击");
            return;
        }
        changeOSLoading = true;

        /**
         * 上报定位
         */
        if (coordinateArray.size() > 0) {
            netChangeNaviLocationArray(coordinateArray, new CallStatus() {
                @Override
                public void Success(boolean success) {
                    if (success) {
                        // Clearing the buffer and posting run on the UI thread, where the collect
                        // timer also writes coordinateArray.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                clearCacheData();
                                netChangeOrderStatus(status);
                            }
                        });
                    } else {
                        changeOSLoading = false;
                    }
                }
            });
        } else {
            netChangeOrderStatus(status);
        }
    }

    /**
     * Follows the same flush-then-post sequence as submitStatus, ending in netChangeViaStatus for
     * the given via index.
     */
    private void submitMid(final int midPoint) {
        if (changeOSLoading) {
            ToastUtils.show("提交中，请不要重复点击");
            return;
        }
        changeOSLoading = true;

        /**
         * 上报定位
         */
        if (coordinateArray.size() > 0) {
            netChangeNaviLocationArray(coordinateArray, new CallStatus() {
                @Override
                public void Success(boolean success) {
                    if (success) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                clearCacheData();
                                netChangeViaStatus(midPoint);
                            }
                        });
                    } else {
                        changeOSLoading = false;
                    }
                }
            });
        } else {
            netChangeViaStatus(midPoint);
        }
    }

    /**
     * Unlike the other submit paths, it has no changeOSLoading guard, ignores the flush result,
     * and does not wait for it before goBalance opens the fare screen.
     */
    private void submitEnd() {

        /**
         * 上报定位
         */
        if (coordinateArray.size() > 0) {
            netChangeNaviLocationArray(coordinateArray, new CallStatus() {
                @Override
                public void Success(boolean success) {
                }
            });
        }
        goBalance();

    }

    /**
     * Posts the order id, the new status and the current position and bearing. On retcode 0 it
     * increments curPoint rather than assigning status; the two agree because its only caller,
     * submitStatus, is always given curPoint + 1.
     */
    private void netChangeOrderStatus(final int status) {
        if(mLocation == null) {
            changeOSLoading = false;
            ToastUtils.show("请等待定位成功");
            return;
        }
        Log.i("OkHttp3Utils ", "-------------------------------------------------netChangeOrderStatus=");
        loadDia.show();
        NaviLatLng p = mLocation.getCoord();
        float myBearing = mLocation.getBearing();

        String token = orderDetailEntity.getToken();
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", "" + orderDetailEntity.getId());
        params.put("status", "" + status);
        params.put("lat", "" + p.getLatitude());
        params.put("lng", "" + p.getLongitude());
        params.put("bearing", myBearing + "");
        OkHttp3Util.doPost(NetApi.changeOrderStatus, token, params, new DataReceiveCallBack() {
            @Override
            public void netSuccess(String result) {
                changeOSLoading = false;

                Gson gson = new Gson();
                Type type = new TypeToken<HttpResult>() {
                }.getType();
                HttpResult myResult = gson.fromJson(result, type);
                if (myResult.getRetcode() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            /**
                             * 更新curPoint
                             */
                            curPoint += 1;
                            /**
                             * 更新界面
                             */
                            initStatusView(curPoint);
                        }
                    });
                } else if (myResult.getRetcode() == -1) {
                    ToastUtils.show("请求出错，稍候再试(1)");
                } else {
                    ToastUtils.show("请求超时，请检测网络，稍候再试(3)");
                }
                // The dialog is hidden whatever the retcode; changeOSLoading was already cleared
                // at the start of this callback.
                loadDia.hide();
            }

            @Override
            public void netFail(String result) {
                changeOSLoading = false;

                Type type = new TypeToken<HttpResult>() {
                }.getType();
                HttpResult myResult = new Gson().fromJson(result, type);
                ToastUtils.show(myResult.getRetmsg());
                loadDia.hide();
            }
        });
    }

    /**
     * Sends a batch as one JSON body: the points array serialised to a string under "pos", plus
     * the sampling interval, the current status, the car id and the last bearing. It reports true
     * to callStatus only for retcode 0, and false for any other retcode or a network failure.
     */
    private synchronized void netChangeNaviLocationArray(JsonArray jsonArray, CallStatus callStatus) {
        String token = orderDetailEntity.getToken();
        JsonObject object = new JsonObject();
        object.addProperty("orderId", orderDetailEntity.getId());
        object.addProperty("carId", orderDetailEntity.getCarId());
        object.addProperty("bearing", bearing);
        object.addProperty("status", curPoint);
        object.addProperty("pos", jsonArray.toString());
        object.addProperty("second", COORDINATE_TIME);
        OkHttp3Util.doPostJson(NetApi.changeNaviLocationArray, token, object, 15L, new DataReceiveCallBack() {
            @Override
            public void netSuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<HttpResult<UpdateLocationEntity>>() {
                }.getType();
                HttpResult<UpdateLocationEntity> myResult = gson.fromJson(result, type);
                // Stored in a field so the UI-thread runnable can read it when it runs.
                updateLocationEntity = myResult.data;

                int retCode = myResult.getRetcode();
                Log.i("OkHttp3Utils ", "-------------------------------------------------getRetcode=" + retCode);
                if (retCode == 0) {
                    /**
                     * 更新显示的价格
                     */
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int tripStatus = updateLocationEntity.getTripStatus();
                            // The price is shown only when the server reports status 4 or 5 and a
                            // driver price is present.
                            if (tripStatus == 4 || tripStatus == 5) {
                                if(updateLocationEntity.getDriverPrice() != null) {
                                    priceText.setText(StringUtil.convertDouble(updateLocationEntity.getDriverPrice()) + "元");
                                }
                            }
                        }
                    });
                    callStatus.Success(true);
                } else {
                    callStatus.Success(false);
                }
            }

            @Override
            public void netFail(String result) {
                Log.i("OkHttp3Utils ", "-------------" + result);
                Type type = new TypeToken<HttpResult>() {
                }.getType();
                HttpResult myResult = new Gson().fromJson(result, type);


                // Reporting false makes the periodic upload keep its points, and makes a submit
                // clear changeOSLoading.
                callStatus.Success(false);
            }
        });
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private static int dp2px(Context context, float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 5 dp at density 1.5 is 7.5
        // + 0.5, giving 8 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    private static int px2dp(Context context, float pxValue) {
        // Uses the same rounding in reverse: 100 px at density 3 is 33.3 + 0.5, giving 33 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 设置margin 的值
     *
     * @param view
     * @param leftDp
     * @param topDp
     * @param rightDp
     * @param bottomDp
     */
    private void setDpMargins(View view, float leftDp, float topDp, float rightDp, float bottomDp) {
        // Only views whose layout params carry margins are changed; others are left as they are.
        // requestLayout applies the new margins.
        int leftPx = dp2px(this, leftDp);
        int topPx = dp2px(this, topDp);
        int rightPx = dp2px(this, rightDp);
        int bottomPx = dp2px(this, bottomDp);
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(leftPx, topPx, rightPx, bottomPx);
            view.requestLayout();
        }
    }

    /**
     * Blank or null button texts fall back to "取消" and "确定"; the contact path passes an empty
     * cancel text, so its cancel button shows "取消".
     */
    private void showModal(String title, String content, String cancelBtnText, String okBtnText) {
        String cancelText = "取消";
        String okText = "确定";
        if (!isBlank(cancelBtnText)) {
            cancelText = cancelBtnText;
        }
        if (!isBlank(okBtnText)) {
            okText = okBtnText;
        }
        modal.setVisibility(View.VISIBLE);
        modalTitle.setText(title);
        modalContent.setText(content);
        modalCancel.setText(cancelText);
        modalOK.setText(okText);
    }

    private boolean isBlank(String string) {
        // Strings of only whitespace count as blank.
        return string == null || "".equals(string.trim());
    }

    private void callTel() {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + orderDetailEntity.getTel()));
        startActivity(intent);
    }


    /**
     * Static entry point for ending the current trip screen. It empties the coordinate buffer
     * before finishing, so unsent points are dropped rather than kept for the next trip.
     */
    public static void finishActivity() {
        if (sInstance != null) {
            sInstance.clearCacheData();
            sInstance.finish();
        }
    }

    /**
     * 收到当前订单被取消的消息时关闭页面
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(MessageEvent messageEvent) {
        // postFlag is compared with the order id as text; only an event for this order closes the
        // page, discarding its buffered coordinates.
        if (messageEvent.postFlag.equals(orderDetailEntity.getId() + "")) {
            ToastUtils.show("乘客已经取消订单");
            clearCacheData();
            finish();//取消页面
        }

    }

    /**
     * Instance form of dp2px using this activity's resources; it sizes the 8 dp indicator bounds,
     * while the slider threshold uses the static form.
     */
    private int dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
