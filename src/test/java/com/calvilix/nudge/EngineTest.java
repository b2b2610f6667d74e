/*
 * Tests the engine's arithmetic on Robolectric: rectangle overlap, world-to-screen mapping, sprite
 * frame timing on the looper's clock, and the order and trimming of saved scores.
 */
package com.calvilix.nudge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The engine rules that the game rests on. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	@Test
	public void rectanglesOverlapOnlyInsideTheirEdges() {
		Physics physics = new Physics();
		// Overlap is strict: 0 < 19 and 9 < 10 on both axes pass, so a one-pixel corner counts.
		assertTrue(physics.intersect(0, 0, 10, 10, 9, 9, 10, 10));
		assertTrue(physics.intersect(0, 0, 10, 10, 2, 2, 3, 3));
		// Here x2 < x1 + w1 is 10 < 10, which is false, so rectangles that only share an edge do
		// not overlap.
		assertFalse(physics.intersect(0, 0, 10, 10, 10, 0, 10, 10));
		assertFalse(physics.intersect(0, 0, 10, 10, 0, 10, 10, 10));
		assertFalse(physics.intersect(0, 0, 10, 10, 0, -11, 10, 10));
	}

	@Test
	public void screenCoordinatesFollowOriginAndCamera() {
		Screen screen = Robolectric.setupActivity(Screen.class);
		assertEquals(480, screen.ScreenHeight());
		screen.cameraX = 100;
		screen.cameraY = 20;
		assertEquals(50, screen.ScreenX(150), 0);
		assertEquals(80, screen.ScreenY(100), 0);
		screen.setOrigin(1);
		// With origin 0 the result is 100 - 20 = 80; with origin 1 it is 480 - (100 - 20) = 400.
		assertEquals(400, screen.ScreenY(100), 0);
	}

	@Test
	public void spriteHoldsItsFrameUntilPlayThenAnimates() {
		// An 80x10 sheet with eight frames in one row gives 10x10 frames, so at width 40 the
		// height is 40 * 10 / 10 = 40.
		Sprite sprite = new Sprite(Bitmap.createBitmap(80, 10, Bitmap.Config.ARGB_8888), 40, 8, 8, 800);
		assertEquals(40, sprite.getHeight(), 0);
		sprite.PauseOn(3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(sprite.isPaused());
		assertEquals(3, sprite.frame());
		sprite.Play();
		assertEquals(3, sprite.frame());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// 200 ms of an 800 ms period is 200 * 8 / 800 = 2 frames past the held 3; at 600 ms it is
		// 3 + 6 = 9, which wraps to 1.
		assertEquals(5, sprite.frame());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(1, sprite.frame());
	}

	@Test
	public void highscoresKeepTheBestInOrderUnderTheTypedOrDefaultName() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		FrameLayout layout = new FrameLayout(activity);
		HighScoreManager manager = new HighScoreManager(activity, null, layout);
		int[] scores = { 5, 9, 5, 1, 7, 3 };
		for (int i = 0; i < scores.length; i++) {
			manager.AddName_Editview(200, "Player", 300);
			manager.nameField.setText(i == 0 ? "  " : " P" + i + " ");
			manager.newScore(scores[i], "Player");
		}
		String list = "";
		for (HighScoreManager.Highscore highscore : new HighScoreManager(activity, null, layout).load_localscores())
			list += highscore.hiscorename + " " + highscore.highscore + ", ";
		// Ties go after earlier equal scores, and the sixth save drops the lowest, P3 1; the
		// all-space name fell back to the default.
		assertEquals("P1 9, P4 7, Player 5, P2 5, P5 3, ", list);
		assertEquals(0, layout.getChildCount());
	}
}
