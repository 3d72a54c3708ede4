/*
 * Runs a small overlay window that shows a trial-time label for packages handed to it by start
 * intents. onCreate builds the overlay once, publishes the service in the static instance, and
 * subscribes a MonitorTickObserver to a one-second interval on the main thread. onStartCommand
 * registers each package in packList and packCounts and shows the left label. The static accessors
 * give code that holds only the service reference read and write access to its fields, and
 * onDestroy stops the ticks, removes the overlay and clears instance.
 */
package com.weltavel.evdavik.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.halo.huanji.R;

import app.main.common.tasks.MonitorTickObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * 悬浮窗服务
 */
public class AppMonitorService extends Service {
    public WindowManager windowManager;
    public View view;
    public TextView tvLeft;
    public TextView tvCenter;

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no service
     * object is alive.
     */
    public static AppMonitorService instance;
    public AppMonitorBinder binder;
    public Timer timer;
    /**
     * Keyed by package name; onStartCommand seeds an entry with defaultTime only when the package
     * is new, so later starts for the same package keep whatever value it has reached.
     */
    public HashMap<String, Integer> packCounts = new HashMap<>();
    public List<String> packList = new ArrayList<>();
    public String packName;
    public Handler handler;
    /**
     * The live counter that the static helpers read, set and decrement, while defaultTime stays
     * the starting amount for new packages and for the label text.
     */
    public int time = 6;
    public int defaultTime = 6;//默认可运行时间
    public MonitorTickObserver tickObserver;

    public class AppMonitorBinder extends Binder {

    }

    public static AppMonitorService getInstance() {
        return instance;
    }

    public static List<String> getPackList(AppMonitorService service) {
        return service.packList;
    }

    public static Handler getHandler(AppMonitorService service) {
        return service.handler;
    }

    public static HashMap<String, Integer> getPackCounts(AppMonitorService service) {
        return service.packCounts;
    }

    public static int getTime(AppMonitorService service) {
        return service.time;
    }

    /**
     * Post-decrement: the value before lowering is returned, e.g. with time 6 the call returns 6
     * and leaves 5.
     */
    public static int getAndDecrementTime(AppMonitorService service) {
        return service.time--;
    }

    public static TextView getTvLeft(AppMonitorService service) {
        return service.tvLeft;
    }

    /**
     * Returns the value just stored, so the call can be used inline in an expression.
     */
    public static String setPackName(AppMonitorService service, String packName) {
        service.packName = packName;
        return packName;
    }

    public static int setTime(AppMonitorService service, int time) {
        service.time = time;
        return time;
    }

    public AppMonitorService() {
        super();
        binder = new AppMonitorBinder();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.i("MyAppService", "MyAppService----onBind");
        return binder;
    }

    public void hideTvLeft() {
        tvLeft.setVisibility(View.GONE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The overlay is built only once per service object, so a second onCreate on the same
        // object adds no second window.
        if (view == null) {
            view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_window, null);
            tvLeft = view.findViewById(R.id.tvLeft);
            tvLeft.setVisibility(View.GONE);
            tvCenter = view.findViewById(R.id.tvCenter);


            windowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // TYPE_APPLICATION_OVERLAY exists only from Android O; older versions fall back to
            // TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            layoutParams.format = PixelFormat.RGBA_8888;
            // FLAG_NOT_FOCUSABLE leaves key input with the app beneath, while the overlay still
            // gets touches, which the label's click relies on.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.gravity = Gravity.START | Gravity.TOP;
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            tvCenter.setVisibility(View.GONE);
            windowManager.addView(view, layoutParams);
            tvLeft.setOnClickListener(v -> {
                tvLeft.setVisibility(View.GONE);
                // Launching needs a context: inside the fixed package the service itself is used,
                // otherwise a package context for it is created; if that throws, the click only
                // hides the label and starts nothing.
                Context ctx = null;
                if (getPackageName().equals("com.halo.huanji")) {
                    ctx = this;
                } else {
                    try {
                        ctx = createPackageContext("com.halo.huanji", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // FLAG_ACTIVITY_NEW_TASK is required because the start comes from a service rather
                // than an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.setClassName("com.halo.huanji", "com.weltavel.evdavik.activity.DownBussionAppActivity");

                if (ctx != null) {
                    ctx.startActivity(intent);
                }


            });
        }

        instance = this;
        // Created here in onCreate, which runs on the main thread, so the handler posts to the
        // main looper.
        handler = new Handler();

        tickObserver = new MonitorTickObserver(this);
        Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tickObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Stops the one-second ticks through the handle the observer keeps; the overlay is removed
        // only when onCreate got as far as fetching the window manager.
        tickObserver.disposable.dispose();
        if (windowManager != null) {
            windowManager.removeViewImmediate(view);
        }
        instance = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            packName = intent.getStringExtra("packName");
            Log.e("MyAppService", "onStartCommand==" + packName);
            // A start intent without the extra gives a null package name, which both the list and
            // the HashMap accept as an entry.
            if (!packList.contains(packName)) {
                packList.add(packName);
                Log.e("MyAppService", "size==" + packList.get(0));
            }
            if (!packCounts.containsKey(packName)) {
                packCounts.put(packName, defaultTime);
            }
            // Every start with an intent re-shows the left label and resets its text to
            // defaultTime seconds, whatever count the package has stored.
            tvLeft.setVisibility(View.VISIBLE);
            tvLeft.setText("已试玩:" + defaultTime + "秒");
        }
        return super.onStartCommand(intent, flags, startId);
    }

}
