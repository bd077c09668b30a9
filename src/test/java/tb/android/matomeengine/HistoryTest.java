/*
 * Saves one day's articles under the app name plus yyyyMMdd, then picks dates from the history
 * section. It checks three outcomes: the exact day shown with no toast, the nearest earlier saved
 * day shown with a toast naming it, and an empty list with a not-found toast.
 */
package tb.android.matomeengine;

import static org.junit.Assert.*;
import static tb.android.matomeengine.TestSupport.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tb.android.multirowcustom.RssArticleData;
import tb.android.z.gpfw.AndroidFileWriter;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	private MainActivity activity;
	private ListView rows;

	/**
	 * Opens history through drawer row 1, sets the picker, confirms, waits for the dialog to
	 * close, and then reads the list now in the container.
	 */
	private void pick(int year, int month, int day) throws Exception {
		ShadowToast.reset();
		ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
		drawer.performItemClick(null, 1, 1);
		await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so January, passed as 1, becomes 0.
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> !picker.isShowing());
		// Reset so that the next pick waits for a new picker, not for this closed one.
		ShadowDialog.reset();
		RssListViewFragment fragment = (RssListViewFragment) activity.getFragmentManager().findFragmentById(R.id.container);
		rows = (ListView) fragment.getView().findViewById(R.id.list);
		assertTrue(fragment.isVisible());
	}

	private String title(int position) {
		// Builds a row view straight from the adapter to read its title text.
		return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(R.id.row_title)).getText().toString();
	}

	@Test
	public void pickedDayOrTheNearestEarlierSavedDayIsShown() throws Exception {
		useFeeds(url("/none.rdf"));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		RssArticleData saved = new RssArticleData();
		saved.setTitle("Saved");
		saved.setSubtitle("Feed");
		saved.setDate("2024-01-10");
		new AndroidFileWriter<Object>(activity, activity.getString(R.string.app_name) + "20240110")
				.write(Arrays.asList(saved));

		pick(2024, 1, 10);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Saved", title(0));
		assertNull(ShadowToast.getTextOfLatestToast());

		// Two days later has no file, so the list falls back to 20240110, and the toast names that
		// day.
		pick(2024, 1, 12);
		assertEquals("Saved", title(0));
		assertEquals(activity.getString(R.string.not_found_prefix) + "20240110"
				+ activity.getString(R.string.not_found_suffix), ShadowToast.getTextOfLatestToast());

		// No saved day lies on or before 2023-05-01, so the list is empty.
		pick(2023, 5, 1);
		assertEquals(0, rows.getAdapter().getCount());
		assertEquals(activity.getString(R.string.not_found), ShadowToast.getTextOfLatestToast());
	}
}
