/*
 * Downloads and parses every given feed on a background thread while a progress dialog is shown,
 * then passes the combined article list to the receiver on the UI thread. Feeds are read one after
 * another and their articles are appended in feed order. A feed that fails with an I/O error adds
 * nothing while the rest still run, so if every feed fails the result is an empty list. Parsers
 * are reused per encoding within one task.
 */
package tb.android.matomeengine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tb.android.multirowcustom.RssArticleData;

public class RssParserTask extends
		AsyncTask<RssHostManager.RssHost, Integer, List<RssArticleData>> {

	private static final String TAG = RssParserTask.class.getCanonicalName();
	private Context mContext;
	private ProgressDialog mProgressDialog;
	private RssLoader.ArticleReceiver articleReceiver;
	/**
	 * Holds one parser per encoding name, shared by the feeds of this task; an AsyncTask runs only
	 * once, so this cache lasts for one load.
	 */
	private Map<String, RssParser> cachedParser = new HashMap<String, RssParser>();

	public RssParserTask(Context context, RssLoader.ArticleReceiver articleReceiver) {
		Log.d("Constructor", "Context:" + context);
		this.mContext = context;
		this.articleReceiver = articleReceiver;
	}

	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage(mContext.getString(R.string.wait_message));
		mProgressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						ProgressDialog progressDialog = new ProgressDialog(
								mContext);
						progressDialog.setMessage("cancelling");
						// Cancelling stops the task, so onPostExecute never runs, and delivers null,
						// which the receiver handles the same way as a failed fetch.
						cancel(true);
						articleReceiver.setArticles(null);
						progressDialog.dismiss();
					}
				});
		mProgressDialog.show();
	}

	@Override
	protected List<RssArticleData> doInBackground(RssHostManager.RssHost... params) {
		List<RssArticleData> result = new ArrayList<RssArticleData>();
		for (int i = 0; i < params.length; i++) {
			InputStream is = null;

			try {
				Log.v(TAG, "Connect to " + params[i].getUrl());
				URL url = new URL(params[i].getUrl());
				URLConnection con = url.openConnection();
				// Only connecting is limited, to 1000 ms; no timeout is set here for reading the
				// stream.
				con.setConnectTimeout(1000);
				is = con.getInputStream();
				String encoding = params[i].getEncoding();
				RssParser parser;
				if (cachedParser.containsKey(encoding)) {
					parser = cachedParser.get(encoding);
				} else {
					parser = new RssParser(encoding);
					cachedParser.put(encoding, parser);
				}
				result.addAll(parser.parseRss(is));
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closed in every case, because the stream may have opened before parsing or
				// reading failed.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(List<RssArticleData> articles) {
		// Runs on the UI thread, so the receiver may change views directly.
		mProgressDialog.dismiss();
		articleReceiver.setArticles(articles);
	}
}
