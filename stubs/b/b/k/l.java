package b.b.k;

import android.app.Activity;

/** Stand-in for the app's compat base activity (outside code): a plain Activity does its work. */
public class l extends Activity {
}
