package com.google.android.gms.ads;

/** Stand-in for the mobile ads SDK's ad listener. */
public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdLoaded() {
	}
}
