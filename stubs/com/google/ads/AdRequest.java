// Stand-in for the ad service's request: no ads are fetched; see README.
package com.google.ads;

public class AdRequest {
	/** Why a load failed; the stand-in's loads do not fail. */
	public enum ErrorCode {
	}
}
