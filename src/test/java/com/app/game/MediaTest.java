package com.app.game;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
	@Test
	public void resumeAfterStopLeavesTheReleasedPlayer() throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("0.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		MediaPlayer player = new MediaPlayer();
		// EMULATE makes calls in an invalid state fail as on a device, so touching a released
		// player is caught.
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		player.setDataSource("0.mp3");
		player.prepare();
		player.start();
		Media.musicPlayer = player;
		Media.stopMusic();
		Media.resumeMusic();// a released player would throw IllegalStateException
		Media.pauseMusic();
	}
}
