package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the mobile ads SDK's ad size; BANNER is a banner 50 dp high. */
public class AdSize {
	/**
	 * No width here, unlike the SDK's BANNER of 320 by 50 dp.
	 */
	public static final AdSize BANNER = new AdSize(50);
	private final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}

	/** The banner's height in pixels on the screen of the context. */
	public int getHeightInPixels(Context context) {
		return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
	}
}
