/*
 * Starts one HttpServer on a free loopback port the first time a URL is needed. It serves the
 * bytes in pages, with an optional delay per request. Helpers point the app's feed list at URLs,
 * build RDF feeds, wait on the main looper and read private fields. The server and pages are
 * static and outlive each test, while useFeeds resets the delay and the repository singleton.
 */
package tb.android.matomeengine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * A feed server on 127.0.0.1 and the waits that the tests share.
 */
public class TestSupport {
	/** Path to body; a missing path answers 404. */
	public static final Map<String, byte[]> pages = new ConcurrentHashMap<String, byte[]>();
	/**
	 * Volatile because server threads read it while tests set it.
	 */
	public static volatile long delayMillis;
	private static HttpServer server;

	public static String url(String path) throws Exception {
		if (server == null) {
			// Port 0 lets the system choose a free port, and a backlog of 0 uses the system
			// default.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				try {
					// Sleeping before the answer lets a test cancel while a request is pending; an
					// interrupt just ends the wait early.
					Thread.sleep(delayMillis);
				} catch (InterruptedException e) {
				}
				byte[] body = pages.get(exchange.getRequestURI().getPath());
				// A length of -1 sends no body for a 404; a 200 sends the exact body length.
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null) {
					exchange.getResponseBody().write(body);
				}
				exchange.close();
			});
			server.start();
		}
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Points the feeds at these urls and forgets the day cache instance of earlier tests. */
	public static void useFeeds(String... urls) throws Exception {
		RssHostManager manager = RssHostManager.getInstance();
		RssHostManager.RssHost[] hosts = new RssHostManager.RssHost[urls.length];
		for (int i = 0; i < urls.length; i++) {
			hosts[i] = manager.new RssHost(urls[i], RssHostManager.ENCODING_UTF8);
		}
		manager.overrideHostList(hosts);
		// Clearing the private static singleton through reflection makes the next
		// RssRepository.getInstance build a fresh repository.
		Field instance = RssRepository.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Resetting the delay keeps a slow server from one test out of the next.
		delayMillis = 0;
	}

	/** An RDF feed; each item is {title, link, date, content:encoded or null}. */
	public static byte[] rdf(String channel, String[]... items) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns=\"http://purl.org/rss/1.0/\""
				+ " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\">\n"
				+ "<channel rdf:about=\"http://feed/\">\n<title>" + channel + "</title>\n<link>http://feed/</link>\n</channel>\n");
		for (String[] item : items) {
			xml.append("<item rdf:about=\"").append(item[1]).append("\">\n<title>").append(item[0])
					.append("</title>\n<link>").append(item[1]).append("</link>\n");
			if (item[2] != null) {
				xml.append("<dc:date>").append(item[2]).append("</dc:date>\n");
			}
			if (item[3] != null) {
				xml.append("<content:encoded><![CDATA[").append(item[3]).append("]]></content:encoded>\n");
			}
			xml.append("</item>\n");
		}
		return xml.append("</rdf:RDF>\n").toString().getBytes();
	}

	/** Runs the main looper until the condition holds, ten seconds at most. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// Each round runs posted main-thread work, and the short sleep gives background
			// fetches time to progress.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Checking once more after the deadline lets a condition that just became true still pass.
		assertTrue("timed out", condition.getAsBoolean());
	}

	public static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class, so a field declared in a superclass is
		// not found.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
