/*
 * Splash screen that makes sure the stored ad unit ids are set before the main list opens.
 * onCreate opens the database, then a background thread waits one second and checks for a wifi or
 * mobile connection. With one, fetchAdConfig asks the server for the ids and stores them when the
 * banner id differs; without one, ensureAdIds fills empty ids from string resources. Every path
 * that gets a result ends in openMainActivity, which does nothing once the screen is finishing, so
 * the back key, onPause and the timer never open the list twice.
 */
package com.minoza.zopoz.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;

import app.dua.data.helper.DuaDatabaseHelper;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends Activity {
	public DuaDatabaseHelper dbHelper;
	/** Base address of the ad-config server; runs point it at this machine. */
	public static String adServerAddress = "https://www.adserver.example";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);

		dbHelper = new DuaDatabaseHelper(this);
		try {
			dbHelper.createDatabase();
		} catch (IOException ioe) {
			throw new Error("UnableToUpdateDatabase");
		}

		try {
			dbHelper.getWritableDatabase();
		} catch (SQLException sqle) {
			throw sqle;
		}

		// The wait and the network work run on their own thread, so onCreate returns and the
		// splash layout shows meanwhile.
		Thread splashTimer = new Thread() {
			@Override
			public void run() {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					boolean networkAvailable = false;
					Context context = getApplicationContext();

					// Only wifi or mobile connections count as available
					try {
						ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo ni = cm.getActiveNetworkInfo();
						if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
							networkAvailable = true;
							System.out.println(ni.getTypeName());
						}
						if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
							networkAvailable = true;
							System.out.println(ni.getTypeName());
						}
					} catch (Exception e) {
						System.out.println("Exception at network connection....." + e);
					}

					// With a network the ids come from the server; without one only the stored ids
					// are checked, and defaults are written when they are empty.
					if (networkAvailable) {
						fetchAdConfig();
					} else {
						ensureAdIds();
					}
				}
			}
		};
		splashTimer.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openMainActivity();
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Finishing on pause means a splash that goes to the background is never resumed, and
		// openMainActivity will then open nothing.
		finish();
	}

	// Reads the ad unit ids from the server and stores them when they changed
	public void fetchAdConfig() {
		String packageName = getApplicationContext().getPackageName();
		try {
			getPackageManager().getPackageInfo(getPackageName(), 0);

			// The package name goes in the app query parameter, so the server answers for this
			// app.
			String url = adServerAddress + "/ads/ads_control.php?app=" + packageName;
			URI uri = null;
			try {
				uri = new URI(url);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}

			// The thread policy is relaxed for the thread running this method so the HTTP call
			// below is not flagged.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

			// If the request fails the result stays empty, so JSONArray throws JSONException and
			// the catch still opens the main screen.
			String jsonresult = "";
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost request = new HttpPost(uri);
			try {
				HttpResponse response = httpClient.execute(request);
				jsonresult = EntityUtils.toString(response.getEntity(), "UTF-8");
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				JSONArray jsonArray = new JSONArray(jsonresult);
				// Only the first object of the array is read, and it must carry the banner, kare
				// and gecis keys or a JSONException sends the user on.
				JSONObject jsonObject = jsonArray.getJSONObject(0);

				String bannerAdUnitId = jsonObject.getString("banner");
				String kareAdUnitId = jsonObject.getString("kare");
				String gecAdUnitId = jsonObject.getString("gecis");

				Cursor controlCursor = dbHelper.getAdUnits();
				controlCursor.moveToFirst();
				String existingBannerId = controlCursor.getString(1);
				controlCursor.close();

				// Only the banner id is compared. An empty one from the server keeps the stored
				// ids, writing the resource defaults only when none is stored. An equal one
				// changes nothing. Any other value replaces all three: stored A with server B
				// stores B with that response's kare and gecis ids.
				if (bannerAdUnitId.isEmpty()) {
					if (existingBannerId == null || existingBannerId.isEmpty()) {
						String defaultBannerId = getString(R.string.banner_ad_unit_id);
						String defaultKareId = getString(R.string.kare_ad_unit_id);
						String defaultGecisId = getString(R.string.interstitial_unit_id);
						dbHelper.updateAdUnits(defaultBannerId, defaultKareId, defaultGecisId);
						openMainActivity();
					} else {
						openMainActivity();
					}
				} else if (bannerAdUnitId.equals(existingBannerId)) {
					openMainActivity();
				} else {
					dbHelper.updateAdUnits(bannerAdUnitId, kareAdUnitId, gecAdUnitId);
					openMainActivity();
				}
			} catch (JSONException e) {
				openMainActivity();
				e.printStackTrace();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void ensureAdIds() {
		// Column 1 of the ad-units row is the stored banner id, the same column fetchAdConfig
		// compares.
		Cursor adCursor = dbHelper.getAdUnits();
		adCursor.moveToFirst();
		String existingBannerId = adCursor.getString(1);
		adCursor.close();

		// A null or empty banner id means the row was never filled, so all three defaults are
		// written before the main screen opens.
		if (existingBannerId == null || existingBannerId.isEmpty()) {
			String defaultBannerId = getString(R.string.banner_ad_unit_id);
			String defaultKareId = getString(R.string.kare_ad_unit_id);
			String defaultGecisId = getString(R.string.interstitial_unit_id);
			dbHelper.updateAdUnits(defaultBannerId, defaultKareId, defaultGecisId);
			openMainActivity();
		} else {
			openMainActivity();
		}
	}

	public final void openMainActivity() {
		// Back during the wait has opened the list already; the timer then opens no second one.
		if (isFinishing()) {
			return;
		}
		startActivity(new Intent(getApplicationContext(), Adim1.class));
		finish();
	}
}
