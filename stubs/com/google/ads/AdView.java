package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Stand-in for the legacy AdMob SDK's ad view: a layout whose gravity places the banner that it
 * holds. No ad is fetched; loading puts in a plain placeholder banner of the ad's size.
 */
public class AdView extends RelativeLayout implements Ad {
	private final AdSize adSize;
	private AdListener adListener;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Answers at once; AdMob fetches ads over the network.
	 */
	public void loadAd(AdRequest request) {
		float density = getResources().getDisplayMetrics().density;
		View banner = new View(getContext());
		banner.setBackgroundColor(Color.rgb(255, 140, 0));
		removeAllViews();
		addView(banner, new LayoutParams(Math.round(adSize.width * density), Math.round(adSize.height * density)));
		if (adListener != null) {
			adListener.onReceiveAd(this);
		}
	}
}
