/*
 * Serializable holder of a list row's title, subtitle and date, with setters that return this for
 * chaining; MultiRowAdapter reads the package-private fields directly.
 */
package tb.android.multirow;

import java.io.Serializable;

public class Row implements Serializable{
	private static final long serialVersionUID = 1L;
	String title;
	String subtitle;
	String date;
	
	public Row setTitle(String title) {
		this.title = title;
		return this;
	}
	
	public Row setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		return this;
	}
	
	public Row setDate(String date) {
		this.date = date;
		return this;
	}

	public String getTitle() {
		return title;
	}
	
	public String getSubTitle() {
		return subtitle;
	}
	
	public String getDate() {
		return date;
	}
	
	/**
	 * Matches key as a substring of the title only; the title must be set first.
	 */
	public boolean containsKey(String key){
		return title.contains(key);
	}
}
