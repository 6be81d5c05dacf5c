package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;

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

public class CommEndReceiver extends AbstractEventHandler {
	private static final String TAG = CommEndReceiver.class.getName();

	public CommEndReceiver(final Context context) {
		super(context);
	}

	@Override
	public final void handle(final Intent intent) {
		if (intent.getAction().equals("com.calldorado.android.intent.COMM_END")) {
			Logger.log();
			this.intent = intent;

			String senderGuidInit = null;

			try {
				senderGuidInit = intent.getStringExtra("senderGuidInit");
			} catch (Exception e) {
				Logger.log();
			}



			if (senderGuidInit != null && senderGuidInit.equals(app.config.getGuidInit())) {
				final String errorString = intent.getStringExtra("errorString");
				@SuppressWarnings("unchecked")
				final List<Serializable> replyList = (List<Serializable>) intent
						.getSerializableExtra("replyList");
				final Bundle requestBundle = intent.getBundleExtra("requestBundle");
				final String command = requestBundle.getString("command");
				final boolean isAb = requestBundle.getBoolean("isAb", false);
					
				final boolean isEventBufferSend = requestBundle.getBoolean("isEventBufferSend", false);
				if (isEventBufferSend) {
					app.config.clearEventSendPending();
				}

				if (errorString != null) {
					app.config.incrementCommFailed();
					Logger.log();
					if( ScreenConfig.getInstance(context).isEnabled("wic_in_contacts") || ScreenConfig.getInstance(context).isEnabled("wic")) {
						// Show the network error text in the caller window
						final WicController wicController = app.incomingCallWic;
						final String networkErrorText = LocalizedStrings.getTable().noNetworkResults;
						Logger.logInfo();
						if (CalldoradoApplication.getInstance(CalldoradoApplication.getAppContext()).callInfo.state == 0) {
							Logger.logVerbose();
						} else if (wicController.wic != null) {
							if (wicController.wic != null) {
								Logger.log();
								if (!wicController.wic.isShown()) {
									wicController.wic.setVisibility(0);
								}
							}
							wicController.wic.setCallerName("");
							wicController.wic.setCallerDescription(networkErrorText);
							wicController.wic.setFadeAnimationOnCallerName(true);
							wicController.wic.setLoading(false);
							try {
								final AbstractWIC wic = wicController.wic;
								final byte[] imageBytes = ImageResources.getImageBytes(CalldoradoApplication.getAppContext(), "empty_photo");
								wic.setContactImage(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
							} catch (NullPointerException e) {
								Logger.logError(WicController.TAG, "app_icon bitmap is missing!");
								wicController.wic.setContactImage(BitmapFactory.decodeResource(CalldoradoApplication.getAppContext()
										.getResources(), android.R.drawable.sym_def_app_icon));
							}
						}
					}
				} else {
					Logger.log();
					app.config.resetCommFailed();

					for (final Object o : replyList) {

						if (o instanceof ConfigResponse) {
							final ConfigResponse reply = (ConfigResponse) o;

							new StringBuilder("return code: ").append(reply.ret);
							Logger.log();
							new StringBuilder("package name: ").append(context.getPackageName());
							Logger.log();

							if (reply.ret.intValue() != 0) {
								switch (reply.ret) {
									case 13: {
										Logger.logError(TAG,
												"wrong package");
										final AlertDialog dialog = new AlertDialog.Builder(context)
												.setMessage(
														"The application package: "
																+ context.getPackageName()
																+ " does not match the Calldorado sdk package name: "
																+ reply.packageName
																+ " ! Please rename your application package name to match Calldorado sdk package.")
												.setTitle("Calldorado").create();
										dialog.getWindow().setType(2003);
										dialog.show();
										continue;
									}

									case 99: {
										final AlertDialog dialog = new AlertDialog.Builder(context)
												.setMessage(
														reply.errorString).setTitle("Calldorado")
												.create();
										dialog.getWindow().setType(2003);
										dialog.show();
										continue;
									}

									default:
										continue;
								}
							}

							if (!app.config.getSrvHandshake()) {
								app.config.setSrvHandshake(true);
							}

							app.config.setIcasEnabled(reply.icasc);
							app.config.setIcfsEnabled(reply.icfsc);

							app.config.setOcssEnabled(reply.ocssc);
							app.config.setOcfsEnabled(reply.ocfsc);

							app.config.setGuid(reply.clid);
							app.config.setRegisteredClids(reply.registeredClids);

							final int cstid = app.config.cstid = reply.cstid;
							final SharedPreferences.Editor editor = app.config.prefs.edit();
							editor.putInt("cstid", cstid);
							editor.commit();

							app.config.setPendingPhone(reply.ctx);

							app.config.setCallTimeout(reply.ct);
							app.config.setRingTimeout(reply.rt);
							app.config.setPollTimeout(reply.pt);
							app.config.setTalkTimeout(reply.tt);
							app.config.setWindowEnabled(reply.we);
							app.config.setAbEnabled(reply.ab);

							app.config.setBannerTesting(reply.addt);

							if (lastUpdate.getTime() == Long.MAX_VALUE) {
								app.config.setDelay(new Date(createdAt.getTime()
										+ TimeUnit.MILLISECONDS.convert(
												reply.delay.longValue(),
												TimeUnit.DAYS)));
							}

							final TimeZone tz = TimeZone.getDefault();
							final Calendar cal = Calendar.getInstance(tz);
							active = cal.getTime().after(app.config.getDelay());

							if (CalldoradoApplication.isDebugMode()) {
								SharedPreferences prefs = context.getSharedPreferences("calldorado", Context.MODE_PRIVATE);
								Map<String, ?> prefsMap = prefs.getAll();
								for (String key : prefsMap.keySet()) {
									new StringBuilder("SharedPrefs key:").append(key).append(", val: ")
											.append(prefsMap.get(key));
									Logger.log();
								}
							}


							if(active){
								HeartBeatManager mHbManager = HeartBeatManager.getInstance(context, app.config.getGuid());
								mHbManager.updatePendingClients(false);
								final ScreenConfig screenCfg = ScreenConfig.getInstance(context);
								Logger.log();
								int current_sstid = screenCfg.sstid;
								ScreenConfig.getInstance(context).priorityRequested = false;
								if(current_sstid != 0 && current_sstid == app.config.cstid){
									mHbManager.setServerReplyTrueOnActive();
								}

							}

						} else if (o instanceof SearchResult) {
							handleSearchObject((SearchResult) o);

						} else if (o instanceof BusinessProfile) {
							handleReplyProfiles((BusinessProfile) o);

						} else if (o instanceof CallerZones) {
							handleProfileParams((CallerZones) o);

						} else if (o instanceof ScreenConfig2) {
							final ScreenConfig2 sc = (ScreenConfig2) o;
							new StringBuilder(" config = ").append(sc.toJson().toString());
							Logger.log();


							final ScreenConfig screenCfg = ScreenConfig.getInstance(context);

							HeartBeatManager mHbManager = HeartBeatManager.getInstance(context, app.config.getGuid());
							mHbManager.setServerReplyTrueOnActive();

							screenCfg.applyServerConfig(sc.toJson(), 3, app.config.cstid);

						} else if (o instanceof TargetingNameListHolder) {
							handleTargetingNameLists((TargetingNameListHolder) o);

						} else if (o instanceof DataResponse) {
							DataResponse dataResponse = (DataResponse) o;
							app.replyStore.setListIds(dataResponse.pairs);

						} else if (o instanceof VersionedResponse) {
							VersionedResponse versionedResponse = (VersionedResponse) o;
							app.replyStore.putListData(versionedResponse.pairs,
									versionedResponse.version);

						} else if (o instanceof AddressResponse) {
							AddressResponse addressResponse = (AddressResponse) o;
							app.config.setServerAddresses(addressResponse.addresses);
							app.config.setServerAddressesId(addressResponse.said);
							app.config.setServerAddressPointer(0);
						} else if (o instanceof SkuInfo) {
							SkuInfo si = (SkuInfo) o;
							app.config.setBillingSkuId(si.suid);
							app.config.setBillingSkus(si.skus);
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
						.append(app.config.getGuidInit()).append("). Ignore");
				Logger.log();
			}

		} else {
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
		Logger.log();
		new StringBuilder("searh obj = ").append(searchObj).append(" return val : ").append(searchObj.ret)
				.append(" : number in config = ").append(app.config.getPendingPhone());
		Logger.log();

		synchronized (LOCK) {
			app.config.setSearchResult(searchObj);

			if (ready) {
				Logger.log();
				for (final Thread t : threads) {
					new StringBuilder("Notifying ").append(t.getName());
					Logger.log();
				}
				ready = false;
				LOCK.notifyAll();
			} else {
				Logger.logVerbose();
			}
		}
	}

	/**
	 *
	 * @Description Processes a BusinessProfile from the server reply and adds it to our reply store
	 */
	private void handleReplyProfiles(final BusinessProfile businessProfile) {
		final ReplyStore replyStore = app.replyStore;
		replyStore.removeTargetingList(businessProfile.bpid);

		for (final SdkProviderInfo info : businessProfile.profiles) {
			final ReplyBannerProfile profile = new ReplyBannerProfile();

			for (final CookieParser.Cookie c : CookieParser.parseCookies(info.config)) {
				profile.addProfileData(c.name, c.value);
			}

			profile.setProfileName(info.name);
			profile.setProvider(info.sdkProvider);
			profile.setType("client");

			replyStore.saveProfile(profile);
		}

		replyStore.resetSettings();
		app.replyStore.saveState();
	}

	/**
	 * @Description Handles profile parameters from a server reply and adds the parameters to our
	 *              reply store
	 */
	private void handleProfileParams(final CallerZones profileParams) {
		final ReplyStore replyStore = app.replyStore;
		for (final NamedProfiles cz : profileParams.zones) {
			replyStore.putTargetingData(cz.name, cz.profiles);
		}
		app.replyStore.saveState();
	}

	/**
	 * @Description Handles targeting name lists from a server reply and adds them to our ReplyStore
	 */
	private void handleTargetingNameLists(final TargetingNameListHolder targetingNameLists) {
		final ReplyStore replyStore = app.replyStore;
		for (TargetingNameList tnl : targetingNameLists.targetingNameLists) {
			replyStore.saveTargetingList(new ReplyTargetingList(tnl));
		}
		app.replyStore.saveState();
	}

	/**
	 * @Description Handles the re-engagement list from the server and saves the lists accordingly to our DB
	 */
	private static void handleReEngagements(BannerResponse bannerResponse){
		final List<ReEngagement> reEngagements = bannerResponse.engagements;
		if(!reEngagements.isEmpty()) {
			int nrOfReEngagements = Bo.INSTANCE.removeAllReEngagements();
			new StringBuilder("Nr of re-engagements removed: ").append(nrOfReEngagements);
			Logger.log();
			for (ReEngagement reEngagement : reEngagements) {
				new StringBuilder("Inserting re-engagement : ").append(reEngagement.toString());
				Logger.log();
				Bo.INSTANCE.insertReEngagement(reEngagement);
			}
		}
		if(bannerResponse.reid.equals("0")){
			Bo.INSTANCE.removeAllReEngagements();
		}
	}
}
