/*
 * Sends server requests one at a time on the IntentService worker thread and reports each result
 * by broadcast. A tracking command is a bare hit on a URL, with no reply broadcast. A demo-server
 * command takes its reply from the bundle. Any other command is wrapped as {"command": {config,
 * rseq, the command's own part, stored events}} and POSTed to the bundle's host. The reply is
 * parsed into a list, and the stored events and queued stats the server took are dropped. A
 * COMM_END broadcast then returns the reply list or the error, along with the request bundle.
 */
package com.calldorado.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.db.cristian.Bo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.JsonBuilder;
import unnamed.Logger;
import unnamed.SearchResult;
import unnamed.StringPair;

/**
 * Talks to the server, one request at a time on the service's worker thread. Each request is the
 * bundle built by AbstractEventHandler.buildRequestBundle plus the extras of its command; the
 * reply (or the error) goes back to the SDK's receiver as a COMM_END broadcast.
 */
public class CalldoradoCommunicationService extends IntentService {

	private static final String TAG = CalldoradoCommunicationService.class.getName();

	/**
	 * The name given to super names the worker thread.
	 */
	public CalldoradoCommunicationService() {
		super("CalldoradoCommunicationService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// built here on the main thread if nothing built it yet
		CalldoradoApplication.getInstance(this);
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		// An intent without extras produces no request and no COMM_END.
		if (intent == null || intent.getExtras() == null) {
			return;
		}
		final Bundle request = intent.getExtras();
		final String command = request.getString("command");
		// stat_names and stat_values are parallel lists: the name at index i belongs with the
		// value at index i.
		final ArrayList<String> names = request.getStringArrayList("stat_names");
		final ArrayList<String> values = request.getStringArrayList("stat_values");

		if ("wwaTracking".equals(command)) {
			try {
				final HttpURLConnection con = (HttpURLConnection) new URL(request.getString("trackingURL")).openConnection();
				// getResponseCode sends the request; the response itself is not read.
				con.getResponseCode();
				con.disconnect();
			} catch (IOException e) {
				Logger.logError(TAG, "tracking hit failed", e);
			}
			// Returning here means no COMM_END is sent for tracking hits.
			return;
		}

		final Intent end = new Intent("com.calldorado.android.intent.COMM_END");
		end.setPackage(getPackageName());
		end.putExtra("senderGuidInit", CalldoradoApplication.getInstance(this).configStore.getGuidInit());
		try {
			final String body;
			boolean eventsSent = false;
			int sentEvents = 0;
			if ("replyDemoServer".equals(command)) {
				// the demo server app has already answered
				body = request.getString("reply");
			} else {
				final JSONObject cmd = new JSONObject();
				cmd.put("config", JsonBuilder.buildRequestJson(request.getString("bnid"), request.getString("apid"),
						request.getString("suid"), request.getString("guid"), request.getString("mcc"),
						request.getString("mnc"), request.getString("adid"), request.getString("bpid"),
						request.getString("spid"), request.getString("said"), request.getString("taid"),
						request.getString("package"), request.getBoolean("addt"), request.getString("reid"), 0,
						request.getBoolean("premium")));
				cmd.put("rseq", request.getString("rseq"));
				// At most one command-specific key is added; any other command sends only config
				// and rseq.
				if ("search".equals(command)) {
					cmd.put("search", JsonBuilder.buildPhoneJson(request.getString("phone"), request.getBoolean("isAb")));
				} else if ("screen_priority".equals(command)) {
					cmd.put("screen", JsonBuilder.buildScreenSettingsJson(request));
				} else if ("spam-add".equals(command)) {
					cmd.put("spam-add", new JSONObject().put("phone", request.getString("spamNo"))
							.put("comment", request.getString("spamComment")));
				} else if ("rating".equals(command)) {
					cmd.put("rating", new JSONObject().put("phid", request.getString("phid"))
							.put("rating", request.getString("rating")).put("review", request.getString("review")));
				} else if ("stats".equals(command)) {
					final JSONArray stats = new JSONArray();
					for (int i = 0; i < names.size(); i++) {
						stats.put(new JSONObject().put("name", names.get(i)).put("value", values.get(i)));
					}
					cmd.put("stats", stats);
				}
				// the stored events go along with any request while there are some
				final JSONArray events = Bo.INSTANCE.getAllEventsAsJSON();
				if (events.length() > 0) {
					cmd.put("events", events);
					eventsSent = true;
					sentEvents = events.length();
					// Marks the bundle, which goes back in COMM_END, so its receiver can see that
					// events went along.
					request.putBoolean("isEventBufferSend", true);
				}
				// The bundle's host value is the full URL to POST to.
				body = post(request.getString("host"), new JSONObject().put("command", cmd).toString());
			}
			final ArrayList<Object> replyList = JsonBuilder.parseCommandJson(body);
			// events stored while the request ran stay for the next one
			if (eventsSent && Bo.INSTANCE.getAllEventsAsJSON().length() == sentEvents) {
				// For example, with 3 events sent and a fourth stored during the request, the
				// count reads 4, nothing is removed, and all 4 go with the next request.
				Bo.INSTANCE.removeAllEvents();
			}
			if ("stats".equals(command)) {
				// the stats the server took leave the queue; stats queued meanwhile stay
				final List<StringPair> pending = CalldoradoApplication.getInstance(this).appStatsManager.pendingStats;
				// For each stat sent, only the first equal pending pair is removed; if (a,1) was
				// sent twice and is queued three times, one copy stays.
				for (int i = 0; i < names.size(); i++) {
					for (StringPair pair : pending) {
						if (TextUtils.equals(pair.first, names.get(i)) && TextUtils.equals(pair.second, values.get(i))) {
							pending.remove(pair);
							break;
						}
					}
				}
			}
			// A search reply always carries at least one SearchResult, an empty one when the
			// server returned none.
			if ("search".equals(command)) {
				boolean found = false;
				for (Object o : replyList) {
					found |= o instanceof SearchResult;
				}
				if (!found) {
					replyList.add(new SearchResult());
				}
			}
			end.putExtra("replyList", replyList);
		} catch (IOException | JSONException e) {
			Logger.logError(TAG, "request " + command + " failed", e);
			end.putExtra("errorString", String.valueOf(e));
		}
		// The request bundle goes back on both the success and the error path.
		end.putExtra("requestBundle", request);
		sendBroadcast(end);
	}

	private static String post(final String host, final String json) throws IOException {
		final HttpURLConnection con = (HttpURLConnection) new URL(host).openConnection();
		try {
			// Connecting and reading each give up after 15 seconds with an IOException, which ends
			// as an errorString.
			con.setConnectTimeout(15000);
			con.setReadTimeout(15000);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			final OutputStream out = con.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			final int code = con.getResponseCode();
			// Any status outside 200–299 throws before the body is read.
			if (code < 200 || code > 299) {
				throw new IOException("HTTP " + code);
			}
			final InputStream in = con.getInputStream();
			final ByteArrayOutputStream buf = new ByteArrayOutputStream();
			final byte[] chunk = new byte[4096];
			// Reads in 4 KB chunks until end of stream, then decodes the whole body as UTF-8 at
			// once, so multi-byte characters split across chunks stay intact.
			for (int n; (n = in.read(chunk)) != -1; ) {
				buf.write(chunk, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			con.disconnect();
		}
	}
}
