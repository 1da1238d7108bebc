package com.cyrevia.simplysudoku;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;

public class SplashActivity extends Activity {
		
	/**
	 * Delay in milliseconds before leaving the splash screen.
	 */
	private static int SPLASH_TIME_OUT = 500;
	private Boolean forceLayout = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.splash);

            // Reads the "forceLayout" flag from the private "Sudoku" preferences, defaulting to
            // false so a fresh install follows screen size.
            SharedPreferences forceLayoutPref = getSharedPreferences("Sudoku",MODE_PRIVATE);
            forceLayout = forceLayoutPref.getBoolean("forceLayout", false);
                     
            // The splash stays up for SPLASH_TIME_OUT milliseconds (500) before exactly one
            // interface activity is started.
            new Handler().postDelayed(new Runnable() {
 
                    @Override
                    public void run() {
                        // This method will be executed once the timer is over
                       
                        if(isTablet()){
	                        // forceLayout swaps the layout against the detected device type, while
	                        // the deviceTablet extra always reports the real detection result, not
	                        // the layout chosen.
	                        if(forceLayout){
	                        	// Start your app main activity on Phone layout
	                            Intent i = new Intent(SplashActivity.this, 
	                            InterfacePhone.class);
	                            i.putExtra("deviceTablet", true);
	                            startActivity(i);          
	                        } else {
	                        	// Start your app main activity on Tablet layout
	                            Intent i = new Intent(SplashActivity.this, 
	                            InterfaceTablet.class);
	                            i.putExtra("deviceTablet", true);
	                            startActivity(i);          
	                        }
                        } else {
        	            	
                        	if(forceLayout){
	                        		// Start your app main activity on Tablet layout
		        	                Intent i = new Intent(SplashActivity.this, 
		        	                InterfaceTablet.class);
		        	                i.putExtra("deviceTablet", false);
		        	                startActivity(i);          
	                        } else {
		                        // Start your app main activity on Phone layout
		        	            Intent i = new Intent(SplashActivity.this, 
		        	            InterfacePhone.class);
		        	            i.putExtra("deviceTablet", false);
		        	            startActivity(i);          
        	            }
                       } 
                        // close this activity
                        finish();
                    }
                }, SPLASH_TIME_OUT);             
    }
    
    /**
     * Diagonal in inches from pixel counts over physical dpi, e.g. 1200/213 by 1920/213 gives
     * about 5.6 by 9.0, a diagonal near 10.6, so a tablet. Any failure returns false, so the
     * device is treated as a phone.
     */
    public boolean isTablet() {
    	boolean isATablet = false;
        try {
        // Compute screen size
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float screenWidth  = dm.widthPixels / dm.xdpi;
        float screenHeight = dm.heightPixels / dm.ydpi;
        double size = Math.sqrt(Math.pow(screenWidth, 2) +
        		Math.pow(screenHeight, 2));
        // Tablet devices have a screen size of at least 6 inches
        if(size >= 6)
        	isATablet = true;
        Log.d("Screen Size",String.valueOf(size));
        } catch(Throwable t) {
        	// Otherwise, it is treated as a phone device
        Log.d("Screen Size", "Failed to compute screen size", t);
        }
        return isATablet;
        }

}
