/*
 * Hosts the game: onCreate makes a full-screen, screen-on window holding a cocos2d GL view, sets
 * Global's screen size and scale factors, starts sound and sets up Chartboost interstitials.
 * onStart attaches the director to that view, sets the frame rate and texture format, and runs
 * LoadingLayer's scene only when no scene is running yet. The other lifecycle and focus callbacks
 * pass pauses, resumes and teardown on to the director, PlaySounds and the ad SDK. Global carries
 * the shared state: scale factors, the sound flags and a reference to this activity.
 */
package com.cysator.jungleshooter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.cocos2d.actions.CCActionManager;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

@SuppressLint("NewApi")
public class MainActivity extends Activity {
	/**
	 * Ad SDK instance, fetched in onCreate; the lifecycle methods below and the delegate's dismiss
	 * callback all call into it, so it has to be set before onStart runs.
	 */
	public Chartboost cb;
	private static final String TAG = "Chartboost";
	/**
	 * Callbacks the ad SDK makes. Each should* answer is true, so no request or display of
	 * interstitials or the more-apps page is vetoed here; the did* callbacks only log, apart from
	 * the dismiss handler.
	 */
	private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {
		@Override
		public boolean shouldDisplayInterstitial(String location)
		{
			Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '" + location + "'?");
			return true;
		}

		@Override
		public boolean shouldRequestInterstitial(String location)
		{
			Log.i(TAG, "SHOULD REQUEST INSTERSTITIAL '" + location + "'?");
			return true;
		}

		@Override
		public void didCacheInterstitial( String location ) 
		{
			Log.i(TAG, "INTERSTITIAL '" + location + "' CACHED");
		}

		@Override
		public void didFailToLoadInterstitial(String location)
		{
			Log.i(TAG, "INTERSTITIAL '" + location + "' REQUEST FAILED");
		}

		@Override
		public void didDismissInterstitial(String location)
		{
			// Immediately re-caches an interstitial
			cb.cacheInterstitial(location);
			Log.i(TAG, "INTERSTITIAL '" + location + "' DISMISSED");
		}

		@Override
		public void didCloseInterstitial(String location)
		{
			Log.i(TAG, "INSTERSTITIAL '" + location + "' CLOSED");
		}

		@Override
		public void didClickInterstitial(String location)
		{
			Log.i(TAG, "DID CLICK INTERSTITIAL '"+location+"'");
		}

		@Override
		public void didShowInterstitial(String location) 
		{
			Log.i(TAG, "INTERSTITIAL '" + location + "' SHOWN");
		}


		@Override
		public boolean shouldDisplayLoadingViewForMoreApps()
		{
			return true;
		}

		@Override
		public boolean shouldRequestMoreApps()
		{
			return true;
		}

		@Override
		public boolean shouldDisplayMoreApps()
		{
			Log.i(TAG, "SHOULD DISPLAY MORE APPS?");
			return true;
		}

		@Override
		public void didFailToLoadMoreApps()
		{
			Log.i(TAG, "MORE APPS REQUEST FAILED");
		}

		@Override
		public void didCacheMoreApps()
		{
			Log.i(TAG, "MORE APPS CACHED");
		}

		@Override
		public void didDismissMoreApps()
		{
			Log.i(TAG, "MORE APPS DISMISSED");
		}

		@Override
		public void didCloseMoreApps()
		{
			Log.i(TAG, "MORE APPS CLOSED");
		}

		@Override
		public void didClickMoreApps()
		{
			Log.i(TAG, "MORE APPS CLICKED");
		}

		@Override
		public void didShowMoreApps()
		{
			Log.i(TAG, "MORE APPS SHOWED");
		}

		@Override
		public boolean shouldRequestInterstitialsInFirstSession()
		{
			return true;
		}

		@Override
		public void didFailToLoadUrl(String location)
		{
		}
	};


	static {
		// Runs once when the class loads, before onCreate, so the native Box2D code behind the
		// game scene's World is loaded before any scene is built.
		GdxNativesLoader.load();      
	}

	/**
	 * Static, so the one GL view can be reached without this activity; onCreate creates it and
	 * onStart attaches the director to it.
	 */
	public static CCGLSurfaceView mGLSurfaceView;
	DisplayMetrics pDisplayMetrics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON , WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		
		mGLSurfaceView = new CCGLSurfaceView(this);        
		// Fixes the director's screen size from Global's defaults before the view becomes the
		// content.
		CCDirector.sharedDirector().setScreenSize(Global.DEFAULT_SCREEN_W, Global.DEFAULT_SCREEN_H);
		// createLayoutParams runs as an argument here, so Global's scale factors are set before
		// configGame and before any layer reads them.
		CCDirector.sharedDirector().getActivity().setContentView(mGLSurfaceView, createLayoutParams());

		configGame();
		// Published in Global so other classes can reach this activity.
		Global.mainActivity = this;

