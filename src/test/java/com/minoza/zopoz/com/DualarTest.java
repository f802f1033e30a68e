/*
 * Robolectric tests that drive the app screen by screen: Splash offline and against a loopback
 * AdConfigServer, the dua list, the Ads screen and the dua screen with its sound, share and back
 * controls. Screens the app starts are followed with Start.next, which waits up to ten seconds and
 * fails on a wrong class. Stored ad ids are read back from the single reklam row as one
 * comma-joined string, so each check compares one value. AdimDetay's player and flag are static
 * and shared by every screen and test.
 */
package com.minoza.zopoz.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import adserver.AdConfigServer;
import app.dua.data.helper.DuaDatabaseHelper;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DualarTest {
	/**
	 * The ad ids from the app's string resources, which the tests expect in the database when
	 * Splash has no usable server answer.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final String[] builtInIds = {app.getString(R.string.banner_ad_unit_id), app.getString(R.string.kare_ad_unit_id),
			app.getString(R.string.interstitial_unit_id)};

	@Before
	public void setUp() {
		// The player and its flag are static, so no test inherits another's sound.
		AdimDetay.mediaPlayer = null;
		AdimDetay.isSoundPlaying = false;
		// Every sound gets a 1500 ms length, so idling the main looper for 2 s lets a started
		// sound reach its end and its completion listener.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
	}

	@Test
	public void offlineStartMakesDatabaseStoresBuiltInIdsAndOpensList() throws Exception {
		offline();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertTrue(app.getDatabasePath("dualar.db").exists());
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(Adim1.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Its timer goes on and stores the built-in ids; then a start without Back opens the list.
		for (long end = System.currentTimeMillis() + 10000; !storedIds().startsWith(builtInIds[0]); Thread.sleep(20)) {
			assertTrue(System.currentTimeMillis() < end);
		}
		start();
		assertIds(builtInIds);
	}

	@Test
	public void onlineStartStoresAdIdsByTheServerRules() throws Exception {
		// The server has no ids for this package yet, so it answers three empty strings.
		AdConfigServer adServer = new AdConfigServer();
		Splash.adServerAddress = adServer.address();
		start();
		// The empty answer is expected to leave the built-in ids in place.
		assertIds(builtInIds);
		adServer.setIds(app.getPackageName(), "banner-1", "kare-1", "gecis-1");
		start();
		assertIds("banner-1", "kare-1", "gecis-1");
		adServer.setIds(app.getPackageName(), "banner-1", "kare-2", "gecis-2");
		// The answer's banner equals the stored one, and the test expects kare and gecis to stay
		// as they were.
		start();
		assertIds("banner-1", "kare-1", "gecis-1");
		adServer.setIds(app.getPackageName(), "", "kare-3", "gecis-3");
		start();
		// An empty banner is also expected to change nothing.
		assertIds("banner-1", "kare-1", "gecis-1");
		adServer.stop();
	}

	@Test
	public void failedAdConfigRequestOpensListWithStoredIds() throws Exception {
		AdConfigServer adServer = new AdConfigServer();
		adServer.setIds(app.getPackageName(), "banner-1", "kare-1", "gecis-1");
		// The server's not-found page is no JSON array.
		Splash.adServerAddress = adServer.address() + "/yok";
		start();
		// After stop, the second request fails on the connection, not on the reply.
		adServer.stop();
		Splash.adServerAddress = adServer.address();
		start();
		// After both failures the row is expected to hold empty strings from the freshly copied
		// database, not the built-in ids that the offline start stores.
		assertIds("", "", "");
	}

	@Test
	public void listShowsDuasAndTapOpensAdsWithIdAndName() throws Exception {
		// Built without extras, so the title must be the fallback string.
		Adim1 list = Robolectric.buildActivity(Adim1.class).setup().get();
		assertEquals(app.getString(R.string.ana_bt_txt_1), ((TextView) list.findViewById(R.id.baslik)).getText().toString());
		ListView duas = list.findViewById(R.id.liste);
		assertEquals(3, duas.getCount());
		assertEquals("Sübhaneke", duas.getItemAtPosition(0));
		// Position 1 is the second row in id order, whose id is "2".
		shadowOf(duas).performItemClick(1);
		Ads ads = Start.next(Ads.class);
		assertEquals("2", ads.getIntent().getStringExtra("duaid"));
		assertEquals("Rabbena Atina", ads.getIntent().getStringExtra("duaisim"));
	}

	@Test
	public void offlineAdsOpensDuaAtOnceWithIdAndName() throws Exception {
		offline();
		openAds();
		AdimDetay dua = Start.next(AdimDetay.class);
		assertEquals("Rabbena Atina", ((TextView) dua.findViewById(R.id.header_text)).getText().toString());
	}

	@Test
	public void onlineAdsLoadsStoredIdAndOpensDuaOnCloseBackAndListener() throws Exception {
		storeIds("banner-1", "kare-1", "gecis-1");
		Ads ads = openAds();
		assertEquals("gecis-1", ads.interstitialAd.getAdUnitId());
		// The interstitial in this test setup never loads, so Ads starts nothing by itself.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		// Each of the close button, Back, onAdClosed and onAdLoaded is expected to lead to
		// AdimDetay.
		ads.findViewById(R.id.kapat).performClick();
		Start.next(AdimDetay.class);
		openAds().onKeyDown(KeyEvent.KEYCODE_BACK, null);
		Start.next(AdimDetay.class);
		openAds().interstitialAd.getAdListener().onAdClosed();
		Start.next(AdimDetay.class);
		openAds().interstitialAd.getAdListener().onAdLoaded();
		// isLoaded is false here, so a loaded callback is expected to show this toast before going
		// on.
		assertEquals("Ad did not load", ShadowToast.getTextOfLatestToast());
		Start.next(AdimDetay.class);
	}

	@Test
	public void duaShowsNameBothTextsAndBannerWithStoredId() throws Exception {
		storeIds("banner-1", "kare-1", "gecis-1");
		AdimDetay dua = openDua();
		assertEquals("Rabbena Atina", ((TextView) dua.findViewById(R.id.header_text)).getText().toString());
		TextView detay = dua.findViewById(R.id.detay);
		// The Turkish text, a blank line, then the reciter's name after "Seslendiren: ".
		assertEquals("Rabbimiz! Bize dünyada da iyilik ver, ahirette de iyilik ver\nve bizi ateş azabından koru.\n\n"
				+ "Seslendiren: Örnek Ses (yer tutucu)", detay.getText().toString());
		Switch arapca = dua.findViewById(R.id.arapca);
		arapca.setChecked(true);
		assertEquals("رَبَّنَا آتِنَا فِي الدُّنْيَا حَسَنَةً وَفِي الْآخِرَةِ حَسَنَةً وَقِنَا عَذَابَ النَّارِ", detay.getText().toString());
		arapca.setChecked(false);
		assertTrue(detay.getText().toString().startsWith("Rabbimiz!"));
		ViewGroup banner = dua.findViewById(R.id.banner);
		assertEquals("banner-1", ((AdView) banner.getChildAt(0)).getAdUnitId());
		// The banner container gets the banner's height in pixels: 50 dp times the screen density.
		assertEquals(AdSize.BANNER.getHeightInPixels(dua), banner.getLayoutParams().height);
	}

	@Test
	public void soundButtonPlaysAndStopsAndTheEndResetsIcon() throws Exception {
		View sesKontrol = openDua().findViewById(R.id.seskontrol);
		// A sound that cannot be prepared leaves the control idle, so the next tap plays.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		sesKontrol.performClick();
		assertFalse(AdimDetay.isSoundPlaying);
		// Restores the 1500 ms media info and clears the static player and flag.
		setUp();
		sesKontrol.performClick();
		MediaPlayer player = AdimDetay.mediaPlayer;
		assertTrue(player.isPlaying());
		assertIcon(R.drawable.sesoff, sesKontrol);
		sesKontrol.performClick();
		// A second tap stops the sound and releases the player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertIcon(R.drawable.seson, sesKontrol);
		sesKontrol.performClick();
		player = AdimDetay.mediaPlayer;
		// 2 s passes the 1500 ms length, so the completion listener releases the player and resets
		// the flag and icon.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(AdimDetay.isSoundPlaying);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertIcon(R.drawable.seson, sesKontrol);
		// A screen opened while the sound plays shows it, and its own icon is reset at the end.
		sesKontrol.performClick();
		sesKontrol = openDua().findViewById(R.id.seskontrol);
		assertIcon(R.drawable.sesoff, sesKontrol);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The end resets the icon of the screen opened last, not only the first one.
		assertIcon(R.drawable.seson, sesKontrol);
	}

	@Test
	public void shareSendsStoreLinkAsText() throws Exception {
		openDua().findViewById(R.id.butonb).performClick();
		Intent send = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("https://play.google.com/store/apps/details?id=com.minoza.zopoz.com", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backStopsSoundAndReturnsToListWithTitle() throws Exception {
		AdimDetay dua = openDua();
		dua.findViewById(R.id.seskontrol).performClick();
		MediaPlayer player = AdimDetay.mediaPlayer;
		dua.findViewById(R.id.butona).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// The back button is expected to stop the sound and start the list with the list title as
		// "btisim".
		assertEquals(app.getString(R.string.ana_bt_txt_1), Start.next(Adim1.class).getIntent().getStringExtra("btisim"));
	}

	/**
	 * Runs Splash to its end and waits for the list it starts.
	 */
	private void start() throws Exception {
		Robolectric.buildActivity(Splash.class).setup();
		Start.next(Adim1.class);
	}

	private Intent duaIntent(Class<?> screen) {
		// Id "2" and its name match the second row of the bundled duas.
		return new Intent(app, screen).putExtra("duaid", "2").putExtra("duaisim", "Rabbena Atina");
	}

	private void offline() {
		// With no active network the app is expected to skip the ad-config request.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private Ads openAds() {
		return Robolectric.buildActivity(Ads.class, duaIntent(Ads.class)).setup().get();
	}

	private AdimDetay openDua() {
		return Robolectric.buildActivity(AdimDetay.class, duaIntent(AdimDetay.class)).setup().get();
	}

	private void storeIds(String banner, String kare, String gecis) throws Exception {
		DuaDatabaseHelper dbHelper = new DuaDatabaseHelper(app);
		// The copy must exist before the update, since the reklam row comes with the bundled file.
		dbHelper.createDatabase();
		dbHelper.updateAdUnits(banner, kare, gecis);
	}

	private void assertIds(String... ids) {
		assertEquals(String.join(",", ids), storedIds());
	}

	private String storedIds() {
		try (Cursor adUnits = new DuaDatabaseHelper(app).getAdUnits()) {
			adUnits.moveToFirst();
			// Column 0 is the id, so columns 1 to 3 give banner, kare and gecis.
			return adUnits.getString(1) + "," + adUnits.getString(2) + "," + adUnits.getString(3);
		}
	}

	private static void assertIcon(int drawable, View view) {
		// Compares the resource id the view's background drawable was created from.
		assertEquals(drawable, shadowOf(view.getBackground()).getCreatedFromResId());
	}
}
