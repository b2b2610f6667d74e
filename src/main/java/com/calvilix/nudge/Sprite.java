package com.calvilix.nudge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;

/**
 * An image drawn at a given width, keeping its shape. An animated sprite is a sheet of equal
 * frames, laid out in rows of a given number of columns, that plays through once per period.
 */
public class Sprite {
	Bitmap bitmap;
	float width, height;
	int frames, columns, periodMillis;
	int frameWidth, frameHeight;
	/** The frame held while paused, and the time the frame count starts from while playing. */
	int heldFrame = 0;
	long playStart = 0;
	/**
	 * A new sprite plays, not paused, counting from uptime 0 with heldFrame 0.
	 */
	boolean paused = false;
	Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public Sprite(Bitmap bitmap, float width) {
		this(bitmap, width, 1, 1, 1);
	}

	/**
	 * @param width width of one frame on screen
	 * @param frames number of frames in the sheet
	 * @param columns frames in each row of the sheet
	 * @param periodMillis time to play all frames once
	 */
	public Sprite(Bitmap bitmap, float width, int frames, int columns, int periodMillis) {
		this.bitmap = bitmap;
		this.frames = frames;
		this.columns = columns;
		this.periodMillis = periodMillis;
		frameWidth = bitmap.getWidth() / columns;
		// Rows are frames divided by columns, rounded up: 8 frames in 3 columns make 3 rows.
		frameHeight = bitmap.getHeight() / ((frames + columns - 1) / columns);
		this.width = width;
		// The height keeps a frame's shape: 10x10 frames drawn 40 wide are 40 high.
		this.height = width * frameHeight / frameWidth;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/** The frame shown now. */
	int frame() {
		if (paused) return heldFrame;
		long elapsed = SystemClock.uptimeMillis() - playStart;
		// Counts from the held frame at frames / periodMillis frames a millisecond, wrapping: 8
		// frames in 800 ms, held on 3, show 5 after 200 ms.
		return (int) ((heldFrame + elapsed * frames / periodMillis) % frames);
	}

	/** Plays on from the frame shown now. */
	public void Play() {
		if (paused) {
			paused = false;
			// Only a paused sprite restarts its clock; Play while playing leaves the count
			// running.
			playStart = SystemClock.uptimeMillis();
		}
	}

	/** Holds the given frame until Play. */
	public void PauseOn(int frame) {
		paused = true;
		heldFrame = frame;
	}

	public boolean isPaused() {
		return paused;
	}

	/** Draws the current frame with its top-left corner at screen x, y. */
	public void draw(Canvas canvas, float x, float y) {
		int f = frame();
		int left = (f % columns) * frameWidth, top = (f / columns) * frameHeight;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + frameWidth, top + frameHeight),
				new RectF(x, y, x + width, y + height), paint);
	}
}
