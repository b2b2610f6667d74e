/*
 * Tests MainGame's behaviour end to end. Each test starts the game through the Launch driver, then
 * feeds it taps, presses, key text and frame advances, and checks the game's public fields, the
 * sound and music shadows, the layout children, the toasts and the started intents. Helpers turn
 * building positions into world pixels so that the run helper can jump over each building as it
 * approaches.
 */
package com.calvilix.runpewdiepie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.widget.EditText;

import com.calvilix.nudge.HighScoreManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A test for each thing MainGame does, launched as the start does, driven by touches and frames. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainGameTest {
	// Centres of the buttons on the 800x480 screen.
	static final String PLAY = "400 240", HIGHSCORES = "45 390", RATE = "121 390", EXIT = "755 390",
			HOME = "755 390", REPLAY = "56 379", SHARE = "80 50", SOUND = "699 30", MUSIC = "766 30", PAUSE = "632 32",
			FIELD = "400 300";

	/**
	 * The driver also collects the toasts and started intents that the share and rate tests read.
	 */
	Launch app = new Launch();
	MainGame game;

	@Before
	public void launch() {
		game = app.launch();
	}

	void steps(String... lines) throws Exception {
		for (String line : lines)
			app.step(line);
	}

	/**
	 * Counts the recorded playbacks of one raw sound resource, so a test can check how often it
	 * was played.
	 */
	int plays(int sound) {
		return shadowOf(game.sp).getResourcePlaybacks(sound).size();
	}

	/**
	 * The player's y when it is standing; run treats any y at or below this as being on the
	 * ground.
	 */
	float floor() {
		return game.stickman.getHeight() + game.dpToPx(game.floor_height);
	}

	/** A building's left edge in world pixels, as MainGame places it. */
	float worldX(int[] building) {
		// The ratio 0.0015 is the test's copy of MainGame's placement, so a change there must be
		// matched here.
		return building[game.X] * game.ScreenWidth() * 0.0015f;
	}

	/** World distance from the player's hit box to the next building ahead of it. */
	float gap() {
		// The hit box's right edge is at 85% of the width; the result stays Float.MAX_VALUE when
		// no building lies ahead.
		float right = game.stickman.x + game.stickman.getWidth() * 0.85f, gap = Float.MAX_VALUE;
		for (int[] building : game.building_positions) {
			if (worldX(building) > right) gap = Math.min(gap, worldX(building) - right);
		}
		return gap;
	}

	/** Plays frames for millis; when jumping, holds a press over each building as it comes. */
	void run(long millis, boolean jump) throws Exception {
		boolean held = false;
		for (long t = 0; t < millis; t += Launch.FRAME) {
			boolean standing = game.stickman.y <= floor();
			// Presses only when standing and the gap is shorter than seven frames of horizontal
			// travel: with speedx 10, below 70 pixels.
			if (jump && !held && standing && gap() < game.stickman.speedx * 7) {
				steps("down " + FIELD);
				held = true;
			} else if (held && standing) {
				steps("up " + FIELD);
				held = false;
			}
			app.advance(Launch.FRAME);
		}
	}

	void crash() throws Exception {
		// Three seconds without jumping is expected to be enough to hit a building.
		run(3000, false);
		assertEquals(game.GAMEOVER, game.state);
	}

	void install(String pkg, IntentFilter filter) {
		ComponentName component = new ComponentName(pkg, pkg + ".Main");
		shadowOf(game.getPackageManager()).addActivityIfNotPresent(component);
		// Implicit intents are matched with the default category, so without it the filter would
		// never resolve.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(game.getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	@Test
	public void menuIsShown() throws Exception {
		assertEquals(game.MENU, game.state);
		// Reads a pixel inside the play button from an in-memory shot of the whole window.
		assertEquals(0xFF2E9E44, app.shot(null).getPixel(330, 170)); // the play button
	}

	@Test
	public void runMovesCameraAndCountsPassedBuildings() throws Exception {
		steps("tap " + PLAY);
		assertEquals(game.GAMEPLAY, game.state);
		app.advance(500);
		// The x is held at 30 dp until the first tap, even though half a second has passed.
		assertEquals(game.dpToPx(30), game.stickman.x, 0); // held until the first tap
		steps("tap " + FIELD);
		run(4500, true);
		assertEquals(game.GAMEPLAY, game.state);
		assertTrue(game.score >= 2);
		int passed = 0;
		for (int[] building : game.building_positions)
			if (game.stickman.x > worldX(building)) passed++;
		// Each building whose left edge is behind the player counts one point and one beep.
		assertEquals(passed, game.score);
		assertEquals(game.score, plays(R.raw.beep));
		assertTrue(game.cameraX > 0);
		// The camera follows, keeping the player inside the left 35% of the screen.
		assertTrue(game.ScreenX(game.stickman.x) < game.ScreenWidth() * 0.35f);
	}

	@Test
	public void jumpOnlyFromTheFloorAndReleaseHighPushesDown() throws Exception {
		steps("tap " + PLAY, "tap " + FIELD, "down " + FIELD);
		float jump = game.ScreenHeight() * game.touch_speed * 0.0015f;
		assertEquals(jump, game.stickman.speedy, 0.001);
		assertEquals(1, plays(R.raw.jump));
		app.advance(4 * Launch.FRAME);
		// Four frames after the jump the player is at least two floor heights above standing.
		assertTrue(game.stickman.y >= floor() + game.dpToPx(game.floor_height) * 2);
		float speed = game.stickman.speedy;
		assertTrue(speed < jump); // gravity slows the rise
		steps("down " + FIELD);
		// A second press in the air leaves the speed unchanged, so jumps start only from the
		// floor.
		assertEquals(speed, game.stickman.speedy, 0);
		steps("up " + FIELD);
		// Releasing while still rising sets the speed to minus the jump speed, pushing the player
		// down.
		assertEquals(-jump, game.stickman.speedy, 0.001);
	}

	@Test
	public void crashEndsTheRunOnGameOverWithScoreAndNameField() throws Exception {
		steps("tap " + PLAY, "tap " + FIELD);
		crash();
		assertEquals(0, game.score);
		assertEquals(1, plays(R.raw.fall));
		assertEquals(1, plays(R.raw.barrels));
		// Child 0 is the game view; the name field is laid over it as child 1.
		EditText field = (EditText) game.layout.getChildAt(1);
		assertTrue(field.hasFocus());
		assertEquals("Player", field.getHint().toString());
	}

	@Test
	public void homeReplayAndBackSaveTheScoreInOrder() throws Exception {
		steps("tap " + PLAY, "tap " + FIELD);
		crash();
		// Home saves the typed name Ann with score 0 before returning to the menu.
		steps("type Ann", "tap " + HOME, "tap " + PLAY, "tap " + FIELD);
		run(4000, true);
		int score = game.score;
		assertTrue(score > 0);
		crash();
		// Replay saves the untyped field under the default name "Player" with the run's score.
		steps("tap " + REPLAY, "tap " + FIELD);
		crash();
		steps("type Bo", "back");
		assertEquals(game.MENU, game.state);
		assertEquals(1, game.layout.getChildCount()); // the field is gone

		// Recreating the activity shows that the list was saved on the device rather than only
		// held in memory.
		game = app.game = app.controller.recreate().get();
		steps("tap " + HIGHSCORES);
		String list = "";
		for (HighScoreManager.Highscore highscore : game.highscore_list)
			list += highscore.hiscorename + " " + highscore.highscore + ", ";
		// Highest first; the equal zero scores keep their save order, Ann before Bo.
		assertEquals("Player " + score + ", Ann 0, Bo 0, ", list);
	}

	@Test
	public void highscoresOpenAndCloseByHomeAndBack() throws Exception {
		steps("tap " + HIGHSCORES);
		assertEquals(game.HIGHSCORES, game.state);
		steps("tap " + HOME);
		assertEquals(game.MENU, game.state);
		steps("tap " + HIGHSCORES, "back");
		assertEquals(game.MENU, game.state);
		assertFalse(game.isFinishing());
	}

	@Test
	public void pauseButtonAndLeavingHoldTheRunUntilATap() throws Exception {
		steps("tap " + PLAY, "tap " + FIELD, "tap " + PAUSE);
		assertTrue(game.pause);
		assertSame(game.play_btn_sprite, game.btn_pause.sprite);
		MediaPlayer first = game.music;
		float x = game.stickman.x;
		app.advance(1000);
		assertEquals(x, game.stickman.x, 0);
		steps("tap " + FIELD);
		assertFalse(game.pause);
		// Tapping to resume starts a fresh music player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState()); // the replaced player is released
		app.advance(100);
		assertNotEquals(x, game.stickman.x);

		// Leaving the activity also pauses the run and the music; coming back does not resume
		// until a tap.
		steps("pause");
		assertTrue(game.pause);
		assertFalse(game.music.isPlaying());
		steps("resume");
		x = game.stickman.x;
		app.advance(1000);
		assertEquals(x, game.stickman.x, 0);
		steps("tap " + FIELD);
		assertTrue(game.music.isPlaying());
		app.advance(100);
		assertNotEquals(x, game.stickman.x);
	}

	@Test
	public void muteButtonsSwapSpritesAndSilence() throws Exception {
		steps("tap " + SOUND, "tap " + MUSIC);
		assertSame(game.sound_off, game.btn_sound_mute.sprite);
		assertSame(game.music_off, game.btn_music_mute.sprite);
		steps("tap " + PLAY, "tap " + FIELD);
		assertFalse(game.music.isPlaying());
		crash();
		assertEquals(0, plays(R.raw.fall) + plays(R.raw.barrels) + plays(R.raw.intro));

		steps("tap " + SOUND, "tap " + MUSIC, "tap " + REPLAY);
		assertSame(game.sound_on, game.btn_sound_mute.sprite);
		assertTrue(game.music.isPlaying());
		// Replay plays fistpump once, now that sound is on again.
		assertEquals(1, plays(R.raw.fistpump));
	}

	@Test
	public void shareCarriesScoreAndLinkOrShowsError() throws Exception {
		steps("tap " + PLAY, "tap " + FIELD);
		crash();
		steps("tap " + SHARE);
		assertEquals(game.getString(R.string.Error_no_facebook_app_installed), app.toasts.get(0));
		// With no app installed the share is refused before any intent is recorded.
		assertTrue(app.started.isEmpty());

		install("com.facebook.katana", new IntentFilter(Intent.ACTION_SEND, "text/plain"));
		steps("tap " + SHARE);
		Intent share = app.started.get(0);
		assertEquals("com.facebook.katana", share.getPackage());
		// The text is the description, the score and the link joined by single spaces, here with
		// score 0.
		assertEquals(game.getString(R.string.facebook_share_description) + " 0 "
				+ game.getString(R.string.facebook_share_link), share.getStringExtra(Intent.EXTRA_TEXT));
		// Sharing leaves the game on its game-over screen.
		assertEquals(game.GAMEOVER, game.state);
	}

	@Test
	public void rateOpensTheStoreOrShowsError() throws Exception {
		steps("tap " + RATE);
		assertEquals(game.getString(R.string.unable_to_reach_market), app.toasts.get(0));

		IntentFilter store = new IntentFilter(Intent.ACTION_VIEW);
		store.addDataScheme("market");
		install("com.android.vending", store);
		steps("tap " + RATE);
		assertEquals("market://details?id=com.calvilix.runpewdiepie", app.started.get(0).getDataString());
	}

	@Test
	public void backInRunReturnsToMenuAndBackOrExitOnMenuFinish() throws Exception {
		steps("tap " + PLAY, "tap " + FIELD, "back");
		assertEquals(game.MENU, game.state);
		assertFalse(game.isFinishing());
		steps("back");
		assertTrue(game.isFinishing());

		// A second launch is needed because the first game is already finishing.
		Launch other = new Launch();
		other.launch();
		other.step("tap " + EXIT);
		assertTrue(other.game.isFinishing());
	}

	@Test
	public void interstitialOpensAtTheGameOversTheCounterNames() throws Exception {
		int every = game.getResources().getInteger(R.integer.add_shows_every_X_gameovers);
		steps("tap " + PLAY);
		for (int gameOver = 1; gameOver <= 2 * every + 2; gameOver++) {
			steps("tap " + FIELD);
			crash();
			// The extra 100 ms lets posted ad messages run before the log is counted.
			app.advance(100);
			// With every = 3, game overs 1 to 3 expect no log, 4 to 6 one, and 7 and 8 two, so the
			// loop sees two shows.
			assertEquals((gameOver - 1) / every, ShadowLog.getLogsForTag("InterstitialAd").size());
			steps("tap " + REPLAY);
		}
	}
}
