// Stand-in for the ad service's full-screen ad: no network, no ad shown; show() only logs the unit
// id, so that a run can see the ad open. See README.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
	static final String TAG = "InterstitialAd";
	final String unitId;
	AdListener listener;
	boolean ready = false;

	/**
	 * The activity goes unused here; the SDK's ad shows over it.
	 */
	public InterstitialAd(Activity activity, String unitId) {
		this.unitId = unitId;
	}

	/** The load finishes in a later message on the main looper, then tells the listener. */
	public void loadAd(AdRequest request) {
		ready = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ready = true;
				if (listener != null) listener.onReceiveAd(InterstitialAd.this);
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		ready = false;
		Log.i(TAG, "Interstitial shown for ad unit " + unitId);
	}
}
