/*
 * Replaces whatever fragment is in the container with a new article list, choosing its loader from
 * the drawer position. The most recently built instance is kept in a static field, so other code
 * can reach its shared customWebViewFragment.
 */
package tb.android.matomeengine;

import android.app.FragmentManager;

import tb.android.linktracer.engine.LinkTracedFragment;

/**
 * Puts the list of the selected drawer section into R.id.container.
 */
public class NavigationCallback {
	private static NavigationCallback mInstance;
	private FragmentManager mFragmentManager;
	public LinkTracedFragment customWebViewFragment = new LinkTracedFragment();

	public NavigationCallback(FragmentManager fragmentManager) {
		mFragmentManager = fragmentManager;
		// Each construction overwrites the static field, so getInstantietedObject returns only the
		// newest instance, and returns null before any instance is built.
		mInstance = this;
	}

	/**
	 * Returns the instance made last.
	 */
	public static NavigationCallback getInstantietedObject() {
		return mInstance;
	}

	public void onNavigationDrawerItemSelected(int position) {
		RssListViewFragment fragment = new RssListViewFragment();
		// 0: new arrivals, 1: history
		fragment.setRssLoader(position == 0 ? new NewArrivalLoader(fragment)
				: new RssHistoryLoader(fragment));
		mFragmentManager.beginTransaction().replace(R.id.container, fragment)
				.commit();
	}
}
