/*
 * Orders articles newest first by comparing their date strings in reverse, which is chronological
 * only when the date text is fixed-width and year-first.
 */
package tb.android.matomeengine;

import java.util.Comparator;

import tb.android.multirowcustom.RssArticleData;

public class OrderByLatestComparator implements Comparator<RssArticleData> {

	@Override
	public int compare(RssArticleData lhs, RssArticleData rhs) {
		return rhs.getDate().compareTo(lhs.getDate());
	}
}
