/*
 * Shows a full-screen splash that makes sure four runtime permissions are granted and then loads a
 * splash ad into a layout container. onCreate either loads the ad at once or requests the missing
 * permissions under code 1024. onRequestPermissionsResult takes that answer and loads the ad in
 * every branch, first opening the app's settings page when something was denied.
 * startSelectActivity, also reachable through the static openSelectActivity, moves on to the next
 * screen and closes this one.
 */
package com.weltavel.evdavik.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.halo.huanji.R;

import app.hotspot.listeners.SplashAdCallback;
import repackaged.ads.splash.SplashAdView;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {

    /**
     * Ad container looked up in loadAD; null until loadAD has run.
     */
    public FrameLayout splashview;

    /**
     * Static wrapper that calls startSelectActivity on the given instance.
     */
    public static void openSelectActivity(SplashActivity activity) {
        activity.startSelectActivity();
    }

    public final void startSelectActivity() {
        Intent intent = new Intent(this, KCSelectActivity.class);
        startActivity(intent);
        // Finishing takes the splash off the back stack, so Back on the next screen does not
        // return here.
        finish();
    }

    public SplashAdView adView;

    /**
     * Needs the layout from setContentView to be in place, since the container is found by id;
     * both callers only reach it after onCreate has set the content view.
     */
    public final void loadAD() {
        splashview = findViewById(R.id.splashview);
        adView = new SplashAdView(this, "YOUR_SPLASH_AD_ID",
                splashview, new SplashAdCallback(this));
        adView.loadAndShow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.
                FLAG_FULLSCREEN, WindowManager.LayoutParams.
                FLAG_FULLSCREEN);
        // Window features must be requested before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        // API 23 is where runtime permissions begin; older versions grant manifest permissions at
        // install, so the ad loads at once.
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionState = 0;
            // Collects only permissions not yet granted; for example, if only location is missing,
            // the request holds ACCESS_FINE_LOCATION alone.
            List<String> permissions = new ArrayList<>();
            permissionState = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            permissionState = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            permissionState = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            permissionState = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions.size() == 0) {
                loadAD();
            } else {
                String[] pers = new String[permissions.size()];
                permissions.toArray(pers);
                // 1024 is the code onRequestPermissionsResult matches, and the ad is then loaded
                // from there instead of here.
                requestPermissions(pers, 1024);
            }
        } else {
            loadAD();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasPermissionDismiss = false;

        // Any other request code skips the grant check and goes straight to the toast and settings
        // path below.
        if (requestCode == 1024) {
            // An empty result array, as after a cancelled request, counts as no denial and loads
            // the ad.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
            if (!hasPermissionDismiss) {
                loadAD();
                return;
            }
        }
        // Reached on a denial or an unmatched code: shows a long toast, opens this package's
        // system details page and still loads the ad.
        String PERMISSION_ILLEGAL_TIP = "应用缺少必要的权限！请点击\"权限\"，打开所需要的" +
                "权限。";
        Toast.makeText(this, PERMISSION_ILLEGAL_TIP, Toast.LENGTH_LONG).show();
        Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.parse("package:" + this.getPackageName()));
        startActivity(localIntent);
        loadAD();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so Back cannot close the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
