/*
 * Reacts to the platform's outgoing-call and phone-state broadcasts, follows each call through
 * ringing, off-hook and idle, and decides which caller window or post-call banner to show.
 * handle() is one link in a chain of handlers: intents it does not take, and all intents while it
 * is inactive, go on to next. Ringing and off-hook start a contact lookup or a SEARCH broadcast
 * and may open the window; idle works out whether the call succeeded and routes to the missed-call
 * or completed-call banner. When no contact matched, worker threads wait on the shared LOCK while
 * ready is true and then read the pending server result from configStore. The call's number and
 * last state live in static fields, so they outlast any single instance of this handler.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.BannerLoadingService;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

/**
 * The app, context, active, next, threads, LOCK and ready used below are not declared here and
 * come from AbstractEventHandler.
 */
public class PhoneStateReceiver extends AbstractEventHandler
{
	private final static String TAG = PhoneStateReceiver.class.getName();

	/**
	 * Keeps track of the last call state
	 */
	private static int lastCallState = TelephonyManager.CALL_STATE_IDLE;
	/**
	 * On answer/missed event this number is available
	 */
	private static String savedNumber;
	/**
	 * Global application configurations reference
	 */
	private final ConfigStore configStore = app.configStore;
	/**
	 * Holds reply data and other callscreen ui data
	 */
	private final ReplyStore replyStore = app.replyStore;

	/**
	 * Holds reference to the wic
	 */
	private final IncomingCallWic incomingCallWic = app.incomingCallWic;
	/**
	 * Holds data regarding the phone call state in this object
	 */
	private final PhoneState phoneState = app.phoneState;

	public PhoneStateReceiver(Context context)
	{
		super(context);
	}

