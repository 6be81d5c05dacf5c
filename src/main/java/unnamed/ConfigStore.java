/*
 * Holds settings such as timeouts, feature flags, identifiers, server and billing lists and
 * pending-call state in memory, and mirrors them to a private SharedPreferences file. The
 * constructor gives every field a built-in default, then queues two load tasks on a single-thread
 * executor. Each load overwrites fields from stored keys and falls back to the current field value
 * when a key is absent. Setters update the field under the object lock and queue a task that
 * writes and commits the key. A few getters instead submit a read to the same executor and block
 * on it, so they run after every write queued before them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Queued tasks touch only fields and prefs and never call the synchronized methods. A synchronized
 * getter that blocks on a future therefore cannot deadlock with the executor thread.
 */
public final class ConfigStore {
   /**
    * With one worker thread, tasks run strictly in submission order. This is what lets the
    * constructor's loads finish before any later queued write or blocking read, and lets a
    * blocking getter observe every earlier queued write.
    */
   final ExecutorService executor = Executors.newSingleThreadExecutor();
   boolean enabledEx;
   long firstInstallTime;
   /**
    * Stays null until the load task, setDelay or getDelay assigns it.
    */
   Date delayDate;
   boolean showSdkInfoDialog;
   private long maxDelay;
   boolean enabled;
   boolean userAskedToJoinClub;
   boolean memberOfClub;
   boolean repeatedTimerStarted;
   boolean srvHandshake;
   boolean blockSuppressed;
   boolean contactUpdateName;
   boolean deleteContactBeforeRestore;
   int windowLocation;
   /**
    * The two SetByUser flags become true only through the location setters; the load reads them
    * with a default of false.
    */
   public boolean windowLocationSetByUser;
   int windowLastLocation;
   public boolean windowLastLocationSetByUser;
   /**
    * The value "0" marks "no identifier" for both guid fields. guidInit is only loaded or
    * generated while guid is still "0".
    */
   String guidInit;
   String guid;
   public ArrayList<String> registeredClids;
   /**
    * Set when setRegisteredClids detects a different list. Cleared only by
    * clearRegisteredClidChanged, or when the stored list is missing at load.
    */
   public boolean registeredClidListChanged;

   String host;
   int callTimeoutX;
   int callTimeout;
   int ringTimeout;
   int pollTimeout;
   int talkTimeout;
   boolean windowEnabled;
   boolean abEnabled;

   boolean bannerTesting;
   String billingSkuId;
   boolean spamEnabled;
   boolean ratingsEnabled;
   boolean abDetailsEnabled;
   boolean incomingFailed;
   boolean incomingSuccessful;
   boolean outgoingSuccessful;
   boolean outgoingWicEnabled;
   boolean incomingWicEnabled;
   boolean icasEnabled;
   boolean icfsEnabled;
   boolean ocssEnabled;
   boolean ocfsEnabled;
   String apId;
   String bannerId;
   /**
    * Incremented only inside the executor task of nextRequestSequence and persisted as "rseq", so
    * increments never interleave.
    */
   Integer requestSequence;
   String pendingPhone;
   int pendingEventCode;
   String pendingEventGuid;
   boolean pendingCallOut;
   long pendingCallOutMs;
   long pendingCallInMs;
   boolean pendingCallIn;
   boolean pendingCallInMissed;
   boolean pendingCallInEnded;
   boolean pendingIgnoreIdle;
   /**
    * Counts consecutive communication failures. It is read, changed and persisted only on the
    * executor thread.
    */
   long commFailedCount;
   /**
    * The pending and active events are kept in memory only, with no preference key, so a new
    * instance starts with both null.
    */
   private SearchResult pendingEvent;
   private SearchResult activeEvent;
   private boolean enabledFlag;
   private String defaultString;
   private Context context;
   boolean defaultEnabled;
   private String secondaryId;
   boolean showAds;
   String infonlineId;
   String googleAnalyticsId;
   int adLocationProvider;
   private int maxLength;
   boolean showWindowWhenFoundInContacts;
   private boolean eventSendPending;
   String analyticsClientId;
   String appName;
   String appVersion;
   String tnlId;
   boolean numberOnCallButton;
   boolean rated;
   public int customerStoreId;
   List<String> serverAddresses;
   String serverAddressesId;
   List<String> billingSkus;
   /**
    * Plain int with no range check against serverAddresses here. Callers must keep it within the
    * list size.
    */
   int serverAddressPointer;
   /**
    * Public, so code that reads or writes it directly bypasses the executor and its ordering with
    * queued writes.
    */
   public SharedPreferences prefs;

