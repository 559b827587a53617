/*
 * Lets the user pick the city the app serves: either the city found from the device location, or
 * one chosen from a grid of open cities read from the local database, while a second grid lists
 * not-yet-open cities that only show a hint when tapped. A choice is saved through Utils, the home
 * ads for that city are written through DatabaseHelper, and the car tree for the city is fetched.
 * The screen closes only after both the home data and the car tree are in, tracked by cityUpdated
 * and carTreeLoaded, which each success callback sets and then checks together. On first start it
 * opens MainActivity and, while online, refuses to be left without a choice; otherwise it returns
 * RESULT_OK to its caller.
 */
package cn.pritevex.app.activity.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.NeedLBSActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.database.DatabaseHelper;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.carservice.GetCarTreeRequest;
import cn.pritevex.app.entity.request.lbs.GetHomeDataByCityRequest;
import cn.pritevex.app.entity.request.lbs.GetHomeDataByLBSRequest;
import cn.pritevex.app.entity.response.BaseErrorListener;
import cn.pritevex.app.entity.response.BaseJOSNListener;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.BaseStringListener;
import cn.pritevex.app.entity.response.carservice.GetCarTreeResponseItem;
import cn.pritevex.app.entity.response.lbs.GetCityResponse.OpenCity;
import cn.pritevex.app.entity.response.lbs.GetHomeDataResponse;
import cn.pritevex.app.view.Title;
import cn.pritevex.app.volleywrapper.L2ImageCache;
import cn.pritevex.app.volleywrapper.PostJsonGetImageLoader;
import cn.pritevex.app.volleywrapper.VolleyWrapper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends NeedLBSActivity {

    private boolean manual = false;
    /**
     * Makes onLocationReceived act on the first fix only, so later location updates send no
     * further home-data requests.
     */
    private boolean locationHandled = false;
    TextView gpsCity;
    TextView notInServiceView;
    private GridView openCityGrid;
    private GridView readyCityGrid;

    /**
     * Filled by the location lookup; serviceCity is also compared with tapped open-city names to
     * decide whether a new home-data request is needed.
     */
    String locationCity;
    String serviceCity;
    /**
     * Ads from the location lookup, kept so a later tap on the located city can store them without
     * another request.
     */
    ArrayList<GetHomeDataResponse.ADItem> ads;
    /**
     * True only when the location lookup returned both a location city and a service city; taps on
     * gpsCity do nothing until then.
     */
    boolean serviceCityReady = false;
    /**
     * From the FIRST_START extra; decides whether leaving is blocked and whether completion opens
     * MainActivity or returns a result.
     */
    boolean firstStart;
    /**
     * Completion flags: the screen finishes only when both are true, whichever request ends last.
     */
    boolean cityUpdated = false;
    boolean carTreeLoaded = false;

    /**
     * Left empty because every request in this class gets its own success listener.
     */
    @Override
    public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity resonse) {
    }

    /**
     * The cancel button follows the same rules as onBackPressed.
     */
    @Override
    public void setupTitle(Title title) {
        title.setButtonText(0, R.string.cancel);
        title.setButtonClickListener(0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Offline the screen always closes, since no city data could be loaded anyway.
                if (!isNetworkConnected()) {
                    finish();
                    return;
                }
                // On first start while online, a dialog says a city must be chosen and the screen
                // stays open.
                if (firstStart) {
                    new AlertDialog.Builder(SelectCityActivity.this).setTitle(R.string.select_city_must_select_title)
                            .setMessage(R.string.select_city_must_select_content)
                            .setPositiveButton(R.string.ok, null).create().show();

                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onLocationReceived(BDLocation location) {
        // Saves the coordinates through Utils before asking the server to resolve them.
        if (!locationHandled) {
            locationHandled = true;
            Utils.setLastLatLng(this, location.getLatitude(), location.getLongitude());
            requestHomeDataByLocation(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Sends the coordinates to the server, which answers with a location city and a service city;
     * the reply leads to one of three label states, and only the last one makes gpsCity tappable.
     */
    private void requestHomeDataByLocation(double lat, double lng) {
        GetHomeDataByLBSRequest request = new GetHomeDataByLBSRequest();
        request.setLat(lat);
        request.setLng(lng);
        sendJsonRequest(request, new BaseJOSNListener(request) {

            @Override
            public void onSuccess(BaseResponseEntity resp) {
                GetHomeDataResponse response = (GetHomeDataResponse) resp;
                locationCity = response.getLocationCity();
                serviceCity = response.getServiceCity();
                // An empty value and the literal text "null" are both treated as missing.
                if (TextUtils.isEmpty(locationCity) || "null".equals(locationCity)) {
                    gpsCity.setText(R.string.select_city_location_failed);
                } else if (TextUtils.isEmpty(serviceCity) || "null".equals(serviceCity)) {
                    gpsCity.setText(locationCity);
                    notInServiceView.setVisibility(View.VISIBLE);
                } else {
                    // Both cities known: the ads are kept for a later tap, and the label becomes
                    // selectable.
                    gpsCity.setText(locationCity);
                    ads = response.getAd();
                    serviceCityReady = true;
                }
            }
        }, new BaseErrorListener() {

            // Timeout and parse error both switch the label to the location-failed text; auth
            // failure leaves it unchanged.
            @Override
            public void onTimeout(TimeoutError error) {
                gpsCity.setText(R.string.select_city_location_failed);
            }

            @Override
            public void onParseError(ParseError error) {
                gpsCity.setText(R.string.select_city_location_failed);

            }


            @Override
            public void onBusinessException(int code) {
                // Status 410 shows a hint dialog; other codes leave the label as it is.
                if (code == 410) {
                    showHintDialog("会话超时，请重新登录");
                }
            }

            @Override
            public void onAuthFailuer(AuthFailureError error) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same rules as the title's cancel button: offline closes, and a first start while online
        // stays behind a dialog.
        if (!isNetworkConnected()) {
            finish();
            return;
        }
        if (firstStart) {
            new AlertDialog.Builder(SelectCityActivity.this).setTitle(R.string.select_city_must_select_title)
                    .setMessage(R.string.select_city_must_select_content).setPositiveButton(R.string.ok, null)
                    .create().show();

        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_city);
        gpsCity = (TextView) findViewById(R.id.gpscity);
        gpsCity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignored until the location lookup yields a service city. The ads already held
                // are written for serviceCity and cityUpdated is set at once, so only the car tree
                // is still awaited.
                if (serviceCityReady) {
                    Utils.setLocationCity(locationCity);
                    Utils.setServiceCity(serviceCity);
                    DatabaseHelper instance = DatabaseHelper.getInstance(getApplicationContext());
                    cityUpdated = true;
                    instance.updateHomeData(ads, serviceCity);

                    showWaitingDialog();
                    requestCarTree();
                }

            }
        });
        notInServiceView = (TextView) findViewById(R.id.not_in_service);
        openCityGrid = (GridView) findViewById(R.id.opencity);
        readyCityGrid = (GridView) findViewById(R.id.readycity);
        
        // With neither the GPS nor the network provider enabled and no connection, no fix can
        // arrive, so the failed text is shown at once.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !isNetworkConnected()) {
            gpsCity.setText(R.string.select_city_location_failed);
        }

        manual = getIntent().getBooleanExtra("MANUAL", false);
        firstStart = getIntent().getBooleanExtra("FIRST_START", false);
        getIntent().getBundleExtra("EXTRA");
        // Both grids are filled once from the database here and are not refreshed while the screen
        // is open.
        DatabaseHelper instance = DatabaseHelper.getInstance(this, 1);
        List<OpenCity> openCityList = instance.getOpenCity();
        List<String> readyCityList = instance.getReadyCity();
        OpenCityAdapter openCityAdapter = new OpenCityAdapter(openCityList);
        openCityGrid.setAdapter(openCityAdapter);
        openCityGrid.setSelector(android.R.color.transparent);
        ReadyCityAdapter readyCityAdapter = new ReadyCityAdapter(readyCityList);
        readyCityGrid.setAdapter(readyCityAdapter);
        readyCityGrid.setSelector(android.R.color.transparent);
        // For example, if the lookup gave service city A, tapping A reuses the held ads and
        // fetches only the car tree. Tapping B saves B, then runs loadHomeDataByCity and
        // requestCarTree side by side, and whichever finishes second closes the screen.
        openCityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OpenCityAdapter openCityAdapter = (OpenCityAdapter) parent.getAdapter();
                if (openCityAdapter.getItem(position).getCity().equals(serviceCity)) {
                    Utils.setServiceCity(serviceCity);
                    Utils.setLocationCity(serviceCity);

                    DatabaseHelper instance = DatabaseHelper.getInstance(getApplicationContext());
                    cityUpdated = true;
                    instance.updateHomeData(ads, serviceCity);

                    showWaitingDialog();
                    requestCarTree();

                } else {

                    // The city is saved before the two requests because both take their city from
                    // Utils.getLastServiceCity.
                    Utils.setServiceCity(openCityAdapter.getItem(position).getCity());
                    Utils.setLocationCity(openCityAdapter.getItem(position).getCity());
                    loadHomeDataByCity();
                    requestCarTree();

                }

            }

        });
        // Not-yet-open cities cannot be chosen; tapping one only shows a hint.
        readyCityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                showHintDialog("只能选择已开通城市");

            }

        });

    }

    /**
     * 请求车型树以及对应LOGO.
     */
    final void requestCarTree() {
         // The city comes from Utils, so a caller must save the chosen service city first.
         GetCarTreeRequest request = new GetCarTreeRequest();
         request.setCity(Utils.getLastServiceCity());
         sendStringRequest(request, new BaseStringListener() {

        @Override
        public void onSuccess(String json) {
            // Set before the shared completion check below, so this reply can end the screen when
            // the home data is already stored.
            carTreeLoaded = true;
            // The raw JSON is stored through Utils, then parsed by Gson into a list of items that
            // is handed to the application.
            Utils.saveCarTree(json);
            ArrayList<GetCarTreeResponseItem> resp = new Gson().fromJson(json, new TypeToken<ArrayList<GetCarTreeResponseItem>>(){}.getType());
            CAApplication.getInstance().setCarTree(resp);

            PostJsonGetImageLoader loader = new
            PostJsonGetImageLoader(VolleyWrapper.getRequestQueue(),
            L2ImageCache.getInstance(SelectCityActivity.this));
            // Each item's logo is requested from the static host; a logo "x.png" becomes the
            // static host followed by "/customer/app/image/car/x.png". The listeners ignore both
            // results and errors, and finishing does not wait for these loads.
            for (GetCarTreeResponseItem item : resp) {
                loader.loadJsonImage(PropertyHelper.getStaticHost() +
                "/customer/app/image/car/" + item.getLogo(), null, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
                public void onErrorResponse(Request<?> request, VolleyError error) {
                }
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

                }
            });
            }

            hideWaitingDialog();
            // After a tap on the located city, cityUpdated is already true, so this closes the
            // screen; after a tap on another city, it closes only if loadHomeDataByCity has
            // already succeeded.
            if (cityUpdated && carTreeLoaded) {
                if (firstStart) {
                    startActivity(new Intent(SelectCityActivity.this, MainActivity.class));
                }else {
                    setResult(RESULT_OK);
                }
                finish();
            }

        }

    }, new BaseErrorListener() {

        // Timeout and parse error only hide the waiting dialog. carTreeLoaded stays false, so the
        // screen stays open and the user can pick again.
        @Override
        public void onTimeout(TimeoutError error) {
        Log.e("TAG","TimeoutError");
        hideWaitingDialog();

        }

        @Override
        public void onParseError(ParseError error) {
        Log.e("TAG","ParseError");
        hideWaitingDialog();

        }

        @Override
        public void onBusinessException(int statusCode) {
            Log.e("TAG","statusCode");
            // Status 410 shows a hint dialog.
            if (statusCode == 410) {
                showHintDialog("会话超时，请重新登录");
            }
        }

        @Override
        public void onAuthFailuer(AuthFailureError error) {
        Log.e("TAG","AuthFailureError");

        }
    });
    }

    /**
     * Requests the home data for the saved service city and, on success, stores its ads under that
     * city. It shares the completion rule with requestCarTree.
     */
    final void loadHomeDataByCity(){

        GetHomeDataByCityRequest request = new GetHomeDataByCityRequest();
        request.setCityName(Utils.getLastServiceCity());
        showWaitingDialog();

        sendJsonRequest(request, new BaseJOSNListener(request) {

            @Override
            public void onSuccess(BaseResponseEntity resp) {
                hideWaitingDialog();
                cityUpdated = true;
                GetHomeDataResponse response = (GetHomeDataResponse) resp;
                DatabaseHelper instance = DatabaseHelper.getInstance(getApplicationContext());
                instance.updateHomeData(response.getAd(), Utils.getLastServiceCity());
                // Same completion rule as in requestCarTree: the screen is left only once
                // both the home data and the car tree have arrived, whichever comes last.
                if (cityUpdated && carTreeLoaded) {
                    if (firstStart) {
                        startActivity(new Intent(SelectCityActivity.this, MainActivity.class));
                    }else {
                        setResult(RESULT_OK);
                    }
                    finish();
                }
            }
        }, new BaseErrorListener() {

            @Override
            public void onBusinessException(int code) {
                // Every error handler hides the waiting dialog and leaves cityUpdated false, so
                // the screen stays open.
                hideWaitingDialog();
                if (code == 410) {
                    showHintDialog("会话超时，请重新登录");
                }
            }

            @Override
            public void onTimeout(TimeoutError error) {
                hideWaitingDialog();
            }

            @Override
            public void onNetworkError(NetworkError error) {
                // Runs the base handling first, then shows a retry hint.
                super.onNetworkError(error);
                hideWaitingDialog();
                showHintDialog("网络不给力，请稍后重试哦");
            }

            @Override
            public void onAuthFailuer(AuthFailureError error) {
                hideWaitingDialog();
            }

            @Override
            public void onParseError(ParseError error) {
                hideWaitingDialog();
            }
        });
    }

    /**
     * Adapter over the open cities; a null list gives a count of zero and a null item, and each
     * item's id is its position.
     */
    final class OpenCityAdapter extends BaseAdapter {

        private List<OpenCity> cities;

        public OpenCityAdapter(List<OpenCity> city) {
            this.cities = city;
        }

        @Override
        public int getCount() {
            return cities == null ? 0 : cities.size();
        }

        @Override
        public OpenCity getItem(int position) {
            return cities == null ? null : cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            if (convertView == null) {
                tv = (TextView) getLayoutInflater().inflate(R.layout.city_item, parent, false);
                tv.setText(cities.get(position).getCity());
            } else {
                tv = (TextView) convertView;
                tv.setText(cities.get(position).getCity());
            }
            return tv;
        }

    }

    /**
     * Same adapter pattern as OpenCityAdapter, but over plain city-name strings.
     */
    final class ReadyCityAdapter extends BaseAdapter {

        private List<String> cities;

        public ReadyCityAdapter(List<String> city) {
            this.cities = city;
        }

        @Override
        public int getCount() {
            return cities == null ? 0 : cities.size();
        }

        @Override
        public String getItem(int position) {
            return cities == null ? null : cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            if (convertView == null) {
                tv = (TextView) getLayoutInflater().inflate(R.layout.city_item, parent, false);
                tv.setText(cities.get(position));
            } else {
                tv = (TextView) convertView;
                tv.setText(cities.get(position));
            }
            return tv;
        }

    }

}
