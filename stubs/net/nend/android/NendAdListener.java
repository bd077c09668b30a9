package net.nend.android;

/**
 * Stand-in for the nend SDK's listener, which no registry serves.
 */
public interface NendAdListener {
	void onReceiveAd(NendAdView nendAdView);

	void onFailedToReceiveAd(NendAdView nendAdView);

	void onClick(NendAdView nendAdView);

	void onDismissScreen(NendAdView nendAdView);
}
