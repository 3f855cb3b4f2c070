/*
 * Sets up the parts of the app that serve the whole process: the React Native host and its fixed
 * package list, native library loading, toasts, a notification channel, push registration and a
 * local key-value cache. Developer support is off, and index is the JS entry module. onCreate
 * stores the instance in a static field and runs the steps in order. It creates the notification
 * channel before it initializes and registers the push service.
 */
package com.dordavik.driver;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.BV.LinearGradient.LinearGradientPackage;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.beefe.picker.PickerViewPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.haohaohu.cachemanage.ACache;
import com.haohaohu.cachemanage.CacheUtil;
import com.haohaohu.cachemanage.CacheUtilConfig;
import com.haohaohu.cachemanage.strategy.Des3EncryptStrategy;
import com.hjq.toast.ToastUtils;
import com.imagepicker.ImagePickerPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.marcshilling.idletimer.IdleTimerPackage;
import com.ocetnik.timer.BackgroundTimerPackage;
import com.reactlibrary.RNAliyunOssPackage;
import com.rnfs.RNFSPackage;
import com.dordavik.driver.myreact.audio.AudioModulePackage;
import com.dordavik.driver.myreact.distance.AMapDistancePackage;
import com.dordavik.driver.myreact.geolocation.AMapGeolocationPackage;
import com.dordavik.driver.myreact.orientation.OrientationPackage;
import com.dordavik.driver.myreact.push.AliyunPushPackage;
import com.dordavik.driver.myreact.tools.BaseToolsPackage;
import com.dordavik.driver.myreact.view.AMapActivityPackage;
import com.dordavik.driver.util.AppUtils;
import com.dordavik.driver.util.FileUtils;
import com.zmxv.RNSound.RNSoundPackage;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    private static MainApplication application;
    private final ReactNativeHost mReactNativeHost =
            new ReactNativeHost(this) {
                @Override
                public boolean getUseDeveloperSupport() {
                    // Returning false makes React Native load the JS bundle packaged in the app
                    // rather than use a development server.
                    return false;
                }

                @Override
                protected List<ReactPackage> getPackages() {
                    // JavaScript can use only the native modules and views from the packages in
                    // this list.
                    return Arrays.<ReactPackage>asList(
                            new MainReactPackage(),
                            new RNAliyunOssPackage(),
                            new RNSoundPackage(),
                            new OrientationPackage(),
                            new ImagePickerPackage(),
                            new PickerViewPackage(),
                            new IdleTimerPackage(),
                            new LinearGradientPackage(),
                            new RNFSPackage(),
                            new AliyunPushPackage(),
                            new RNDeviceInfo(),
                            new AMapActivityPackage(),
                            new BackgroundTimerPackage(),
                            new AMapGeolocationPackage(),
                            new AMapDistancePackage(),
                            new BaseToolsPackage(),
                            new AudioModulePackage()
                    );
                }

                @Override
                protected String getJSMainModuleName() {
                    return "index";
                }
            };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // SoLoader has to be initialized before React Native loads its native libraries; false
        // turns off native exopackage mode.
        SoLoader.init(this, false);
        ToastUtils.init(this);
        initCloudChannel(this);
        initCache(this);
    }

    /**
     * Builds the global CacheUtil configuration. Entries are kept in memory and also in an ACache
     * under the app's cache directory. Keys are encrypted through the DES3 strategy, while values
     * are stored unencrypted.
     */
    private void initCache(Context context) {
        File cacheDir = FileUtils.getCacheDir(context);
        CacheUtil.init(CacheUtilConfig.builder(context)
                //缓存放到内存中
                .allowMemoryCache(true)
                //缓存的数据不加密
                .allowEncrypt(false)
                //缓存的key加密
                .allowKeyEncrypt(true)
                .preventPowerDelete(true)
                //缓存使用的ACache
                .setACache(ACache.get(cacheDir))
                //存储时key的别名
                .setAlias("")
                // 本地缓存键值对加密需要提供key 和 iv
                .setIEncryptStrategy(new Des3EncryptStrategy(context, "YOUR_DES3_KEY", "YOUR_DES3_IV"))
                .build()
        );
    }
    /**
     * Push registration reports its outcome only through the callback, which only logs it, so a
     * failed registration does not stop application start-up.
     */
    private void initCloudChannel(Context applicationContext) {
        createNotificationChannel();
        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();

        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("AliPush", "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e("AliPush", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });

    }
    /**
     * From Android 8.0 notifications need a channel. This one has id "1" and high importance, and
     * the app name serves as both its name and its description. Creating a channel whose id
     * already exists does not add a second one, so repeating this on every start leaves a single
     * channel.
     */
    private void createNotificationChannel() {
        // 兼容Android 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // 用户可以看到的通知渠道的名字.
            CharSequence name =  AppUtils.getAppName(MainApplication.this);
            // 用户可以看到的通知渠道的描述
            String description = AppUtils.getAppName(MainApplication.this);
            // 通知渠道的id
            String id = "1";
            // High importance lets the notification make sound and appear as a heads-up
            // notification.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // 配置通知渠道的属性
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            // 设置通知出现时的震动（如果 android 设备支持的话）
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // The vibration pattern set below alternates wait and vibrate durations in
            // milliseconds, starting with a wait.
            mChannel.enableVibration(true);
            //震动的模式
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500,400, 300, 200,400});

            //在notificationmanager中创建该通知渠道
            mNotificationManager.createNotificationChannel(mChannel);

        }
    }
}
