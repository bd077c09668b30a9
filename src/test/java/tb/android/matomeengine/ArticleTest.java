/*
 * Follows the path from a tapped article row to the shared LinkTracedFragment and back. The row's
 * link loads, and links inside the page stay in the same WebView. Back then returns to the very
 * same list fragment, and a further Back finishes the activity.
 */
package tb.android.matomeengine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static tb.android.matomeengine.TestSupport.*;

import android.app.FragmentManager;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tb.android.linktracer.engine.LinkTracedFragment;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	@Test
	public void tappedRowOpensItsLinkAndBackReturnsToTheList() throws Exception {
		pages.put("/articles.rdf", rdf("Articles",
				new String[] {"First", "http://article/1", "2026-12-16", null},
				new String[] {"Second", "http://article/2", "2026-12-15", null}));
		useFeeds(url("/articles.rdf"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		FragmentManager manager = activity.getFragmentManager();
		// The list is ready once it sits in the container and the loading dialog has closed.
		await(() -> manager.findFragmentById(R.id.container) != null && !ShadowDialog.getLatestDialog().isShowing());
		RssListViewFragment list = (RssListViewFragment) manager.findFragmentById(R.id.container);
		ListView rows = (ListView) list.getView().findViewById(R.id.list);
		// Every row opens this one fragment, held by the newest NavigationCallback.
		LinkTracedFragment article = NavigationCallback.getInstantietedObject().customWebViewFragment;

		for (int position = 0; position < 2; position++) {
			// Both rows are clicked in turn, which shows the shared fragment is reused with
			// exactly one back-stack entry each time.
			rows.performItemClick(null, position, position);
			await(() -> manager.findFragmentById(R.id.container) == article);
			assertEquals(1, manager.getBackStackEntryCount());
			WebView web = (WebView) article.getView();
			assertEquals("http://article/" + (position + 1), shadowOf(web).getLastLoadedUrl());

			// Calling the client by hand shows that a link followed inside the page is loaded in
			// this same WebView.
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://article/next");
			assertEquals("http://article/next", shadowOf(web).getLastLoadedUrl());

			activity.onBackPressed();
			await(() -> manager.getBackStackEntryCount() == 0);
			assertSame(list, manager.findFragmentById(R.id.container));
			assertTrue(list.isVisible());
		}
		// With the back stack empty, Back finishes the activity instead of popping.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