   /**
    * The fields assigned here act as the fallbacks the queued loads use for absent keys. The
    * constructor returns before those loads run, so getters may briefly see these defaults.
    */
   public ConfigStore(Context appContext, String initialBannerId, String initialSecondaryId) {
      enabledEx = false;
      firstInstallTime = 1L;
      showSdkInfoDialog = true;
      maxDelay = Long.MAX_VALUE;
      enabled = false;
      userAskedToJoinClub = false;
      memberOfClub = false;
      repeatedTimerStarted = false;
      srvHandshake = false;
      blockSuppressed = false;
      contactUpdateName = false;
      deleteContactBeforeRestore = true;
      windowLocation = 0;
      windowLocationSetByUser = false;
      windowLastLocation = 0;
      windowLastLocationSetByUser = false;
      serverAddressesId = "0";
      serverAddressPointer = 0;
      guidInit = "0";
      guid = "0";
      registeredClids = new ArrayList();
      registeredClidListChanged = false;
      host = "srv1.callservice.example";
      callTimeoutX = 10000;
      callTimeout = 30000;
      ringTimeout = 11000;
      pollTimeout = -1;
      talkTimeout = 4000;
      windowEnabled = true;
      abEnabled = true;
      bannerTesting = true;
      billingSkuId = "0";
      spamEnabled = false;
      ratingsEnabled = true;
      abDetailsEnabled = false;
      incomingFailed = true;
      incomingSuccessful = true;
      outgoingSuccessful = true;
      outgoingWicEnabled = true;
      incomingWicEnabled = true;
      icasEnabled = true;
      icfsEnabled = true;
      ocssEnabled = true;
      ocfsEnabled = true;
      apId = null;
      bannerId = null;
      requestSequence = 0;
      pendingPhone = "";
      pendingEventCode = -1;
      pendingEventGuid = "";
      pendingCallOut = false;
      pendingCallOutMs = 0L;
      pendingCallInMs = 0L;
      pendingCallIn = false;
      pendingCallInMissed = false;
      pendingCallInEnded = false;
      pendingIgnoreIdle = false;
      commFailedCount = 0L;
      enabledFlag = false;
      defaultString = "";
      context = null;
      defaultEnabled = false;
      secondaryId = null;
      showAds = true;
      infonlineId = "Not initialized";
      googleAnalyticsId = null;
      adLocationProvider = 2;
      maxLength = 16;
      showWindowWhenFoundInContacts = true;
      eventSendPending = false;
      analyticsClientId = "tb-android";
      appName = "callerapp";
      appVersion = "1.0.0";
      tnlId = "0";
      numberOnCallButton = false;
      customerStoreId = 0;
      context = appContext;
      // Must be set before readConfig queues its task. With true here, a missing "cfgEnabled"
      // loads as true and a missing "cfgEnabledEx" loads as false.
      defaultEnabled = true;
      secondaryId = initialSecondaryId;
      bannerId = initialBannerId;
      // Opened before the loads are queued, because both load tasks read through this field.
      prefs = appContext.getSharedPreferences("calldorado", Context.MODE_PRIVATE);
      // readConfig is queued before readPendingState, so the settings load completes before the
      // pending-call load on the same thread.
      readConfig();
      readPendingState();
   }

