/*
 * Downloads the whole body at a URL into memory as a byte array.
 */
package tb.android.z.gpfw;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtility {

	/**
	 * Fetches the bytes at url. Throws RuntimeException when the fetch fails.
	 */
	public static byte[] getImgBytes(String url) {
		try {
			InputStream is = new URL(url).openStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in chunks of 4096 bytes until read returns -1. Only the n bytes actually read
			// are written, so a short final chunk is copied exactly.
			for (int n; (n = is.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			is.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
