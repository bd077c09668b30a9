package tb.android.z.gpfw;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class AndroidFileWriter<T> {
	private Context caller;
	private String saveDataName = "defaultSave.sav";


	/**
	 * @deprecated Context 단독 생성자 사용시 write 메소드가 defaultfile 로 저장하게 되기 때문에
	 * saveDataName 을 받는 생성자를 사용하시길 권장합니다. 
	 */
	@Deprecated
	public AndroidFileWriter(Context context) {
		// With this constructor, data goes to defaultSave.sav unless setSaveDataName is called.
		caller = context;
	}

	public AndroidFileWriter(Context context, String saveDataName) {
		caller = context;
		this.saveDataName = saveDataName;
	}

	public void setSaveDataName(String name) {
		saveDataName = name;
	}

	/**
	 * Returns false on any exception, including data that cannot be serialized.
	 */
	public boolean write(T data) {
		boolean success = false;
		FileOutputStream fos = null;

		try {
			Log.d("AndroidFileWriter", "write file: " + saveDataName);
			// MODE_PRIVATE replaces any existing file of that name in the app's private storage.
			fos = caller.openFileOutput(saveDataName, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(data);
			oos.close();

			success = true;
		} catch (Exception e) {
			Log.d("ERROR", "Write Error");
			e.printStackTrace();
		} finally {
			// A failed write still closes the file.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return success;
	}
}
