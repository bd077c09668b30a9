/*
 * Saves and reads article lists as one file per day, named by the app name followed by the day as
 * yyyyMMdd, through the AndroidFileWriter and AndroidFileReader helpers. getInstance hands out one
 * shared instance. Writes go to today's file, while reads take today's file or a given day's. A
 * missing file reads as an empty list, never null.
 */
package tb.android.matomeengine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tb.android.multirowcustom.RssArticleData;
import tb.android.z.gpfw.AndroidFileReader;
import tb.android.z.gpfw.AndroidFileWriter;

public class RssRepository {

	private static final String TAG = RssRepository.class.getCanonicalName();
	private static RssRepository mInstance;
	private Context mContext;
	private AndroidFileWriter<List<RssArticleData>> mWriter;
	private AndroidFileReader<List<RssArticleData>> mReader;
	protected String repositoryNameBase;

	/**
	 * The context given on the first call is kept for the life of the instance, and later contexts
	 * are ignored.
	 */
	public static synchronized RssRepository getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new RssRepository(context);
		}
		return mInstance;
	}

	public RssRepository(Context context) {
		this.mContext = context;
		repositoryNameBase = context.getString(R.string.app_name);
	}

	@SuppressLint("SimpleDateFormat")
	public void replaceWith(List<RssArticleData> rssList) {
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date();
		// The day is worked out afresh on each call, so a write after midnight starts a new file.
		String today = df.format(date);
		if (mWriter == null) {
			mWriter = new AndroidFileWriter<List<RssArticleData>>(mContext,
					repositoryNameBase + today);
		} else {
			// The writer is reused, and only its target name is moved to today's file.
			mWriter.setSaveDataName(repositoryNameBase + today);
		}
		mWriter.write(rssList);
	}

	public void add(List<RssArticleData> rssList) {
		// Appends to today's saved list and rewrites the whole file; duplicates are not removed.
		List<RssArticleData> originalData = get();
		originalData.addAll(rssList);
		replaceWith(originalData);
	}

	@SuppressLint("SimpleDateFormat")
	public List<RssArticleData> get() {
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date();
		String today = df.format(date);
		return getFromFile(repositoryNameBase + today);
	}

	/**
	 * The argument must be the eight-digit yyyyMMdd form used when writing, or no file will match.
	 */
	public List<RssArticleData> get(String yyyyMMdd) {
		return getFromFile(repositoryNameBase + yyyyMMdd);
	}

	private List<RssArticleData> getFromFile(String fileName) {
		if (mReader == null) {
			mReader = new AndroidFileReader<List<RssArticleData>>(mContext);
		}
		List<RssArticleData> data = mReader.read(fileName);
		if (data == null) {
			Log.d(TAG, "data is null");
			data = new ArrayList<RssArticleData>();
		} else {
			Log.d(TAG, "data size : " + data.size());
		}
		return data;
	}
}