		// Chartboost integration
		 String appID = "YOUR_CHARTBOOST_APP_ID";
		 String appSign = "YOUR_CHARTBOOST_APP_SIGNATURE";
		cb = Chartboost.sharedChartboost();
		// The delegate is registered through the SDK's onCreate before the session starts and an
		// interstitial is requested; showInterstitial then asks for one at once.
		cb.onCreate(this, appID, appSign, chartBoostDelegate);
		cb.startSession();
		cb.onStart(this);
		cb.cacheInterstitial();
		showInterstitial();
	}

	/**
	 * Public so code holding Global.mainActivity can show an interstitial.
	 */
	public void showInterstitial() {
		Log.i("chartboost-ads", "show chartboost interstitial");
		cb.showInterstitial();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Tells the ad SDK the activity started and begins a session on every start.
		cb.onStart(this);
		cb.startSession();
		// Attached on every start, before the frame interval and the first scene are set.
		CCDirector.sharedDirector().attachInView(mGLSurfaceView);
		CCDirector.sharedDirector().setDeviceOrientation(2);
		// 1/60 s, about 16.7 ms between frames.
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60);
		CCDirector.sharedDirector().setDisplayFPS(false); //activate or deactivate the showing informations about the frame rate.

		// Textures created after this use 32-bit ARGB bitmaps.
		CCTexture2D.setDefaultAlphaPixelFormat(Bitmap.Config.ARGB_8888);

		CCDirector.sharedDirector().winSize();
		// A restart after onStop keeps the scene that runs; only a new launch shows the loading.
		if (CCDirector.sharedDirector().getRunningScene() == null)
			CCDirector.sharedDirector().runWithScene(LoadingLayer.scene());
	}

	/**
	 * Stores the display's pixel size as Global's window size and initialises sound with this
	 * activity; onWindowFocusChanged later initialises it again with the application context.
	 */
	private void configGame() {
		Display display = getWindowManager().getDefaultDisplay();
		Global.setWinSize(CGSize.make(display.getWidth(), display.getHeight()));

		PlaySounds.init(this);		
	}

	/**
	 * Returns fill-parent, left-aligned params and, as a side effect, sets Global's per-axis scale
	 * factors from the display's pixel size.
	 */
	private WindowManager.LayoutParams createLayoutParams() {
		pDisplayMetrics = new DisplayMetrics();
		CCDirector.sharedDirector().getActivity().getWindowManager().getDefaultDisplay().getMetrics(pDisplayMetrics);
		float realRatio = pDisplayMetrics.widthPixels/(float) pDisplayMetrics.heightPixels;


		int viewWidth;
		int viewHeight;

		if (realRatio < 4.0f / 3.0f) {
			viewWidth = pDisplayMetrics.widthPixels;
			viewHeight = Math.round(viewWidth / (4.0f / 3.0f));
		} else {
			viewHeight = pDisplayMetrics.heightPixels;
			viewWidth = Math.round(viewHeight * (4.0f / 3.0f));
		}

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
		lp.gravity = Gravity.LEFT;


		// g_fx and g_fy scale from a 480x320 layout, SCALE_X and SCALE_Y from 1024x768, each axis
		// on its own: an 800x480 display gives g_fx about 1.667, g_fy 1.5, SCALE_X 0.78125 and
		// SCALE_Y 0.625.
		Global.g_fx =pDisplayMetrics.widthPixels/480.0f ;
		Global.g_fy =  pDisplayMetrics.heightPixels/320.0f  ;

		Global.SCALE_X = pDisplayMetrics.widthPixels/ 1024.0f ;
		Global.SCALE_Y = pDisplayMetrics.heightPixels/ 768.0f ;


		return lp;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Focus gain reinitialises sound with the application context and restarts the paused
		// music only if backSoundOn. Focus loss pauses it.
		if (hasFocus) {
			PlaySounds.init(this.getApplicationContext());
			if (Global.backSoundOn)
				PlaySounds.resumeSound();
		} 
		else {
			PlaySounds.pauseSound();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		// Empties the shared texture, action and sprite-frame caches and ends the director, so
		// nothing from this session stays in them.
		CCTextureCache.sharedTextureCache().removeAllTextures();
		CCActionManager.sharedManager().removeAllActions();
		CCSpriteFrameCache.sharedSpriteFrameCache().removeAllSpriteFrames();
		CCDirector.sharedDirector().end();
		super.onDestroy();

		cb.onDestroy(this);
	
	}


	@Override
	protected void onStop() {
		super.onStop();
	               // Tells the ad SDK the activity stopped; the matching start call is in onStart.
	               cb.onStop(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the director and the music; onResume and focus gain restart the music only if
		// backSoundOn.
		CCDirector.sharedDirector().pause();
		PlaySounds.pauseSound();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the track onPause paused, the title's or the game's; onWindowFocusChanged
		// does the same on focus gain.
		if (Global.backSoundOn)
			PlaySounds.resumeSound();
		// Resumes the director that onPause paused.
		CCDirector.sharedDirector().onResume();	
	}


}
