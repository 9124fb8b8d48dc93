package com.galsanex.moozup.gcm;

import android.content.Context;

// SKELETON: filled by its issue
public class RegisterGcmMain {
	public RegisterGcmMain(Context context) {
	}
	public void doRegister() {
	}
}
