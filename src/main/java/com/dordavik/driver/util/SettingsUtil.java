package com.dordavik.driver.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks a setting the app needs; when it is off, asks the user to turn it on.
 */
public class SettingsUtil {

    // The last prompt shown: a check that still fails keeps it up instead of stacking another.
    private static AlertDialog shown;
    private static Context shownIn;
    private static String shownTitle;

    /**
     * @return true when a network is connected, else false after showing the prompt
     */
    public static boolean checkNetwork(Context context, DialogInterface.OnClickListener cancelListener,
                                       DialogInterface.OnClickListener okListener) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        showDialog(context, "网络未连接", "请打开网络连接", cancelListener, okListener);
        return false;
    }

    /**
     * @return true when GPS is on, else false after showing the prompt
     */
    public static boolean checkGPS(Context context, DialogInterface.OnClickListener cancelListener,
                                   DialogInterface.OnClickListener okListener) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        showDialog(context, "定位未开启", "请打开GPS定位", cancelListener, okListener);
        return false;
    }

    private static void showDialog(Context context, String title, String message,
                                   DialogInterface.OnClickListener cancelListener,
                                   DialogInterface.OnClickListener okListener) {
        // Only a prompt of this same screen is kept or dropped: another screen's may be gone.
        if (shown != null && shown.isShowing() && context == shownIn) {
            if (title.equals(shownTitle)) {
                return;
            }
            shown.dismiss();
        }
        shownIn = context;
        shownTitle = title;
        shown = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("取消", cancelListener)
                .setPositiveButton("设置", okListener)
                .show();
    }
}
