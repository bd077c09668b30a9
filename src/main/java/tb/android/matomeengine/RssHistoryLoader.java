/*
 * Lets the user pick a day and shows the articles saved for it. If the picked day has none, it
 * steps back one day at a time, up to MAX_TRY days, until a saved list is found. Repository keys
 * are yyyyMMdd strings built by formatDate. A toast names the day used when it differs from the
 * one picked, or says nothing was found, and the fragment is shown either way.
 */
package tb.android.matomeengine;

import android.app.DatePickerDialog;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;

import tb.android.multirowcustom.RssArticleData;

public class RssHistoryLoader extends RssLoader {
	protected static final String TAG = RssHistoryLoader.class
			.getCanonicalName();
	/**
	 * At most this many days are checked, starting with the selected one.
	 */
	private static final int MAX_TRY = 100;

	public RssHistoryLoader(RssListViewFragment multiRowViewFragment) {
		super(multiRowViewFragment);
	}

	@Override
	public void load() {
		if (mRssRepository == null) {
			mRssRepository = RssRepository.getInstance(rssListFragment
					.getActivity());
		}

		DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				String dateStr = formatDate(year, monthOfYear, dayOfMonth);
				Log.d(TAG, "selected date is " + dateStr);
				// The loop steps back one calendar day at a time, across months and years.
				Calendar day = Calendar.getInstance();
				day.set(year, monthOfYear, dayOfMonth);
				List<RssArticleData> historyData = null;

				RssListViewFragment f = rssListFragment;
				// walk back from the selected date until some saved data is found
				for (int i = 0; i < MAX_TRY; i++) {
					String key = formatDate(day.get(Calendar.YEAR),
							day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
					// The key for this pass is built before stepping back, so pass 0 reads the
					// picked day itself.
					day.add(Calendar.DAY_OF_MONTH, -1);
					historyData = mRssRepository.get(key);
					// The repository returns an empty list rather than null for a day with no
					// saved file, so size() is the test.
					if (historyData.size() == 0) {
						continue;
					}
					f.replaceData(historyData);
					// i is 0 only when the picked day had data, so the toast appears only for an
					// earlier fallback day.
					if (i != 0) {
						StringBuilder msg = new StringBuilder();
						msg.append(f.getString(R.string.not_found_prefix))
								.append(key)
								.append(f.getString(R.string.not_found_suffix));
						Toast.makeText(f.getActivity(), msg.toString(),
								Toast.LENGTH_SHORT).show();
					}
					break;
				}

				if (historyData.size() == 0) {
					Toast.makeText(f.getActivity(),
							f.getString(R.string.not_found), Toast.LENGTH_SHORT)
							.show();
				}
				f.getFragmentManager().beginTransaction().show(f).commit();
			}

			private String formatDate(int year, int monthOfYear, int dayOfMonth) {
				// Calendar months count from 0, so month index 2 with day 7 gives the suffix 0307
				// after the year.
				monthOfYear++;
				StringBuilder yyyyMMdd = new StringBuilder();
				yyyyMMdd.append(year);
				if (monthOfYear < 10) {
					yyyyMMdd.append(0);
				}
				yyyyMMdd.append(monthOfYear);
				if (dayOfMonth < 10) {
					yyyyMMdd.append(0);
				}
				yyyyMMdd.append(dayOfMonth);
				return yyyyMMdd.toString();
			}
		};

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// The picker opens at today's date, and loading happens only in the callback after a date
		// is set.
		DatePickerDialog datePicker = new DatePickerDialog(
				rssListFragment.getActivity(), callBack, year, month, day);
		datePicker.show();
	}
}
