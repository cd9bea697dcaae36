/*
 * Static entry points to the reporting SDK. Each call either writes static fields of SdkReporter
 * or builds a fresh SdkReporter for the given context; no instance is kept between calls.
 * startSdkService stores the key and collector url, then starts ZSService, the timers and the
 * screen-size setup.
 */
package com.zs.zssdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

public final class SdkFacade {
  public static void configure(int sendMode,int intervalSeconds)
  {
    SdkReporter.sendMode = sendMode;
    SdkReporter.intervalSeconds = intervalSeconds;
  }
  
  public static void startSdkService(Context context, String key,String url)
  {
    SdkReporter.appKey = key;
    SdkReporter.collectorUrl = url;
    context.startService(new Intent(context,ZSService.class)); //启动上报服务
    SdkReporter sdk = new SdkReporter(context);
    sdk.startTimers();
    sdk.initScreenSize();    	
  }
  
  public static void reportEvent(Context context, String value, HashMap params)
  {
  	SdkReporter sdk = new SdkReporter(context);
  	sdk.reportEvent(value, params);
  }

  public static void loginUser(Context context,String userId)
  {
    SdkReporter.userId = userId;
    // The user id is kept both in the static field and in the "sdkUserInfo" preferences under
    // "userid". commit() writes synchronously before reportPhone runs.
    SharedPreferences psf = context.getSharedPreferences("sdkUserInfo",
        Context.MODE_PRIVATE);
    SharedPreferences.Editor ed = psf.edit();
    ed.putString("userid", userId);
    ed.commit();
    SdkReporter sdk = new SdkReporter(context);
    sdk.reportPhone();
  }
}