   /**
    * Loads every persisted setting on the executor thread. For each key it uses the field's
    * current value (the constructor default) as the fallback. The key strings are the stored
    * names, so renaming one makes existing installs fall back to the default.
    */
   private synchronized void readConfig() {
      new StringBuilder("ReadConfig cfgEnabled = ").append(enabledEx);
      Logger.info();
      this.executor.execute(new Runnable() {
         public final void run() {
            delayDate = Calendar.getInstance(TimeZone.getDefault()).getTime();
            // A never-stored delay loads as Long.MAX_VALUE milliseconds, which gives a date far in
            // the future.
            delayDate.setTime(prefs.getLong("delay", Long.MAX_VALUE));
            // Defaults to the inverse of defaultEnabled, which is false after the constructor.
            enabledEx = prefs.getBoolean("cfgEnabledEx", !defaultEnabled);
            showSdkInfoDialog = prefs.getBoolean("cfgShowSDKInfoDialog", true);
            windowLocation = prefs.getInt("cfgWindowLocation", windowLocation);
            windowLocationSetByUser = prefs.getBoolean("cfgWindowLocationSetByUser", false);
            windowLastLocation = prefs.getInt("cfgWindowLastLocation", windowLastLocation);
            windowLastLocationSetByUser = prefs.getBoolean("cfgWindowLastLocationSetByUser", false);
            enabled = prefs.getBoolean("cfgEnabled", defaultEnabled);
            userAskedToJoinClub = prefs.getBoolean("cfgUserAskedToJoinNumberSharingClub", userAskedToJoinClub);
            memberOfClub = prefs.getBoolean("cfgMemberOfNumberSharingClub", memberOfClub);
            repeatedTimerStarted = prefs.getBoolean("cfgRepeatedTimerStarted", repeatedTimerStarted);
            srvHandshake = prefs.getBoolean("cfgSrvHandshake", srvHandshake);
            blockSuppressed = prefs.getBoolean("cfgBlockSuppressed", blockSuppressed);
            contactUpdateName = prefs.getBoolean("cfgContactUpdateName", contactUpdateName);
            deleteContactBeforeRestore = prefs.getBoolean("cfgDeleteContactBeforeRestore", deleteContactBeforeRestore);
            guid = prefs.getString("cfgGuid", guid);
            new StringBuilder("cfgGuid = ").append(guid);
            Logger.info();
            host = prefs.getString("cfgHost", host);
            // When a server guid is already stored, guidInit is left at "0" in memory and
            // getGuidInit returns "0".
            if (guid.equals("0")) {
               guidInit = prefs.getString("cfgGuidInit", guidInit);
               // no server guid yet: generate and persist a local one
               if (guidInit.equals("0")) {
                  // The result is "bx-" followed by a random UUID. It is committed at once so
                  // later loads reuse the same value instead of generating a new one.
                  guidInit = "bx-" + UUID.randomUUID().toString();
                  Editor editor = prefs.edit();
                  editor.putString("cfgGuidInit", guidInit);
                  editor.commit();
               }
            }

            callTimeout = prefs.getInt("cfgCT", callTimeout);
            callTimeoutX = prefs.getInt("cfgCTX", callTimeoutX);
            ringTimeout = prefs.getInt("cfgRT", ringTimeout);
            pollTimeout = prefs.getInt("cfgPT", pollTimeout);
            talkTimeout = prefs.getInt("cfgTT", talkTimeout);
            windowEnabled = prefs.getBoolean("cfgWE", windowEnabled);
            abEnabled = prefs.getBoolean("cfgAB", abEnabled);
            icasEnabled = prefs.getBoolean("cfgICASC", icasEnabled);
            icfsEnabled = prefs.getBoolean("cfgICFSC", icfsEnabled);
            ocssEnabled = prefs.getBoolean("cfgOCSSC", ocssEnabled);
            ocfsEnabled = prefs.getBoolean("cfgOCFSC", ocfsEnabled);
            tnlId = prefs.getString("tnlid", tnlId);
            spamEnabled = prefs.getBoolean("cfgSpamEnabled", spamEnabled);
            ratingsEnabled = prefs.getBoolean("cfgRatingsEnabled", ratingsEnabled);
            abDetailsEnabled = prefs.getBoolean("cfgABDetailsEnabled", abDetailsEnabled);
            incomingFailed = prefs.getBoolean("cfgIncomingFailed", incomingFailed);
            incomingSuccessful = prefs.getBoolean("cfgIncomingSuccessful", incomingSuccessful);
            outgoingSuccessful = prefs.getBoolean("cfgOutgoingSuccessful", outgoingSuccessful);
            outgoingWicEnabled = prefs.getBoolean("cfgOutgoingWICEnabled", outgoingWicEnabled);
            incomingWicEnabled = prefs.getBoolean("cfgIncomingWICEnabled", incomingWicEnabled);
            // Keeps at least one of the two flags on after a load. If both are stored as false,
            // windowEnabled loads as true while abEnabled stays false.
            if (!windowEnabled && !abEnabled) {
               windowEnabled = true;
            }

            showAds = prefs.getBoolean("showAds", showAds);
            bannerTesting = prefs.getBoolean("cfgBannerTesting", bannerTesting);
            apId = prefs.getString("apid", apId);
            // A stored "bnid" overrides the banner id passed to the constructor. The constructor
            // value applies only when the key is absent.
            bannerId = prefs.getString("bnid", bannerId);
            requestSequence = prefs.getInt("rseq", requestSequence);
            infonlineId = prefs.getString("infonlineId", infonlineId);
            googleAnalyticsId = prefs.getString("googleAnalyticsID", googleAnalyticsId);
            analyticsClientId = prefs.getString("acid", analyticsClientId);
            appName = prefs.getString("appName", appName);
            appVersion = prefs.getString("appVersion", appVersion);
            Gson gson = new Gson();
            String json = prefs.getString("serverAdresses", "");
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            Logger.info();
            // Gson returns null for an empty string, so a missing key leaves serverAddresses null
            // until the fallback below.
            serverAddresses = gson.fromJson(json, listType);
            json = prefs.getString("billingskus", "");
            listType = new TypeToken<List<String>>() {
            }.getType();
            // There is no fallback for billing SKUs, so when "billingskus" is absent the field
            // stays null and getBillingSkus returns null.
            billingSkus = gson.fromJson(json, listType);
            billingSkuId = prefs.getString("billingSkuID", billingSkuId);
            serverAddressPointer = prefs.getInt("serverAdressesPointer", serverAddressPointer);
            if (serverAddresses == null) {
               // With no stored list, the store falls back to a one-entry list holding the
               // built-in address.
               serverAddresses = new ArrayList(Arrays.asList(new String[]{"https://euw1.callservice.example"}));
            }

            serverAddressesId = prefs.getString("serverAdressesID", serverAddressesId);
            firstInstallTime = prefs.getLong("cfgFirstInstall", firstInstallTime);
            numberOnCallButton = prefs.getBoolean("cfgNumberOnCallButton", numberOnCallButton);
            rated = prefs.getBoolean("cfgRated", rated);
            customerStoreId = prefs.getInt("cstid", customerStoreId);
            json = prefs.getString("cfgRegisteredClid", "");
            // The flag is read before the list is parsed. If the list turns out to be missing, the
            // check below forces the flag back to false.
            registeredClidListChanged = prefs.getBoolean("cfgRegisteredClidListChanged", registeredClidListChanged);
            listType = new TypeToken<List<String>>() {
            }.getType();
            Logger.info();
            registeredClids = gson.fromJson(json, listType);
            if (registeredClids == null) {
               registeredClids = new ArrayList();
               registeredClidListChanged = false;
            }

            new StringBuilder("Stored infonlineId = ").append(infonlineId);
            Logger.info();
            new StringBuilder("Stored acid = ").append(analyticsClientId);
            Logger.info();
            new StringBuilder("Stored appName = ").append(appName);
            Logger.info();
            new StringBuilder("Stored appVersion = ").append(appVersion);
            Logger.info();
            new StringBuilder("Stored googleAnalyticsId = ").append(googleAnalyticsId);
            Logger.info();
         }
      });
   }

