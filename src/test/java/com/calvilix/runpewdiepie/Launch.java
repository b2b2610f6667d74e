/*
 * Drives a real MainGame through the Robolectric activity controller and main looper. Each step
 * feeds touches, keys, time or lifecycle calls, then runs the messages that are due and reports
 * what the step caused. The tests reuse launch, step, advance and shot, and read the toasts and
 * started lists that report fills.
 */
package com.calvilix.runpewdiepie;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs MainGame on Robolectric, the host here, on an 800x480 landscape screen (robolectric.properties),
 * and plays the steps of the file named by -Dsteps, one a line: down X Y, up X Y, tap X Y, wait MS,
 * type TEXT, back, pause, resume, shot NAME. Prints each toast, each activity the game starts and
 * when it finishes; shots go to target/launch/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	ActivityController<MainGame> controller;
	MainGame game;
	/**
	 * Matches the 33 ms frame loop, so advancing by FRAME runs about one Step.
	 */
	static final long FRAME = 33;
	/**
	 * Toast texts already printed; their count is compared with the shadow's total to find new
	 * ones.
	 */
	final List<String> toasts = new ArrayList<>();
	final List<Intent> started = new ArrayList<>();
	/**
	 * Makes sure "finished" is printed only once, although isFinishing stays true afterwards.
	 */
	boolean finishSeen = false;

	@Test
	public void run() throws IOException {
		launch();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("steps"))))
			if (!line.isBlank()) step(line.trim());
	}

	/** Starts MainGame as the launcher intent does. */
	MainGame launch() {
		ShadowLog.stream = System.out;
		// Gives every media source default info so the shadow player can prepare any sound or
		// music that the game loads.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// With this check on, starting an activity that nothing resolves throws
		// ActivityNotFoundException, so share and rate can reach their error toasts.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup takes the activity through create, start and resume and makes it visible, so the
		// game view is laid out and Start runs.
		controller = Robolectric.buildActivity(MainGame.class, launcher).setup();
		game = controller.get();
		return game;
	}

	void step(String line) throws IOException {
		// Only the first space splits here, so "type" can take words[1] whole, spaces included.
		String[] words = line.split(" ", 2);
		String[] args = words.length > 1 ? words[1].split(" ") : new String[0];
		switch (words[0]) {
		case "down":
			touch(MotionEvent.ACTION_DOWN, args);
			break;
		case "up":
			touch(MotionEvent.ACTION_UP, args);
			break;
		case "tap":
			touch(MotionEvent.ACTION_DOWN, args);
			// One frame between down and up lets a Step see the press before it is released.
			advance(FRAME);
			touch(MotionEvent.ACTION_UP, args);
			break;
		case "wait":
			advance(Long.parseLong(args[0]));
			break;
		case "type":
			// Key events for each character go to the activity, which passes them to the focused
			// view, such as the name field.
			for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(words[1].toCharArray()))
				game.dispatchKeyEvent(key);
			break;
		case "back":
			// Both halves are needed: the activity acts on back when the key comes up after its
			// down.
			game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "pause":
			// Pause then stop, as when the user leaves; restart then resume brings the activity
			// back.
			controller.pause().stop();
			break;
		case "resume":
			controller.restart().resume();
			break;
		case "shot":
			shot(args[0]);
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + line);
		}
		// Runs messages already due without moving the clock, such as posted loads, before
		// reporting.
		shadowOf(Looper.getMainLooper()).idle();
		report();
	}

	void touch(int action, String[] args) {
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
				Float.parseFloat(args[0]), Float.parseFloat(args[1]), 0);
		// Dispatching through the decor view lets the hierarchy pick the target by position,
		// either the name field or the game view.
		game.getWindow().getDecorView().dispatchTouchEvent(event);
		event.recycle();
	}

	void advance(long millis) {
		// Moves the clock and runs every frame and message that falls due in the span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The whole window, name field included. */
	Bitmap shot(String name) throws IOException {
		View window = game.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// With a null name the bitmap is only returned, for tests that read pixels.
		if (name != null) {
			new File("target/launch").mkdirs();
			try (FileOutputStream out = new FileOutputStream("target/launch/" + name + ".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("shot: target/launch/" + name + ".png");
		}
		return bitmap;
	}

	void report() {
		while (toasts.size() < ShadowToast.shownToastCount()) {
			toasts.add(ShadowToast.getTextOfLatestToast());
			System.out.println("toast: " + toasts.get(toasts.size() - 1));
		}
		// getNextStartedActivity removes each intent from the queue, so each one is printed and
		// kept exactly once.
		for (Intent intent; (intent = shadowOf(game).getNextStartedActivity()) != null; started.add(intent))
			System.out.println("started: " + intent.getAction() + " " + intent.getData() + " " + intent.getPackage()
					+ " " + intent.getStringExtra(Intent.EXTRA_TEXT));
		if (game.isFinishing() && !finishSeen) {
			finishSeen = true;
			System.out.println("finished");
		}
	}
}
