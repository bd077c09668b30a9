/*
 * Array adapter that shows each Row as one list item, binding its title, subtitle and date into
 * the three text views of the item layout given to the constructor.
 */
package tb.android.multirow;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import tb.android.matomeengine.R;

public class MultiRowAdapter<T extends Row> extends ArrayAdapter<T>{
	private static final String TAG = MultiRowAdapter.class.getCanonicalName();
	protected Context parentContext;
	private int resourceId;
	
	public MultiRowAdapter(Context context, int textViewResourceId, List<T> dataList) {
		super(context, textViewResourceId, dataList);
		this.parentContext = context;
		resourceId = textViewResourceId;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// Recycled views are reused; only a missing view is inflated from resourceId.
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater)parentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(resourceId, null);
		}
		
		Row row = super.getItem(position);
		// A null item leaves a recycled view showing its earlier row.
		if(row != null){
			TextView title = (TextView)convertView.findViewById(R.id.row_title);
			TextView subtitle = (TextView)convertView.findViewById(R.id.row_subtitle);
			TextView date = (TextView)convertView.findViewById(R.id.row_date);
			title.setText(row.title);
			subtitle.setText(row.subtitle);
			date.setText(row.date);

			Log.d(TAG, "title: " + row.title + ", date: " + row.date);
			
			// The text views are made neither clickable nor focusable, so touches and focus go to
			// the list item itself and item clicks keep working.
			title.setClickable(false);
			title.setFocusable(false);
			subtitle.setClickable(false);
			subtitle.setFocusable(false);
			date.setClickable(false);
			date.setFocusable(false);
		}
		
		return convertView;
	}
}
