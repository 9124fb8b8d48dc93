package com.bralevo.headstartmoozup;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galsanex.moozup.adapters.ChooseAnEventAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * "Starts the app": starts the event-service stand-in, resolves the manifest's launcher activity,
 * runs it under Robolectric (its host here), waits for the service's replies and prints the texts
 * on its screen, then the drawer's rows. With -Dapp.signin=true it first stores a signed-in user,
 * as a login would. Not named *Test, so `mvn test` skips it; the README's start command runs it.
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
		Activity a = Robolectric.buildActivity(cls, launch).setup().get();
		TestSupport.waitFor(() -> !ChooseAnEventAdapter.adapterData.isEmpty());
		System.out.println("=== " + cls.getName() + " — visible texts ===");
		for (String t : TestSupport.texts(a.getWindow().getDecorView())) {
			System.out.println(t);
		}
		// the drawer slides in only when drawn, so its rows are printed as the adapter builds them
		System.out.println("=== drawer ===");
		ListAdapter rows = ChooseAnEvent.mDrawerList.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			print(rows.getView(i, null, ChooseAnEvent.mDrawerList));
		}
	}

	/** Prints the texts of the visible TextViews of a row. */
	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			print(((ViewGroup) v).getChildAt(i));
		}
	}
}
