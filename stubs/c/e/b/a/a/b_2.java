package c.e.b.a.a;

/** Stand-in for the mobile ads SDK's ad listener: a() when the ad is closed, d() when it has loaded. */
public abstract class b_2 {
	public void a() {
	}

	public void d() {
	}
}
