package com.telnotix.component.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The shop's network-state service; the home page's exit button stops it.
 */
public class TelnoTixNetworkStateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // null means clients cannot bind; the service is only started and stopped.
        return null;
    }
}
