// Stand-in for the ad SDK's banner view (an ad service, not rebuilt): a plain View of the
// banner's size that keeps the last request and fetches nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdRequest request;
	private final AdSize adSize;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (adSize.width * density), widthMeasureSpec),
				resolveSize((int) (adSize.height * density), heightMeasureSpec));
	}

	public void loadAd(AdRequest request) {
		this.request = request;
	}

	public void destroy() {
	}
}
