package com.bralevo.headstartmoozup;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * "Starts the app": starts the event-service stand-in, resolves the manifest's launcher activity,
 * runs it under Robolectric (its host here), waits for the service's replies and prints the texts
 * on its screen. With -Dapp.signin=true it first stores a signed-in user, as a login would. Not
 * named *Test, so `mvn test` skips it; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	@SuppressWarnings("unchecked")
	public void launch() throws Exception {
		TestSupport.service();
		if (Boolean.getBoolean("app.signin")) {
			TestSupport.signIn(RuntimeEnvironment.getApplication());
		}
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		if (launch == null) {
			throw new AssertionError("no launcher activity in the manifest");
		}
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		final Activity a = Robolectric.buildActivity(cls, launch).setup().get();
		TestSupport.waitFor(() -> eventsShown(a));
		System.out.println("=== " + cls.getName() + " — visible texts ===");
		for (String t : TestSupport.texts(a.getWindow().getDecorView())) {
			System.out.println(t);
		}
	}

	private static boolean eventsShown(Activity a) {
		return !com.galsanex.moozup.adapters.ChooseAnEventAdapter.adapterData.isEmpty();
	}
}