	/**
	 * Entry point for each broadcast passed down the chain. Only the outgoing-call and phone-state
	 * actions are consumed here; a phone-state broadcast acts only when its mapped state differs
	 * from lastCallState, so a repeated idle, ringing or off-hook broadcast only refreshes
	 * phoneState.phoneState.
	 */
	@Override
	public final void handle(Intent intent)
	{
		boolean screenIsBlocked = ScreenConfig.getInstance(context).isAllOff();

		// Call intents are handled only while this handler is active and either the isAlwaysActive() check
		// passes or not every screen is switched off; any other case goes to the next handler in
		// the chain.
		if ((CalldoradoApplication.isAlwaysActive() || !screenIsBlocked) && active)
		{
			//NEW OUTGOING CALL
			if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL"))
			{
				Logger.debug();
				// The outgoing number is taken from this broadcast and kept in the static
				// savedNumber; the phone-state path reads its own number only when ringing, so the
				// later off-hook and idle handling of an outgoing call depends on this saved
				// value.
				savedNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
				phoneState.phoneNumber = savedNumber;
				// Marks the call as outgoing ahead of the off-hook broadcast; the off-hook branch
				// also clears isIncoming whenever the phone did not come from ringing.
				phoneState.isIncoming = false;
			}

			else if (intent.getAction().equals("android." + "intent.action.PHONE_STATE"))
			{
				Logger.debug();
				//GETTING PHONE STATE
				String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
				Logger.debug();
				// Used only in the ringing branch, where it replaces savedNumber; for other states
				// it is ignored.
				String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
				Logger.debug();
				new StringBuilder("mSavedNumber: ").append(savedNumber);
				Logger.debug();

				//HANDLING PHONE STATE CHANGE WITH PHONESTATE CLASS
				int callState = TelephonyManager.CALL_STATE_IDLE;
				// Maps the string extra onto TelephonyManager's int constants; a value matching
				// none of the three leaves callState at CALL_STATE_IDLE, so it is handled like an
				// idle broadcast.
				if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE))
				{
					callState = TelephonyManager.CALL_STATE_IDLE;
				}
				else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
				{
					callState = TelephonyManager.CALL_STATE_OFFHOOK;
				}
				else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING))
				{
					callState = TelephonyManager.CALL_STATE_RINGING;
				}
				Logger.debug();
				// Stored before the change check, so the latest raw state is always visible to the
				// banner threads, which start a banner only while this equals CALL_STATE_IDLE.
				phoneState.phoneState = callState;

				new StringBuilder("onCallStateChanged() state: ").append(callState).append(", number: ").append(number);
				Logger.debug();

				//CHECKING WHETHER PHONE STATE CHANGED
				if (lastCallState != callState)
				{
					//DECIDING WHAT TO DO ON SPECIFIC CHANGES
					switch (callState)
					{
						//PHONE IN IDLE STATE
						case TelephonyManager.CALL_STATE_IDLE:
							{

								IncomingCallWic wic = incomingCallWic;
								Logger.debug();
								// When the window view exists, message 1 is sent to its handler as
								// soon as the call goes idle, before success is known; the success
								// branches below send the same message again.
								if (wic.wicView != null)
								{
									{
										Logger.debug();
									}
									wic.handler.sendEmptyMessage(1);
								}
								else
								{
									Logger.debug();
								}

								//SETTING WHEN THE CALL ENDED AND NUMMBER OF SECONDS LAST CALL LASTED
								Date date = new Date();

								//INCOMING CALL
								if (phoneState.isIncoming)
								{
									//INCOMING CALL BUT NEVER ANSWERED
									if (lastCallState != TelephonyManager.CALL_STATE_OFFHOOK)
									{

										// Incoming and never off-hook, for example ringing
										// straight to idle: counted as unsuccessful with length 0,
										// which leads to the missed-call path below.
										phoneState.isTheLastCallSuccessful = false;
										phoneState.lastCallLength = 0;
									}

									//INCOMING CALL ANSWERED
									else
									{
										// Answered incoming call. With isCallLogUsed, length and
										// success are left to IncomingCallLogTask, run once on a
										// new Timer thread 500 ms later, while the success check
										// below runs right away on the values phoneState holds
										// now.
										if (phoneState.isCallLogUsed)
										{
											//USING CALL LOG TO DETERMINE IF CALL WAS SUCCESSFUL
											phoneState.isThreadRunning = true;
											new Timer().schedule(new PhoneState.IncomingCallLogTask(phoneState), 500);
										}
										else
										{
											//CALCULATING LENGTH OF THE CALL AND IF WAS SUCCESSFULL
											phoneState.lastCallLength = (date.getTime() - phoneState.timeWhenCallWasInitiated) / 1000;
											// Length is whole seconds since the off-hook time,
											// truncated: off-hook at 1,000,000 ms and idle at
											// 1,065,700 ms gives 65,700 / 1000 = 65. Any answered
											// incoming call counts as successful whatever its
											// length.
											phoneState.isTheLastCallSuccessful = true;
										}
									}
								}
								else
								{
									// Outgoing call. The call log is consulted only if the phone
									// was off-hook just before going idle; otherwise the length
									// comes from the clock.
									if (phoneState.isCallLogUsed && lastCallState == TelephonyManager.CALL_STATE_OFFHOOK)
									{
										//USING CALL LOG TO DETERMINE IF CALL WAS SUCCESSFUL
										phoneState.isThreadRunning = true;
										new Timer().schedule(new PhoneState.OutgoingCallLogTask(phoneState), 500);
									}
									else
									{
										//CALCULATING LENGTH OF THE CALL AND IF WAS SUCCESSFULL
										phoneState.lastCallLength = (date.getTime() - phoneState.timeWhenCallWasInitiated) / 1000;
										// An outgoing call succeeds only if it lasted strictly
										// longer than the call timeout in whole seconds: with
										// getCallTimeout() at 5000 the limit is 5, so 6 s succeeds
										// and 5 s does not.
										phoneState.isTheLastCallSuccessful = (phoneState.getLastCallLength() > app.configStore.getCallTimeout() / 1000);
									}
								}

								//UNSUCCESSFUL CALL
								Logger.debug();
								// Unsuccessful calls, both missed incoming and unanswered
								// outgoing, lead to the missed-call banner when the matching
								// screen type is enabled.
								if (!phoneState.getLastCallSuccessful())
								{
									Logger.debug();
									if (wic.wicView != null)
									{
										{
											Logger.debug();
										}
										wic.handler.sendEmptyMessage(1);
									}
									else
									{
										Logger.debug();
									}

									{
										new StringBuilder("mSavedNumber: ").append(savedNumber);
										Logger.debug();
									}
									// Without a saved number no contact lookup or banner is
									// attempted.
									if (savedNumber == null)
									{
										Logger.debug();
									}
									else
									{
										// The contact lookup only decides which screen flag, the
										// plain one or its in_contacts twin, governs the banner.
										Contact contact = ContactApi.getApi().getContactByPhone(context, savedNumber);

										// The stored reply length is forced to "0" for every
										// unsuccessful call.
										replyStore.setLastCallLength("0");

										
										//UNSUCCESSFUL INCOMING CALL
										if (phoneState.isIncoming)
										{
											{
												new StringBuilder("Missed Call - Number: ").append(savedNumber);
												Logger.debug();
											}

											//UNSUCCESSFUL INCOMING CALL, NOT IN CONTACTS
											if (contact == null)
											{
												// Each of the four cases checks its own ScreenConfig
												// key, but all four call the same
												// handleMissedCall(), which reads
												// phoneState.isIncoming itself to tell incoming from
												// outgoing.
												if (ScreenConfig.getInstance(context).isEnabled("missed_call"))
												{

													handleMissedCall();
												}
											}

											//UNSUCCESSFUL INCOMING CALL, IN CONTACTS
											else
											{
												if (ScreenConfig.getInstance(context).isEnabled("missed_call_in_contacts"))
												{
													handleMissedCall();
												}
											}
										}

										//UNSUCCESSFUL OUTGOING CALL
										else
										{
											{
												new StringBuilder("No answer - Number: ").append(savedNumber);
												Logger.debug();
											}

											//UNSUCCESSFUL OUTGOING CALL, NOT IN CONTACTS
											if (contact == null)
											{
												if (ScreenConfig.getInstance(context).isEnabled("redial"))
												{
													handleMissedCall();
												}
											}

											//UNSUCCESSFUL OUTGOING CALL, IN CONTACTS
											else
											{
												if (ScreenConfig.getInstance(context).isEnabled("redial_in_contacts"))
												{
													handleMissedCall();
												}
											}
										}
									}
								}
								else
								{
									//SUCCESSFUL CALL, INCOMING CALL
									if (phoneState.isIncoming)
									{
										Logger.debug();

										Logger.debug();
										if (wic.wicView != null)
										{
											{
												Logger.debug();
											}
											wic.handler.sendEmptyMessage(1);
										}
										else
										{
											Logger.debug();
										}

										// A number counts as a contact whenever getName() returns
										// non-null; this lookup is separate from the
										// getContactByPhone() result used when the call started.
										boolean inContacts = true;

										//CHECKS IF CONTACT IS IN CONTACTS
										if (ContactApi.getApi().getName(context, savedNumber) == null)
										{
											inContacts = false;
										}

										// The length in whole seconds as text for the reply data,
										// for example 65 becomes "65".
										replyStore.setLastCallLength(Long.toString(phoneState.getLastCallLength()));

										//SUCCESSFUL INCOMING CALL, CONTACT NOT IN CONTACTS
										if (!inContacts)
										{
											if (ScreenConfig.getInstance(context).isEnabled("completed_call"))
											{
												showIncomingCallBanner();
											}
										}

										//SUCCESSFUL INCOMING CALL, CONTACT IN CONTACTS
										else
										{
											if (ScreenConfig.getInstance(context).isEnabled("completed_call_in_contacts"))
											{
												showIncomingCallBanner();
											}
										}
									}

									//SUCCESSFUL CALL, OUTGOING CALL
									else
									{
										new StringBuilder("Outgoing Call Ended: ").append(savedNumber).append(" .Destroying WIC Screen...");
										Logger.debug();

										Logger.debug();
										if (wic.wicView != null)
										{
											{
												Logger.debug();
											}
											wic.handler.sendEmptyMessage(1);
										}
										else
										{
											Logger.debug();
										}

										boolean inContacts = true;

										//CHECKS IF CONTACT IS IN CONTACTS
										if (ContactApi.getApi().getName(context, savedNumber) == null)
										{
											inContacts = false;
										}
										long length = phoneState.getLastCallLength();

										Logger.debug();

										replyStore.setLastCallLength(Long.toString(length));

										// Both flags are read up front, but only the one matching
										// inContacts is used.
										boolean completedCallEnabled = ScreenConfig.getInstance(context).isEnabled("completed_call");
										Logger.debug();

										boolean completedCallInContactsEnabled = ScreenConfig.getInstance(context).isEnabled("completed_call_in_contacts");
										Logger.debug();

										//SUCCESSFUL OUTGOING CALL, CONTACT NOT IN CONTACTS
										if (!inContacts)
										{
											if (completedCallEnabled)
											{

												showOutgoingCallBanner();
											}
										}

										//SUCCESSFUL OUTGOING CALL, CONTACT IN CONTACTS
										else
										{
											if (completedCallInContactsEnabled)
											{

												showOutgoingCallBanner();
											}
										}
									}
								}
								break;
							}

						case TelephonyManager.CALL_STATE_OFFHOOK:
							{
								Date date = new Date();
								// Start of the call for length calculations and for the HH:mm time
								// on banners; for an incoming call this overwrites the time taken
								// when it began ringing, so the length counts from the answer.
								phoneState.timeWhenCallWasInitiated = date.getTime();

								// Off-hook not preceded by ringing is taken as the start of an
								// outgoing call; off-hook after ringing is an answered incoming
								// call, which keeps isIncoming true and opens nothing new.
								if (lastCallState != TelephonyManager.CALL_STATE_RINGING)
								{
									phoneState.isIncoming = false;
									Logger.debug();

									handleOutgoingCall();
								}

								break;
							}
						case TelephonyManager.CALL_STATE_RINGING:
							{
								phoneState.isIncoming = true;
								// The ringing broadcast's number replaces any number left from the
								// previous call, for both the banners and the block-list check.
								savedNumber = number;
								phoneState.phoneNumber = number;
								Logger.debug();


								// getInstance() may return null, in which case id stays 0 and the
								// number is treated as not blocked.
								BlockListDatabase blockList = BlockListDatabase.getInstance(context.getApplicationContext());

								int id = 0;
								if (blockList != null)
								{
									// A non-zero id is treated as a matching block-list row and
									// later used as its _id; 0 means no match.
									id = blockList.findBlockedIdForNumber(savedNumber);
								}


								// Numbers accepted by isIgnoredNumber() skip both blocking and the incoming-call
								// flow.
								if (CalldoradoApplication.isIgnoredNumber(savedNumber))
								{

									Logger.debug();
								}
								else if (id != 0)
								{

									Logger.debug();
									// Blocked call: the block counter is updated only if endCall()
									// reports that the call was ended, and no window or search is
									// started for it.
									if (PhoneState.endCall(context.getApplicationContext()))
									{
										Logger.debug();
										ContentValues contentValues = new ContentValues();
										String[] projection = {"count"};
										String[] whereArgs = {String.valueOf(id)};
										// Reads the current count of the matched row; if the row
										// is found, the count is written back plus one together
										// with dateLast as the current time in milliseconds, so a
										// count of 4 becomes 5.
										Cursor cursor = blockList.database
												.query("block", projection, "_id=?", whereArgs, null, null, null);

										if (cursor.moveToFirst())
										{
											Long count = cursor.getLong(cursor.getColumnIndex("count"));
											cursor.close();
											contentValues.put("count", count + 1);
											contentValues.put("dateLast", System.currentTimeMillis());
											blockList.database.update("block", contentValues, "_id=?", whereArgs);

										}
									}
								}
								else
								{
									Date date = new Date();
									// Ringing start time, used for a missed call's banner;
									// replaced by the off-hook time if the call is answered.
									phoneState.timeWhenCallWasInitiated = date.getTime();

									Logger.debug();

									handleIncomingCall();
								}
								if (blockList != null)
								{
									// The helper is closed on every path that obtained a block
									// list, including the ignored-number and normal incoming
									// cases.
									blockList.dbHelper.close();
								}
								break;
							}
					}

					// Updated only after the branch for a changed state has run, so every branch
					// above still sees the previous state.
					lastCallState = callState;
				}
			}
			else
			{
				//PASSING FORWARD THE INTENT IF IT ISN'T ABOUT CALLS
				if (next != null)
				{
					next.handle(intent);
				}
			}
		}
		else
		{
			//PASSING FORWARD THE INTENT IF ALL SCREENS ARE OFF OR THE APP IS INACTIVE
			if (next != null)
			{
				next.handle(intent);
			}
		}
	}

	/**
	 * Wraps contact in a search result object and stores it as the contact search
	 *
	 * @param contact Contact from Android's Contacts provider
	 */
	private SearchResult buildSearchResult(Contact contact)
	{
		// Returns null for a null contact, which callers read as "not in contacts" and answer with
		// a server search; in that case the active event and search name are cleared.
		SearchResult wicSearch = null;
		if (contact != null)
		{
			wicSearch = new SearchResult();

			Logger.debug();

			Item item = new Item();

			// Depending on the sync data we get either simple data or
			// full data
			if (!ContactApi.getApi().isSyncData(context, contact))
			{
				// Without sync data the item holds only the contact name and a single phone entry
				// built from savedNumber with type unknown.
				Logger.debug();
				item.name = contact.getName();
				Phone phone = new Phone();
				phone.number = savedNumber;
				phone.type = "unknown";

				ArrayList<Phone> phones = new ArrayList<Phone>();
				phones.add(phone);

				item.phones = phones;
			}
			else
			{
				Logger.debug();
				// With sync data the full item is fetched by contact id; savedNumber is added as
				// the only phone just when that item has no phones.
				item = ContactApi.getApi().getContactItem(context, contact.getId());
				if (item.phones == null || item.phones.size() == 0)
				{
					Phone phone = new Phone();
					phone.number = savedNumber;
					phone.type = "unknown";

					ArrayList<Phone> phones = new ArrayList<Phone>();
					phones.add(phone);

					item.phones = phones;
				}
			}
			item.source = "contact";
			Logger.info();
			// The item is added only if the new SearchResult already has an items list; otherwise
			// the result is stored without it.
			if (wicSearch.items != null)
			{
				wicSearch.items.add(item);
			}
			// The active event stored here is what the banner and missed-call flows later read to
			// choose contact data over a server result.
			configStore.setActiveEvent(wicSearch);

			replyStore.setSearchName(contact.getName());
		}
		else
		{
			configStore.setActiveEvent(null);
			replyStore.setSearchName(null);
		}

		return wicSearch;
	}

	/**
	 * Flow that we go trough when phone goes in RINGING state
	 */
	private void handleIncomingCall()
	{
		new StringBuilder("Incoming Call - Number: ").append(savedNumber);

		Logger.debug();

		// Interrupts every thread left from an earlier call; one still waiting on LOCK returns
		// from its catch without starting a banner or touching the window.
		if (!threads.isEmpty())
		{
			for (Thread t : threads)
			{
				new StringBuilder("Interrupting thread ").append(t.getName());
				Logger.debug();
				t.interrupt();
			}
		}

		// Clear cache from previous searches
		configStore.setActiveEvent(null);
		// Clears both events and the pending phone from the previous call, so later reads cannot
		// pick up the old number's results.
		configStore.setPendingEvent(null);
		configStore.setPendingPhone(null);

		// if not init'ed yet
		if (app.configStore.getGuid().compareTo("0") == 0)
		{
			Logger.debug();

			// A guid equal to "0" is treated as not yet initialised: an INIT broadcast limited to
			// this app's package is sent and no window is shown for this call.
			Intent intent = new Intent();
			intent.setAction("com.calldorado.android.intent.INIT");
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		}
		// if init'ed, proceed
		else
		{
			// The pending phone is stored before the digit check, so it is set even when the
			// number is rejected below.
			configStore.setPendingPhone(savedNumber);
			// Numbers whose normalised form contains no digit get no lookup, search or window.
			// Unlike the outgoing flow, savedNumber itself keeps its raw form here.
			if (PhoneNumberNormalizer.hasDigit(PhoneNumberNormalizer.normalize(savedNumber)))
			{
				Logger.debug();

				SearchResult wicSearch = buildSearchResult(ContactApi.getApi().getContactByPhone(context, savedNumber));

				configStore.setActiveEvent(wicSearch);
				configStore.setPendingEvent(null);

				// If it's NOT a contact, request a search
				if (wicSearch == null)
				{
					// No contact matched: a SEARCH broadcast asks for the number with isAb false.
					// ready is set true before sending, so threads started afterwards keep waiting
					// on LOCK for as long as ready stays true.
					Intent intent = new Intent();
					intent.putExtra("phone", savedNumber);
					intent.putExtra("isAb", false);
					intent.setAction("com.calldorado.android.intent.SEARCH");
					intent.setPackage(context.getPackageName());

					AbstractEventHandler.ready = true;

					context.sendBroadcast(intent);
				}

				replyStore.setSearchPhone(savedNumber);
				// Clears the length left by the previous call.
				replyStore.setLastCallLength(null);

				// wic_in_contacts governs the window for contacts and wic for every other number.
				boolean wicEnabled = ScreenConfig.getInstance(context).isEnabled("wic");
				boolean wicInContactsEnabled = ScreenConfig.getInstance(context).isEnabled("wic_in_contacts");

				if (wicSearch != null)
				{
					if (wicInContactsEnabled)
					{
						// Contact path: the window is filled straight from the contact result,
						// made visible if hidden and scheduled to hide, with no waiting thread.
						incomingCallWic.showIncomingWic(context);

						incomingCallWic.loadContactPhoto(wicSearch);

						IncomingCallWic wic = incomingCallWic;
						if (wic.wicView != null)
						{
							{
								Logger.debug();
							}

							if (!wic.wicView.isShown())
							{
								wic.wicView.setVisibility(View.VISIBLE);
							}
						}

						incomingCallWic.scheduleHide();
					}
				}
				else if (wicEnabled)
				{
					// Unknown number: the window opens at once, optionally with the searching
					// text, and WicThread fills it in once the server result is released.
					incomingCallWic.showIncomingWic(context);

					if (ThemeConfig.getInstance(CalldoradoApplication.getAppContext()).wicSearchText)
					{
						incomingCallWic.setStatus(LocalizedStrings.forCurrentLocale().searching, savedNumber);
					}

					new WicThread().start();
				}
			}
		}

	}

	/**
	 * Flow that we go trough when phone goes in OFFHOOK state
	 */
	private void handleOutgoingCall()
	{
		new StringBuilder("Outgoing Call - Number: ").append(savedNumber);

		Logger.debug();

		// Same interruption as for incoming calls; the missing empty check makes no difference,
		// since an empty collection runs no iterations.
		for (Thread t : threads)
		{
			new StringBuilder("Interrupting thread ").append(t.getName());
			Logger.debug();
			t.interrupt();
		}

		configStore.setActiveEvent(null);
		configStore.setPendingEvent(null);
		configStore.setPendingPhone(null);

		if (app.configStore.getGuid().compareTo("0") == 0)
		{
			Logger.debug();

			Intent intent = new Intent();
			intent.setAction("com.calldorado.android.intent.INIT");
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);

		}
		else
		{
			// Unlike the incoming flow, the normalised number replaces the static savedNumber, so
			// the later lookup, SEARCH broadcast and banners all use the normalised form.
			savedNumber = PhoneNumberNormalizer.normalize(savedNumber);
			configStore.setPendingPhone(savedNumber);
			if (PhoneNumberNormalizer.hasDigit(savedNumber))
			{
				Logger.debug();

				SearchResult wicSearch = buildSearchResult(ContactApi.getApi().getContactByPhone(context, savedNumber));

				configStore.setActiveEvent(wicSearch);
				configStore.setPendingEvent(null);

				if (wicSearch == null)
				{
					Intent intent = new Intent();
					intent.putExtra("phone", savedNumber);
					// isAb is true for the outgoing flows and false for the incoming one; the rest
					// of the broadcast matches the incoming flow.
					intent.putExtra("isAb", true);
					intent.setAction("com.calldorado.android.intent.SEARCH");
					intent.setPackage(context.getPackageName());

					AbstractEventHandler.ready = true;

					context.sendBroadcast(intent);
				}

				replyStore.setSearchPhone(savedNumber);
				replyStore.setLastCallLength(null);

				boolean wicEnabled = ScreenConfig.getInstance(context).isEnabled("wic");
				boolean wicInContactsEnabled = ScreenConfig.getInstance(context).isEnabled("wic_in_contacts");

				if (wicSearch != null)
				{
					if (wicInContactsEnabled)
					{
						incomingCallWic.showIncomingWic(context);
						incomingCallWic.loadContactPhoto(wicSearch);

						IncomingCallWic wic = incomingCallWic;
						if (wic.wicView != null)
						{
							{
								Logger.debug();
							}

							if (!wic.wicView.isShown())
							{
								wic.wicView.setVisibility(View.VISIBLE);
							}
						}
						incomingCallWic.scheduleHide();
					}
				}
				else if (wicEnabled)
				{
					incomingCallWic.showIncomingWic(context);
					if (ThemeConfig.getInstance(CalldoradoApplication.getAppContext()).wicSearchText)
					{
						incomingCallWic.setStatus(LocalizedStrings.forCurrentLocale().searching, savedNumber);
					}
					new WicThread().start();
				}
			}
		}

	}

	/**
	 * Called when an accepted call ended and we want to show the banner
	 */
	private void showOutgoingCallBanner()
	{
		// Start Service to start activity depending on the returning search
		// variable.

		Intent intent = new Intent(context, BannerLoadingService.class);
		{
			Logger.debug();
		}

		// where2go is 3 for outgoing banners and 2 for incoming ones throughout this handler.
		intent.putExtra("where2go", 3);
		intent.putExtra("missedCall", false);

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
		// The call start time as hours and minutes in the default locale, so a start at 14:05:37
		// gives "14:05".
		intent.putExtra("time", sdf.format(phoneState.timeWhenCallWasInitiated));
		intent.putExtra("isSDK", CalldoradoApplication.isSdk());
		intent.putExtra("outgoing", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_FROM_BACKGROUND | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		// No contact result means the banner depends on the server search started with the call;
		// the wait runs on a new thread so handle() returns at once.
		if (app.configStore.getActiveEvent() == null)
		{

			Thread thread = new Thread()
			{
				@Override
				public final void run()
				{
					threads.add(this);
					threads.size();
					Logger.debug();
					synchronized (LOCK)
					{
						// Waits while ready is true, rechecking after each wake-up on LOCK; if
						// ready is already false, the banner is decided at once from whatever
						// pending event exists.
						while (ready)
						{
							try
							{
								new StringBuilder("Thread ").append(getName()).append(" waiting after successful outgoing call");
								Logger.debug();
								LOCK.wait();
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
								// a new call interrupted the wait: this banner is for the old call
								threads.remove(this);
								return;
							}
						}
						new StringBuilder("Thread ").append(getName()).append(" released after successful incoming call");
						Logger.debug();

						final SearchResult serverSearch = app.configStore.getPendingEvent();
						new StringBuilder("serverSearch=").append(serverSearch);
						Logger.debug();

						// A server banner needs a pending result with ret 0, at least one item and
						// the phone back in idle; otherwise only a warning is logged and no banner
						// starts.
						if (serverSearch != null && serverSearch.ret == 0 && SearchResult.firstItem(serverSearch) != null
								&& phoneState.phoneState == TelephonyManager.CALL_STATE_IDLE)
						{

							intent.putExtra("search", serverSearch);
							intent.putExtra("isBusiness", SearchResult.firstItem(serverSearch).isBusiness);
							intent.putExtra("isInContacts", false);
							context.startService(intent);
							{
								Logger.debug();
							}

						}
						else
						{
							if (serverSearch == null)
							{
								new StringBuilder("Search was null on successful outgoing call ").append(getName());
								Logger.warn();
							}
							else
							{
								new StringBuilder(
										"Activity will not start as the Phone State is not IDLE or the ret code is not OK!! Server returned code: ")
										.append(serverSearch.ret);
								Logger.warn();
							}

						}
					}
					threads.remove(this);
					threads.size();
					Logger.debug();

				}
			};
			thread.start();

		}
		else
		{

			// Contact path: the active event is sent with isInContacts true, and the service
			// starts only if the phone is idle at this moment, with no later retry.
			SearchResult contactSearch = app.configStore.getActiveEvent();
			new StringBuilder("contactSearch=").append(contactSearch);
			Logger.debug();

			intent.putExtra("search", contactSearch);
			intent.putExtra("isBusiness", SearchResult.firstItem(contactSearch).isBusiness);
			intent.putExtra("isInContacts", true);


			if (phoneState.phoneState == TelephonyManager.CALL_STATE_IDLE)
			{

				context.startService(intent);
				{
					Logger.debug();
				}

			}
			else
			{

				Logger.warn();
			}


		}

	}

	/**
	 * Called when an accepted call ended and we want to show the banner
	 */
	private void showIncomingCallBanner()
	{

		new StringBuilder("mSavedNumber: ").append(savedNumber);
		Logger.debug();

		// With no saved number no banner is built at all.
		if (savedNumber == null)
		{
			//WHEN NUMBER IS NULL
			// Nothing in queue
			Logger.debug();
		}
		else
		{

			Intent intent = new Intent(context, BannerLoadingService.class);
			{
				Logger.debug();
			}

			// Same set-up as the outgoing banner but with where2go 2 and outgoing false; the
			// waiting logic below mirrors the outgoing one.
			intent.putExtra("where2go", 2);
			intent.putExtra("missedCall", false);

			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
			intent.putExtra("time", sdf.format(phoneState.timeWhenCallWasInitiated));
			intent.putExtra("isSDK", CalldoradoApplication.isSdk());
			intent.putExtra("outgoing", false);

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_FROM_BACKGROUND | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

			if (app.configStore.getActiveEvent() == null)
			{
				Thread thread = new Thread()
				{
					@Override
					public final void run()
					{
						threads.add(this);
						threads.size();
						Logger.debug();
						synchronized (LOCK)
						{
							while (ready)
							{
								try
								{
									new StringBuilder("Thread ").append(getName()).append(" waiting after successfull incoming call");
									Logger.debug();
									LOCK.wait();
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
									// a new call interrupted the wait: this banner is for the old call
									threads.remove(this);
									return;
								}
							}

							new StringBuilder("Thread ").append(getName()).append(" released after successfull incoming call");
							Logger.debug();

							final SearchResult serverSearch = app.configStore.getPendingEvent();
							new StringBuilder("serverSearch=").append(serverSearch);
							Logger.debug();

							if (serverSearch != null && serverSearch.ret == 0 && SearchResult.firstItem(serverSearch) != null
									&& phoneState.phoneState == TelephonyManager.CALL_STATE_IDLE)
							{

								intent.putExtra("search", serverSearch);
								intent.putExtra("isBusiness", SearchResult.firstItem(serverSearch).isBusiness);
								intent.putExtra("isInContacts", false);
								context.startService(intent);
								{
									Logger.debug();
								}

							}
							else
							{
								if (serverSearch == null)
								{
									new StringBuilder("Search was null on successful incoming call ").append(getName());
									Logger.warn();
								}
								else
								{
									new StringBuilder(
											"Activity will not start as the Phone State is not IDLE or the ret code is not OK! Server returned code: ")
											.append(serverSearch.ret);
									Logger.warn();
								}
							}
						}
						threads.remove(this);
						threads.size();
						Logger.debug();
					}
				};
				thread.start();
			}
			else
			{

				SearchResult contactSearch = app.configStore.getActiveEvent();
				new StringBuilder("contactSearch=").append(contactSearch);
				Logger.debug();

				intent.putExtra("search", contactSearch);
				intent.putExtra("isBusiness", SearchResult.firstItem(contactSearch).isBusiness);
				intent.putExtra("isInContacts", true);

				if (phoneState.phoneState == TelephonyManager.CALL_STATE_IDLE)
				{

					context.startService(intent);
					{
						Logger.debug();
					}

				}
				else
				{
					Logger.warn();
				}

			}

		}
	}

	/**
	 * Called when a call is missed and we want to show a banner
	 */
	private void handleMissedCall()
	{
		// The active event shows whether the number matched a contact when the call started.
		SearchResult contactSearch = app.configStore.getActiveEvent();

		if (contactSearch == null)
		{
			// No contact: MissedCallThread(false) waits for the server result and shows nothing if
			// none is usable.
			new MissedCallThread(false).start();
		}
		else
		{
			if (phoneState.isIncoming)
			{
				//INCOMING SEARCH IS AVALIABLE
				new StringBuilder("contactSearch=").append(contactSearch);
				Logger.debug();

				{

					Intent intent = new Intent(context, BannerLoadingService.class);
					{
						new StringBuilder("where2go = ").append(phoneState.isIncoming ? 2 : 3);
						Logger.debug();

					}
					// This branch runs only for incoming calls, so where2go is always 2 here.
					intent.putExtra("where2go", phoneState.isIncoming ? 2 : 3);
					intent.putExtra("missedCall", true);

					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
					intent.putExtra("time", sdf.format(phoneState.timeWhenCallWasInitiated));
					intent.putExtra("isSDK", CalldoradoApplication.isSdk());
					intent.putExtra("outgoing", !phoneState.isIncoming);

					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_FROM_BACKGROUND | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

					intent.putExtra("search", contactSearch);
					intent.putExtra("isBusiness", SearchResult.firstItem(contactSearch).isBusiness);
					intent.putExtra("isInContacts", true);
					// Started only if the phone is idle at this moment; otherwise just a warning.
					if (phoneState.phoneState == TelephonyManager.CALL_STATE_IDLE)
					{
						context.startService(intent);
						{
							Logger.debug();
						}
					}
					else
					{
						Logger.warn();
					}

				}
			}
			else
			{
				//OUTGOING

				{
					Logger.debug();
				}

				// Outgoing call to a contact: a fresh SEARCH broadcast is sent with ready set
				// true, and MissedCallThread(true) waits for it, falling back to the contact
				// result when the server gives nothing usable.
				Intent intent = new Intent();
				intent.putExtra("phone", savedNumber);
				intent.putExtra("isAb", true);
				intent.setAction("com.calldorado.android.intent.SEARCH");
				intent.setPackage(context.getPackageName());
				AbstractEventHandler.ready = true;
				context.sendBroadcast(intent);

				new MissedCallThread(true).start();

			}

		}
	}

	/**
	 * Waits for a pending server search to finish, then starts the missed-call banner. When
	 * contactSearch is true and the server result is missing, empty, failed or arrives while the
	 * phone is busy, the active contact event is used instead.
	 */
	final class MissedCallThread extends Thread
	{
		private final boolean contactSearch;

		/**
		 * MissedCallThread starts a banner on a missed call
		 *
		 * @param contactSearch whether to fall back to the contact search; also sent as "isInContacts"
		 */
		public MissedCallThread(boolean contactSearch)
		{
			this.contactSearch = contactSearch;
		}

		/**
		 * Besides interrupting, removes the thread from threads, so a thread cancelled by a new
		 * call is no longer listed even though run() returns from its catch without removing
		 * itself.
		 */
		@Override
		public final void interrupt()
		{
			super.interrupt();
			{
				Logger.debug();
			}

			threads.remove(this);
			threads.size();
			Logger.debug();

		}

		@Override
		public final void run()
		{
			// Registers itself so the next call's incoming or outgoing flow can interrupt it.
			threads.add(this);
			for (Thread t : threads)
			{
				{
					Logger.debug();
				}

			}
			synchronized (LOCK)
			{

				// An interrupt while waiting ends the thread with no banner.
				while (ready)
				{
					try
					{
						Logger.debug();
						LOCK.wait();
					}
					catch (InterruptedException e)
					{
						new StringBuilder("Thread ").append(getName()).append(" exception");
						Logger.debug();
						e.printStackTrace();
						// a new call interrupted the wait: this banner is for the old call
						return;
					}
				}
				Logger.debug();

				final SearchResult serverSearch = app.configStore.getPendingEvent();

				// The server result wins when it has ret 0, a first item and the phone is idle.
				if (serverSearch != null && serverSearch.ret == 0 && SearchResult.firstItem(serverSearch) != null
						&& phoneState.phoneState == TelephonyManager.CALL_STATE_IDLE)
				{
					new StringBuilder("serverSearch on missed call:").append(serverSearch);
					Logger.debug();
					startBannerService(serverSearch);

				}
				else
				{
					// Contact fallback: the active event is passed even if it is null, in which
					// case startBannerService shows nothing.
					if (contactSearch)
					{
						//CONTACT SEARCH ACTIVE
						new StringBuilder("contactSearch on missed call:").append(app.configStore.getActiveEvent());
						Logger.debug();
						new StringBuilder("serverSearch on missed call:").append(serverSearch);
						Logger.debug();

						startBannerService(app.configStore.getActiveEvent());

					}
					else if (serverSearch == null)
					{
						new StringBuilder("Search was null on missed call ").append(getName());
						Logger.warn();
					}
					else
					{
						new StringBuilder("Activity will not start as the Phone State is not IDLE or ret code is not OK! Server returned code: ")
								.append(serverSearch.ret);
						Logger.warn();
					}
				}
			}
			threads.remove(this);
			for (Thread t : threads)
			{
				{
					Logger.debug();
				}

			}

		}

		/**
		 * @param searchResult The result of a search
		 */
		private void startBannerService(SearchResult searchResult)
		{
			// Both the saved number and a result are required; if either is null no banner starts.
			if (savedNumber != null && searchResult != null)
			{
				Intent intent = new Intent(context, BannerLoadingService.class);
				{
					new StringBuilder("where2go = ").append(phoneState.isIncoming ? 2 : 3);
					Logger.debug();
				}
				intent.putExtra("where2go", phoneState.isIncoming ? 2 : 3);
				intent.putExtra("missedCall", true);

				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
				intent.putExtra("time", sdf.format(phoneState.timeWhenCallWasInitiated));
				intent.putExtra("isSDK", CalldoradoApplication.isSdk());
				intent.putExtra("outgoing", !phoneState.isIncoming);

				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_FROM_BACKGROUND | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

				// If a contact event exists and the server's first item is not marked isBusiness, the
				// contact result is shown instead and isBusiness is forced to false.
				if (app.configStore.getActiveEvent() != null && !SearchResult.firstItem(searchResult).isBusiness)
				{
					intent.putExtra("isBusiness", false);
					intent.putExtra("search", app.configStore.getActiveEvent());
				}
				else
				{
					intent.putExtra("isBusiness", SearchResult.firstItem(searchResult).isBusiness);
					intent.putExtra("search", searchResult);

				}
				// isInContacts mirrors the constructor flag rather than where the chosen result
				// came from.
				intent.putExtra("isInContacts", contactSearch);

				context.startService(intent);
				{
					Logger.debug();
				}

			}
		}

	}

	/**
	 * Keeps no state of its own; it reads savedNumber, ready, LOCK and the pending event from the
	 * enclosing handler and is registered in threads so a new call can interrupt it.
	 */
	final class WicThread extends Thread
	{
		/*	WicThread is started when the WIC is shown for a number
		 * that is not in the contacts. It waits for a search result
		 * and then updates the WIC depending on the search result*/

		private WicThread()
		{
		}

		@Override
		public final void interrupt()
		{
			super.interrupt();
			{
				Logger.debug();
			}

			threads.remove(this);
			threads.size();
			Logger.debug();

		}

		@Override
		public final void run()
		{
			threads.add(this);
			threads.size();
			Logger.debug();
			synchronized (LOCK)
			{
				// Same wait as the banner threads: blocked while ready is true, and an interrupt
				// returns without touching the window.
				while (ready)
				{
					try
					{
						new StringBuilder("Thread ").append(getName()).append(" waiting on WIC");
						Logger.debug();
						LOCK.wait();
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
						// a new call interrupted the wait: this window update is for the old call
						return;
					}
				}
				new StringBuilder("Thread ").append(getName()).append(" released on WIC");
				Logger.debug();

				final SearchResult searchResult = app.configStore.getPendingEvent();

				// With no pending event only a warning is logged, and the window is neither
				// updated nor scheduled to hide.
				if (searchResult != null)
				{
					// Window changes are posted to the main looper because Android views may only
					// be touched on the UI thread, while this code runs on a worker thread.
					new Handler(context.getMainLooper()).post(new Runnable()
					{
						@Override
						public final void run()
						{
							// A result without a first item is shown as the private-number status;
							// otherwise its data is loaded into the window.
							if (SearchResult.firstItem(searchResult) == null)
							{
								incomingCallWic.setStatus(LocalizedStrings.forCurrentLocale().privateNumber, savedNumber);
							}
							else
							{
								incomingCallWic.loadContactPhoto(searchResult);
							}

							IncomingCallWic wic = incomingCallWic;
							if (wic.wicView != null)
							{
								{
									Logger.debug();
								}

								if (!wic.wicView.isShown())
								{
									wic.wicView.setVisibility(View.VISIBLE);
								}
							}

							// Hiding is scheduled only after a result has arrived and been shown.
							incomingCallWic.scheduleHide();
						}
					});
				}
				else
				{
					new StringBuilder("Search was null in WIC ").append(getName());
					Logger.warn();
				}
			}

			threads.remove(this);
			threads.size();
			Logger.debug();
		}
	}
}
