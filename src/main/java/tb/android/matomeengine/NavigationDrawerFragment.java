/*
 * Builds a white list of two sections for the drawer and sends every selection through selectItem.
 * selectItem closes the drawer if setUp has already supplied one, then calls back the attached
 * activity. The host activity must implement NavigationDrawerCallbacks, because onAttach casts it
 * to that type. Until setUp runs, isDrawerOpen reports false and selections skip the close step.
 */
package tb.android.matomeengine;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The drawer's list of sections. A tap calls back the activity and closes the drawer; the first
 * section is selected when the fragment is created.
 */
public class NavigationDrawerFragment extends Fragment {
	private NavigationDrawerCallbacks mCallbacks;
	private DrawerLayout mDrawerLayout;
	private View mFragmentContainerView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host activity that does not implement the interface makes this cast throw
		// ClassCastException when the fragment is attached.
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If setUp has not run yet, mDrawerLayout is still null here, so only the callback fires
		// and section 0 is chosen as the fragment is created.
		selectItem(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, new String[] {
						getString(R.string.new_arrivals),
						getString(R.string.fav_list) }));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position goes to the activity unchanged, so the row order above decides
				// which section each tap picks.
				selectItem(position);
			}
		});
		return listView;
	}

	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		// The activity builds its menu by whether the drawer is open.
		mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				getActivity().supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				getActivity().supportInvalidateOptionsMenu();
			}
		});
	}

	public boolean isDrawerOpen() {
		// False while setUp has not yet supplied the layout, so callers can ask before the drawer
		// is wired.
		return mDrawerLayout != null
				&& mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	private void selectItem(int position) {
		if (mDrawerLayout != null) {
			// Closing comes before the callback, so the drawer is already on its way shut when the
			// new section replaces the content.
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		mCallbacks.onNavigationDrawerItemSelected(position);
	}

	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}
}
