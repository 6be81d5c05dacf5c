package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the SDK's server (the caller-ID service), for the example host and the tests.
 * A small HTTP server on 127.0.0.1 that speaks the protocol of CalldoradoCommunicationService and
 * JsonBuilder: a POSTed {"command": {"config": {...}, "rseq": .., <parts>}} gets a
 * {"command": {"config": {...}, <replies>}} back. Every reply is computed from the request and
 * the data file stubs/server/server-data.json (apps, client settings, directory, banner
 * priority, re-engagement list). It registers clients and hands out client ids, answers searches
 * from its directory, decides screen priority between the clients it knows, and keeps the spam
 * reports, ratings, events and stats it receives. All clients registered here count as being on
 * one phone.
 */
public final class LoopbackServer {

	/** One registered client. */
	public static final class Client {
		public final String clid;
		public final String initId;
		public final String apid;
		/** The screen settings id the client last reported (echoed as cstid). */
		public int cstid;
		/** The screens the client last asked for. */
		public final Map<String, Boolean> screens = new LinkedHashMap<>();
		/** Whether the client was reported alive in its last screen request. */
		public boolean active = true;

		Client(String clid, String initId, String apid) {
			this.clid = clid;
			this.initId = initId;
			this.apid = apid;
		}
	}

	private static final String[] SCREENS = { "wic", "wic-in-contact", "redial", "redial-in-contact", "missed-call",
			"missed-call-in-contact", "completed-call", "completed-call-in-contact" };

	private final JSONObject data;
	private HttpServer http;

