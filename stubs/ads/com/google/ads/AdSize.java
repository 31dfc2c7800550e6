// Stand-in for the ad SDK's banner sizes (an ad service, not rebuilt): the banner's size in dp.
package com.google.ads;

public enum AdSize {
	BANNER(320, 50);

	public final int width, height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
