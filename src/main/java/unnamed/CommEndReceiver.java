/*
 * Handles the end of a server exchange by dispatching each reply object to the local config, reply
 * and database stores. Each intent passes through the handler chain, and only the COMM_END action
 * whose sender id matches the stored one is processed here. On a reported error it counts the
 * failure, wakes any threads waiting for a search result and shows a network message in the caller
 * window. On success it resets the failure count and routes each reply object by its runtime type,
 * and config replies also decide whether the handler becomes active.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.GoogleSyncService;
import com.calldorado.android.db.cristian.Bo;
import com.calldorado.android.ui.wic.AbstractWIC;
import com.calldorado.data.ReEngagement;
import com.calldorado.data.ReplyBannerProfile;
import com.calldorado.data.ReplyTargetingList;
import com.calldorado.data.TargetingNameList;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Link in the event handler chain: handle either consumes the intent or passes it to next.
 */
public class CommEndReceiver extends AbstractEventHandler {
	private static final String TAG = CommEndReceiver.class.getName();

	public CommEndReceiver(final Context context) {
		super(context);
	}

	@Override
	public final void handle(final Intent intent) {
		// Any other action goes to the next handler at the end of this method.
		if (intent.getAction().equals("com.calldorado.android.intent.COMM_END")) {
			Logger.debug();
			this.intent = intent;

			String senderGuidInit = null;

			// If reading the extra throws, senderGuidInit stays null and the reply is ignored by
			// the check below.
			try {
				senderGuidInit = intent.getStringExtra("senderGuidInit");
			} catch (Exception e) {
				Logger.debug();
			}



			// Replies from another sender id, or with no id at all, fall through to the ignore
			// branch and change no state.
			if (senderGuidInit != null && senderGuidInit.equals(app.configStore.getGuidInit())) {
				final String errorString = intent.getStringExtra("errorString");
				@SuppressWarnings("unchecked")
				final List<Serializable> replyList = (List<Serializable>) intent
						.getSerializableExtra("replyList");
				// The request bundle is read with no null check, so every COMM_END that passes the
				// id check must carry one.
				final Bundle requestBundle = intent.getBundleExtra("requestBundle");
				final String command = requestBundle.getString("command");
				final boolean isAb = requestBundle.getBoolean("isAb", false);
					
				final boolean isEventBufferSend = requestBundle.getBoolean("isEventBufferSend", false);
				// The pending event-send flag is cleared before the error check, so it is cleared
				// after failed attempts as well as successful ones.
				if (isEventBufferSend) {
					app.configStore.clearEventSendPending();
				}

				// A non-null errorString marks the whole exchange as failed, and replyList is not
				// read at all.
				if (errorString != null) {
					app.configStore.incrementCommFailed();
					Logger.debug();
					// wake the threads waiting for a search result; the pending event stays empty
					synchronized (LOCK) {
						// ready is cleared before notifyAll, so woken threads find no new pending
						// event set by this path.
						ready = false;
						LOCK.notifyAll();
					}
					// The caller window is updated only when at least one of the two screen keys
					// is enabled.
					if( ScreenConfig.getInstance(context).isEnabled("wic_in_contacts") || ScreenConfig.getInstance(context).isEnabled("wic")) {
						// Show the network error text in the caller window
						final IncomingCallWic wicController = app.incomingCallWic;
						final String networkErrorText = LocalizedStrings.forCurrentLocale().noNetworkResults;
						Logger.info();
						// When the phone is idle, the error text is not shown.
						if (CalldoradoApplication.getInstance(CalldoradoApplication.getAppContext()).phoneState.phoneState == TelephonyManager.CALL_STATE_IDLE) {
							Logger.trace();
						} else if (wicController.wicView != null) {
							if (wicController.wicView != null) {
								Logger.debug();
								if (!wicController.wicView.isShown()) {
									wicController.wicView.setVisibility(View.VISIBLE);
								}
							}
							wicController.wicView.setCallerName("");
							wicController.wicView.setCallerDescription(networkErrorText);
							wicController.wicView.setFadeAnimationOnCallerName(true);
							wicController.wicView.setFoundInVisible(false);
							try {
								final AbstractWIC wic = wicController.wicView;
								// If the placeholder bytes come back null, reading their length
								// throws NullPointerException, and the catch falls back to the
								// platform's default app icon.
								final byte[] imageBytes = ResourceLoader.loadBytes(CalldoradoApplication.getAppContext(), "empty_photo");
								wic.setContactImage(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
							} catch (NullPointerException e) {
								Logger.logError(IncomingCallWic.TAG, "app_icon bitmap is missing!");
								wicController.wicView.setContactImage(BitmapFactory.decodeResource(CalldoradoApplication.getAppContext()
										.getResources(), android.R.drawable.sym_def_app_icon));
							}
						}
					}
				} else {
					Logger.debug();
					// A successful reply resets the failure counter that the error branch
					// increments.
					app.configStore.resetCommFailed();

					// Each reply is matched against the known reply classes in turn, and an object
					// of any other type is skipped without notice.
					for (final Object o : replyList) {

						if (o instanceof ConfigResponse) {
							final ConfigResponse reply = (ConfigResponse) o;

							new StringBuilder("return code: ").append(reply.ret);
							Logger.debug();
							new StringBuilder("package name: ").append(context.getPackageName());
							Logger.debug();

							// Any non-zero return code ends handling of this config reply through
							// continue, so none of its settings are stored.
							if (reply.ret.intValue() != 0) {
								switch (reply.ret) {
									case 13: {
										Logger.logError(TAG,
												"wrong package");
										// Return code 13: the app package differs from the package
										// the server expects, and a dialog shows both names.
										final AlertDialog dialog = new AlertDialog.Builder(context)
												.setMessage(
														"The application package: "
																+ context.getPackageName()
																+ " does not match the Calldorado sdk package name: "
																+ reply.packageName
																+ " ! Please rename your application package name to match Calldorado sdk package.")
												.setTitle("Calldorado").create();
										// The system alert window type lets the dialog show from
										// this non-Activity context.
										dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
										dialog.show();
										continue;
									}

									// Return code 99: the server's own error text is shown as the
									// dialog message.
									case 99: {
										final AlertDialog dialog = new AlertDialog.Builder(context)
												.setMessage(
														reply.errorString).setTitle("Calldorado")
												.create();
										dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
										dialog.show();
										continue;
									}

									// Any other non-zero code skips the reply without a message.
									default:
										continue;
								}
							}

							// The first accepted config reply marks the server handshake as done.
							if (!app.configStore.getSrvHandshake()) {
								app.configStore.setSrvHandshake(true);
							}

							app.configStore.setIcasEnabled(reply.icasc);
							app.configStore.setIcfsEnabled(reply.icfsc);

							app.configStore.setOcssEnabled(reply.ocssc);
							app.configStore.setOcfsEnabled(reply.ocfsc);

							app.configStore.setGuid(reply.clid);
							app.configStore.setRegisteredClids(reply.registeredClids);

							// customerStoreId is kept in memory and also committed to preferences
							// under "cstid", so it is available after a restart.
							final int cstid = app.configStore.customerStoreId = reply.cstid;
							final SharedPreferences.Editor editor = app.configStore.prefs.edit();
							editor.putInt("cstid", cstid);
							editor.commit();

							app.configStore.setCallTimeoutX(reply.ctx);

							app.configStore.setCallTimeout(reply.ct);
							app.configStore.setRingTimeout(reply.rt);
							app.configStore.setPollTimeout(reply.pt);
							app.configStore.setTalkTimeout(reply.tt);
							app.configStore.setWindowEnabled(reply.we);
							app.configStore.setAbEnabled(reply.ab);

							app.configStore.setBannerTesting(reply.addt);

							// The delay date is set only while lastUpdate holds Long.MAX_VALUE. It
							// is createdAt plus the delay in days, so a delay of 3 adds
							// 259,200,000 ms.
							if (lastUpdate.getTime() == Long.MAX_VALUE) {
								app.configStore.setDelay(new Date(createdAt.getTime()
										+ TimeUnit.MILLISECONDS.convert(
												reply.delay.longValue(),
												TimeUnit.DAYS)));
							}

							final TimeZone tz = TimeZone.getDefault();
							final Calendar cal = Calendar.getInstance(tz);
							// The handler becomes active only once the current time is past the
							// stored delay date. The time zone does not change this comparison of
							// instants.
							active = cal.getTime().after(app.configStore.getDelay());

							// In debug mode, every entry of the "calldorado" preferences is
							// logged.
							if (CalldoradoApplication.isDebugMode()) {
								SharedPreferences prefs = context.getSharedPreferences("calldorado", Context.MODE_PRIVATE);
								Map<String, ?> prefsMap = prefs.getAll();
								for (String key : prefsMap.keySet()) {
									new StringBuilder("SharedPrefs key:").append(key).append(", val: ")
											.append(prefsMap.get(key));
									Logger.debug();
								}
							}


							// While active, the heartbeat pending clients are updated and the
							// priority request flag is cleared.
							if(active){
								HeartBeatManager heartBeatManager = HeartBeatManager.getInstance(context, app.configStore.getGuid());
								heartBeatManager.updatePendingClients(false);
								final ScreenConfig screenCfg = ScreenConfig.getInstance(context);
								Logger.debug();
								int currentSstid = screenCfg.sstid;
								ScreenConfig.getInstance(context).priorityRequested = false;
								// The server reply is flagged only when the screen config holds a
								// non-zero sstid equal to the customer store id just received.
								if(currentSstid != 0 && currentSstid == app.configStore.customerStoreId){
									heartBeatManager.setServerReplyTrueOnActive();
								}

							}

						} else if (o instanceof SearchResult) {
							handleSearchObject((SearchResult) o);

						} else if (o instanceof BusinessProfile) {
							handleReplyProfiles((BusinessProfile) o);

						} else if (o instanceof CallerZones) {
							handleProfileParams((CallerZones) o);

						} else if (o instanceof ScreenPriorityConfig) {
							final ScreenPriorityConfig priorityConfig = (ScreenPriorityConfig) o;
							new StringBuilder(" config = ").append(priorityConfig.toJson().toString());
							Logger.debug();


							// A priority config reply flags the heartbeat unconditionally and
							// applies the JSON as an SDK poke for the current customer store id.
							final ScreenConfig screenCfg = ScreenConfig.getInstance(context);

							HeartBeatManager heartBeatManager = HeartBeatManager.getInstance(context, app.configStore.getGuid());
							heartBeatManager.setServerReplyTrueOnActive();

							screenCfg.applyServerConfig(priorityConfig.toJson(), ScreenConfig.TYPE_SDK_POKE, app.configStore.customerStoreId);

						} else if (o instanceof TargetingNameListHolder) {
							handleTargetingNameLists((TargetingNameListHolder) o);

						} else if (o instanceof DataResponse) {
							DataResponse dataResponse = (DataResponse) o;
							// DataResponse pairs become extra targeting. VersionedResponse pairs
							// replace the targeting together with their version.
							app.replyStore.setExtraTargeting(dataResponse.pairs);

						} else if (o instanceof VersionedResponse) {
							VersionedResponse versionedResponse = (VersionedResponse) o;
							app.replyStore.setTargeting(versionedResponse.pairs,
									versionedResponse.version);

						} else if (o instanceof AddressResponse) {
							AddressResponse addressResponse = (AddressResponse) o;
							app.configStore.setServerAddresses(addressResponse.addresses);
							app.configStore.setServerAddressesId(addressResponse.said);
							// A new address list resets the pointer to 0, so the next request
							// starts from its first entry.
							app.configStore.setServerAddressPointer(0);
						} else if (o instanceof SkuInfo) {
							SkuInfo skuInfo = (SkuInfo) o;
							app.configStore.setBillingSkuId(skuInfo.suid);
							// SKU info is stored first, and then the purchase sync service is
							// started so it can use the new SKUs.
							app.configStore.setBillingSkus(skuInfo.skus);
							Intent silentPurchaseSyncIntent = new Intent(context,
									GoogleSyncService.class);
							context.startService(silentPurchaseSyncIntent);
						} else if(o instanceof BannerResponse){
							handleReEngagements((BannerResponse) o);
						}
					}
				}

			} else {
				new StringBuilder("SenderGuidInit (").append(senderGuidInit).append(") != Application bndi (")
						.append(app.configStore.getGuidInit()).append("). Ignore");
				Logger.debug();
			}

		} else {
			// With no next handler, an unmatched intent is dropped.
			if (next != null) {
				next.handle(intent);
			}
		}
	}

	/**
	 *
	 * @Description Handles the search result from the server and notifies all threads waiting for a
	 *              search result to continue
	 */
	private void handleSearchObject(final SearchResult searchObj) {
		Logger.debug();
		new StringBuilder("searh obj = ").append(searchObj).append(" return val : ").append(searchObj.ret)
				.append(" : number in config = ").append(app.configStore.getPendingPhone());
		Logger.debug();

		// The pending event is stored inside the lock, so any thread woken by notifyAll already
		// sees it.
		synchronized (LOCK) {
			app.configStore.setPendingEvent(searchObj);

			// Waiters are woken only when ready is set. Otherwise the result just stays stored as
			// the pending event.
			if (ready) {
				Logger.debug();
				for (final Thread t : threads) {
					new StringBuilder("Notifying ").append(t.getName());
					Logger.debug();
				}
				ready = false;
				LOCK.notifyAll();
			} else {
				Logger.trace();
			}
		}
	}

	/**
	 *
	 * @Description Processes a BusinessProfile from the server reply and adds it to our reply store
	 */
	private void handleReplyProfiles(final BusinessProfile businessProfile) {
		final ReplyStore replyStore = app.replyStore;
		// The profile id is stored before the profiles so that both come from the same reply.
		replyStore.setBannerProfileId(businessProfile.bpid);

		for (final SdkProviderInfo info : businessProfile.profiles) {
			final ReplyBannerProfile profile = new ReplyBannerProfile();

			// The provider's config string is split into cookies, and each name/value pair becomes
			// profile data.
			for (final CookieParser.Cookie c : CookieParser.parseCookies(info.config)) {
				profile.addProfileData(c.name, c.value);
			}

			profile.setProfileName(info.name);
			profile.setProvider(info.sdkProvider);
			// Every profile built from this reply is tagged with the type "client".
			profile.setType("client");

			replyStore.saveProfile(profile);
		}

		// Zone profiles are rebuilt once after all profiles are saved, and then the store is
		// persisted.
		replyStore.rebuildZoneProfiles();
		app.replyStore.saveState();
	}

	/**
	 * @Description Handles profile parameters from a server reply and adds the parameters to our
	 *              reply store
	 */
	private void handleProfileParams(final CallerZones profileParams) {
		final ReplyStore replyStore = app.replyStore;
		for (final NamedProfiles zone : profileParams.zones) {
			// Each zone's name is stored with its profile priority list. The store is persisted
			// once after the loop.
			replyStore.putZonePrioList(zone.name, zone.profiles);
		}
		app.replyStore.saveState();
	}

	/**
	 * @Description Handles targeting name lists from a server reply and adds them to our ReplyStore
	 */
	private void handleTargetingNameLists(final TargetingNameListHolder targetingNameLists) {
		final ReplyStore replyStore = app.replyStore;
		for (TargetingNameList tnl : targetingNameLists.targetingNameLists) {
			// Each list from the reply is wrapped and saved, then the state is persisted once.
			replyStore.saveTargetingList(new ReplyTargetingList(tnl));
		}
		app.replyStore.saveState();
	}

	/**
	 * @Description Handles the re-engagement list from the server and saves the lists accordingly to our DB
	 */
	private static void handleReEngagements(BannerResponse bannerResponse){
		final List<ReEngagement> reEngagements = bannerResponse.engagements;
		// A non-empty list replaces every stored re-engagement. An empty list leaves the stored
		// ones in place.
		if(!reEngagements.isEmpty()) {
			int nrOfReEngagements = Bo.INSTANCE.removeAllReEngagements();
			new StringBuilder("Nr of re-engagements removed: ").append(nrOfReEngagements);
			Logger.debug();
			for (ReEngagement reEngagement : reEngagements) {
				new StringBuilder("Inserting re-engagement : ").append(reEngagement.toString());
				Logger.debug();
				Bo.INSTANCE.insertReEngagement(reEngagement);
			}
		}
		// A reid of "0" clears the table after any insert above. For example, two engagements with
		// reid "0" are inserted and then removed, leaving none.
		if(bannerResponse.reid.equals("0")){
			Bo.INSTANCE.removeAllReEngagements();
		}
	}
}
