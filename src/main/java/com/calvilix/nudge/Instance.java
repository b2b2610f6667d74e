package com.calvilix.nudge;

import android.graphics.Canvas;

/**
 * A sprite with a position, a speed and a vertical acceleration. A world instance is placed
 * through the screen's camera and origin; any other at screen coordinates.
 */
public class Instance {
	public Sprite sprite;
	public float x, y, speedx = 0, speedy = 0, accelerationy = 0;
	Screen screen;
	boolean world;

	public Instance(Sprite sprite, float x, float y, Screen screen, boolean world) {
		this.sprite = sprite;
		this.x = x;
		this.y = y;
		this.screen = screen;
		this.world = world;
	}

	/** One step: the position moves by the speed, then the speed by the acceleration. */
	public void Update() {
		// The move uses the speed from before this step's change, so an acceleration first shows
		// in the position one step later.
		x += speedx;
		y += speedy;
		// Only the vertical speed changes; speedx stays as set.
		speedy += accelerationy;
	}

	float screenX() {
		return world ? screen.ScreenX(x) : x;
	}

	float screenY() {
		return world ? screen.ScreenY(y) : y;
	}

	public void draw(Canvas canvas) {
		sprite.draw(canvas, screenX(), screenY());
	}

	public float getWidth() {
		return sprite.getWidth();
	}

	public float getHeight() {
		return sprite.getHeight();
	}
}
