// Stand-in for the ad SDK's banner sizes (an ad service, not rebuilt).
package com.google.ads;

public enum AdSize {
	BANNER
}
