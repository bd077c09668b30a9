/*
 * Keeps the list fragment passed in and takes the shared RssHostManager when the loader is
 * constructed. The repository, receiver and article list are left null here for subclass code.
 * Callers start the work through load().
 */
package tb.android.matomeengine;

import java.util.List;

import tb.android.multirowcustom.RssArticleData;

/**
 * Fills an RssListViewFragment with articles; each subclass decides where they come from.
 */
public abstract class RssLoader {
	protected RssListViewFragment rssListFragment;
	protected ArticleReceiver dataReceiver;
	protected RssHostManager hostManager = RssHostManager.getInstance();
	protected RssRepository mRssRepository;
	protected List<RssArticleData> rssData;

	public RssLoader(RssListViewFragment rssListFragment) {
		this.rssListFragment = rssListFragment;
	}

	public abstract void load();

	public interface ArticleReceiver {
		void setArticles(List<RssArticleData> articles);
	}
}
