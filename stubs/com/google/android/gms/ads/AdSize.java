package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's ad sizes, which no registry serves.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
