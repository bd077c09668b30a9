/*
 * Row that also carries an article link, an image link and image bytes, which are fetched once,
 * kept in memory and written out with the object. showImg shows a cached image at once, or else
 * loads it on a background thread and passes the result back through the caller's Handler.
 */
package tb.android.multirowcustom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import tb.android.multirow.Row;
import tb.android.z.gpfw.BitmapUtility;

public class RssArticleData extends Row implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;
	private String imgUrl;
	private byte[] imgbyte;

	
	public void setUrl(String url){
		this.url = url;
	}
	
	public String getUrl(){
		return (url == null) ? "" : url;
	}
	
	public void setImgUrl(String imgUrl){
		this.imgUrl = imgUrl;
	}
	
	public void loadImg(){
		Log.e("", "loadImg " + imgbyte);
		// Bytes already present are kept; a RuntimeException leaves them null, so a later call
		// tries again.
		if(imgbyte == null){
			try{
				imgbyte = BitmapUtility.getImgBytes(imgUrl);
			}catch(RuntimeException e){}
		}
	}
	
	public Bitmap getImg(int width, int height){
		Bitmap bitmap = null;
		
		if(imgbyte != null){
			// Decodes the full bytes on every call and scales to exactly width by height,
			// returning null when nothing is loaded or the bytes do not decode.
			Bitmap img = BitmapFactory.decodeByteArray(imgbyte, 0, imgbyte.length); 
			if(img != null){
				bitmap = Bitmap.createScaledBitmap(img, width, height, false);
			}
		}
		
		return bitmap;
	}

	public void showImg(final ImageViewer viewer, final Handler handler, final int width, final int height){
		Bitmap img = getImg(width, height);
		
		// With no image yet, the viewer gets null first, then a second load call on the handler's
		// thread once loading ends, which may again be null.
		if(img == null){
			Thread t = new Thread(){
				@Override
				public void run() {
					loadImg();
					handler.post(new Runnable(){
						@Override
						public void run() {
							Log.e("", "run is called " + imgUrl + ", imgbyte " + imgbyte);
							viewer.load(getImg(width, height));
						}
					});
				}
			};
			t.start();
		}
		viewer.load(img);
	}
	
	public interface ImageViewer{
		public void load(Bitmap bitmap);
	}
	
	private void writeObject(ObjectOutputStream out) throws IOException{
		out.defaultWriteObject();
		out.writeObject(imgbyte);
		Log.e("", "imgbyte: " + imgbyte);
	}

	/**
	 * Reads back in the order writeObject wrote: default fields, then the byte array.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException{
		in.defaultReadObject();
		imgbyte = (byte[])in.readObject();
		Log.e("", "imgbyte: " + imgbyte);
	}
}
