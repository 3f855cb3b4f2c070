/*
 * Hosts the main React Native screen. On creation it sets up logging, writes a device information
 * file if absent, schedules an update check, starts the foreground service and asks for exemption
 * from battery optimization. On each resume it checks the network and, only if that check passes,
 * GPS. The settings screens opened from those dialogs return through onActivityResult, which
 * either checks GPS again or ends the process. The SCREEN and DATA launch extras reach the React
 * root as initial properties.
 */
package com.dordavik.driver;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.dordavik.driver.keep.service.ForegroundService;
import com.dordavik.driver.tools.FileUtil;
import com.dordavik.driver.tools.UpdateVersion;
import com.dordavik.driver.util.FileUtils;
import com.dordavik.driver.util.SettingsUtil;

import github.nisrulz.easydeviceinfo.base.EasyDeviceMod;
import github.nisrulz.easydeviceinfo.base.EasyIdMod;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.pqpo.librarylog4a.Log4a;
import me.pqpo.librarylog4a.LogData;
import me.pqpo.librarylog4a.appender.AndroidAppender;
import me.pqpo.librarylog4a.appender.FileAppender;
import me.pqpo.librarylog4a.formatter.DateFileFormatter;
import me.pqpo.librarylog4a.interceptor.Interceptor;
import me.pqpo.librarylog4a.logger.AppenderLogger;

public class MainActivity extends ReactActivity {

