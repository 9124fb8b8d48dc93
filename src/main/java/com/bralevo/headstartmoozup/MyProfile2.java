package com.bralevo.headstartmoozup;

import android.app.Activity;

// SKELETON: filled by its issue
public class MyProfile2 extends Activity {
}
