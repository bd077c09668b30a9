/*
 * Pull-parses one RSS or RDF stream into a list of articles, with one article for each item
 * element. Each article takes its title, date and link from child elements and an image URL from
 * the first src=" in its content:encoded text. The channel's title becomes the subtitle of every
 * item that follows it. When the XML or the stream fails, the articles gathered so far are still
 * returned, minus the last one added.
 */
package tb.android.matomeengine;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tb.android.multirowcustom.RssArticleData;

public class RssParser {
	private static final String TAG = RssParser.class.getCanonicalName();
	private static final String RSS_DESC = "description";
	private static final String RSS_TITLE = "title";
	private static final String RSS_LINK = "link";
	private static final String RSS_ITEM = "item";
	private static final String RSS_DATE = "date";
	private static final String ENCODED = "encoded";
	private static final String CONTENT = "content";

	private static final String IMG_START = "src=\"";
	/**
	 * Held as an int so that indexOf(int, int) searches for a single quote character.
	 */
	private static final int IMG_END = '"';
	private String encoding;

	public RssParser(String encoding) {
		this.encoding = encoding;
	}

	public List<RssArticleData> parseRss(InputStream is) {
		Log.v(TAG, "start parsing");
		XmlPullParser parser = Xml.newPullParser();
		RssArticleData currentItem = null;
		ArrayList<RssArticleData> rssArticles = new ArrayList<RssArticleData>();

		try {
			parser.setInput(is, encoding);
			String subtitle = null;
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next()) {
				Log.v(TAG, "parsing... event type is " + eventType);
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag.equals("channel")) {
						// the channel title becomes the subtitle of every item
						int infiniteLoopStopper = 0;
						// Reads at most 10 further events, and the first title start tag found
						// gives the subtitle. Once a subtitle is set, later channel tags skip this
						// loop, and events consumed here never reach the switch below.
						while (subtitle == null && infiniteLoopStopper < 10) {
							int nextEventType = parser.next();
							Log.d("", "eventType: " + nextEventType);
							if (nextEventType == XmlPullParser.START_TAG
									&& parser.getName().equals("title")) {
								parser.next();
								subtitle = parser.getText();
								Log.d("", "subtitle: " + subtitle);
							}
							infiniteLoopStopper++;
						}
					}
					// Title, date and link are stored only while inside an item, so the channel's
					// own elements of these names are ignored.
					if (tag.equals(RSS_ITEM)) {
						currentItem = new RssArticleData();
						currentItem.setSubtitle(subtitle);
					} else if (tag != null && tag.equals(RSS_TITLE)
							&& currentItem != null) {
						currentItem.setTitle(parser.nextText());
					} else if (tag != null && tag.equals(RSS_DATE)
							&& currentItem != null) {
						currentItem.setDate(parser.nextText());
					} else if (tag != null && tag.equals(RSS_LINK)
							&& currentItem != null) {
						currentItem.setUrl(parser.nextText());
					} else if (tag != null
							&& tag.equals(ENCODED)
							&& parser.getPrefix().equals(
									CONTENT)) {
						String content = parser.nextText();
						// Worked case: for content <img src="a.jpg"> the start is 5 + 5 = 10, the
						// closing quote is at 15, and the URL is a.jpg. With no src=", indexOf
						// gives -1, the start becomes 4, and validRange rejects it.
						int imgStartIndex = content.indexOf(IMG_START)
								+ IMG_START.length();
						int imgEndIndex = content.indexOf(IMG_END,
								imgStartIndex);
						// Only a found src=" with a non-empty range ending at a real quote is used.
						boolean validRange = content.indexOf(IMG_START) >= 0
								&& imgStartIndex < imgEndIndex
								&& imgEndIndex > 0;

						Log.v(TAG, "IMG_START : " + imgStartIndex
								+ ", IMG_END : " + imgEndIndex + ", substr : "
								+ (validRange ? content.substring(imgStartIndex, imgEndIndex) : ""));

						if (validRange) {
							currentItem.setImgUrl(content.substring(
									imgStartIndex, imgEndIndex));
						}
					}
					break;
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_TAG:
					String endName = parser.getName();
					// An item is kept only after validateItem passes. A missing title, date or URL
					// throws IllegalStateException, which neither catch below handles, so the
					// exception leaves parseRss.
					if (endName != null && endName.equals(RSS_ITEM)) {
						validateItem(currentItem);
						rssArticles.add(currentItem);
						currentItem = null;
					}
					break;
				default:
					break;
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// The last article already added is removed and the rest are returned; an empty list
			// stays empty.
			removeLastIndexItem(rssArticles);
		} catch (IOException e) {
			e.printStackTrace();
			removeLastIndexItem(rssArticles);
		}
		return rssArticles;
	}

	private void removeLastIndexItem(ArrayList<RssArticleData> list){
		if (list.size() != 0) {
			list.remove(list.size() -1);
		}
	}

	private void validateItem(RssArticleData currentItem) {
		if (currentItem.getTitle() == null || currentItem.getDate() == null
				|| currentItem.getUrl() == null) {

			StringBuilder sb = new StringBuilder();

			sb.append("title: ").append(currentItem.getTitle())
					.append(", subTitle: ").append(currentItem.getSubTitle())
					.append(", date: ").append(currentItem.getDate())
					.append(", url").append(currentItem.getUrl());
			throw new IllegalStateException(sb.toString());
		}
	}
}