   /**
    * Re-reads "delay" on the executor and blocks until that read finishes, so a setDelay queued
    * earlier is already committed. On interruption or a task failure it prints the trace and
    * returns the previous delayDate. That value may still be null if the load had not yet run.
    */
   public final synchronized Date getDelay() {
      Future future = this.executor.submit(new Callable<Date>() {
         public final Date call() throws Exception {
            Date time = Calendar.getInstance(TimeZone.getDefault()).getTime();
            time.setTime(ConfigStore.this.prefs.getLong("delay", Long.MAX_VALUE));
            return time;
         }
      });

      try {
         // Stores a fresh Date, so callers mutating the returned object do not touch the stored
         // millisecond value on the next read.
         this.delayDate = new Date(((Date)future.get()).getTime());
      } catch (InterruptedException e) {
         e.printStackTrace();
      } catch (ExecutionException e) {
         e.printStackTrace();
      }

      return this.delayDate;
   }

   /**
    * The in-memory copy is updated at once. The commit happens later on the executor and writes
    * value.getTime() as read when the task runs.
    */
   public final synchronized void setDelay(final Date value) {
      this.delayDate = new Date(value.getTime());
      this.executor.submit(new Runnable() {
         public final void run() {
            Editor editor = ConfigStore.this.prefs.edit();
            editor.putLong("delay", value.getTime());
            editor.commit();
         }
      });
   }

   /**
    * Sets the flag and persists true. This class has no call that sets it back to false.
    */
   public final synchronized void enableEx() {
      this.enabledEx = true;
      this.executor.execute(new Runnable() {
         public final void run() {
            Editor editor = ConfigStore.this.prefs.edit();
            editor.putBoolean("cfgEnabledEx", true);
            editor.commit();
         }
      });
   }

   public final synchronized int getWindowLocation() {
      return this.windowLocation;
   }

   /**
    * Every call marks the location as user-chosen, even if the value equals the current one. The
    * flag is written together with the location in one commit.
    */
   public final synchronized void setWindowLocation(final int value) {
      this.windowLocation = value;
      this.windowLocationSetByUser = true;
      this.executor.execute(new Runnable() {
         public final void run() {
            Editor editor = ConfigStore.this.prefs.edit();
            editor.putInt("cfgWindowLocation", value);
            editor.putBoolean("cfgWindowLocationSetByUser", true);
            editor.commit();
         }
      });
   }

   public final synchronized int getWindowLastLocation() {
      return this.windowLastLocation;
   }

   public final synchronized void setWindowLastLocation(final int value) {
      this.windowLastLocation = value;
      this.windowLastLocationSetByUser = true;
      this.executor.execute(new Runnable() {
         public final void run() {
            Editor editor = ConfigStore.this.prefs.edit();
            editor.putInt("cfgWindowLastLocation", value);
            editor.putBoolean("cfgWindowLastLocationSetByUser", true);
            editor.commit();
         }
      });
   }

   public final synchronized String getGuid() {
      return this.guid;
   }

   /**
    * A null value is ignored. The task persists the field as it stands when the task runs, so
    * after two quick calls both tasks commit the later value.
    */
   public final synchronized void setGuid(final String value) {
      if (value != null) {
         this.guid = value;
         this.executor.execute(new Runnable() {
            public final void run() {
               Editor editor = ConfigStore.this.prefs.edit();
               editor.putString("cfgGuid", ConfigStore.this.guid);
               editor.commit();
            }
         });
      }

   }

   /**
    * Returns the local "bx-" identifier only if no server guid existed at load time; otherwise
    * returns "0".
    */
   public final synchronized String getGuidInit() {
      return this.guidInit;
   }

   public final synchronized long getCallTimeout() {
      return this.callTimeout;
   }

   /**
    * A null value leaves both the field and storage unchanged. Like the other Integer setters, the
    * task persists the field at run time, so the last value set wins.
    */
   public final synchronized void setCallTimeout(final Integer value) {
      if (value != null) {
         this.callTimeout = value.intValue();
         this.executor.execute(new Runnable() {
            public final void run() {
               Editor editor = ConfigStore.this.prefs.edit();
               editor.putInt("cfgCT", ConfigStore.this.callTimeout);
               editor.commit();
            }
         });
      }

   }

