/*
 * Reads one Java-serialized object from the app's private files and hands it back as T.
 */
package tb.android.z.gpfw;

import android.content.Context;
import android.util.Log;

import java.io.ObjectInputStream;

public class AndroidFileReader<T> {
	private Context caller;

	public AndroidFileReader(Context context) {
		caller = context;
	}

	/**
	 * Returns null when the file is missing or cannot be read back.
	 */
	@SuppressWarnings("unchecked")
	public T read(String fileName) {
		T data = null;

		try {
			Log.d("AndroidFileReader", "read file: " + fileName);
			ObjectInputStream ois = new ObjectInputStream(caller.openFileInput(fileName));
			// The cast is unchecked because of erasure, so a wrong type fails only later, where
			// the caller uses the value.
			data = (T) ois.readObject();
			ois.close();
		} catch (Exception e) {
			// Any failure is logged here and the method returns null: a missing file, a bad stream
			// or an unknown class.
			Log.d("ERROR", "Read Error: " + e);
		}

		return data;
	}
}
