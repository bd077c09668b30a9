/*
 * Shows RSS articles in a multi-row list whose content comes from an RssLoader set by the owner.
 * The loader runs once the activity exists and again on each swipe refresh. Tapping a row opens
 * its link in the shared web view fragment, placed over the list and added to the back stack.
 */
package tb.android.matomeengine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;

import tb.android.linktracer.engine.LinkTracedFragment;
import tb.android.multirow.MultiRowAdapter;
import tb.android.multirow.MultiRowViewFragment;
import tb.android.multirowcustom.RssArticleData;

public class RssListViewFragment extends MultiRowViewFragment<RssArticleData> {

	public static final String TAG = RssListViewFragment.class
			.getCanonicalName();
	private RssLoader mRssLoader;
	/**
	 * NewArrivalLoader reads this to choose the cache over the network and to skip the reload
	 * hint.
	 */
	public boolean isOfflineMode;

	public RssListViewFragment() {
		super();

		// override original listener (for 'refresh action')
		this.refreshListener = new RssItemRefreshListener();
	}

	/**
	 * Must be called before onActivityCreated, because that method calls load() on this loader.
	 */
	public void setRssLoader(RssLoader rssLoader) {
		this.mRssLoader = rssLoader;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A new empty list and adapter are created every time the view is created, so rows from an
		// earlier view are not kept.
		rowList = new ArrayList<RssArticleData>();
		adapter = new MultiRowAdapter<RssArticleData>(getActivity(), R.layout.multirow, rowList);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		this.resultListClickListener = new RssItemClickListener();
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.mRssLoader.load();
	}

	/**
	 * Opens the clicked article in the custom web view fragment.
	 */
	public class RssItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.d(TAG, "onItemClick position: " + position);
			Object clickedItem = parent.getAdapter().getItem(position);
			if (clickedItem instanceof RssArticleData) {
				RssArticleData rssData = (RssArticleData) clickedItem;
				Log.d(TAG, rssData.getTitle() + rssData.getUrl());
				String url = rssData.getUrl();
				// The same web view fragment instance is reused for every click; its arguments are
				// replaced with the new link under init_url.
				LinkTracedFragment customWebView = NavigationCallback
						.getInstantietedObject().customWebViewFragment;
				Bundle bundle = new Bundle();
				bundle.putString("init_url", url);
				customWebView.setArguments(bundle);

				// The web view is added rather than swapped in, so the list stays underneath it
				// and Back removes the web view again.
				getFragmentManager().beginTransaction()
						.addToBackStack(TAG).add(R.id.container, customWebView)
						.commit();
			}
		}
	}

	private class RssItemRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh() {
			mRssLoader.load();
			// The swipe indicator is cleared as soon as load() returns, without waiting for any
			// background fetch that load() starts.
			refreshView.setRefreshing(false);
		}
	}
}
