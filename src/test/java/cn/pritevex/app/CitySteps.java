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

	private CitySteps() {
	}

	/** Lets bindService reach the location service, as on a device. */
	public static void bindLocationService() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationServiceRemote.class),
				Robolectric.buildService(LocationServiceRemote.class).create().get().onBind(new Intent()));
	}

	/** Taps the open city at the position and waits until the city screen closes. */
	public static void chooseOpenCity(final SelectCityActivity select, int position) {
		GridView open = (GridView) select.findViewById(R.id.opencity);
		open.performItemClick(open.getAdapter().getView(position, null, open), position, position);
		TestBackend.await(() -> select.isFinishing());
	}
}
