package cn.pritevex.app;

import android.content.Intent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.pritevex.app.activity.main.MainActivity;

/**
 * The main screen of a test: opened as the app opens it, and finished afterwards, since
 * MainActivity keeps its tab fragments in static fields that the next test's screen takes over.
 */
public final class MainScreen extends ExternalResource {

	private ActivityController<MainActivity> controller;

	public MainActivity open() {
		return open(new Intent());
	}

	public MainActivity open(Intent intent) {
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		return controller.get();
	}

	/** Opens the main screen and taps the tab (R.id.assitant, R.id.home or R.id.mine). */
	public MainActivity openTab(int tab) {
		MainActivity main = open();
		main.findViewById(tab).performClick();
		CarSteps.idle();
		return main;
	}

	/** The user comes back to the screen from another one. */
	public void comeBack() {
		controller.pause().resume();
	}

	@Override
	protected void after() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}
}
