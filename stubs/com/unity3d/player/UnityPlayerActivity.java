package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * STAND-IN for Unity's launcher activity: the game's activity, which the manifest names.
 */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Unity's, this creates and shows no UnityPlayer.
        UnityPlayer.currentActivity = this;
    }
}
