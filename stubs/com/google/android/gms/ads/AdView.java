package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the mobile ads SDK's banner view. No ad network is here, so it never shows an ad. */
public class AdView extends View {
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	/**
	 * Ignored here, while the SDK keeps the size.
	 */
	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	/** Loads an ad for the request: there is nothing to load it from. */
	public void loadAd(AdRequest request) {
	}
}