   public final synchronized long getCallTimeoutX() {
      // Returns 0 unless READ_CALL_LOG is granted to the caller or to this app. Without the
      // permission, callers therefore see a zero timeout.
      return this.context.checkCallingOrSelfPermission("android.permission.READ_CALL_LOG") == PackageManager.PERMISSION_GRANTED?this.callTimeoutX:0L;
   }

   public final synchronized void setCallTimeoutX(final Integer value) {
      if (value != null) {
         this.callTimeoutX = value.intValue();
         this.executor.execute(new Runnable() {
            public final void run() {
               Editor editor = ConfigStore.this.prefs.edit();
               editor.putInt("cfgCTX", ConfigStore.this.callTimeoutX);
               editor.commit();
            }
         });
      }

   }

   /**
    * Same pattern as setCallTimeout, under the key "cfgRT".
    */
   public final synchronized void setRingTimeout(final Integer value) {
      if (value != null) {
         this.ringTimeout = value.intValue();
         this.executor.execute(new Runnable() {
            public final void run() {
               Editor editor = ConfigStore.this.prefs.edit();
               editor.putInt("cfgRT", ConfigStore.this.ringTimeout);
               editor.commit();
            }
         });
      }

   }

   /**
    * Same pattern, under the key "cfgPT". Negative values are stored as given.
    */
   public final synchronized void setPollTimeout(final Integer value) {
      if (value != null) {
         this.pollTimeout = value.intValue();
         this.executor.execute(new Runnable() {
            public final void run() {
               Editor editor = ConfigStore.this.prefs.edit();
               editor.putInt("cfgPT", ConfigStore.this.pollTimeout);
               editor.commit();
            }
         });
      }

   }

   public final synchronized void setTalkTimeout(final Integer value) {
      if (value != null) {
         this.talkTimeout = value.intValue();
         this.executor.execute(new Runnable() {
            public final void run() {
               Editor editor = ConfigStore.this.prefs.edit();
               editor.putInt("cfgTT", ConfigStore.this.talkTimeout);
               editor.commit();
            }
         });
      }

   }

   /**
    * Setting both this and abEnabled to false is kept in memory and persisted. The next load then
    * turns windowEnabled back on.
    */
   public final synchronized void setWindowEnabled(final Boolean value) {
      if (value != null) {
         this.windowEnabled = value.booleanValue();
         this.executor.execute(new Runnable() {
            public final void run() {
               Editor editor = ConfigStore.this.prefs.edit();
               editor.putBoolean("cfgWE", ConfigStore.this.windowEnabled);
               editor.commit();
            }
         });
      }

   }

   public final synchronized void setAbEnabled(final Boolean value) {
      if (value != null) {
         this.abEnabled = value.booleanValue();
         this.executor.execute(new Runnable() {
            public final void run() {
               Editor editor = ConfigStore.this.prefs.edit();
               editor.putBoolean("cfgAB", ConfigStore.this.abEnabled);
               editor.commit();
            }
         });
      }

   }

   /**
    * Loads the pending-call fields on the executor, after the settings load queued before it. Each
    * absent key keeps the constructor default, for example an empty phone and an event code of -1.
    */
   private synchronized void readPendingState() {
      this.executor.execute(new Runnable() {
         public final void run() {
            pendingPhone = prefs.getString("pendingPhone", pendingPhone);
            pendingEventCode = prefs.getInt("pendingEventCode", pendingEventCode);
            pendingEventGuid = prefs.getString("pendingEventGuid", pendingEventGuid);
            pendingCallOut = prefs.getBoolean("pendingCallOut", pendingCallOut);
            pendingCallOutMs = prefs.getLong("pendingCallOutMs", pendingCallOutMs);
            pendingCallInMs = prefs.getLong("pendingCallInMs", pendingCallInMs);
            pendingCallIn = prefs.getBoolean("pendingCallIn", pendingCallIn);
            pendingCallInEnded = prefs.getBoolean("pendingCallInEnded", pendingCallInEnded);
            pendingCallInMissed = prefs.getBoolean("pendingCallInMissed", pendingCallInMissed);
            pendingIgnoreIdle = prefs.getBoolean("pendingIgnoreIdle", pendingIgnoreIdle);
            commFailedCount = prefs.getLong("pendingCommFailed", commFailedCount);
         }
      });
   }

   public final synchronized String getPendingPhone() {
      return this.pendingPhone;
   }

   /**
    * Passing null makes the queued putString remove the key. The next load then falls back to the
    * empty-string default.
    */
   public final synchronized void setPendingPhone(final String value) {
      this.pendingPhone = value;
      this.executor.execute(new Runnable() {
         public final void run() {
            Editor editor = ConfigStore.this.prefs.edit();
            editor.putString("pendingPhone", ConfigStore.this.pendingPhone);
            editor.commit();
         }
      });
   }

   public final synchronized SearchResult getPendingEvent() {
      return this.pendingEvent;
   }

   /**
    * Held in memory only. Nothing here writes it to preferences.
    */
   public final synchronized void setPendingEvent(SearchResult value) {
      this.pendingEvent = value;
   }

   public final synchronized SearchResult getActiveEvent() {
      return this.activeEvent;
   }

   public final synchronized void setActiveEvent(SearchResult value) {
      this.activeEvent = value;
   }

