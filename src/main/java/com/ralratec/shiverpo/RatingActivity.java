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
                // Started from ArgoApp, whose result for RATE_RESULT logs the return to the game.
                ArgoApp.getInstance().startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())), ArgoApp.RATE_RESULT);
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
