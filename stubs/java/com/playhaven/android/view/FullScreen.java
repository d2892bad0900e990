/*
 * Stand-in for PlayHaven's full-screen placement activity (see PlayHaven). With no ad server here it
 * ends at once with RESULT_CANCELED, the placement tag and an exception saying the content could not
 * be loaded.
 */
package com.playhaven.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.playhaven.android.PlayHavenException;

public class FullScreen extends Activity
{
    public static Intent createIntent(Context context, String placementTag) {
        return new Intent(context, FullScreen.class).putExtra("placementTag", placementTag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String placementTag = getIntent().getStringExtra("placementTag");
        setResult(RESULT_CANCELED, new Intent().putExtra("placementTag", placementTag)
                .putExtra("exception", new PlayHavenException("Content for " + placementTag + " could not be loaded: no ad server")));
        finish();
    }
}
