/*
 * Launches MainActivity with one served feed, checks that the drawer layout, ad space and drawer
 * view exist, and checks that the new-arrivals list loads its single article.
 */
package tb.android.matomeengine;

import static org.junit.Assert.*;
import static tb.android.matomeengine.TestSupport.*;

import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsDrawerAdSpaceAndNewArrivals() throws Exception {
		pages.put("/start.rdf", rdf("Start", new String[] {"A", "http://a/1", "2026-12-16T10:00:00+09:00", null}));
		useFeeds(url("/start.rdf"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
		assertNotNull(activity.findViewById(R.id.adSpace));
		assertNotNull(activity.findViewById(R.id.navigation_drawer));
		// Waits instead of asserting at once, because the list fragment and its rows appear only
		// after work on the main looper.
		await(() -> activity.getFragmentManager().findFragmentById(R.id.container) != null);
		RssListViewFragment list = (RssListViewFragment) activity.getFragmentManager().findFragmentById(R.id.container);
		ListView rows = (ListView) list.getView().findViewById(R.id.list);
		await(() -> rows.getAdapter().getCount() == 1);
	}
}
