/*
 * Creates one banner ad view inside the layout child with id my_ad_mob, requests an ad for it, and
 * makes the view visible. The view is kept in a single static field that inVisible, Visible and
 * onDestroy all act on, so init must run first. The context passed to init must be an Activity,
 * because it is cast to one.
 */
package com.bravalix.veloxfree.arch;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.bravalix.veloxfree.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MyAdmob 
{
	static AdView adView;
	
	public static void init(Context context, LinearLayout MainLinearLayout)
	{
	
		LinearLayout admob_layout = (LinearLayout) MainLinearLayout.findViewById(R.id.my_ad_mob);
		
		adView = new AdView((Activity) context, AdSize.BANNER, Globals.MY_BANNER_UNIT_ID);
		admob_layout.addView(adView);
		AdRequest request = new AdRequest(); 
		// The flag is a compile-time constant true, so the emulator and the listed device are
		// always registered as test devices.
		if(Globals.USE_ADVERTISEMENT_TESTING_ON_MY_HANDY == true) {
                    request.addTestDevice(AdRequest.TEST_EMULATOR);
                    request.addTestDevice("YOUR_TEST_DEVICE_ID"); //handy
		}
		adView.loadAd(request); 
		
		MyAdmob.Visible();
		admob_layout.setVisibility(LinearLayout.VISIBLE);
	}
	
	public static void inVisible()
	{

		adView.setVisibility(LinearLayout.GONE);
	}
	
	public static void Visible()
	{
		adView.setVisibility(LinearLayout.VISIBLE);
	}
	
	public static void onDestroy() 
	{
        // Destroy the AdView.
        adView.destroy();
    }
}
