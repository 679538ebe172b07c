package com.zalnonex.image.view;

import android.os.Bundle;

import cmn.SCMAppCompatActivity;

public class CropImageActivity extends SCMAppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns analytics off for this screen; it is set after the superclass onCreate.
        enableAnalytics = false;

        // Adds the crop fragment on every creation, including after a restore.
        getSupportFragmentManager().a()
                .a(new CropImageFragment())
                .a();
    }

}
