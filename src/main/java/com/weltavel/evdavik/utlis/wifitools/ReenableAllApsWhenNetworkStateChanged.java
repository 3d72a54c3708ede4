package com.weltavel.evdavik.utlis.wifitools;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import app.download.receiver.WifiStateReceiver;

public class ReenableAllApsWhenNetworkStateChanged {

    public static class BackgroundService extends Service {

        public boolean wifiStateChanged;
        /**
         * Tied to this service. It is registered in onCreate and unregistered in onDestroy, so it gets
         * broadcasts only while the service exists.
         */
        public BroadcastReceiver mReceiver = new WifiStateReceiver(this);
        public IntentFilter stateFilter;

        @Override
        public IBinder onBind(Intent intent) {
            // Returning null refuses binding, so the service must be started instead.
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            // Each new service instance starts with the flag false.
            setWifiStateChanged(this, false);
            stateFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(mReceiver, stateFilter);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            unregisterReceiver(mReceiver);
        }

        public static boolean setWifiStateChanged(BackgroundService service, boolean wifiStateChanged) {
            service.wifiStateChanged = wifiStateChanged;
            return wifiStateChanged;
        }

        public static boolean isWifiStateChanged(BackgroundService service) {
            return service.wifiStateChanged;
        }
    }
}