  /**
   * Request codes that onActivityResult uses to tell which settings screen returned; the battery
   * optimization request uses the literal 1000 instead.
   */
  private int GPS_REQUEST_CODE = 1001;
  private int NETWORK_REQUEST_CODE = 1002;
  private Context actContext;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    actContext = this;
    initLog4a();
    initDeviceInfo();
    final UpdateVersion updateVersion = UpdateVersion.getInstance(actContext);
    // The handler is bound to the main thread's looper, so the version check runs on the main
    // thread three seconds after onCreate rather than inside it, with false as its argument.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        updateVersion.checkAppVersionInfo(false);//检查版本更新
      }
    }, 3000);
    toDaemon();
    // Below Android 6.0 the check returns false, but the settings method does nothing there, so
    // the request is made only on 6.0 and above when the app is not yet exempted.
    if (!isIgnoringBatteryOptimizations()){

      gotoSettingIgnoringBatteryOptimizations();
    }
  }

  /**
   * Runs on every creation of this activity; starting a service that is already running only
   * delivers another start command to it.
   */
  private void toDaemon() {
    Intent fIntent = new Intent(this, ForegroundService.class);
    startService(fIntent);
  }

  private void initLog4a() {
    // Rewrites the tag in place, so a tag Net becomes Log4a-Net, and returns true for every entry;
    // the same interceptor is given to both appenders.
    Interceptor interceptor = new Interceptor() {
      @Override
      public boolean intercept(LogData logData) {
        logData.tag = "Log4a-" + logData.tag;
        return true;
      }
    };
    AndroidAppender androidAppender = new AndroidAppender.Builder()
      .setLevel(Log.DEBUG) // 设置日志打印等级，低于设置等级的日志将被忽略
      .addInterceptor(interceptor)
      .create();
    File logDir = FileUtils.getLogDir(this);

    // 设置缓存路径
    String bufferPath = logDir.getAbsolutePath() + File.separator + ".logCache";

    // 设置日志路径，按日期命名
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
    // The file path is fixed when onCreate runs, so a process that keeps running past midnight
    // goes on writing to the earlier day's file.
    String today =sdf.format(new Date());
    // The buffer set below is 409600 bytes, which is 400 KiB, kept in the .logCache file;
    // compression is turned off.
    String mPath = logDir.getAbsolutePath() + File.separator +today;

    // 设置文件写入配置器
    // 设置日志文件路径
    // 设置日志打印等级，低于设置等级的日志将被忽略
    // 设置日志拦截器
    // 设置缓存文件路径
    // 设置日志格式
    // 不启用日志压缩
    // 设置缓存大小
    FileAppender fileAppender = new FileAppender.Builder(this)// 日志记录
      .setLogFilePath(mPath)
      .setLevel(Log.DEBUG)
      .addInterceptor(interceptor)
      .setBufferFilePath(bufferPath)
      .setFormatter(new DateFileFormatter())
      .setCompress(false)
      .setBufferSize(409600)
      .create();

    // With both appenders registered, each Log4a call at DEBUG level or above goes to logcat and
    // to the dated file.
    Log4a.setLogger(new AppenderLogger.Builder()
      .addAppender(androidAppender)
      .addAppender(fileAppender)
      .create());
  }

  /**
   * Collects device and build details into logs/device under external app storage, or internal
   * storage when external storage is unavailable. It does this only when that file does not exist
   * yet.
   */
  private void initDeviceInfo(){
    File fileP = getExternalFilesDir("logs");
    if (fileP==null){
      fileP = new File(getFilesDir(), "logs");
    }
    if(!fileP.exists()){
      fileP.mkdir();
    }
    String path = fileP.getAbsolutePath() + File.separator + "device";
    Boolean isExists = FileUtil.checkIsExists(path);
    if(isExists){
      return;
    }
    EasyDeviceMod easyDeviceMod = new EasyDeviceMod(this);
    EasyIdMod easyIdMod = new EasyIdMod(this);
    // HashMap keeps no key order, so the text written by Map.toString, in the form {key=value,
    // ...}, lists the entries in hash order.
    Map<String,String> deviceInfo = new HashMap<>();
    deviceInfo.put("Language",easyDeviceMod.getLanguage());
    deviceInfo.put("Android ID",easyIdMod.getAndroidID());
    deviceInfo.put("User-Agent",easyIdMod.getUA());
    deviceInfo.put("GSF ID",easyIdMod.getGSFID());
    deviceInfo.put("Pseudo ID",easyIdMod.getPseudoUniqueID());
    deviceInfo.put("Device Serial",easyDeviceMod.getSerial());
    deviceInfo.put("Manufacturer",easyDeviceMod.getManufacturer());
    deviceInfo.put("Model",easyDeviceMod.getModel());
    deviceInfo.put("OS Codename",easyDeviceMod.getOSCodename());
    deviceInfo.put("OS Version",easyDeviceMod.getOSVersion());
    deviceInfo.put("Display Version",easyDeviceMod.getDisplayVersion());
    deviceInfo.put("Radio Version",easyDeviceMod.getRadioVer());
    deviceInfo.put("Product ",easyDeviceMod.getProduct());
    deviceInfo.put("Device",easyDeviceMod.getDevice());
    deviceInfo.put("Board",easyDeviceMod.getBoard());
    deviceInfo.put("Hardware",easyDeviceMod.getHardware());
    deviceInfo.put("BootLoader",easyDeviceMod.getBootloader());
    deviceInfo.put("Device Rooted",String.valueOf(easyDeviceMod.isDeviceRooted()));
    deviceInfo.put("Fingerprint",easyDeviceMod.getFingerprint());
    deviceInfo.put("Build Brand",easyDeviceMod.getBuildBrand());
    deviceInfo.put("Build Host",easyDeviceMod.getBuildHost());
    deviceInfo.put("Build Tag",easyDeviceMod.getBuildTags());
    deviceInfo.put("Build Time",String.valueOf(easyDeviceMod.getBuildTime()));
    deviceInfo.put("Build User",easyDeviceMod.getBuildUser());
    deviceInfo.put("Build Version Release",easyDeviceMod.getBuildVersionRelease());
    deviceInfo.put("Screen Display ID",easyDeviceMod.getScreenDisplayID());
    deviceInfo.put("Build Version Codename",easyDeviceMod.getBuildVersionCodename());
    deviceInfo.put("Build Version Increment",easyDeviceMod.getBuildVersionIncremental());
    deviceInfo.put("Build Version SDK",String.valueOf(easyDeviceMod.getBuildVersionSDK()));

    try {
      // An IOException is only printed; if no file was created, the next launch collects and
      // writes the details again.
      FileUtil.writeFile(path,deviceInfo.toString(),false);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // GPS is checked only when setNETWORK returns true, and both checks repeat on every resume,
    // including after the app returns from a settings screen.
    if(setNETWORK()){
      setGPS();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    // Supplies the inner delegate so that the launch extras reach the React root.
    return new MyReactDelegate(this, getMainComponentName());
  }

  @Override
  protected String getMainComponentName() {
    return "XunLian";
  }

  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {

  }

  /**
   * Copies the SCREEN and DATA string extras of the launching intent into the initial properties;
   * a missing extra is stored as null.
   */
  class MyReactDelegate extends ReactActivityDelegate {
    public MyReactDelegate(Activity activity, String mainComponentName) {
      super(activity, mainComponentName);
    }
    @Override
    protected Bundle getLaunchOptions() {
      Intent intent = getIntent();
      String screen = intent.getStringExtra("SCREEN");
      String data = intent.getStringExtra("DATA");
      Bundle initialProperties = new Bundle();
      initialProperties.putString("SCREEN", screen);
      initialProperties.putString("DATA", data);
      return initialProperties;
    }
  }

  private boolean setNETWORK(){
    // Returns SettingsUtil.checkNetwork's result. The first listener finishes the activity; the
    // second opens the data roaming settings for a result under NETWORK_REQUEST_CODE.
    return SettingsUtil.checkNetwork(this, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        finish();
      }
    }, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

        Intent gpsIntent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);

        Bundle bundle = new Bundle();

        startActivityForResult(gpsIntent, NETWORK_REQUEST_CODE, bundle);

      }
    });

  }

  private void setGPS(){
    // The result of checkGPS is not used, so this method affects the activity only through its two
    // dialog listeners.
    SettingsUtil.checkGPS(this, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        finish();
      }
    }, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

        Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        Bundle bundle = new Bundle();

        startActivityForResult(gpsIntent, GPS_REQUEST_CODE, bundle);

      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);

    // Returning from location settings runs the GPS check again, so its dialog can appear again
    // until the check passes. Returning from network settings kills the whole process without
    // checking again.
    if(requestCode == GPS_REQUEST_CODE) {

      setGPS();

    }else if (requestCode == NETWORK_REQUEST_CODE){
      android.os.Process.killProcess(android.os.Process.myPid());
    }

    // Matches the request made in gotoSettingIgnoringBatteryOptimizations and is logged whatever
    // resultCode is.
    if(requestCode == 1000) {
      Log.d("test01", "开启省电模式成功");
    }

  }

  private void gotoSettingIgnoringBatteryOptimizations() {

    // Any exception from starting the request, such as no activity handling the intent, is printed
    // and otherwise ignored.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      try {
        Intent intent = new Intent();

        String packageName = getPackageName();

        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // The data URI names this app in the form package:<name>, which the system dialog uses to
        // find the app to exempt.
        intent.setData(Uri.parse("package:" + packageName));
        startActivityForResult(intent, 1000);
      } catch (Exception e) {
        e.printStackTrace();
      }

    }

  }
  /**
   * 应用是否已被系统忽略电池优化，低于 Android 6.0 时返回 false
   */
  private boolean isIgnoringBatteryOptimizations() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      String packageName = getPackageName();
      PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
      return pm.isIgnoringBatteryOptimizations(packageName);
    }
    return false;
  }

}
