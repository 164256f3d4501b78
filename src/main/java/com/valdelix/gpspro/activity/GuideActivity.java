/*
 * Shows a fullscreen intro layout whose next button opens a flight screen and closes this one. The
 * screen class comes from controlActivity, which reads the ProtocolManager singleton and, for
 * LanGuang, the drone-code checks, so those must already reflect the connected drone when the
 * button is tapped.
 */
package com.valdelix.gpspro.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.BiTeControlActivity;
import com.valdelix.gpspro.activity.control.FeiShaActivity;
import com.valdelix.gpspro.activity.control.LanGuangActivity;
import com.valdelix.gpspro.activity.control.LanGuangDfdActivity;
import com.valdelix.gpspro.activity.control.LanGuangHyActivity;
import com.valdelix.gpspro.activity.control.LiHuangActivity;
import com.valdelix.gpspro.activity.control.VisonActivity;
import com.valdelix.gpspro.drone.code.HyDroneCode;
import com.valdelix.gpspro.drone.code.LgDroneCode;
import com.valdelix.gpspro.drone.core.protocol.ProtocolManager;

/**
 * Intro screen whose only action moves on to the flight screen of the drone's protocol (Vison by default).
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
                // The target class is resolved at tap time, not in onCreate, so the protocol state
                // at the moment of the tap decides which screen opens.
                startActivity(controlActivity());
                // Finishing removes the guide from the back stack, so backing out of the flight
                // screen does not return here.
                finish();
            }
        });
    }

    /**
     * The flight screen of the detected protocol; within LanGuang, chosen by the drone's code.
     */
    private static Class<? extends Activity> controlActivity() {
        ProtocolManager protocol = ProtocolManager.getInstance();
        // The checks run in a fixed order and the first match wins; inside LanGuang a DFD code
        // takes priority over the Fx test, so a drone that passes both opens LanGuangDfdActivity.
        if (protocol.isLanGuang()) {
            if (LgDroneCode.isDFD()) {
                return LanGuangDfdActivity.class;
            }
            return HyDroneCode.isFx() ? LanGuangHyActivity.class : LanGuangActivity.class;
        }
        if (protocol.isFeiSha()) {
            return FeiShaActivity.class;
        }
        if (protocol.isBite()) {
            return BiTeControlActivity.class;
        }
        if (protocol.isLiHuang()) {
            return LiHuangActivity.class;
        }
        return VisonActivity.class;
    }
}
