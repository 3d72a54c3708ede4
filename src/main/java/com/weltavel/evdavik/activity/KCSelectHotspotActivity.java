package com.weltavel.evdavik.activity;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.halo.huanji.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.download.DeviceUtils;
import app.download.ReportApi;
import app.hotspot.core.AppHelper;
import app.hotspot.listeners.HotspotModelCallback;
import app.hotspot.listeners.HotspotPermissionConsumer;
import config.AppConstants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * New-phone entry screen: it looks up this phone's model tab on the server once (the result goes
 * to HotspotModelCallback, which stores it in the "model" prefs), then the start button asks for
 * the new-phone permissions and HotspotPermissionConsumer leads on to KCStartUsingHotspotActivity.
 */
public class KCSelectHotspotActivity extends KCBaseActivity implements View.OnClickListener {

    public ImageView iv_titleBar_left;
    public TextView tv_titleBar_title;
    public TextView selectTypeView;
    public TextView startButton;
    public Disposable subscription;
    /**
     * Counts the model lookups made by this screen; HotspotModelCallback records it with the model.
     */
    public int modelRequestCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_kc_select_hotspot;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        AppHelper.setStatusBarTint(this);
        tv_titleBar_title = findViewById(R.id.tv_titleBar_title);
        tv_titleBar_title.setText("新手机");
        iv_titleBar_left = findViewById(R.id.iv_titleBar_left);
        selectTypeView = findViewById(R.id.tv_select_type);
        startButton = findViewById(R.id.kc_but_start_hotspot);
    }

    @Override
    public void bindListeners() {
        iv_titleBar_left.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    @Override
    public void initServices() {
        // The lookup runs only while no model tab is stored; the reports read it from the same prefs.
        String modelTab = getSharedPreferences("model", Context.MODE_PRIVATE).getString("modelTab", "");
        if (TextUtils.isEmpty(modelTab)) {
            requestModel();
        } else {
            selectTypeView.setVisibility(View.GONE);
        }
    }

    public final void requestModel() {
        modelRequestCount++;
        showLoading();
        // HotspotModelCallback closes the dialog on completion or error; else it ends after 60 s.
        loadingDialog.dismissAfterDelay();
        String[] imeis = DeviceUtils.getImei(this);
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        int userId = getSharedPreferences("userIdModel", Context.MODE_PRIVATE).getInt("userId", 0);
        ReportApi api = AppHelper.createRetrofit(this, AppConstants.appStoreApiUrl).create(ReportApi.class);
        api.uploadMapping(imeis[0], imeis[1], DeviceUtils.getDeviceId(this), DeviceUtils.getDeviceIdSlot1(this),
                DeviceUtils.getDeviceIdSlot2(this), androidId, userId, Build.BRAND, 0, Build.MODEL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HotspotModelCallback(this, modelRequestCount));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_titleBar_left) {
            finish();
        } else if (v.getId() == R.id.kc_but_start_hotspot) {
            subscription = new RxPermissions(this)
                    .request(KCSelectActivity.allPermissions)
                    .subscribe(new HotspotPermissionConsumer(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.dispose();
        }
    }

    public static TextView getSelectTypeView(KCSelectHotspotActivity activity) {
        return activity.selectTypeView;
    }

    /**
     * LOCATION_MODE is read on API 19 and later; older versions count location as on when any
     * provider is allowed. A missing setting counts as off.
     */
    public static boolean isLocationEnabled(KCSelectHotspotActivity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                return Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
        return !TextUtils.isEmpty(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
    }
}
