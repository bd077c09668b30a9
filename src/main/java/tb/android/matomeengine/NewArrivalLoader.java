/*
 * Fetches the newest articles from every configured feed, or reads today's saved copy in offline
 * mode, and shows them in the list fragment. A network load runs through RssParserTask, which
 * hands its result to the inner receiver. The receiver sorts a non-empty result newest first,
 * saves it as today's data and shows it. A null or empty result shows an error, may add a
 * swipe-to-reload hint, and falls back to the cache.
 */
package tb.android.matomeengine;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tb.android.multirowcustom.RssArticleData;

public class NewArrivalLoader extends RssLoader {

	public NewArrivalLoader(RssListViewFragment multiRowViewFragment) {
		super(multiRowViewFragment);
		// The receiver is stored in the inherited field so that the task started by load() can
		// deliver its result to it.
		dataReceiver = new NewArrivalReceiver();
	}

	@Override
	public void load() {
		if (rssListFragment.isOfflineMode) {
			loadFromCache();
		} else {
			RssParserTask parserTask = new RssParserTask(
					rssListFragment.getActivity(), dataReceiver);
			parserTask.execute(hostManager.getRssHosts());
		}
	}

	private void loadFromCache() {
		// The repository is fetched lazily, because the receiver may already have set it.
		if (this.mRssRepository == null) {
			mRssRepository = RssRepository.getInstance(rssListFragment
					.getActivity());
		}
		// Only today's saved file is read, so if nothing was saved today the list is replaced with
		// an empty list.
		rssData = mRssRepository.get();
		rssListFragment.replaceData(rssData);
	}

	private class NewArrivalReceiver implements RssLoader.ArticleReceiver {
		/**
		 * Hint views added to the layout are kept here so that a later delivery can remove them
		 * from the screen.
		 */
		private List<View> alertMsg = new ArrayList<View>();

		@Override
		public void setArticles(List<RssArticleData> articles) {
			NewArrivalLoader.this.rssData = articles;
			mRssRepository = RssRepository.getInstance(rssListFragment
					.getActivity());

			View v = rssListFragment.getView();
			LinearLayout linearLayout = null;
			if (v instanceof LinearLayout) {
				linearLayout = (LinearLayout) v;

				// delete alert msg in this layout
				for (View viewToDelete : this.alertMsg) {
					for (int i = 0; i < linearLayout.getChildCount(); i++) {
						View currentView = linearLayout
								.getChildAt(i);
						if (currentView.equals(viewToDelete)) {
							linearLayout.removeView(viewToDelete);
						}
					}
				}
			}

			if (articles == null || articles.size() == 0) {
				String errorMsg = rssListFragment.getResources().getString(
						R.string.network_error);
				Toast.makeText(rssListFragment.getActivity(), errorMsg,
						Toast.LENGTH_SHORT).show();
				// No hint is added in offline mode, where load() reads only the cache.
				if (linearLayout != null && !rssListFragment.isOfflineMode) {
					TextView refreshMsg = new TextView(rssListFragment
							.getActivity());
					refreshMsg.setTextSize(20);
					refreshMsg.setText(rssListFragment.getResources().getString(
							R.string.swipe_to_reload));
					linearLayout.addView(refreshMsg, 0);
					this.alertMsg.add(refreshMsg);
					Log.d("", "v is " + v);
				} else {
					Log.d("", "v is " + v);
				}

				// Runs after the hint is added and overwrites rssData with today's cached
				// articles, so the list shows the last saved data instead of nothing.
				loadFromCache();
			} else {
				Collections.sort(articles, new OrderByLatestComparator());
				for (RssArticleData data : articles) {
					Log.e("test", data.getDate());
				}
				// Saving before display means a later offline load on the same day sees exactly
				// this sorted list.
				mRssRepository.replaceWith(articles);
				rssListFragment.replaceData(articles);
			}
		}
	}
}
