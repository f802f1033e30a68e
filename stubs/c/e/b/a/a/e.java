package c.e.b.a.a;

import android.content.Context;

/** Stand-in for the mobile ads SDK's ad size; m is a banner 50 dp high. */
public class e {
	public static final e m = new e(50);
	private final int heightDp;

	private e(int heightDp) {
		this.heightDp = heightDp;
	}

	/** The banner's height in pixels on the screen of the context. */
	public int a(Context context) {
		return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
	}
}
