package com.valdelix.gpspro.activity;

import android.os.Bundle;
import android.view.View;

import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.VisonActivity;

/**
 * Intro screen whose only action moves on to VisonActivity.
 */
public class GuideActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullscreen();
        setContentView(R.layout.activity_guide);
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VisonActivity.class);
                // Finishing after the launch keeps this guide off the back stack, so Back does not
                // return to it.
                finish();
            }
        });
    }
}
