/*
 * Shows a splash layout, then opens F407_F607Activity after a short countdown on a background
 * thread. onStart starts a ThreadProgress thread that raises the shared progressValue in
 * SPLASH_STEP increments. onStop interrupts that thread. Rotation rebuilds the layout in place.
 */
package com.nordaDex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SplashScreen extends GeneralActivity {

	// Time out in millisecond
	private static int SPLASH_TIME_OUT = 3000;
	private static int SPLASH_STEP = 1000;
	
	// thread for loading progress
	ThreadProgress mThreadProgress;
	int progressValue = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_splash);
		
		// Bottombar
		Gen_SetBottombar((byte) 1);
		
		// Title
		String title = getString(R.string.title);
		((TextView) findViewById(R.id.txtActionTitleMain)).setText(title.toUpperCase());
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The thread is recreated on every onStart with progress reset to zero, so returning to
		// this screen waits the full delay again.
		startMe();
	}

	@Override
	protected void onStop() {
		// The interrupt ends the loop, either at the isInterrupted check or through the
		// InterruptedException thrown from sleep.
		stopMe();
		super.onStop();
	}

	@Override
	protected void onPause() {
	    // Sets the fade animations for the transition away from this screen.
	    overridePendingTransition(R.anim.mainfadein, R.anim.splashfadeout);
	    super.onPause();
	}

	public void startMe() {
		progressValue = 0;
		mThreadProgress = new ThreadProgress();
		mThreadProgress.start();
	}

	public void stopMe() {
		mThreadProgress.interrupt();
		progressValue = 0;		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Ecran tourné
		super.onConfigurationChanged(newConfig);
		// Recharge le layout
		setContentView(R.layout.layout_splash);
		Gen_SetBottombar((byte) 1);
		((TextView) findViewById(R.id.txtActionTitleMain)).setText(getString(R.string.title).toUpperCase());
	}
	
	public class ThreadProgress extends Thread implements Runnable{
		
		public void run (){
			// Trace: 1000 then sleep, 2000 then sleep, 3000 then launch. The next check fails at
			// 3000, so there are two sleeps, about two seconds.
			while(progressValue<SPLASH_TIME_OUT && !isInterrupted()) {
				try {
					// increment progress
					progressValue += SPLASH_STEP;
					Message msg = new Message();
					msg.arg1 = progressValue;
					// Exact equality means SPLASH_TIME_OUT must be a multiple of SPLASH_STEP.
					// Otherwise the value steps past it and the loop exits without launching.
					if (progressValue == SPLASH_TIME_OUT) {
	                    // Intent to main here
						Intent i = new Intent(SplashScreen.this, F407_F607Activity.class);
	                    startActivity(i);
	                    finish();
					}else
						Thread.sleep(SPLASH_STEP);
					
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}
	}
	
	/**
	 * Clears the container first, so repeated calls such as on rotation replace the bottombar
	 * instead of stacking copies.
	 */
	public void Gen_SetBottombar(byte attrBottombarType) {
		
		// Remove all view's
		((LinearLayout) findViewById(R.id.layoutBottombarMain)).removeAllViews();
		
		// Get the LayoutInflater
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Specify layout depending on bottombar type
        int layoutToUse = R.layout.layout_bottombar_normal;
        
        // Types 1 to 3 pick a layout; any other value keeps the normal layout.
        switch (attrBottombarType) {
		case 1:
			layoutToUse = R.layout.layout_bottombar_normal;
			break;
		case 2:
			layoutToUse = R.layout.layout_bottombar_list;
			break;
		case 3:
			layoutToUse = R.layout.layout_bottombar_details;
			break;
		default:
			break;
		}
        
        // Inflate layout
        View bottombarLayout = inflater.inflate(layoutToUse, null);
		
        // Add view to layout
        ((LinearLayout) findViewById(R.id.layoutBottombarMain)).addView(bottombarLayout, new LinearLayout.LayoutParams(
        																																0, 
        																																LinearLayout.LayoutParams.MATCH_PARENT,
        																																1));
	}

	@Override
	public void onCommunicationServiceConnected() {}
	
}
