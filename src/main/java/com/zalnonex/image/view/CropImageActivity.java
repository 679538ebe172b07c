package com.zalnonex.image.view;

import android.os.Bundle;

import cmn.SCMAppCompatActivity;

public class CropImageActivity extends SCMAppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns analytics off for this screen; it is set after the superclass onCreate.
        enableAnalytics = false;

        // Adds the crop fragment only on first creation; after a restore it is restored already.
        if (savedInstanceState == null) {
            getSupportFragmentManager().a()
                    .a(new CropImageFragment())
                    .a();
        }
    }

}
