// Stand-in for the ad service's Ad type: no ads are fetched; see README.
package com.google.ads;

/** An ad that reports to an AdListener. */
public interface Ad {
}
