/*
 * Serves two RDF feeds from the local server and checks the new-arrivals list. Items are merged
 * newest first, with feed titles as subtitles, and written to today's cache. When a fetch fails or
 * the progress dialog is cancelled, the list falls back to that cache and shows one swipe hint.
 */
package tb.android.matomeengine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static tb.android.matomeengine.TestSupport.*;

import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tb.android.multirowcustom.RssArticleData;

@RunWith(RobolectricTestRunner.class)
public class NewArrivalsTest {
	private MainActivity activity;
	private RssListViewFragment fragment;
	private ListView rows;

	@Before
	public void serveFeeds() throws Exception {
		// The dates interleave the feeds, so the merged order is Two newest, One new, Two mid, One
		// old; only One old carries an image.
		pages.put("/one.rdf", rdf("Feed One",
				new String[] {"One old", "http://one/1", "2026-12-14T09:00:00+09:00", "<p><img src=\"http://img/1.png\"></p>"},
				new String[] {"One new", "http://one/2", "2026-12-16T09:00:00+09:00", "<p>no image</p>"}));
		pages.put("/two.rdf", rdf("Feed Two",
				new String[] {"Two mid", "http://two/1", "2026-12-15T09:00:00+09:00", null},
				new String[] {"Two newest", "http://two/2", "2026-12-16T12:00:00+09:00", null}));
	}

	private void launch() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> activity.getFragmentManager().findFragmentById(R.id.container) != null);
		fragment = (RssListViewFragment) activity.getFragmentManager().findFragmentById(R.id.container);
		rows = (ListView) fragment.getView().findViewById(R.id.list);
		awaitLoaded();
	}

	private void awaitLoaded() throws Exception {
		// The latest dialog is the progress dialog, so loading is over once it stops showing.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private String row(int position, int id) {
		return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(id)).getText().toString();
	}

	private void saveTodaysCache(String title) {
		RssArticleData cached = new RssArticleData();
		cached.setTitle(title);
		cached.setDate("2026-12-01");
		// Saved through replaceWith, which puts the article in the cache that get() with no day
		// reads back.
		RssRepository.getInstance(activity).replaceWith(Arrays.asList(cached));
	}

	/**
	 * Counts TextView children of the fragment's root. Each must be the swipe_to_reload hint at
	 * index 0, so a second hint would fail the assertion.
	 */
	private int hints() {
		LinearLayout layout = (LinearLayout) fragment.getView();
		int hints = 0;
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof TextView) {
				assertEquals(0, i);
				assertEquals(activity.getString(R.string.swipe_to_reload), ((TextView) layout.getChildAt(i)).getText());
				hints++;
			}
		}
		return hints;
	}

	private void swipe() throws Exception {
		SwipeRefreshLayout refresh = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.refresh);
		refresh.setRefreshing(true);
		((SwipeRefreshLayout.OnRefreshListener) field(refresh, "mListener")).onRefresh();
		assertFalse(refresh.isRefreshing());
		awaitLoaded();
	}

	@Test
	public void feedsAreListedNewestFirstAndCached() throws Exception {
		useFeeds(url("/one.rdf"), url("/two.rdf"));
		launch();

		assertEquals(activity.getString(R.string.wait_message),
				Shadows.shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		// Four items from two feeds, sorted by date across both feeds.
		assertEquals(4, rows.getAdapter().getCount());
		assertEquals("Two newest", row(0, R.id.row_title));
		assertEquals("Feed Two", row(0, R.id.row_subtitle));
		assertEquals("2026-12-16T12:00:00+09:00", row(0, R.id.row_date));
		assertEquals("One new", row(1, R.id.row_title));
		assertEquals("Two mid", row(2, R.id.row_title));
		assertEquals("One old", row(3, R.id.row_title));
		assertEquals("Feed One", row(3, R.id.row_subtitle));

		List<RssArticleData> cache = RssRepository.getInstance(activity).get();
		assertEquals(4, cache.size());
		assertEquals("One old", cache.get(3).getTitle());
		assertEquals("http://one/1", cache.get(3).getUrl());
		// The first img src in content:encoded is kept on the cached article.
		assertEquals("http://img/1.png", field(cache.get(3), "imgUrl"));
		assertEquals(0, hints());
	}

	@Test
	public void failedFetchShowsOneHintAndTodaysCache() throws Exception {
		// Port 1 on loopback refuses the connection, so the fetch fails at once.
		useFeeds("http://127.0.0.1:1/none.rdf");
		launch();
		// The cache is saved after launch so that the swipe's reload has something to fall back
		// to.
		saveTodaysCache("Cached");
		swipe();

		assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertEquals(1, hints());
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Cached", row(0, R.id.row_title));
	}

	@Test
	public void swipeFetchesAgainAndRemovesTheHint() throws Exception {
		useFeeds(url("/missing.rdf"));
		launch();
		assertEquals(1, hints());

		// Replaces the first host in the shared array in place, so the next fetch reads /one.rdf
		// without calling useFeeds, which would also reset the repository.
		RssHostManager.getInstance().getRssHosts()[0] = RssHostManager.getInstance().new RssHost(url("/one.rdf"), "utf-8");
		swipe();

		assertEquals(0, hints());
		// Only Feed One's two items remain, newest first.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("One new", row(0, R.id.row_title));
	}

	@Test
	public void cancelledDialogShowsTodaysCache() throws Exception {
		useFeeds(url("/one.rdf"));
		launch();
		saveTodaysCache("Cached");
		// The server now waits a second per request, so the dialog can be cancelled while the
		// fetch is still in flight.
		delayMillis = 1000;
		((SwipeRefreshLayout.OnRefreshListener) field(fragment.getView().findViewById(R.id.refresh), "mListener")).onRefresh();
		ShadowDialog.getLatestDialog().cancel();
		await(() -> rows.getAdapter().getCount() == 1);

		assertEquals("Cached", row(0, R.id.row_title));
		assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		// The fetch is stopped: its result never comes in.
		Thread.sleep(delayMillis + 500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rows.getAdapter().getCount());
	}
}