   /**
    * The whole read-modify-write runs on the executor, so concurrent callers cannot lose an
    * increment. The caller returns before the count changes.
    */
   public final synchronized void incrementCommFailed() {
      this.executor.execute(new Runnable() {
         public final void run() {
            ++commFailedCount;
            new StringBuilder("pendingCommFailed").append(commFailedCount);
            Logger.info();
            Editor editor = prefs.edit();
            // after more than 10 failures fall back to the default host
            if(commFailedCount > 10L) {
               // Example: a stored count of 10 becomes 11, which exceeds 10. The count is reset to
               // 0, the host is reset, and both are committed together. The eleventh straight
               // failure therefore triggers the reset.
               commFailedCount = 0L;
               host = "srv1.callservice.example";
               editor.putString("cfgHost", host);
               new StringBuilder("RESETTING cfgHost").append(host);
               Logger.info();
            }

            // Written in the same commit as any host reset, so the count and host are stored
            // consistently.
            editor.putLong("pendingCommFailed", commFailedCount);
            editor.commit();
         }
      });
   }

   /**
    * Queued behind any pending increments, so it zeroes the count after they have been applied.
    */
   public final synchronized void resetCommFailed() {
      this.executor.execute(new Runnable() {
         public final void run() {
            commFailedCount = 0L;
            Editor editor = ConfigStore.this.prefs.edit();
            editor.putLong("pendingCommFailed", commFailedCount);
            editor.commit();
         }
      });
   }

   public final synchronized boolean getShowAds() {
      return this.showAds;
   }

   /**
    * This and the following String and boolean setters persist the captured argument rather than
    * the field, so each queued task writes the value of its own call.
    */
   public final synchronized void setShowAds(final boolean value) {
      this.showAds = value;
      this.executor.execute(new Runnable() {
         public final void run() {
            Editor editor = ConfigStore.this.prefs.edit();
            editor.putBoolean("showAds", value);
            editor.commit();
         }
      });
   }

   public final synchronized String getBannerId() {
      return this.bannerId;
   }

   /**
    * Passing null removes "bnid" from storage, so the next load falls back to the banner id given
    * to the constructor.
    */
   public final synchronized void setBannerId(final String value) {
      this.bannerId = value;
      this.executor.execute(new Runnable() {
         public final void run() {
            Editor editor = ConfigStore.this.prefs.edit();
            editor.putString("bnid", value);
            editor.commit();
         }
      });
   }

   public final synchronized String getApId() {
      return this.apId;
   }

   public final synchronized void setApId(final String value) {
      this.apId = value;
      this.executor.execute(new Runnable() {
         public final void run() {
            Editor editor = ConfigStore.this.prefs.edit();
            editor.putString("apid", value);
            editor.commit();
         }
      });
   }

   /**
    * Increments, commits and returns the counter in one executor task, then blocks for the result.
    * Example: a stored "rseq" of 41 returns "42" and stores 42. Past Integer.MAX_VALUE the int
    * addition wraps to a negative number.
    */
   public final synchronized String nextRequestSequence() {
      Future future = this.executor.submit(new Callable<Integer>() {
         public final Integer call() throws Exception {
            requestSequence = requestSequence.intValue() + 1;
            Editor editor = prefs.edit();
            editor.putInt("rseq", requestSequence.intValue());
            editor.commit();
            return requestSequence;
         }
      });
      // The result stays null if the wait is interrupted or the task throws. The submitted
      // increment is not cancelled, so an interrupted call can still advance the counter.
      String result = null;

      try {
         result = String.valueOf(((Integer)future.get()).intValue());
      } catch (InterruptedException e) {
         e.printStackTrace();
      } catch (ExecutionException e) {
         e.printStackTrace();
      }

      return result;
   }

   public final synchronized boolean getSrvHandshake() {
      return this.srvHandshake;
   }

   public final synchronized void setSrvHandshake(final boolean value) {
      this.srvHandshake = value;
      this.executor.execute(new Runnable() {
         public final void run() {
            Editor editor = ConfigStore.this.prefs.edit();
            editor.putBoolean("cfgSrvHandshake", value);
            editor.commit();
         }
      });
   }

   /**
    * Reads "cfgAdLocationProvider" fresh on every call, with a default of 0. An absent key
    * therefore replaces the constructor default of 2 with 0 in both the return value and the
    * field.
    */
   public final synchronized int getAdLocationProvider() {
      Future future = this.executor.submit(new Callable<Integer>() {
         public final Integer call() throws Exception {
            adLocationProvider = prefs.getInt("cfgAdLocationProvider", 0);
            return Integer.valueOf(adLocationProvider);
         }
      });
      // Captured before waiting, so on interruption or task failure the method returns the field
      // as it was before this call's read.
      Integer fallback = adLocationProvider;

      Integer value;
      try {
         value = (Integer)future.get();
      } catch (InterruptedException e) {
         e.printStackTrace();
         value = fallback;
         return value.intValue();
      } catch (ExecutionException e) {
         e.printStackTrace();
         value = fallback;
         return value.intValue();
      }

      fallback = value;
      return value.intValue();
   }

