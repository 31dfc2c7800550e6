// Stand-in for the ad SDK's banner view (an ad service, not rebuilt): a plain View that keeps the
// last request and fetches nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdRequest request;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}

	public void destroy() {
	}
}
