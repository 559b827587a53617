package cn.pritevex.app.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.database.DatabaseHelper;
import cn.pritevex.app.entity.common.LogoItem;
import cn.pritevex.app.entity.common.UILogoItem;
import cn.pritevex.app.entity.response.carservice.GetCarTreeResponseItem;
import cn.pritevex.app.entity.response.userservice.SignupResponse;
import cn.pritevex.app.entity.response.userservice.SignupResponse.UserCarEntity;
import cn.pritevex.app.entity.response.userservice.SignupResponse.UserEntity;
import cn.pritevex.app.volleywrapper.ScaledSOTimeoutHttpClientStack;
import cn.pritevex.app.volleywrapper.TlsSocketFactory;
import cn.pritevex.app.volleywrapper.VolleyWrapper;

import com.android.volley.toolbox.Volley;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * The application: sets up the properties and the request queue, and holds the signed-in user,
 * the user's cars, the current car, the car tree and the brand lists built from it.
 */
public class CAApplication extends Application {

	private static CAApplication instance;

	/** Set once a maintenance solution was asked for the car being added. */
	public static boolean carSubmitted = false;
	public static boolean myCarsLoaded = false;
	public static String rongToken;

	private static WeakReference<Activity> currentActivity;
	private static String userId;

	/**
	 * The one HTTP client of the app. Its cookie store keeps the backend session (SESSIONID, UID)
	 * for every request.
	 */
	private DefaultHttpClient httpClient;

