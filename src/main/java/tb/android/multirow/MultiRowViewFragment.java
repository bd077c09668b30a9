/*
 * Inflates multirow_view and wires in the refresh listener and adapter that the subclass supplied.
 * The row click listener is attached only in onResume. onCreateView reads refreshListener and
 * adapter at that moment, so assigning them afterwards does not reach the existing views.
 */
package tb.android.multirow;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import tb.android.matomeengine.R;

/**
 * A list of rows under a swipe-to-refresh layout. Subclasses set rowList and adapter before
 * onCreateView, and the listeners.
 */
public class MultiRowViewFragment<T extends Row> extends Fragment {
	protected List<T> rowList;
	protected MultiRowAdapter<T> adapter;
	protected SwipeRefreshLayout.OnRefreshListener refreshListener;
	protected SwipeRefreshLayout refreshView;
	protected AdapterView.OnItemClickListener resultListClickListener;
	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.multirow_view, container, false);
		refreshView = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
		refreshView.setOnRefreshListener(refreshListener);
		listView = (ListView) view.findViewById(R.id.list);
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because this is set on every resume, a click listener assigned after view creation still
		// takes effect at the next resume.
		listView.setOnItemClickListener(resultListClickListener);
	}

	public void replaceData(List<T> data) {
		// Needs the adapter to be non-null; clearing first means an empty list leaves no rows.
		adapter.clear();
		adapter.addAll(data);
	}
}
