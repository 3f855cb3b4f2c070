/*
 * Hosts a second React Native screen, the Second component, and keeps a static reference to the
 * open instance so other code can find or close it. The delegate is created once per activity. It
 * passes the SCREEN and DATA launch extras to JavaScript as initial properties.
 */
package com.dordavik.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class SecondActivity extends ReactActivity {

  private MyReactDelegate myReactDelegate;
  public static SecondActivity instance;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Holds the most recently created instance until it is destroyed; getInstance and
    // finishActivity act on it.
    instance=this;
  }
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clearing only when the field still points at this activity keeps a newer instance's
    // reference if an older instance is destroyed later.
    if (instance == this) {
      instance = null;
    }
  }
  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    // Builds the delegate lazily and returns the same object on later calls for this activity.
    if (null == myReactDelegate){
      myReactDelegate = new MyReactDelegate(this, getMainComponentName());
    }
    return myReactDelegate;
  }
  public static SecondActivity getInstance() {
    if(null==instance){
      return null;
    }
    return instance;
  }
  /**
   * Does nothing while no instance is open.
   */
  public static void finishActivity() {
    if(null != instance){
      instance.finish();
    }
  }

  @Override
  protected String getMainComponentName() {
    return "Second";
  }

  class MyReactDelegate extends ReactActivityDelegate {
    public MyReactDelegate(Activity activity, String mainComponentName) {
      super(activity, mainComponentName);
    }
    @Override
    protected Bundle getLaunchOptions() {
      Log.i("OnBackPressed", "-----getLaunchOptions----------------------");
      Intent intent = getIntent();
      String screen = intent.getStringExtra("SCREEN");
      String data = intent.getStringExtra("DATA");
      Bundle initialProperties = new Bundle();
      initialProperties.putString("SCREEN", screen);
      initialProperties.putString("DATA", data);
      return initialProperties;
    }
  }

}
