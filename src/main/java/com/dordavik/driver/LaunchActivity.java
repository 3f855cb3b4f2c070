/*
 * Shows a React-backed splash screen and records itself in a static field. After two seconds it
 * opens MainActivity and finishes itself. While that field is set, other code can reach this
 * splash instance through getInstance or close it with finishActivity.
 */
package com.dordavik.driver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.react.ReactActivity;

public class LaunchActivity extends ReactActivity {

  private static LaunchActivity sInstance;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    sInstance = this;
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
      }
    }, 2000);

  }

  public static LaunchActivity getInstance() {
    if (null == sInstance) {
      return null;
    }
    return sInstance;
  }

  public static void finishActivity() {
    if (null != sInstance) {
      sInstance.finish();
    }
  }
}
