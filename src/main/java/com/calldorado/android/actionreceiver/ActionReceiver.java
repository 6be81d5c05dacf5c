/*
 * Receives every broadcast meant for the SDK and passes it along a chain of event handlers.
 * onReceive drops intents without an action. It builds every handler anew with the application
 * context and links each to the one after it in array order. It then hands the intent to the first
 * handler. How far the intent travels is decided by the handlers, not here.
 */
package com.calldorado.android.actionreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AbstractEventHandler;
import unnamed.AppStatsAlarmHandler;
import unnamed.BannerStateReceiver;
import unnamed.BootCompletedHandler;
import unnamed.CommEndReceiver;
import unnamed.ConfigReceiver;
import unnamed.DemoServerIntentHandler;
import unnamed.HeartbeatHandler;
import unnamed.HeartbeatReceiver;
import unnamed.InitReceiver;
import unnamed.MakeCallReceiver;
import unnamed.PackageChangeHandler;
import unnamed.PhoneStateReceiver;
import unnamed.PremiumUpdateReceiver;
import unnamed.PriorityPokeHandler;
import unnamed.PriorityRequestReceiver;
import unnamed.RatingHandler;
import unnamed.ReEngagementHandler;
import unnamed.SearchHandler;
import unnamed.SendConfigReceiver;
import unnamed.SpamAddHandler;

/**
 * The SDK's one receiver. Each broadcast goes through a fresh chain of handlers, since a handler
 * decides when it is built whether it is active.
 */
public class ActionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return;
		}
		// Handlers get the application context, not the receiver's own context.
		final Context appContext = context.getApplicationContext();
		// The array order is the order in which the handlers are offered the intent, so moving an
		// entry changes which handler sees a broadcast first.
		final AbstractEventHandler[] chain = { new PhoneStateReceiver(appContext), new CommEndReceiver(appContext),
				new InitReceiver(appContext), new ConfigReceiver(appContext), new SendConfigReceiver(appContext),
				new PriorityRequestReceiver(appContext), new PriorityPokeHandler(appContext), new SearchHandler(appContext),
				new RatingHandler(appContext), new PremiumUpdateReceiver(appContext), new BannerStateReceiver(appContext),
				new HeartbeatHandler(appContext), new HeartbeatReceiver(appContext), new BootCompletedHandler(appContext),
				new PackageChangeHandler(appContext), new MakeCallReceiver(appContext), new SpamAddHandler(appContext),
				new ReEngagementHandler(appContext), new DemoServerIntentHandler(appContext), new AppStatsAlarmHandler(appContext) };
		// Stops one short of the end, so each handler is linked to its neighbour and the last one
		// gets no next.
		for (int k = 0; k + 1 < chain.length; k++) {
			chain[k].setNext(chain[k + 1]);
		}
		chain[0].handle(intent);
	}
}
