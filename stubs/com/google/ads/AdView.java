// Stand-in for the ad service's AdView, which cannot be had here: only the member that Dothraki calls.
package com.google.ads;

public class AdView {
	/**
	 * Empty here, unlike the SDK's AdView, which frees its ad.
	 */
	public void destroy() {
	}
}
