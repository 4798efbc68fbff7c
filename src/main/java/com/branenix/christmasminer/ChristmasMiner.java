package com.branenix.christmasminer;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout.LayoutParams;

import com.facebook.Session;
import com.branenix.shareEngine.GMFacebook;
import com.branenix.shareEngine.GMShareEngine;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ChristmasMiner extends Cocos2dxActivity implements AdListener{
	static {
        // The native cocos2d-x code must be loaded before the activity starts calling into it.
        System.loadLibrary("game");
    }
    
	//init for AdMob of google
	public AdView adView;
	
	public boolean isShowAdmob = false;
	public boolean isInitAdmob = true;
	
	int timeDisplayAdmob = 0;
	int timeInitAdmob = 0;
	
	int countClick = 0;
	
	Thread threadAdmob;
	
	// end AdMob
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		//init for AdMob of google
		LayoutParams adParams = new LayoutParams(getWindowManager().getDefaultDisplay().getWidth(),getWindowManager().getDefaultDisplay().getHeight());
		// IAB_MRECT is the medium rectangle size; the layout params below request full display
		// width and height.
		adView = new AdView(this, AdSize.IAB_MRECT, "YOUR_ADMOB_PUBLISHER_ID");
		adView.setAdListener(this);
		
        AdRequest adRequest = new AdRequest();                                                                                  
        adRequest.addTestDevice("BX902URZ62"); 
		adView.loadAd(adRequest);
		addContentView(adView, adParams);
		adView.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
		
		// once a second: hide the ad after it has been shown for a while, and arm the click-to-hide handler
		threadAdmob = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// This loop runs until onDestroy interrupts the thread.
				while(true)
				{
					// The ad counts as shown only while visible and isShowAdmob is set;
					// isShowAdmob starts false, and moreGame sets it when it shows the ad.
					if(adView.getVisibility() == View.VISIBLE && isShowAdmob )
					{
						timeDisplayAdmob ++;
						// With the one-second sleep, the ad is hidden on the sixth visible tick,
						// about six seconds in.
						if(timeDisplayAdmob >= 6)
						{
							timeDisplayAdmob=0;
							isShowAdmob = false;
							// Views may only be changed on the UI thread, so the hide is posted
							// there instead of done from this worker.
							ChristmasMiner.this.runOnUiThread(new Runnable() {	
								@Override
								public void run() {
									adView.setVisibility(View.INVISIBLE);							
								}
							});
						}
					}
					
					if(adView.getVisibility() == View.VISIBLE && isInitAdmob )
					{
						timeInitAdmob ++;
						// After about 13 visible seconds the click-to-hide listener is installed
						// once; isInitAdmob is then false for good.
						if(timeInitAdmob >= 13)
						{
							timeInitAdmob=0;
							isInitAdmob = false;
							ChristmasMiner.this.runOnUiThread(new Runnable() {	
								@Override
								public void run() {
									initOnclickForAdmob();
								}
							});
						}
					}
					
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
				}				
			}
		});
		threadAdmob.start();
		
		GMShareEngine.myAndroidContext = getApplicationContext();
		GMShareEngine.myAndroidActivity = this;
		
		//Init for share
		GMShareEngine.gmFacebook = new GMFacebook(this);
		
	}
    
	private void initOnclickForAdmob()
	{
		adView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				adView.setVisibility(View.INVISIBLE);
			}
		});
		
		// hide the ad for the first time
		adView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		threadAdmob.interrupt();
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Facebook login results come back through this callback and must be forwarded to the
	    // active session.
	    Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onDismissScreen(Ad ad) {
		
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
		
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		
	}

	@Override
	public void onPresentScreen(Ad ad) {
		
	}

	@Override
	public void onReceiveAd(Ad ad) {
		
	}
}
