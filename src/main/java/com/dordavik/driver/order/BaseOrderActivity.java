/*
 * Gives navigation screens the AMapNavi singleton and its lifecycle. onCreate fetches the instance
 * and registers this activity as a navigation listener. Resume, pause, save and destroy are
 * forwarded to the navigation view once a subclass has assigned mAMapNaviView. onDestroy stops
 * navigation, unregisters this listener and destroys the navigator. Subclasses fill the start, end
 * and waypoint fields and implement the remaining listener callbacks.
 */
package com.dordavik.driver.order;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航页面基类: holds the navigation and its view; subclasses handle the navigation callbacks.
 */
public abstract class BaseOrderActivity extends Activity implements AMapNaviListener, AMapNaviViewListener {

    protected AMapNaviView mAMapNaviView;
    protected AMapNavi mAMapNavi;
    protected NaviLatLng mStartLatlng;
    protected NaviLatLng mEndLatlng;
    /**
     * Created empty so subclasses can add points without a null check; mWayPointList, by contrast,
     * starts null and must be assigned first.
     */
    protected List<NaviLatLng> sList = new ArrayList<>();
    protected List<NaviLatLng> eList = new ArrayList<>();
    protected List<NaviLatLng> mWayPointList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mAMapNaviView stays null until a subclass creates it, so each forwarding call is skipped
        // until then.
        if (mAMapNaviView != null) {
            mAMapNaviView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAMapNaviView != null) {
            mAMapNaviView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mAMapNaviView != null) {
            mAMapNaviView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAMapNaviView != null) {
            mAMapNaviView.onDestroy();
        }
        if (mAMapNavi != null) {
            // Navigation is stopped and this listener removed before destroy, so the navigator no
            // longer reports to this activity.
            mAMapNavi.stopNavi();
            mAMapNavi.removeAMapNaviListener(this);
            mAMapNavi.destroy();
        }
    }

    /**
     * Empty defaults for four listener callbacks; subclasses override those they need and must
     * implement every other interface method.
     */
    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
    }

    @Override
    public void onNaviViewLoaded() {
    }

    @Override
    public void onNaviMapMode(int mode) {
    }
}
