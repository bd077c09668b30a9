package net.nend.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for the nend SDK's ad view, which no registry serves: a grey 320x50 dp box. There is
 * no ad network here, so every load reports a failure to the listener.
 */
public class NendAdView extends View {
	private final int spotId;
	private final String apiKey;
	private NendAdListener listener;

	public NendAdView(Context context, int spotId, String apiKey) {
		super(context);
		this.spotId = spotId;
		this.apiKey = apiKey;
		setBackgroundColor(Color.LTGRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (320 * density), widthMeasureSpec),
				resolveSize((int) (50 * density), heightMeasureSpec));
	}

	public int getSpotId() {
		return spotId;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setListener(NendAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (listener != null) {
			listener.onFailedToReceiveAd(this);
		}
	}
}
