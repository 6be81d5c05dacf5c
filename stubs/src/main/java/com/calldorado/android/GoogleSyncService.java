package com.calldorado.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the app store's purchase sync (billing). It finds no purchase: the user stays
 * unpaid, so nothing is changed (ads stay as they are), and the service stops itself.
 */
public class GoogleSyncService extends Service {

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}
}
