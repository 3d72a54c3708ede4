/*
 * Feeds an EmptyServiceTickObserver a tick every second on the main thread for as long as the
 * service exists, and hands out a plain binder so clients can bind to it. The subscription starts
 * in onCreate and is disposed in onDestroy.
 */
package com.weltavel.evdavik.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.main.common.tasks.EmptyServiceTickObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * 空的服务
 */
public class EmptyService extends Service {
    public final EmptyServiceBinder binder = new EmptyServiceBinder();
    public final EmptyServiceTickObserver tickObserver = new EmptyServiceTickObserver(this);

    public class EmptyServiceBinder extends Binder {
    }

    public EmptyService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tickObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tick runs only while the service exists (while it is bound).
        tickObserver.disposable.dispose();
    }
}
