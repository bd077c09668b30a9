/*
 * Parses RDF bytes built by TestSupport.rdf with a UTF-8 RssParser. Checks cover the channel title
 * used as each subtitle, the first image URL, input cut off mid-feed, and an item with no date.
 */
package tb.android.matomeengine;

import static org.junit.Assert.*;
import static tb.android.matomeengine.TestSupport.*;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tb.android.multirowcustom.RssArticleData;

@RunWith(RobolectricTestRunner.class)
public class RssParserTest {

	private List<RssArticleData> parse(byte[] feed) {
		return new RssParser("utf-8").parseRss(new ByteArrayInputStream(feed));
	}

	@Test
	public void channelTitleAndFirstImageGoIntoEachItem() throws Exception {
		List<RssArticleData> items = parse(rdf("Channel",
				new String[] {"A", "http://a", "2026-01-02", "<img src=\"http://i/1.png\"><img src=\"http://i/2.png\">"},
				new String[] {"B", "http://b", "2026-01-01", "<p>text only</p>"},
				new String[] {"C", "http://c", "2026-01-01", "<p class=\"lead\">no image</p>"}));

		assertEquals(3, items.size());
		assertEquals("Channel", items.get(0).getSubTitle());
		assertEquals("Channel", items.get(1).getSubTitle());
		assertEquals("http://a", items.get(0).getUrl());
		// Only the first of the two img tags is kept.
		assertEquals("http://i/1.png", field(items.get(0), "imgUrl"));
		assertNull(field(items.get(1), "imgUrl"));
		// A tag with attributes but no img still yields null.
		assertNull(field(items.get(2), "imgUrl"));
	}

	@Test
	public void feedCutOffInsideAnItemDropsTheLastCompletedItem() {
		String feed = new String(rdf("Channel",
				new String[] {"A", "http://a", "2026-01-03", null},
				new String[] {"B", "http://b", "2026-01-02", null},
				new String[] {"C", "http://c", "2026-01-01", null}));
		// The string "<title>C" is 8 characters long, so the cut falls right after the C inside
		// the third item's title. Items A and B are complete, yet only A comes back.
		List<RssArticleData> items = parse(feed.substring(0, feed.indexOf("<title>C<") + 8).getBytes());

		assertEquals(1, items.size());
		assertEquals("A", items.get(0).getTitle());
	}

	@Test(expected = IllegalStateException.class)
	public void itemWithoutDateThrows() {
		// The item has no dc:date element, and the parser rejects that with an exception.
		parse(rdf("Channel", new String[] {"A", "http://a", null, null}));
	}
}
