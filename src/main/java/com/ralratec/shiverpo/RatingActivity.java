/*
 * Asks the player to rate the game: the rate button opens the store page for this app's package
 * and closes the screen, and the later button just closes it. Layout and views are looked up by
 * resource name, and as a SecondaryActivity its animations run only while the screen is resumed.
 */
package com.ralratec.shiverpo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ralratec.animation.SecondaryActivity;

public class RatingActivity extends SecondaryActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("rating", "layout", getPackageName()));

        findViewById(getResources().getIdentifier("rateButton", "id", getPackageName())).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                finish();
            }
        });

        findViewById(getResources().getIdentifier("laterButton", "id", getPackageName())).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