   /**
    * Re-reads "showWindowWhenFoundInContactBook" on each call. It falls back to the current field,
    * which starts as true, and blocks until the read finishes.
    */
   public final synchronized boolean getShowWindowWhenFoundInContacts() {
      Future future = this.executor.submit(new Callable<Boolean>() {
         public final Boolean call() throws Exception {
            showWindowWhenFoundInContacts = prefs.getBoolean("showWindowWhenFoundInContactBook", showWindowWhenFoundInContacts);
            return Boolean.valueOf(showWindowWhenFoundInContacts);
         }
      });
      // On interruption or task failure, the method returns this value captured before the wait.
      Boolean fallback = showWindowWhenFoundInContacts;

      Boolean value;
      try {
         value = (Boolean)future.get();
      } catch (InterruptedException e) {
         e.printStackTrace();
         value = fallback;
         return value.booleanValue();
      } catch (ExecutionException e) {
         e.printStackTrace();
         value = fallback;
         return value.booleanValue();
      }

      fallback = value;
      return value.booleanValue();
   }

   /**
    * Clears the flag in memory and commits false under "eventSendPending".
    */
   public final synchronized void clearEventSendPending() {
      this.eventSendPending = false;
      this.executor.execute(new Runnable() {
         public final void run() {
            Editor editor = ConfigStore.this.prefs.edit();
            editor.putBoolean("eventSendPending", false);
            editor.commit();
         }
      });
   }

   /**
    * Null is ignored. Otherwise the Boolean is unboxed when the task writes it, which is safe
    * because the null check has already passed.
    */
   public final synchronized void setIcasEnabled(final Boolean value) {
      if (value != null) {
         this.icasEnabled = value.booleanValue();
         this.executor.execute(new Runnable() {
            public final void run() {
               Editor editor = ConfigStore.this.prefs.edit();
               editor.putBoolean("cfgICASC", value);
               editor.commit();
            }
         });
      }

   }

   public final synchronized void setIcfsEnabled(final Boolean value) {
      if (value != null) {
         this.icfsEnabled = value.booleanValue();
         this.executor.execute(new Runnable() {
            public final void run() {
               Editor editor = ConfigStore.this.prefs.edit();
               editor.putBoolean("cfgICFSC", value);
               editor.commit();
            }
         });
      }

   }

   public final synchronized void setOcssEnabled(final Boolean value) {
      if (value != null) {
         this.ocssEnabled = value.booleanValue();
         this.executor.execute(new Runnable() {
            public final void run() {
               Editor editor = ConfigStore.this.prefs.edit();
               editor.putBoolean("cfgOCSSC", value);
               editor.commit();
            }
         });
      }

   }

   public final synchronized void setOcfsEnabled(final Boolean value) {
      if (value != null) {
         this.ocfsEnabled = value.booleanValue();
         this.executor.execute(new Runnable() {
            public final void run() {
               Editor editor = ConfigStore.this.prefs.edit();
               editor.putBoolean("cfgOCFSC", value);
               editor.commit();
            }
         });
      }

   }

   public final synchronized boolean getBannerTesting() {
      return this.bannerTesting;
   }

   /**
    * Same null-skip pattern, persisted under "cfgBannerTesting".
    */
   public final synchronized void setBannerTesting(final Boolean value) {
      if (value != null) {
         this.bannerTesting = value.booleanValue();
         this.executor.execute(new Runnable() {
            public final void run() {
               Editor editor = ConfigStore.this.prefs.edit();
               editor.putBoolean("cfgBannerTesting", value);
               editor.commit();
            }
         });
      }

   }

   public final synchronized String getAnalyticsClientId() {
      return this.analyticsClientId;
   }

   public final synchronized String getAppName() {
      return this.appName;
   }

   public final synchronized void setAppName(final String value) {
      this.appName = value;
      this.executor.execute(new Runnable() {
         public final void run() {
            Editor editor = ConfigStore.this.prefs.edit();
            editor.putString("appName", value);
            editor.commit();
         }
      });
   }

   public final synchronized String getAppVersion() {
      return this.appVersion;
   }

   public final synchronized void setAppVersion(final String value) {
      this.appVersion = value;
      this.executor.execute(new Runnable() {
         public final void run() {
            Editor editor = ConfigStore.this.prefs.edit();
            editor.putString("appVersion", value);
            editor.commit();
         }
      });
   }

   public final synchronized boolean getNumberOnCallButton() {
      return this.numberOnCallButton;
   }

   public final synchronized boolean hasRated() {
      return this.rated;
   }

   /**
    * Persists under "cfgRated", which the settings load reads back into rated.
    */
   public final synchronized void setRated(final boolean value) {
      this.rated = value;
      this.executor.execute(new Runnable() {
         public final void run() {
            Editor editor = ConfigStore.this.prefs.edit();
            editor.putBoolean("cfgRated", value);
            editor.commit();
         }
      });
   }

   /**
    * The user's opt-in to the number sharing club.
    */
   public final synchronized boolean isMemberOfClub() {
      return this.memberOfClub;
   }

