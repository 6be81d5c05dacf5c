package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.contacts.ContactsProvider;
import stubs.server.LoopbackServer;
import unnamed.ConfigStore;

/**
 * The host's part, for the example and the tests: it starts the server replacement on
 * loopback and points the SDK at it, gives the phone its contacts stand-in, sends the SDK its
 * broadcasts, and does what Android would do with what the SDK asks for (delivers broadcasts,
 * runs started services, opens started activities, fires alarms), recording it in {@link #log}.
 */
public final class Host {

	/**
	 * Prefix of the SDK's own broadcast actions, e.g. ACTION + "INIT".
	 */
	public static final String ACTION = "com.calldorado.android.intent.";

	public final Application app;
	public final LoopbackServer server;
	/** What the SDK asked Android to do, in order. */
	public final List<String> log = new ArrayList<>();
	/** The activities the SDK opened, newest last. */
	public final List<Activity> activities = new ArrayList<>();
	private final List<ServiceController<? extends Service>> running = new ArrayList<>();

	/**
	 * Order matters here. The SDK's statics are cleared before anything touches the SDK, and the
	 * server address is written only after the stored settings are loaded.
	 */
	public Host() throws Exception {
		resetSdk();
		app = RuntimeEnvironment.getApplication();
		// the phone's contacts, which the user lets the app read and write
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
		// The SDK's contact lookups and saves go to ContactsProvider under the real contacts
		// authority.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		server = new LoopbackServer();
		server.start();
		final ConfigStore store = CalldoradoApplication.getInstance(app).configStore;
		// waits until the stored settings are read, so the address set next is not read over
		store.getDelay();
		// Collections.singletonList cannot be changed, so the address goes in as a mutable
		// ArrayList.
		store.setServerAddresses(new ArrayList<>(Collections.singletonList(server.getAddress())));
	}

	/** The user has name with number among the phone's contacts. */
	public void saveContact(String name, String number) {
		Item item = new Item();
		item.name = name;
		Phone phone = new Phone();
		phone.number = number;
		item.phones.add(phone);
		// ContactApi.save uses the activity only for its content resolver, so a bare Activity is
		// enough.
		ContactApi.getApi().save(Robolectric.buildActivity(Activity.class).get(), item);
	}

	/** Stops the server replacement. */
	public void close() {
		server.stop();
	}

	/**
	 * INIT, as a host app sends it at its start, and everything that follows from it, including
	 * the first heartbeat alarm (due 15 s later), with which the SDK asks for its screens.
	 */
	public void init() {
		send(new Intent(ACTION + "INIT"));
		// Only heartbeat alarms fire here; any other alarm scheduled by then stays pending.
		fireAlarms(ACTION + "HEARTBEAT_PULSE");
	}

	/** Sends a broadcast to the SDK and runs what follows from it. */
	public void send(Intent intent) {
		// Limited to the app's package, so only the app's own receivers get it.
		intent.setPackage(app.getPackageName());
		app.sendBroadcast(intent);
		settle();
	}

