package c.e.b.a.a;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK's interstitial ad; its field a is the ad itself. No ad network is
 * here: nothing loads, b() (loaded) answers false and no listener is called.
 */
public class h {
	public final h a = this;
	private String adUnitId;
	private b_2 adListener;

	public h(Context context) {
	}

	public void a(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void a(b_2 adListener) {
		this.adListener = adListener;
	}

	/** Loads an ad for the request: there is nothing to load it from. */
	public void a(d request) {
	}

	public boolean b() {
		return false;
	}

	/** Shows the loaded ad: none is ever loaded. */
	public void c() {
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public b_2 getAdListener() {
		return adListener;
	}
}
