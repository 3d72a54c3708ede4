package com.weltavel.evdavik.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.main.common.tasks.EmptyServiceTickObserver;

import f.a.a.a.b_2;
import f.a.f_2;

import java.util.concurrent.TimeUnit;

/**
 * 空的服务
 */
public class EmptyService extends Service {
    public final EmptyServiceBinder binder = new EmptyServiceBinder();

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
        f_2.d(1L, TimeUnit.SECONDS)
                .a(b_2.Ch())
                .a(new EmptyServiceTickObserver(this));
    }
}
