/*
 * Checks how TopPage fills the ad space for each locale and set of keys. Also checks that the
 * settings item appears only while the drawer is closed, and that each placeholder section sets
 * the action bar title. Tests change the default locale, and it is restored after each one.
 */
package tb.android.matomeengine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static tb.android.matomeengine.TestSupport.*;

import android.support.v4.widget.DrawerLayout;
import android.os.Looper;
import android.view.Gravity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

import net.nend.android.NendAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsMenuTitleTest {
	/**
	 * Captured when the class loads, so restoreLocale puts back the locale that was in force
	 * before any test changed it.
	 */
	private static final Locale DEFAULT = Locale.getDefault();

	/** A TopPage with nend keys and no AdMob unit id. */
	public static class NendOnlyPage extends TopPage {
		@Override
		protected void initAdKeys() {
			nendSpotId = 1;
			nendApiKey = "key";
		}
	}

	@Before
	public void localFeed() throws Exception {
		// Points the feeds at a path that has no page, so the server answers 404 and no articles
		// load during these checks.
		useFeeds(url("/none.rdf"));
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(DEFAULT);
	}

	/** The ad space after the page has been resumed a second time. */
	private LinearLayout adSpace(Class<? extends TopPage> page) {
		// The page is resumed a second time, so the child counts below would expose ad views that
		// were added again on each resume.
		return (LinearLayout) Robolectric.buildActivity(page).setup().pause().resume().get().findViewById(R.id.adSpace);
	}

	@Test
	public void adSpaceByLocaleAndUnitId() {
		Locale.setDefault(Locale.US);
		LinearLayout space = adSpace(MainActivity.class);
		// With the US locale, MainActivity shows only the AdMob banner, and that banner is loading
		// its unit id.
		assertEquals(1, space.getChildCount());
		AdView admob = (AdView) space.getChildAt(0);
		assertEquals("ca-app-pub-3940256099942544/6300978111", admob.getAdUnitId());
		assertSame(AdSize.BANNER, admob.getAdSize());
		assertTrue(admob.isLoading());

		Locale.setDefault(Locale.JAPAN);
		space = adSpace(MainActivity.class);
		// Under the Japan locale the nend view comes first and the loading AdMob banner second.
		assertEquals(2, space.getChildCount());
		NendAdView nend = (NendAdView) space.getChildAt(0);
		assertEquals(3174, nend.getSpotId());
		assertEquals("sample-nend-api-key", nend.getApiKey());
		assertTrue(((AdView) space.getChildAt(1)).isLoading());

		Locale.setDefault(Locale.US);
		// NendOnlyPage sets no AdMob unit id, so even outside Japan its only child is the nend
		// view.
		space = adSpace(NendOnlyPage.class);
		assertEquals(1, space.getChildCount());
		assertEquals(1, ((NendAdView) space.getChildAt(0)).getSpotId());
	}

	@Test
	public void optionsMenuOnlyWhileTheDrawerIsClosed() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Toolbar bar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
		MenuItem settings = bar.getMenu().findItem(R.id.action_settings);
		assertNotNull(settings);
		assertTrue(activity.onOptionsItemSelected(settings));
		assertEquals(activity.getString(R.string.app_name), bar.getTitle());

		((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
		assertTrue(activity.findViewById(R.id.navigation_drawer).isShown());
		// The menu is rebuilt after the drawer's open callback, so the test waits for the item to
		// vanish instead of checking at once.
		await(() -> bar.getMenu().findItem(R.id.action_settings) == null);
	}

	@Test
	public void placeholderSectionsSetTheTitle() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Index 0 is unused so that titles[section] lines up with sections 1 to 3; sections 2 and
		// 3 both expect fav_list.
		String[] titles = {null, "new_arrivals", "fav_list", "fav_list"};
		for (int section = 1; section <= 3; section++) {
			activity.getSupportFragmentManager().beginTransaction()
					.add(TopPage.PlaceholderFragment.newInstance(section), null).commitNow();
			activity.supportInvalidateOptionsMenu();
			// Idling runs any title update queued on the main looper before the title is read.
			shadowOf(Looper.getMainLooper()).idle();
			int id = activity.getResources().getIdentifier(titles[section], "string", activity.getPackageName());
			assertEquals(activity.getString(id), activity.getSupportActionBar().getTitle());
		}
	}
}