	private UserEntity user;
	private ArrayList<UserCarEntity> userCars;
	private UserCarEntity currentCar;
	private ArrayList<GetCarTreeResponseItem> carTree;
	private ArrayList<UILogoItem> uiLogoItems = new ArrayList<UILogoItem>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		PropertyHelper.initialise(this);
		SchemeRegistry schemes = new SchemeRegistry();
		schemes.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		schemes.register(new Scheme("https", 443, new TlsSocketFactory()));
		// Volley's dispatchers share the client, so it needs a pooling connection manager.
		httpClient = new DefaultHttpClient(new PoolingClientConnectionManager(schemes), null);
		VolleyWrapper.setRequestQueue(Volley.newRequestQueue(this, new ScaledSOTimeoutHttpClientStack(httpClient, this)));
	}

	public static CAApplication getInstance() {
		return instance;
	}

	public CookieStore getCookieStore() {
		return httpClient.getCookieStore();
	}

	/**
	 * Remembers the screen in front; the extras argument is not used.
	 */
	public static void setCurrentActivity(Activity activity, Intent extras) {
		currentActivity = new WeakReference<Activity>(activity);
	}

	/**
	 * Keeps the signed-in user's id for the session.
	 */
	public static void bindUserId(Context context, String id) {
		userId = id;
	}

	public static void setUserId(Context context, String id) {
		bindUserId(context, id);
	}

	/**
	 * Keeps the user and the user's cars of a sign-in or sign-up reply.
	 */
	public void setLoginUser(SignupResponse response) {
		user = response.getUser();
		setUserCars(response.getCars());
	}

	public void setLoginResponse(SignupResponse response) {
		setLoginUser(response);
	}

	/**
	 * Forgets the user, the cars and the session, the saved password and the chat token and link,
	 * so Utils.isLogin() is false afterwards and the next user fetches a token of their own. The
	 * mobile number stays for the login form.
	 */
	public void logout() {
		user = null;
		userCars = null;
		currentCar = null;
		userId = null;
		rongToken = null;
		Utils.saveUserPassword("");
		getSharedPreferences("cn.pritevex.app", MODE_PRIVATE).edit().remove("token").remove("linked").commit();
		getCookieStore().clear();
	}

	/**
	 * @return the signed-in user, or null. (Named so because getUser() is taken by Context's own
	 *         getUser() in the Android build the app compiles against.)
	 */
	public UserEntity getCurrentUser() {
		return user;
	}

	/**
	 * @return the user's cars (an ArrayList), or null when none are known
	 */
	public List<UserCarEntity> getUserCars() {
		return userCars;
	}

	public List<UserCarEntity> getCars() {
		return getUserCars();
	}

	public List<UserCarEntity> getMyCars() {
		return getUserCars();
	}

	public void setUserCars(List<UserCarEntity> cars) {
		if (cars == null || cars instanceof ArrayList) {
			userCars = (ArrayList<UserCarEntity>) cars;
		} else {
			userCars = new ArrayList<UserCarEntity>(cars);
		}
	}

	/**
	 * Keeps a list whose odometer and road date were edited on screen.
	 */
	public void saveUserCars(ArrayList<UserCarEntity> cars) {
		setUserCars(cars);
	}

	public UserCarEntity getCurrentCar() {
		return currentCar;
	}

	public void setCurrentCar(UserCarEntity currentCar) {
		this.currentCar = currentCar;
	}

	private UserCarEntity findCar(int carId) {
		if (userCars != null) {
			for (UserCarEntity car : userCars) {
				if (car.getId() == carId && car.getCarType() != null) {
					return car;
				}
			}
		}
		return null;
	}

	/**
	 * @return {brand, car image file under /customer/app/image/car/}, or null for an unknown car
	 */
	public String[] getCarInfo(int carId) {
		UserCarEntity car = findCar(carId);
		if (car == null) {
			return null;
		}
		return new String[] { car.getCarType().getBrand(), car.getCarType().getTypeLogo() };
	}

	public String[] getCarImageInfo(int carId) {
		return getCarInfo(carId);
	}

	/**
	 * @return {brand, brand logo file under /customer/app/image/car/}, or null for an unknown car
	 */
	public String[] getCarLogos(int carId) {
		UserCarEntity car = findCar(carId);
		if (car == null) {
			return null;
		}
		return new String[] { car.getCarType().getBrand(), car.getCarType().getBrandLogo() };
	}

	/**
	 * Whether the saved service city serves the brand, from the city list in the database.
	 */
	public boolean isBrandSupported(String brand) {
		return DatabaseHelper.getInstance(this).getSupportBrandsByCity(Utils.getLastServiceCity()).contains(brand);
	}

	public ArrayList<GetCarTreeResponseItem> getCarTree() {
		return carTree;
	}

	/**
	 * Keeps the tree and builds one brand item per top-level entry, in tree order, each with one
	 * row per series; list indexes are the tree's indexes.
	 */
	public void setCarTree(ArrayList<GetCarTreeResponseItem> carTree) {
		this.carTree = carTree;
		ArrayList<UILogoItem> items = new ArrayList<UILogoItem>();
		if (carTree != null) {
			for (int i = 0; i < carTree.size(); i++) {
				GetCarTreeResponseItem brand = carTree.get(i);
				ArrayList<LogoItem> logos = new ArrayList<LogoItem>();
				if (brand.getSubs() != null) {
					for (int j = 0; j < brand.getSubs().size(); j++) {
						GetCarTreeResponseItem.Second series = brand.getSubs().get(j);
						LogoItem logo = new LogoItem(series.getName(), brand.getLogo(), j,
								series.getSubs() != null && !series.getSubs().isEmpty());
						logo.setLevel1(i);
						logos.add(logo);
					}
				}
				items.add(new UILogoItem(brand.getName(), brand.getLogo(), !logos.isEmpty(), logos));
			}
		}
		uiLogoItems = items;
	}

	/**
	 * @return the brand items of the car tree; empty, never null, before a tree is set
	 */
	public ArrayList<UILogoItem> getUILogoItems() {
		return uiLogoItems;
	}

	public ArrayList<UILogoItem> getLogoItems() {
		return getUILogoItems();
	}

	/**
	 * @return the series rows of the brand at level1Index
	 */
	public ArrayList<LogoItem> getLogoItems(int level1Index) {
		return uiLogoItems.get(level1Index).getLogos();
	}
}
