/*
 * STAND-IN for the analytics SDK's exception (com.wizrocket.android.sdk), which no registry
 * serves: thrown when the app lacks a permission the SDK needs.
 */
package com.wizrocket.android.sdk.exceptions;

public class WizRocketPermissionsNotSatisfied extends Exception {

	public WizRocketPermissionsNotSatisfied(String message) {
		super(message);
	}
}
