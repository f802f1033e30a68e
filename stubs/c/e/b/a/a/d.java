package c.e.b.a.a;

/** Stand-in for the mobile ads SDK's ad request; its field a is what an interstitial loads. */
public class d {
	public final d a = this;

	/** Stand-in for the request's builder. */
	public static class a_2 {
		public d a() {
			return new d();
		}
	}
}
