/*
 * Screen that offers the full-version unlock: the unlock button asks ArgoApp to start the purchase
 * and closes the screen, while the other button only closes it. While the screen is shown, a
 * slideshow cycles through five pictures and the unlock button animates through frame images, both
 * driven by the inherited mAnimationManager. The layout and views are looked up by resource name
 * at runtime, and onDestroy stops both animations.
 */
package com.ralratec.shiverpo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.ralratec.animation.ButtonAnimator;
import com.ralratec.animation.SecondaryActivity;
import com.ralratec.animation.SlideShow;

public class UnlockNowActivity extends SecondaryActivity 
{
	/**
	 * Thirteen entries: frames 1 to 7, then frame 1 six more times, so the button rests on its
	 * first frame for six extra steps after each sweep.
	 */
	private static final String[] mButtonImages = { "unlocknow/unlock_button_frame_01.png", "unlocknow/unlock_button_frame_02.png", "unlocknow/unlock_button_frame_03.png", "unlocknow/unlock_button_frame_04.png", "unlocknow/unlock_button_frame_05.png", "unlocknow/unlock_button_frame_06.png", "unlocknow/unlock_button_frame_07.png", "unlocknow/unlock_button_frame_01.png", "unlocknow/unlock_button_frame_01.png", "unlocknow/unlock_button_frame_01.png", "unlocknow/unlock_button_frame_01.png", "unlocknow/unlock_button_frame_01.png", "unlocknow/unlock_button_frame_01.png"};
	private static final String[] mLovelyPictures = { "unlocknow/pict1.png", "unlocknow/pict2.png", "unlocknow/pict3.png", "unlocknow/pict4.png", "unlocknow/pict5.png"};
	
	private ButtonAnimator mButtonAnimator;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
        this.setContentView(this.getResources().getIdentifier("unlocknow", "layout", this.getPackageName()));
        
        findViewById(this.getResources().getIdentifier("unlockNowButton", "id", this.getPackageName())).setOnClickListener(new View.OnClickListener() 
        {
			public void onClick(View v) 
			{
				// The screen closes right after starting the purchase; the outcome is handled
				// outside this activity.
				ArgoApp.getInstance().purchaseFull();
				finish();
			}
		});
        
        findViewById(this.getResources().getIdentifier("notYetButton", "id", this.getPackageName())).setOnClickListener(new View.OnClickListener() 
        {
			public void onClick(View v) 
			{
				finish();
			}
		});
        
        
        SlideShow slideShow = (SlideShow)findViewById(this.getResources().getIdentifier("slideShow", "id", this.getPackageName()));
        slideShow.setPictures(mLovelyPictures);
        slideShow.start(mAnimationManager);
        
        // The same unlockNowButton view that received the click listener is handed to the
        // animator.
        mButtonAnimator = new ButtonAnimator(mButtonImages, 140, (ImageButton)findViewById(this.getResources().getIdentifier("unlockNowButton", "id", this.getPackageName())), mAnimationManager);
        mButtonAnimator.start();
    }
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	if (mButtonAnimator != null)
    	{
    		mButtonAnimator.stop();
    	}
    	// The slideshow view is looked up again rather than kept in a field; the null check covers
    	// a layout without it.
    	SlideShow slideShow = (SlideShow)findViewById(this.getResources().getIdentifier("slideShow", "id", this.getPackageName()));
    	if (slideShow != null)
    	{
    		slideShow.stop();
    	}
    }
}