	/** Fires the SDK's scheduled alarms of the given action, as the alarm clock would. */
	public int fireAlarms(String action) {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		int fired = 0;
		// The loop walks a copy, since firing an alarm can change the scheduled list.
		for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
			// Alarms without a PendingIntent operation are skipped; the action is read from the
			// intent the PendingIntent holds.
			if (alarm.operation != null && action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				log.add("alarm " + action);
				alarms.fireAlarm(alarm);
				fired++;
			}
		}
		// The return value is the number fired, 0 when no alarm of that action was scheduled;
		// settle runs either way.
		settle();
		return fired;
	}

	/** The phone rings with a call from number. */
	public void ring(String number) {
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
	}

	/** The user dials number. */
	public void dial(String number) {
		// The outgoing-call broadcast with the number goes first, then OFFHOOK without one.
		Intent intent = new Intent(Intent.ACTION_NEW_OUTGOING_CALL);
		intent.putExtra(Intent.EXTRA_PHONE_NUMBER, number);
		send(intent);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
	}

	/** The call is answered (incoming). */
	public void answer() {
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
	}

	/** The call ends. */
	public void hangUp() {
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
	}

	/**
	 * Plays a whole call: incoming (answered), missed, outgoing (answered, held for talkMillis
	 * of real time, which the SDK compares with the server's call timeout) or unanswered
	 * (outgoing, hung up at once).
	 */
	public void call(String number, String kind, long talkMillis) throws InterruptedException {
		// Any kind other than incoming or missed plays as an outgoing call; only "outgoing" waits
		// before the hang-up.
		if (kind.equals("incoming") || kind.equals("missed")) {
			ring(number);
			if (kind.equals("incoming")) {
				answer();
				Thread.sleep(talkMillis);
			}
		} else {
			dial(number);
			if (kind.equals("outgoing")) {
				Thread.sleep(talkMillis);
			}
		}
		hangUp();
	}

	/**
	 * A number is added only when given; OFFHOOK and IDLE carry none here.
	 */
	private void phoneState(String state, String number) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intent.putExtra(TelephonyManager.EXTRA_STATE, state);
		if (number != null) {
			intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		}
		send(intent);
	}

	/**
	 * Android's part: delivers the queued broadcasts, runs each started service (a comm service
	 * request until its reply is delivered), opens started activities, until nothing is left.
	 */
	public void settle() {
		// Ends only after three quiet rounds in a row, about 150 ms of sleeps, with nothing
		// started. Any service or activity found resets the count.
		int quiet = 0;
		while (quiet < 3) {
			shadowOf(Looper.getMainLooper()).idle();
			// Started activities are collected only when no service is pending, so every started
			// service runs before any activity opens.
			Intent service = shadowOf(app).getNextStartedService();
			List<Intent> started = new ArrayList<>();
			for (Intent a; service == null && (a = shadowOf(app).getNextStartedActivity()) != null; ) {
				// handed back newest first
				started.add(0, a);
			}
			if (service != null) {
				runService(service);
				quiet = 0;
			} else if (!started.isEmpty()) {
				for (Intent a : started) {
					openActivity(a);
				}
				quiet = 0;
			} else {
				// the SDK's own threads (search waiters, banner loads) may still post work
				stopFinishedServices();
				quiet++;
				sleep(50);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void runService(Intent intent) {
		try {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			log.add("service " + cls.getSimpleName() + describe(intent));
			// Started with flags 0 and start id 1. An IntentService then handles the intent on its
			// own worker thread.
			ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent).create().startCommand(0, 1);
			if (controller.get() instanceof IntentService) {
				// the request runs on the service's worker thread; it stops itself when done
				long end = System.currentTimeMillis() + 30000;
				while (!shadowOf(controller.get()).isStoppedBySelf() && System.currentTimeMillis() < end) {
					sleep(5);
				}
			}
			// Every started service is kept until it has stopped itself and is then destroyed; one
			// that never stops stays alive.
			running.add(controller);
			stopFinishedServices();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void stopFinishedServices() {
		// A copy is iterated because finished controllers are removed from running inside the
		// loop.
		for (ServiceController<? extends Service> c : new ArrayList<>(running)) {
			if (shadowOf(c.get()).isStoppedBySelf()) {
				running.remove(c);
				c.destroy();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void openActivity(Intent intent) {
		if (intent.getComponent() == null) {
			// not an activity of the SDK (a dial or a browser intent): Android would open another app
			log.add("intent " + intent.getAction() + " " + intent.getData());
			return;
		}
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			log.add("activity " + cls.getSimpleName() + describe(intent));
			// setup() takes the activity through create, start and resume and makes it visible, so
			// its window can be drawn.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			activities.add(controller.get());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String describe(Intent intent) {
		String command = intent.getStringExtra("command");
		return command != null ? " (" + command + ")" : "";
	}

	/** The newest activity of the given class, or null. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T activity(Class<T> cls) {
		// Searches from the end, so the newest wins when one class was opened more than once.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (cls.isInstance(activities.get(i))) {
				return (T) activities.get(i);
			}
		}
		return null;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Robolectric gives each test a new Application but keeps the classes loaded, so the SDK's
	 * per-process singletons would still hold the previous test's. This forgets them, as a new
	 * process would: every static, non-final field of the SDK's classes that holds an object of
	 * the SDK or of Android, or a String, goes back to null, and the call and init flags to
	 * their start values. (Bo's database stays open: it is an enum constant.)
	 */
	public static void resetSdk() throws Exception {
		String self = "com/calldorado/android/CalldoradoApplication.class";
		// The SDK's classes must load from a directory on disk; the class names are built from the
		// file paths under it.
		String url = CalldoradoApplication.class.getClassLoader().getResource(self).toURI().getPath();
		File root = new File(url.substring(0, url.length() - self.length()));
		List<String> names = new ArrayList<>();
		collect(root, new File(root, "unnamed"), names);
		collect(root, new File(root, "com/calldorado"), names);
		ClassLoader loader = CalldoradoApplication.class.getClassLoader();
		for (String name : names) {
			Class<?> cls;
			try {
				// Loaded without initialising, so no static initialiser runs. Classes that fail to
				// load are skipped.
				cls = Class.forName(name, false, loader);
			} catch (Throwable e) {
				continue;
			}
			for (Field f : cls.getDeclaredFields()) {
				int m = f.getModifiers();
				// Final fields cannot be reset and primitives cannot hold null; the flags among
				// them are set by name below.
				if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.getType().isPrimitive()) {
					continue;
				}
				String type = f.getType().getName();
				// Only fields typed as SDK, Android or String are cleared; fields of other types
				// keep their values across tests.
				if (type.startsWith("unnamed.") || type.startsWith("com.calldorado.") || type.startsWith("android.")
						|| type.equals("java.lang.String")) {
					f.setAccessible(true);
					// CalldoradoApplication's instance and appContext are among the fields
					// cleared, so the next getInstance builds a new singleton on the new
					// Application.
					f.set(null, null);
				}
			}
		}
		set(loader, "com.calldorado.android.CalldoradoApplication", "initialized", false);
		set(loader, "com.calldorado.android.CalldoradoApplication", "demoServerEnabled", false);
		set(loader, "unnamed.AbstractEventHandler", "ready", false);
		set(loader, "unnamed.PhoneStateReceiver", "lastCallState", TelephonyManager.CALL_STATE_IDLE);
		set(loader, "unnamed.LocationHelper", "lastFixTime", 0L);
	}

	/**
	 * Throws if the class or field is missing, so a renamed flag fails loudly instead of keeping
	 * its old value.
	 */
	private static void set(ClassLoader loader, String cls, String field, Object value) throws Exception {
		Field f = Class.forName(cls, false, loader).getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	private static void collect(File root, File dir, List<String> names) {
		File[] files = dir.listFiles();
		// listFiles gives null for a missing directory, which is then skipped.
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory()) {
				collect(root, files[i], names);
			} else if (files[i].getName().endsWith(".class")) {
				// Turns a relative path into a class name, e.g. com/calldorado/data/Item.class
				// becomes com.calldorado.data.Item (6 is the length of ".class").
				String path = root.toURI().relativize(files[i].toURI()).getPath();
				names.add(path.substring(0, path.length() - 6).replace('/', '.'));
			}
		}
	}

	/** The number of kept items per kind the server replacement holds, for printing. */
	public String serverSummary() {
		StringBuilder sb = new StringBuilder();
		// Client ids and each client's screens print in full; the other kinds print only as
		// counts.
		sb.append("clients=").append(server.clients.keySet());
		sb.append(" requests=").append(server.requests.size());
		sb.append(" spam=").append(server.spamReports.size());
		sb.append(" ratings=").append(server.ratings.size());
		sb.append(" events=").append(server.events.size());
		sb.append(" stats=").append(server.stats.size());
		for (Map.Entry<String, LoopbackServer.Client> e : server.clients.entrySet()) {
			sb.append("\n  ").append(e.getKey()).append(" screens=").append(e.getValue().screens);
		}
		return sb.toString();
	}
}
