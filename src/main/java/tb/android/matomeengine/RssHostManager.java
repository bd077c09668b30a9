/*
 * Keeps one shared list of two RSS feeds, each with its text encoding, for network loads to fetch;
 * the whole list can be swapped out.
 */
package tb.android.matomeengine;

/**
 * Holds the RSS feeds to load, each with the encoding used to parse it.
 */
public class RssHostManager {

	protected static final String ENCODING_UTF8 = "utf-8";
	protected static final String MH4GCH = "http://www.feed-one.example/index.rdf";
	protected static final String MH4G_LDBLOG = "http://feed-two.example/index.rdf";
	private static RssHostManager mThis;
	/**
	 * getRssHosts returns this array as is, so any change to it is seen by every caller.
	 */
	protected RssHost[] hostList = new RssHost[2];

	public static RssHostManager getInstance() {
		if (mThis == null) {
			mThis = new RssHostManager();
		}
		return mThis;
	}

	protected RssHostManager() {
		hostList[0] = new RssHost(MH4GCH, ENCODING_UTF8);
		hostList[1] = new RssHost(MH4G_LDBLOG, ENCODING_UTF8);
	}

	public RssHost[] getRssHosts() {
		return hostList;
	}

	/**
	 * Replaces the array used by every later load; the given array is stored as is, without any
	 * check.
	 */
	public void overrideHostList(RssHost[] hosts) {
		hostList = hosts;
	}

	public class RssHost {
		private String mUrl;
		private String mEncoding;

		public RssHost(String url, String encoding) {
			mUrl = url;
			mEncoding = encoding;
		}

		public String getUrl() {
			return mUrl;
		}

		public String getEncoding() {
			return mEncoding;
		}
	}
}
