/*
 * STAND-IN for the event service (MoozupServiceV1.svc), which can't be had here: a small HTTP
 * server on 127.0.0.1 that the app's string resources (SERVICE_URL, IMAGE_URI, ...) point at.
 * It loads its seed data from the JSON files in stubs/data (each file's top-level keys are merged
 * into one store), answers each method the app sends with the JSON the app reads, keeps what the
 * app changes in that store, serves the images in stubs/images and the app-store page that
 * ChooseAnEvent.checkAppVersion reads. Each area's methods are in a class beside this one.
 */
package eventservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventService {

	public static final int PORT = 18080;
	static final String SERVICE = "/MoozupServiceV1.svc/";

	/** One service method: the query's parameters and the POST body (or null) in, the reply out. */
	public interface Method {
		JSONObject call(Map<String, String> query, String body) throws Exception;
	}

	private static EventService instance;

	private final Map<String, Method> methods = new HashMap<String, Method>();
	private final File dataDir;
	private final File imageDir;
	private JSONObject data;
	private HttpServer server;

	private EventService(File stubsDir) {
		dataDir = new File(stubsDir, "data");
		imageDir = new File(stubsDir, "images");
		EventMethods.register(this);
		AgendaMethods.register(this);
		PeopleMethods.register(this);
		CompanyMethods.register(this);
		FeedMethods.register(this);
		EngageMethods.register(this);
		RsvpMethods.register(this);
		InfoMethods.register(this);
	}

	/** Starts the service once per JVM (a later call returns the running one) with fresh seed data. */
	public static synchronized EventService start() throws IOException {
		if (instance == null) {
			EventService s = new EventService(new File(System.getProperty("stubs.dir", "stubs")));
			s.reset();
			s.listen();
			instance = s;
		}
		return instance;
	}

	/** Reloads the seed data, dropping every change the app made. */
	public synchronized void reset() throws IOException {
		JSONObject merged = new JSONObject();
		File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
		if (files == null) {
			throw new IOException("no seed data in " + dataDir.getAbsolutePath());
		}
		Arrays.sort(files);
		try {
			for (File f : files) {
				JSONObject part = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
				Iterator<String> keys = part.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					merged.put(key, part.get(key));
				}
			}
		} catch (JSONException e) {
			throw new IOException("bad seed data", e);
		}
		data = merged;
	}

	/** The store: seed data plus what the app has changed. */
	public synchronized JSONObject data() {
		return data;
	}

	void on(String name, Method method) {
		methods.put(name, method);
	}

	private void listen() throws IOException {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		} catch (BindException e) {
			throw new IOException("port " + PORT + " is taken: is another stand-in running?", e);
		}
		server.setExecutor(Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "event-service");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (path.startsWith(SERVICE)) {
				Method m = methods.get(path.substring(SERVICE.length()));
				if (m == null) {
					send(ex, 404, "text/plain", ("no method " + path).getBytes(StandardCharsets.UTF_8));
					return;
				}
				String body = "POST".equals(ex.getRequestMethod()) ? read(ex.getRequestBody()) : null;
				JSONObject reply;
				synchronized (this) {
					reply = m.call(query(ex.getRequestURI().getRawQuery()), body);
				}
				send(ex, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/images/")) {
				File f = new File(imageDir, new File(path.substring("/images/".length())).getName());
				if (f.isFile()) {
					send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
				} else {
					send(ex, 404, "text/plain", new byte[0]);
				}
			} else if (path.startsWith("/store/")) {
				String version;
				synchronized (this) {
					version = data.getJSONObject("store").optString("softwareVersion", null);
				}
				// a store page that shows no version has no such element
				String page = "<html><body><div class=\"details\">" + (version == null ? ""
						: "<div itemprop=\"softwareVersion\"> " + version + " </div>") + "</div></body></html>";
				send(ex, 200, "text/html", page.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
		ex.close();
	}

	// ---- helpers the method classes share ----

	/** A reply {"<name>Result": value, "statusCode": 200} as most methods send it. */
	static JSONObject ok(String name, Object value) throws JSONException {
		return new JSONObject().put(name + "Result", value).put("statusCode", 200);
	}

	/** The person the request's username names, or null (a visitor). */
	JSONObject person(Map<String, String> q) throws JSONException {
		String user = q.get("username");
		JSONArray people = data.getJSONArray("people");
		for (int i = 0; user != null && i < people.length(); i++) {
			if (user.equalsIgnoreCase(people.getJSONObject(i).optString("Email"))) {
				return people.getJSONObject(i);
			}
		}
		return null;
	}

	/** The elements of array whose field equals value (compared as strings). */
	static JSONArray where(JSONArray array, String field, Object value) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < array.length(); i++) {
			if (String.valueOf(value).equals(array.getJSONObject(i).optString(field))) {
				out.put(array.getJSONObject(i));
			}
		}
		return out;
	}
}