	/** Clients in order of registration. */
	public final Map<String, Client> clients = Collections.synchronizedMap(new LinkedHashMap<String, Client>());
	/** Every request body received, in order. */
	public final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<JSONObject>());
	public final List<JSONObject> spamReports = Collections.synchronizedList(new ArrayList<JSONObject>());
	public final List<JSONObject> ratings = Collections.synchronizedList(new ArrayList<JSONObject>());
	public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());
	public final List<JSONObject> stats = Collections.synchronizedList(new ArrayList<JSONObject>());

	public LoopbackServer() throws IOException, JSONException {
		InputStream in = LoopbackServer.class.getResourceAsStream("server-data.json");
		data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
		in.close();
	}

	public synchronized void start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	/** The address to store with ConfigStore.setServerAddresses. */
	public String getAddress() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public Client client(String clid) {
		return clients.get(clid);
	}

	private void serve(HttpExchange ex) throws IOException {
		byte[] reply;
		int code = 200;
		try {
			if (!"POST".equals(ex.getRequestMethod())) {
				code = 405;
				reply = new byte[0];
			} else {
				JSONObject request = new JSONObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
				requests.add(request);
				reply = answer(request.getJSONObject("command")).toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException e) {
			code = 400;
			reply = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply);
		out.close();
	}

	private synchronized JSONObject answer(JSONObject cmd) throws JSONException {
		JSONObject req = cmd.getJSONObject("config");
		JSONObject out = new JSONObject();
		JSONObject config = new JSONObject();
		out.put("config", config);

		Client client = register(req, config);
		if (client == null) {
			return new JSONObject().put("command", out);
		}
		config.put("ret", 0);
		config.put("clid", client.clid);
		JSONArray others = new JSONArray();
		for (Client c : clients.values()) {
			if (c != client) {
				others.put(c.clid);
			}
		}
		config.put("registered_clid", others);
		JSONObject settings = data.getJSONObject("client-settings");
		for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
			String key = keys.next();
			config.put(key, settings.get(key));
		}

		if (cmd.has("screen")) {
			out.put("screen-priority", screenPriority(client, cmd.getJSONArray("screen")));
		}
		config.put("cstid", client.cstid);

		if (cmd.has("search")) {
			out.put("search", search(cmd.getJSONObject("search").optString("phone", "")));
		}
		if (cmd.has("spam-add")) {
			spamReports.add(cmd.getJSONObject("spam-add").put("clid", client.clid));
		}
		if (cmd.has("rating")) {
			ratings.add(cmd.getJSONObject("rating").put("clid", client.clid));
		}
		keep(cmd.optJSONArray("events"), events, client);
		keep(cmd.optJSONArray("stats"), stats, client);

		String said = Integer.toHexString(getAddress().hashCode());
		if (!said.equals(req.optString("said"))) {
			out.put("server-address", new JSONObject().put("ret", "0").put("said", said)
					.put("addresses", new JSONArray().put(getAddress())));
		}
		JSONObject banners = data.getJSONObject("banner-priority");
		if (!banners.getString("bpid").equals(req.optString("bpid"))) {
			out.put("banner-priority", banners);
		}
		JSONObject reengage = data.getJSONObject("reengage");
		if (!reengage.getString("reid").equals(req.optString("reid"))) {
			out.put("reengage", new JSONObject().put("ret", 0).put("reid", reengage.getString("reid"))
					.put("banner", reengage.getJSONArray("banner")));
		}
		return new JSONObject().put("command", out);
	}

	/**
	 * Finds the client by the id it sends (its server id, or its own init id until it has one),
	 * registering it when the app id is known and the package matches. Fills the error reply
	 * and returns null otherwise.
	 */
	private Client register(JSONObject req, JSONObject config) throws JSONException {
		String id = req.optString("clid", "");
		Client client = clients.get(id);
		if (client == null) {
			for (Client c : clients.values()) {
				if (c.initId.equals(id)) {
					client = c;
				}
			}
		}
		if (client != null) {
			return client;
		}
		String apid = req.optString("apid", "");
		String pkg = req.optString("package", null);
		JSONObject apps = data.getJSONObject("apps");
		if (!apps.has(apid)) {
			config.put("ret", 99).put("error_string", "Unknown app id: " + apid);
			return null;
		}
		if (pkg != null && !apps.getString(apid).equals(pkg)) {
			config.put("ret", 13).put("package", apps.getString(apid));
			return null;
		}
		client = new Client("cl" + (1000 + clients.size() + 1), id, apid);
		clients.put(client.clid, client);
		return client;
	}

	/**
	 * The first element is the asking client (its screens only when it changed them), the others
	 * are the clients it sees and whether they are alive. Of the live clients, the one registered
	 * first gets its screens; every other gets none. spid names the holder.
	 */
	private JSONObject screenPriority(Client client, JSONArray screen) throws JSONException {
		JSONObject self = screen.getJSONObject(0);
		client.cstid = self.optInt("cstid", client.cstid);
		client.active = true;
		JSONArray wanted = self.optJSONArray("screen");
		for (int i = 0; wanted != null && i < wanted.length(); i++) {
			client.screens.put(wanted.getJSONObject(i).getString("name"), wanted.getJSONObject(i).getBoolean("active"));
		}
		for (int i = 1; i < screen.length(); i++) {
			Client other = clients.get(screen.getJSONObject(i).optString("clid"));
			if (other != null && other != client) {
				other.active = screen.getJSONObject(i).optBoolean("active");
			}
		}
		Client holder = client;
		for (Client c : clients.values()) {
			if (c.active) {
				holder = c;
				break;
			}
		}
		JSONArray screens = new JSONArray();
		for (String name : SCREENS) {
			Boolean on = client.screens.get(name);
			screens.put(new JSONObject().put("name", name).put("active", holder == client && on != null && on));
		}
		return new JSONObject().put("spid", holder.clid).put("screen", screens);
	}

	private JSONObject search(String phone) throws JSONException {
		String number = digits(phone);
		JSONArray items = new JSONArray();
		JSONArray directory = data.getJSONArray("directory");
		for (int i = 0; i < directory.length() && !number.isEmpty(); i++) {
			JSONObject item = directory.getJSONObject(i);
			JSONArray phones = item.getJSONArray("phones");
			for (int k = 0; k < phones.length(); k++) {
				String listed = digits(phones.getJSONObject(k).getString("number"));
				// the same number with or without its country code
				if (listed.equals(number) || (Math.min(listed.length(), number.length()) >= 6
						&& (listed.endsWith(number) || number.endsWith(listed)))) {
					items.put(item);
					break;
				}
			}
		}
		// ret 0 means found: the SDK reads items only then
		return new JSONObject().put("ret", items.length() > 0 ? 0 : 1).put("items", items);
	}

	private static void keep(JSONArray list, List<JSONObject> into, Client client) throws JSONException {
		for (int i = 0; list != null && i < list.length(); i++) {
			into.add(list.getJSONObject(i).put("clid", client.clid));
		}
	}

	/** The digits of a number without leading zeros (so 0045.. and +45.. agree). */
	private static String digits(String phone) {
		String d = phone.replaceAll("[^0-9]", "");
		return d.replaceFirst("^0+", "");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1; ) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}
}
