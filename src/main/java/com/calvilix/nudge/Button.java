package com.calvilix.nudge;

import android.view.MotionEvent;

/** An instance that answers touches on it as drawn. */
public class Button extends Instance {
	public Button(Sprite sprite, float x, float y, Screen screen, boolean world) {
		super(sprite, x, y, screen, world);
	}

	/** Whether the event's point lies on the button. */
	public boolean isTouched(MotionEvent event) {
		// The test uses the position where the button is drawn, after camera and origin. A point
		// exactly on an edge counts as touched.
		float left = screenX(), top = screenY();
		return event.getX() >= left && event.getX() <= left + getWidth() && event.getY() >= top
				&& event.getY() <= top + getHeight();
	}

	/** Clears the pressed look: the button is drawn as its sprite, fully lit. */
	public void LowLight() {
		sprite.paint.setAlpha(255);
	}
}
