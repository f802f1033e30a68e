package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK's interstitial ad. No ad network is here: nothing loads, isLoaded()
 * answers false and no listener is called.
 */
public class InterstitialAd {
	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		// This stub accepts a second call, while the SDK throws.
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** Loads an ad for the request: there is nothing to load it from. */
	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	/** Shows the loaded ad: none is ever loaded. */
	public void show() {
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public AdListener getAdListener() {
		return adListener;
	}
}
