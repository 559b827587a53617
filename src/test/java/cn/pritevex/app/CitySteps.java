package cn.pritevex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.pritevex.app.activity.main.SelectCityActivity;
import cn.pritevex.app.service.location.LocationServiceRemote;

/**
 * Steps the city tests share: the location service the city screen binds, and choosing a city.
 */
public final class CitySteps {

	/** The bound service; its binder holds it only weakly, and a device keeps it alive. */
	private static LocationServiceRemote service;

	private CitySteps() {
	}

	/** Lets bindService reach the location service, as on a device. */
	public static void bindLocationService() {
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(LocationServiceRemote.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationServiceRemote.class),
				service.onBind(new Intent()));
	}

	/** Taps the open city at the position and waits until the city screen closes. */
	public static void chooseOpenCity(final SelectCityActivity select, int position) {
		GridView open = (GridView) select.findViewById(R.id.opencity);
		open.performItemClick(open.getAdapter().getView(position, null, open), position, position);
		TestBackend.await(() -> select.isFinishing());
	}
}