   /**
    * Commits false for the changed flag without touching the stored list.
    */
   public final synchronized void clearRegisteredClidChanged() {
      this.registeredClidListChanged = false;
      this.executor.execute(new Runnable() {
         public final void run() {
            Editor editor = ConfigStore.this.prefs.edit();
            editor.putBoolean("cfgRegisteredClidListChanged", false);
            editor.commit();
         }
      });
   }

   /**
    * A null list is ignored. When the list counts as changed, the caller's list object itself is
    * kept, not a copy, and both the list and the flag are committed.
    */
   public final synchronized void setRegisteredClids(ArrayList<String> clids) {
      if (clids != null) {
         // Any size difference counts as a change without comparing contents. Example: 2 stored
         // ids against 3 new ones replaces the list.
         if(this.registeredClids.size() != clids.size()) {
            this.registeredClids = clids;
            this.registeredClidListChanged = true;
         } else {
            // same size: changed unless every stored id is present in the new list
            boolean allFound = true;
            Iterator<String> storedIterator = this.registeredClids.iterator();

            while(storedIterator.hasNext()) {
               String stored = storedIterator.next();
               boolean found = false;
               Iterator<String> newIterator = clids.iterator();

               while(newIterator.hasNext()) {
                  String candidate = newIterator.next();
                  // Ids match case-insensitively, so a stored "AbC" is found in a new list
                  // containing "abc".
                  if(candidate.equalsIgnoreCase(stored)) {
                     found = true;
                  }
               }

               if(!found) {
                  allFound = false;
               }
            }

            // For equal sizes, only stored ids missing from the new list trigger a change.
            // Example: stored ["a","a"] against new ["a","c"] finds every stored id and keeps the
            // old list.
            if(!allFound) {
               this.registeredClids = clids;
               this.registeredClidListChanged = true;
            }
         }

         // The flag may still be true from an earlier call that has not been cleared. In that case
         // an unchanged list is persisted again.
         if(this.registeredClidListChanged) {
            this.executor.execute(new Runnable() {
               public final void run() {
                  Editor editor = ConfigStore.this.prefs.edit();
                  editor.putString("cfgRegisteredClid", (new Gson()).toJson(ConfigStore.this.registeredClids));
                  editor.putBoolean("cfgRegisteredClidListChanged", ConfigStore.this.registeredClidListChanged);
                  editor.commit();
               }
            });
         }
      }

   }

   public final synchronized String getServerAddressesId() {
      return this.serverAddressesId;
   }

   /**
    * Returns the live list. Changes a caller makes are visible to the store but are not persisted
    * until setServerAddresses is called.
    */
   public final synchronized List<String> getServerAddresses() {
      return this.serverAddresses;
   }

   public final synchronized void setServerAddressesId(final String value) {
      this.serverAddressesId = value;
      this.executor.execute(new Runnable() {
         public final void run() {
            Editor editor = ConfigStore.this.prefs.edit();
            editor.putString("serverAdressesID", ConfigStore.this.serverAddressesId);
            editor.commit();
         }
      });
   }

   /**
    * The task serializes the field as it stands when it runs. Storing null writes the JSON text
    * "null", which the next load parses to null and replaces with the built-in one-entry list.
    */
   public final synchronized void setServerAddresses(final List<String> addresses) {
      this.serverAddresses = addresses;
      this.executor.execute(new Runnable() {
         public final void run() {
            Editor editor = ConfigStore.this.prefs.edit();
            editor.putString("serverAdresses", (new Gson()).toJson(ConfigStore.this.serverAddresses));
            editor.commit();
         }
      });
   }

   public final synchronized int getServerAddressPointer() {
      return this.serverAddressPointer;
   }

   /**
    * Persisted under "serverAdressesPointer", the key the load reads. Renaming the key would reset
    * the stored pointer to 0.
    */
   public final synchronized void setServerAddressPointer(final int value) {
      this.serverAddressPointer = value;
      this.executor.execute(new Runnable() {
         public final void run() {
            Editor editor = ConfigStore.this.prefs.edit();
            editor.putInt("serverAdressesPointer", ConfigStore.this.serverAddressPointer);
            editor.commit();
         }
      });
   }

   public final synchronized void setBillingSkuId(final String value) {
      this.billingSkuId = value;
      this.executor.execute(new Runnable() {
         public final void run() {
            Editor editor = ConfigStore.this.prefs.edit();
            editor.putString("billingSkuID", ConfigStore.this.billingSkuId);
            editor.commit();
         }
      });
   }

   public final synchronized String getBillingSkuId() {
      return this.billingSkuId;
   }

   /**
    * May return null when no SKU list was ever stored.
    */
   public final synchronized List<String> getBillingSkus() {
      return this.billingSkus;
   }

   /**
    * Stores the caller's list reference and serializes the field at run time.
    */
   public final synchronized void setBillingSkus(final List<String> skus) {
      this.billingSkus = skus;
      this.executor.execute(new Runnable() {
         public final void run() {
            Editor editor = ConfigStore.this.prefs.edit();
            editor.putString("billingskus", (new Gson()).toJson(ConfigStore.this.billingSkus));
            editor.commit();
         }
      });
   }
}
