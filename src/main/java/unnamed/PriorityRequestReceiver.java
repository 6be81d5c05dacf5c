/*
 * Handles the priority-request broadcast while this handler is active. It updates this client's
 * row in the heartbeat table, collects every client id with its status, and adds the eight view
 * flags and screen ids from the screen config's JSON. It then starts the communication service
 * with a screen_priority request. Other intents go to the next handler.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.service.CalldoradoCommunicationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class PriorityRequestReceiver.
 */
public class PriorityRequestReceiver extends AbstractEventHandler {
	
	/** The log tag. */
	private static final String TAG = PriorityRequestReceiver.class.getName();

	/**
	 * Instantiates a new priority request receiver.
	 *
	 * @param context the context
	 */
	public PriorityRequestReceiver(final Context context) {
		super(context);
	}

	/* (non-Javadoc)
	 * @see AbstractEventHandler#handle(android.content.Intent)
	 */
	@Override
	public final void handle(final Intent intent) {
		if (intent.getAction().equals(
				"com.calldorado.android.intent.PRIORITYREQUEST") && active) {
			Logger.debug();
			this.intent = intent;
			Intent serviceIntent = new Intent(context,
					CalldoradoCommunicationService.class);
			serviceIntent.putExtras(buildRequestBundle("screen_priority"));

			ScreenConfig screenConfig = ScreenConfig.getInstance(context);

			HeartBeatManager heartBeatManager = HeartBeatManager.getInstance(context, null);
			// This client's row is updated before the table is read, so its new values appear in
			// the lists below.
			heartBeatManager.updateClientTable(HeartBeatManager.getClid(), -1L, 1, 0);
			HashMap<String, Integer[]> heartBeatTable = heartBeatManager.getHeartBeatTable();
			ArrayList<Integer> statusList = new ArrayList<Integer>();
			ArrayList<String> clidList = new ArrayList<String>();

			// Both lists fill in the same loop, so index i of clid_list matches index i of
			// clid_active; only the first element of each value array is sent.
			for (Map.Entry<String, Integer[]> entry : heartBeatTable.entrySet()) {
				statusList.add(entry.getValue()[0]);
				clidList.add(entry.getKey());
			}

			String[] clidArray = clidList.toArray(new String[clidList.size()]);
			try {
				// A missing or mistyped key makes a getter throw JSONException, and the service is
				// then not started, since startService is the last step of the try.
				JSONObject json = screenConfig.toJson();

				Logger.debug();

				serviceIntent.putExtra("clid", HeartBeatManager.getClid());
				serviceIntent.putExtra("clid_list", clidArray);
				// The ArrayList<Integer> is stored as a Serializable extra.
				serviceIntent.putExtra("clid_active", statusList);
				serviceIntent.putExtra("completed_call_enabled", 
						json.getBoolean("completed_call"));
				serviceIntent.putExtra("completed_call_in_contacts_enabled", 
						json.getBoolean("completed_call_in_contacts"));
				serviceIntent.putExtra("missed_call_enabled", 
						json.getBoolean("missed_call"));
				serviceIntent.putExtra("missed_call_in_contacts_enabled", 
						json.getBoolean("missed_call_in_contacts"));
				serviceIntent.putExtra("redial_enabled", 
						json.getBoolean("redial"));
				serviceIntent.putExtra("redial_in_contacts_enabled", 
						json.getBoolean("redial_in_contacts"));
				serviceIntent.putExtra("wic_enabled", 
						json.getBoolean("wic"));
				serviceIntent.putExtra("wic_in_contacts_enabled", 
						json.getBoolean("wic_in_contacts"));
				serviceIntent.putExtra("cstid", json.getInt("cstid"));
				serviceIntent.putExtra("sstid", json.getInt("sstid"));
				serviceIntent.putExtra("spid", json.getString("spid"));

				context.startService(serviceIntent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			if (next != null) {
				next.handle(intent);
			}
		}
	}
}
