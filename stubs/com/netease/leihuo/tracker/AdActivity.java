package com.netease.leihuo.tracker;

import android.app.Activity;

/**
 * STAND-IN for the ad tracker SDK's ad activity; the ad service is not rebuilt.
 */
public class AdActivity extends Activity {
}
