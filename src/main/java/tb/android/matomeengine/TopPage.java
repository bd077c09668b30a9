/*
 * Abstract activity that hosts a navigation drawer and a bottom ad banner, with subclasses
 * supplying the ad keys through initAdKeys. onCreate wires up the drawer fragment, and its item
 * selections go to a NavigationCallback built on the platform fragment manager. onBackPressed pops
 * that same manager's back stack before leaving. PlaceholderFragment reports its section number on
 * attach, so the action bar title follows the section shown. Each onResume reloads the keys and
 * rebuilds the banner, choosing AdMob or nend by key and locale, with AdMob as a fallback when
 * nend fails.
 */
package tb.android.matomeengine;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

import net.nend.android.NendAdListener;
import net.nend.android.NendAdView;

public abstract class TopPage
	extends
		ActionBarActivity 
	implements 
		NavigationDrawerFragment.NavigationDrawerCallbacks 
{
	private static final String TAG = null;
	private NavigationDrawerFragment mNavigationDrawerFragment;
	private CharSequence mTitle;
	private NavigationCallback mNaviCallback;
	
	/**
	 * Ad keys filled in by initAdKeys; a null admobAdUnitId means AdMob is never used, and nend
	 * gets these default values if a subclass leaves them unset.
	 */
	protected int nendSpotId = -1;
	protected String nendApiKey = "";
	protected String admobAdUnitId = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_page);

		// The drawer fragment comes from the layout just set, so setContentView must run first.
		mNavigationDrawerFragment = (NavigationDrawerFragment)
				getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		mTitle = getTitle();

		// Set up the drawer.
		mNavigationDrawerFragment.setUp(
				R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));
		
		// NavigationDrawer 선택 콜백
		mNaviCallback = new NavigationCallback(getFragmentManager());
	}

	@Override
	public void onNavigationDrawerItemSelected(int position) {
		// Built on demand, so a selection that arrives while the field is still null, before
		// onCreate assigns it, is still handled.
		if(mNaviCallback == null){
			mNaviCallback = new NavigationCallback(getFragmentManager());
		}
		mNaviCallback.onNavigationDrawerItemSelected(position);
	}
	
	public void onSectionAttached(int number) {
		// Section 1 shows the new-arrivals title and section 2 the favourites title; any other
		// number keeps the current title.
		switch (number) {
			case 1:
				mTitle = getString(R.string.new_arrivals);
				break;
			case 2:
				mTitle = getString(R.string.fav_list);
				break;
		}
	}

	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(mTitle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean handled;
		
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			getMenuInflater().inflate(R.menu.top_page, menu);
			restoreActionBar();
			handled = true;
		}else{
			handled = super.onCreateOptionsMenu(menu);
		}
		
		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// Settings is consumed here without further action.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		int backStackCnt = getFragmentManager().getBackStackEntryCount();
		Log.d(TAG, "backStackCnt: " + backStackCnt);
		
		// Back first undoes the latest transaction on the platform fragment back stack; only an
		// empty stack gets the default back handling.
		if(backStackCnt != 0){
			getFragmentManager().popBackStack();
		}else{
			super.onBackPressed();
		}
	}
	@Override
	public void onResume(){
		super.onResume();
		// initAdKeys must run before setupAds, which reads the key fields.
		initAdKeys();
		setupAds();
	}
	
	private void setupAds() {
		final LinearLayout adSpace = (LinearLayout) findViewById(R.id.adSpace);
		// Each resume fills the ad space anew, so the banners of the last resume go first.
		adSpace.removeAllViews();
		
		// AdMob is used only with a unit id and a default locale other than exactly Locale.JAPAN;
		// Locale.equals also compares the country, so ja_JP goes to nend, while plain ja or en_US
		// with an id goes to AdMob.
		if((admobAdUnitId != null) && !Locale.JAPAN.equals(Locale.getDefault())){
			AdView adView = new AdView(this);
			// ADMOB INIT
			adView.setAdUnitId(admobAdUnitId);
			adView.setAdSize(AdSize.BANNER);
			AdRequest adRequest = new AdRequest.Builder().build();
			
			adSpace.addView(adView);
		    adView.loadAd(adRequest);
		    adView.resume();
		}else{
			NendAdView nendAd = new NendAdView(this, nendSpotId, nendApiKey);
			adSpace.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			
			adSpace.addView(nendAd, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			nendAd.setListener(new NendAdListener() {
				@Override
				public void onFailedToReceiveAd(NendAdView nendAdView) {
					// On a nend failure with an AdMob id set, an AdMob banner is appended to the
					// same space; without an id the space keeps only the nend view.
					if(admobAdUnitId != null){
						setAdView(adSpace);
					}
			        Log.d("nend", "onFailedToReceiveAd"); 
				}
				@Override
				public void onReceiveAd(NendAdView nendAdView) { 
					Log.d("nend", "onReceiveAd");
				}
				@Override
				public void onClick(NendAdView nendAdView) {
					Log.d("nend", "onClick");
				}
				@Override
				public void onDismissScreen(NendAdView nendAdView) {
					Log.d("nend", "onClick");
				}
			});
			nendAd.loadAd();
		}
	}
	
	/**
	 * Builds and loads an AdMob banner, appended after any views already in the given layout.
	 */
	private void setAdView(LinearLayout baseLayout){
		AdView adView = new AdView(this);
		adView.setAdUnitId(admobAdUnitId);
		adView.setAdSize(AdSize.BANNER);
		baseLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
	protected abstract void initAdKeys();

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a
		 * fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * Returns a new instance of this fragment for the given section
		 * number.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		/**
		 * The platform needs a public no-argument constructor to recreate fragments; use
		 * newInstance so the section argument is set.
		 */
		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_top_page, container, false);
			return rootView;
		}

		@Override
		public void onAttach(Activity activity) {
			// Needs the host to be a TopPage and the fragment to come from newInstance, or the
			// cast or the missing arguments fail.
			super.onAttach(activity);
			((TopPage) activity).onSectionAttached(
					getArguments().getInt(ARG_SECTION_NUMBER));
		}
	}

}
