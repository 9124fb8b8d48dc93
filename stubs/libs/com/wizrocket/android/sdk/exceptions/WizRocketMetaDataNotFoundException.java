/*
 * STAND-IN for the analytics SDK's exception (com.wizrocket.android.sdk), which no registry
 * serves: thrown when the app's manifest lacks the SDK's account metadata.
 */
package com.wizrocket.android.sdk.exceptions;

public class WizRocketMetaDataNotFoundException extends Exception {

	public WizRocketMetaDataNotFoundException(String message) {
		super(message);
	}
}
