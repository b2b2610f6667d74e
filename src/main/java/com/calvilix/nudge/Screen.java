package com.calvilix.nudge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Activity base of a one-screen game. A loop on the main looper calls Step and redraws the game
 * view about 30 times a second; the view's size, touches, the back key and the accelerometer
 * reach the hooks below. Start runs once, as soon as the view has its size.
 */
public class Screen extends Activity {
	/**
	 * 1000 / 33 gives about 30 frames a second.
	 */
	static final int FRAME_MILLIS = 33;

	/** Holds the game view; other views (such as a name field) are laid over it. */
	public FrameLayout layout;
	/** This activity, as the Context for sounds and music. */
	public Activity activity;
	public float cameraX = 0, cameraY = 0;

	private View view;
	private int origin = 0;
	private boolean started = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = new Runnable() {
		public void run() {
			// Frames that come before the view has a size only post the next one.
			if (started) {
				Step();
				view.invalidate();
			}
			// Posted again on every run, so the loop lasts until onPause removes it.
			handler.postDelayed(this, FRAME_MILLIS);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		view = new View(this) {
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				// onSizeChanged comes again on each resize; started makes Start run on the first
				// one only.
				if (!started) {
					started = true;
					Start();
				}
			}

			@Override
			protected void onDraw(Canvas canvas) {
				if (started) Draw(canvas);
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				if (started) onTouch(event.getX(), event.getY(), event);
				// Returning true keeps the rest of the gesture, moves and up, coming to this view.
				return true;
			}
		};
		layout = new FrameLayout(this);
		layout.addView(view);
		setContentView(layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume posts one loop and each pause removes it, so only one loop runs at a time.
		handler.postDelayed(frame, FRAME_MILLIS);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(frame);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back does not finish the activity; BackPressed decides, for
		// instance through Exit.
		BackPressed();
	}

	/** Readings of the accelerometer reach onAccelerometer from here on. */
	public void initialiseAccelerometer() {
		SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensors.registerListener(new SensorEventListener() {
			public void onSensorChanged(SensorEvent event) {
				// The x and y of the reading in m/s²; z is dropped.
				onAccelerometer(new PointF(event.values[0], event.values[1]));
			}

			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		}, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	//////////////////
	/* Hooks */
	//////////////////

	/** Runs once, when ScreenWidth and ScreenHeight hold. */
	public void Start() {
	}

	/** One frame of the game. */
	public void Step() {
	}

	/** Draws above whatever the subclass drew. */
	public void Draw(Canvas canvas) {
	}

	public void onTouch(float TouchX, float TouchY, MotionEvent event) {
	}

	public void BackPressed() {
	}

	public void onAccelerometer(PointF acceleration) {
	}

	//////////////////
	/* Screen measures */
	//////////////////

	public int ScreenWidth() {
		// This is 0 until the view is laid out, which is why Start waits for the size.
		return view.getWidth();
	}

	public int ScreenHeight() {
		return view.getHeight();
	}

	public int dpToPx(int dp) {
		// Rounded to the nearest pixel: 30 dp at density 1.5 gives 45.
		return Math.round(dp * getResources().getDisplayMetrics().density);
	}

	/** 0: world y grows downward from the top edge; 1: upward from the bottom edge. */
	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public float ScreenX(float x) {
		return x - cameraX;
	}

	public float ScreenY(float y) {
		// With origin 1, a world y at the camera's height lies on the bottom edge: height 480,
		// cameraY 20 and y 100 give 400.
		return origin == 1 ? ScreenHeight() - (y - cameraY) : y - cameraY;
	}

	public void Exit() {
		finish();
	}
}
