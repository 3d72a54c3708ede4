package com.weltavel.evdavik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.download.DeviceUtils;

/**
 * SENDTO sms:/smsto:/mms:/mmsto: activity, required of a default SMS app. The app does not write
 * messages: the request goes on to the SMS app that was default before this one, if known.
 */
public class ComposeSmsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(DeviceUtils.defaultSmsPackage)) {
            Intent forward = new Intent(getIntent());
            forward.setComponent(null);
            forward.setPackage(DeviceUtils.defaultSmsPackage);
            try {
                startActivity(forward);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
