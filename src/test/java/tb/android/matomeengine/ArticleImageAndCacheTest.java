/*
 * Exercises image loading in RssArticleData against the loopback server, along with the
 * repository's day cache, the file reader and writer, and title matching on a row.
 */
package tb.android.matomeengine;

import static org.junit.Assert.*;
import static tb.android.matomeengine.TestSupport.*;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tb.android.multirowcustom.RssArticleData;
import tb.android.z.gpfw.AndroidFileReader;
import tb.android.z.gpfw.AndroidFileWriter;

@RunWith(RobolectricTestRunner.class)
public class ArticleImageAndCacheTest {
	private Application context = RuntimeEnvironment.getApplication();
	private RssRepository repository;
	/**
	 * Collects each bitmap that showImg delivers; show clears the list first, so each call is
	 * counted on its own.
	 */
	private final List<Bitmap> shown = new ArrayList<Bitmap>();

	@Before
	public void newRepository() throws Exception {
		useFeeds();
		repository = RssRepository.getInstance(context);
	}

	private static RssArticleData article(String title) {
		RssArticleData article = new RssArticleData();
		article.setTitle(title);
		return article;
	}

	private void show(RssArticleData article) {
		shown.clear();
		// Asks for an 8 by 6 result, with delivery through a handler on the main looper.
		article.showImg(shown::add, new Handler(Looper.getMainLooper()), 8, 6);
	}

	@Test
	public void imageIsFetchedScaledAndKeptInTheCache() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		pages.put("/img.png", png.toByteArray());

		RssArticleData article = article("With image");
		// Port 1 on loopback refuses the connection, so the second delivery, after the failed
		// fetch, is null.
		article.setImgUrl("http://127.0.0.1:1/unreachable.png");
		show(article);
		await(() -> shown.size() == 2);
		assertNull(shown.get(1));

		article.setImgUrl(url("/img.png"));
		show(article);
		// The first delivery comes at once and is null; the fetched 2 by 2 PNG then arrives scaled
		// to 8 by 6.
		assertNull(shown.get(0));
		await(() -> shown.size() == 2);
		assertEquals(8, shown.get(1).getWidth());
		assertEquals(6, shown.get(1).getHeight());

		repository.replaceWith(Arrays.asList(article));
		pages.remove("/img.png");
		// The image is removed from the server, yet the article read back from the repository
		// delivers one 8-wide bitmap straight away, so the scaled image travels with the cached
		// article.
		show(repository.get().get(0));
		assertEquals(1, shown.size());
		assertEquals(8, shown.get(0).getWidth());
	}

	@Test
	public void dayCacheCalls() {
		repository.replaceWith(new ArrayList<RssArticleData>(Arrays.asList(article("a"))));
		// add appends after what replaceWith stored and keeps duplicates: one "a" plus "a" and "b"
		// gives three entries in that order.
		repository.add(Arrays.asList(article("a"), article("b")));
		List<RssArticleData> today = repository.get();
		assertEquals(3, today.size());
		assertEquals("a", today.get(1).getTitle());
		assertEquals("b", today.get(2).getTitle());

		// A day with no saved file gives an empty list, not null.
		assertEquals(0, repository.get("19990101").size());
		assertNull(new AndroidFileReader<Object>(context).read("missing"));
		// The one-argument constructor writes to defaultSave.sav, which the reader below opens by
		// that name.
		new AndroidFileWriter<String>(context).write("default");
		assertEquals("default", new AndroidFileReader<String>(context).read("defaultSave.sav"));
	}

	@Test
	public void rowMatchesItsTitleOnlyAndCaseSensitively() {
		RssArticleData row = article("Monster Hunter");
		row.setSubtitle("News");
		// Matching is a case-sensitive substring test on the title alone; the subtitle is ignored.
		assertTrue(row.containsKey("Hunter"));
		assertFalse(row.containsKey("hunter"));
		assertFalse(row.containsKey("News"));
	}
}
