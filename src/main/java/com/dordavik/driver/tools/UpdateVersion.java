/*
 * Fetches the newest app version from the backend over OkHttp3Util and compares its versionCode
 * with the installed one. A newer code opens a dialog whose positive button opens the download url
 * in a viewer. An equal or older code shows a toast only when the caller asks for it. Failed
 * requests or error answers are only logged. One shared instance holds the context that the last
 * getInstance call set, so getInstance must come before checkAppVersionInfo.
 */
package com.dordavik.driver.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.dordavik.driver.net.DataReceiveCallBack;
import com.dordavik.driver.net.HttpResult;
import com.dordavik.driver.net.NetApi;
import com.dordavik.driver.net.OkHttp3Util;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;

/**
 * Asks the backend for the newest version of the app and offers it when it is newer than this one.
 */
public class UpdateVersion {

    private static UpdateVersion instance;
    private Context context;

    public static UpdateVersion getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateVersion();
        }
        // The context is replaced on every call, even when the instance already exists, so the
        // dialog appears on the latest caller's screen.
        instance.context = context;
        return instance;
    }

    /**
     * @param showLatest also tell the user when this version is the newest
     */
    public void checkAppVersionInfo(final boolean showLatest) {
        // The context is copied into a local, so a later getInstance from another screen cannot
        // change where this request's answer is shown.
        final Context context = this.context;
        OkHttp3Util.doGet(NetApi.getAppVersion, "", new DataReceiveCallBack() {
            @Override
            public void netSuccess(String result) {
                HttpResult<JsonObject> version = new Gson().fromJson(result, new TypeToken<HttpResult<JsonObject>>() {
                }.getType());
                // A nonzero retcode or missing data stops here with a log line and no toast, even
                // when showLatest is true.
                if (version.getRetcode() != 0 || version.data == null) {
                    Log.i("UpdateVersion", "version check failed: " + version.getRetmsg());
                    return;
                }
                // For example, a server code of 2 against an installed 1 opens the dialog. A
                // server code of 1 against 1 shows the toast only if showLatest is set.
                if (version.data.get("versionCode").getAsInt() > getVersionCode(context)) {
                    showUpdateDialog(context, version.data);
                } else if (showLatest) {
                    ToastUtils.show("已是最新版本");
                }
            }

            @Override
            public void netFail(String result) {
                // Network failures are only logged, so the user sees nothing.
                Log.i("UpdateVersion", "version check failed: " + result);
            }
        });
    }

    /**
     * Returns 0 when the package cannot be found, so any positive server versionCode then counts
     * as newer.
     */
    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static void showUpdateDialog(final Context context, final JsonObject version) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + version.get("versionName").getAsString())
                .setMessage(version.get("content").getAsString())
                .setNegativeButton("以后再说", null)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button has no listener and only closes the dialog. This one
                        // hands the server's url to whatever app handles ACTION_VIEW for it.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.get("url").getAsString())));
                    }
                })
                .show();
    }
}
