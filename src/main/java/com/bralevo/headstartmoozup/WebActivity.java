package com.bralevo.headstartmoozup;

import android.app.Activity;

// SKELETON: filled by its issue
public class WebActivity extends Activity {
}
