package app.dua.data.helper;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.minoza.zopoz.com.AdimDetay;
import com.minoza.zopoz.com.R;

/**
 * Puts the sound state back to idle when a dua's sound ends by itself: AdimDetay's flag, and the
 * icon view it was given, and lets the player go.
 */
public class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
	private final ImageView soundControl;

	public SoundCompletionListener(AdimDetay activity, ImageView soundControl) {
		this.soundControl = soundControl;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// This flag is static, so every AdimDetay screen sees the sound as stopped.
		AdimDetay.isSoundPlaying = false;
		soundControl.setBackgroundResource(R.drawable.seson);
		// The ended player is let go, so it holds no screen and a tap makes a new one.
		mediaPlayer.release();
		// Cleared so that no one calls the released player.
		AdimDetay.mediaPlayer = null;
	}
}
