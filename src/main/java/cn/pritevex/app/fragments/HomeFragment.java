/*
 * Drives the home screen: an auto-rotating ad banner, a paged grid shown to guests or users
 * without cars, and a gallery of the user's cars with editable mileage and road date. onCreateView
 * finds the views and attaches the listeners. updateCarsView and refreshCars then choose between
 * the grid and the car panel from CAApplication's car list, and showCar copies a selected car into
 * the panel and into the application's current car. One Handler runs the banner loop, which
 * onResume starts and onPause stops, and a one-time grid pager hint on first entry. Maintenance,
 * deletion, city and login actions go to the hosting activity as requests or new activities.
 */
package cn.pritevex.app.fragments;

import android.annotation.TargetApi;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.WebViewActivity;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.carmaintain.BuyCareGuideActivity;
import cn.pritevex.app.activity.carmaintain.CarWashStoreListActivity;
import cn.pritevex.app.activity.carmaintain.ReserveMaintainceHomeActivity;
import cn.pritevex.app.activity.main.MainActivity;
import cn.pritevex.app.activity.main.SelectCityActivity;
import cn.pritevex.app.activity.mine.MessageActivity;
import cn.pritevex.app.activity.selectcar.SelectCarFirstLevelActivity;
import cn.pritevex.app.activity.user.LoginActivity;
import cn.pritevex.app.adapter.GalleryViewAdapter;
import cn.pritevex.app.adapter.GridPagerAdapter;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.database.DatabaseHelper;
import cn.pritevex.app.entity.request.carservice.CarMaintainceSolutionRequest;
import cn.pritevex.app.entity.request.carservice.DeleteCarRequest;
import cn.pritevex.app.entity.response.lbs.GetHomeDataResponse.ADItem;
import cn.pritevex.app.entity.response.userservice.SignupResponse.UserCarEntity;
import cn.pritevex.app.view.MyCarItemView;
import cn.pritevex.app.view.Title;
import cn.pritevex.app.volleywrapper.VolleyWrapper;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeFragment extends BaseFragment {

    private Title titleBar;

    private View parentView;
    private View rootView;
    private ViewGroup carsLayout;
    private Gallery carGallery;
    private GalleryViewAdapter carAdapter;
    ViewPager gridPager;
    private Button addCarButton;
    private Button delCarButton;
    /**
     * Cars cached from CAApplication; several handlers reload it when null or before acting, and
     * onCarItemSelected indexes into it by position.
     */
    List<UserCarEntity> userCars;
    ViewPager adPager;

    private TextView brandNameText;
    EditText roadMilesInput;
    TextView roadDateText;
    /**
     * Road date as yyyy-MM-dd, written by the picker callback and read back by initDateInput to
     * preset the picker; the fixed layout matters because the picker reads it by character
     * offsets.
     */
    String selectedDate;
    private LayoutInflater inflater;
    private ViewGroup container;

    ImageView redPoint;

    /**
     * Car whose details fill the panel; the maintenance button does nothing while this is null.
     */
    UserCarEntity currentCar;

    /**
     * Four-digit model year of the shown car; initDateInput parses it as the picker's earliest
     * selectable date.
     */
    String carYear = "0000";
    /**
     * Milliseconds between automatic banner advances.
     */
    int adDelay = 5000;

    // message 0 advances the ad banner, message 1 scrolls the grid pager back to its first page
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 forms a self-repeating loop, and message 1 is a one-shot posted two
            // seconds after the first-entry grid hint.
            switch (msg.what) {
                case 0:
                    adPager.setCurrentItem(adPager.getCurrentItem() + 1);
                    // Re-posting from inside the handler keeps the banner turning every adDelay ms
                    // until onPause removes the pending message 0.
                    handler.sendEmptyMessageDelayed(0, adDelay);
                    break;
                case 1:
                    gridPager.setCurrentItem(0);
                    break;
                default:
                    break;
            }
        }
    };

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            Calendar c = Calendar.getInstance();
            // Calendar months are zero-based like the picker's monthOfYear, so the value is passed
            // through without adjustment.
            c.set(year, monthOfYear, dayOfMonth);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.CHINA);
            // Storing the date here as well as on screen means the next picker opens on this date
            // instead of today.
            selectedDate = dateFormat.format(c.getTime());
            roadDateText.setText(selectedDate);
        }
    };

    /**
     * -1 matches no car id, so the first car passed to showCar always counts as a change; onDetach
     * restores it so a re-attached fragment refreshes the panel.
     */
    int currentCarId = -1;

    /**
     * Forwards both startScroll overloads to Scroller unchanged; replaceScroller installs an
     * instance on the grid pager.
     */
    class FixedSpeedScroller extends Scroller {

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy);
        }
    }

    // swaps the pager's private scroller field for a FixedSpeedScroller
    private void replaceScroller(ViewPager vp) {

        try {
            // Looks up the pager's declared field named "m" by reflection and overwrites it with
            // the new scroller; if the field is absent or inaccessible, the stack trace is printed
            // and the pager keeps its own scroller.
            Field mField = ViewPager.class.getDeclaredField("m");
            mField.setAccessible(true);
            Scroller mScroller = new FixedSpeedScroller(vp.getContext());
            mField.set(vp, mScroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void updateCarsView(boolean login) {
        // A logged-in user with no cars falls into the empty branch, so grid and panel keep
        // whatever visibility they already had.
        if (login) {
            userCars = CAApplication.getInstance().getCars();
            if (userCars == null || userCars.size() == 0) {
            } else {
                // Compares the stored count of unused care items (state 0) with a fresh count over
                // all cars. Example: stored 1 and now 3 makes the red point visible and stores 3.
                int oldCares = Utils.getKeyUnusedCare();
                int newCares = 0;
                for (UserCarEntity carEntity : userCars) {
                    List<UserCarEntity.Cares> cares = carEntity.getCares();
                    if (cares != null && cares.size() > 0) {
                        for (UserCarEntity.Cares care : cares) {
                            if (care.getState() == 0) {
                                newCares++;
                            }
                        }
                    }
                }
                if (oldCares < newCares) {
                    setRedPointVisible(true);
                } else {
                    setRedPointVisible(false);
                }
                Utils.setKeyUnusedCare(newCares);
                // With cars present, the grid gives way to the car panel and the gallery adapter
                // reloads its cars.
                gridPager.setVisibility(View.GONE);
                carsLayout.setVisibility(View.VISIBLE);
                carAdapter.reloadCars();
                carAdapter.notifyDataSetChanged();
                brandNameText = (TextView) carsLayout
                        .findViewById(R.id.brand_name);
                roadMilesInput = (EditText) carsLayout
                        .findViewById(R.id.road_miles_content);
                // initDateInput runs before roadDateText is looked up again, so it attaches to the
                // reference already found in onCreateView from the same carsLayout.
                initMilesInput();
                initDateInput();
                roadDateText = (TextView) carsLayout
                        .findViewById(R.id.road_date_content);
            }

        } else {
            gridPager.setVisibility(View.VISIBLE);
            carsLayout.setVisibility(View.GONE);
        }
    }

    private void showCar(UserCarEntity entity) {
        // carYear is updated on every call, but the panel fields are rewritten only for a
        // different car id or an id of 0.
        int newCarId = entity.getId();
        carYear = entity.getCarType().getYear();
        if (newCarId != currentCarId || newCarId == 0) {
            currentCarId = entity.getId();
            if (brandNameText != null) {
                brandNameText.setText(entity.getCarType().getAlias());
            }
            // A negative odometer leaves the mileage field as it was.
            if (roadMilesInput != null && entity.getOdo() >= 0) {
                roadMilesInput.setText(entity.getOdo() + "");
            }
            if (roadDateText != null) {
                String date = entity.getRoadDate();
                // A missing road date, including the literal text "null", is shown as today's date
                // instead.
                if (date == null || date.equals("") || date.equals("null")) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
                            Locale.CHINA);
                    date = dateFormat.format(c.getTime());
                }
                roadDateText.setText(date);
            }
            currentCar = entity;
            initDateInput();
            // Also publishes the car to CAApplication so other screens see the same current car.
            saveCurrentCar(currentCar);
        }
    }

    private void setRedPointVisible(boolean visible) {
        // Only the visible case touches the view; a false argument leaves the red point as it is.
        if (visible) {
            if (redPoint != null) {
                redPoint.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initMilesInput() {
        if (roadMilesInput != null) {
            roadMilesInput.setFilters(new InputFilter[]{new InputFilter() {

                @Override
                public CharSequence filter(CharSequence source, int start,
                                           int end, Spanned dest, int dstart, int dend) {
                    // Builds the text the edit would produce by splicing source[start,end) into
                    // dest over [dstart,dend), then validates that whole value rather than just
                    // the typed characters.
                    String oldText = dest.toString();
                    StringBuffer newText = new StringBuffer(oldText);
                    newText.replace(dstart, dend, source.toString().substring(start, end));
                    String number = newText.toString();
                    // Returning null accepts the edit unchanged, which lets the field be cleared
                    // completely.
                    if (!TextUtils.isEmpty(number)) {
                        try {
                            int intn = Integer.parseInt(number);
                            // Example: "59999" plus a typed "9" gives 599999, which is accepted;
                            // another "9" gives 5999999, which shows the hint and is dropped by
                            // returning "".
                            if (intn > 600000) {
                                ((BaseActivity) getActivity()).showHintDialog("请输入0~600000之间的里程数");
                                return "";
                            }
                        } catch (NumberFormatException e) {
                            ((BaseActivity) getActivity()).showHintDialog("请输入0~600000之间的里程数");
                            return "";
                        }
                    } else {
                        return null;
                    }
                    return source;
                }
            }});
            roadMilesInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    // Done, Go and Next all end editing. Only a guest's car object gets the typed
                    // mileage here; a logged-in user's mileage travels in the maintenance request
                    // instead.
                    if (actionId == EditorInfo.IME_ACTION_DONE
                            || actionId == EditorInfo.IME_ACTION_GO
                            || actionId == EditorInfo.IME_ACTION_NEXT) {
                        if (CAApplication.getInstance().getCurrentUser() == null
                                && !TextUtils.isEmpty(roadMilesInput.getText())) {
                            currentCar.setOdo(Integer.valueOf(roadMilesInput
                                    .getText().toString()));
                        }
                        ((MainActivity) getActivity()).hideSoftKeyboard();
                        // Returning true consumes the action, so the IME's default focus move does
                        // not happen.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private void initDateInput() {
        if (roadDateText != null) {
            roadDateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no date chosen yet, the picker opens on today, and selectedDate keeps
                    // that value afterwards.
                    if (selectedDate == null
                            || selectedDate.trim().equals("")) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(new Date());
                        SimpleDateFormat dateFormat = new SimpleDateFormat(
                                "yyyy-MM-dd", Locale.CHINA);
                        selectedDate = dateFormat.format(c.getTime());
                    }
                    // Reads year, month and day from offsets 0–4, 5–7 and 8–10 of yyyy-MM-dd; the
                    // month is reduced by one for the zero-based picker.
                    DatePickerDialog dialog = new DatePickerDialog(
                            getActivity(), dateSetListener,
                            Integer.valueOf(selectedDate.substring(0, 4)),
                            Integer.valueOf(selectedDate.substring(5, 7)) - 1,
                            Integer.valueOf(selectedDate.substring(8, 10)));
                    // The range runs from 1 January of carYear up to now; if carYear does not
                    // parse, the stack trace is printed and no minimum is set.
                    dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    try {
                        dialog.getDatePicker().setMinDate(
                                new SimpleDateFormat("yyyy").parse(carYear)
                                        .getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    dialog.show();
                }
            });
        }

    }

    /**
     * Same care counting and panel setup as updateCarsView's logged-in branch, but an empty or
     * missing car list switches back to the grid.
     */
    public void refreshCars() {
        userCars = CAApplication.getInstance().getCars();
        if (userCars == null || userCars.size() == 0) {
            gridPager.setVisibility(View.VISIBLE);
            carsLayout.setVisibility(View.GONE);
        } else {
            int oldCares = Utils.getKeyUnusedCare();
            int newCares = 0;
            for (UserCarEntity carEntity : userCars) {
                List<UserCarEntity.Cares> cares = carEntity.getCares();
                if (cares != null && cares.size() > 0) {
                    for (UserCarEntity.Cares care : cares) {
                        if (care.getState() == 0) {
                            newCares++;
                        }
                    }
                }
            }
            if (oldCares < newCares) {
                setRedPointVisible(true);
            } else {
                setRedPointVisible(false);
            }
            Utils.setKeyUnusedCare(newCares);
            gridPager.setVisibility(View.GONE);
            carsLayout.setVisibility(View.VISIBLE);
            brandNameText = (TextView) carsLayout.findViewById(R.id.brand_name);
            roadMilesInput = (EditText) carsLayout
                    .findViewById(R.id.road_miles_content);
            initMilesInput();
            initDateInput();
            roadDateText = (TextView) carsLayout
                    .findViewById(R.id.road_date_content);
            carAdapter.reloadCars();
            carAdapter.notifyDataSetChanged();
        }
    }

    public void saveCurrentCar(UserCarEntity entity) {
        currentCar = entity;
        CAApplication.getInstance().setCurrentCar(entity);
    }

    public void onCarItemSelected(MyCarItemView carItem) {
        // The item's id is used as an index into userCars; an index past the end is ignored.
        int id = carItem.getId();
        if (userCars == null) {
            userCars = CAApplication.getInstance().getCars();
        }
        if (userCars != null && userCars.size() > id) {
            showCar(userCars.get(id));
        }
    }

    public void setTitleBar(Title bar) {
        titleBar = bar;
        String city = Utils.getLastServiceCity();
        // An empty stored city, or the literal text "null", shows the tap-to-locate prompt on
        // button 0.
        if (TextUtils.isEmpty(city) || "null".equals(city)) {
            titleBar.setButtonText(0, "点击定位");
        } else {
            titleBar.setButtonText(0, city);
        }
        titleBar.setTitleText("PriteVex");
        // Button 1 reads login or messages depending on whether a user is signed in; onLogin and
        // onLogout switch it later, so this method must run before either of them.
        if (CAApplication.getInstance().getCurrentUser() == null) {
            titleBar.setButtonText(1, R.string.login_login);
        } else {
            titleBar.setButtonText(1, R.string.message);
        }
        titleBar.setButtonClickListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((BaseActivity) getActivity()).isNetworkConnected()) {
                    ((BaseActivity) getActivity()).showNoNetworkDialog();
                } else {
                    if (CAApplication.getInstance().getCurrentUser() == null) {
                        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        getActivity().startActivity(
                                new Intent(getActivity(), MessageActivity.class));
                    }
                }
            }
        });
        titleBar.setButtonClickListener(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((BaseActivity) getActivity()).isNetworkConnected()) {
                    ((BaseActivity) getActivity()).showNoNetworkDialog();
                } else {
                    // Started through the activity, so the chosen city returns to the activity's
                    // onActivityResult with request code 0, not to this fragment.
                    Intent intent = new Intent(getActivity(),
                            SelectCityActivity.class);
                    intent.putExtra("MANUAL", true);
                    getActivity().startActivityForResult(intent, 0);
                }
            }
        });
    }

    @Override
    public void onLogin() {
        // Login state comes from CAApplication at the time of the call, not from which callback
        // fired.
        updateCarsView(CAApplication.getInstance().getCurrentUser() != null);
        titleBar.setButtonText(1, R.string.message);
    }

    @Override
    public void onLogout() {
        updateCarsView(CAApplication.getInstance().getCurrentUser() != null);
        titleBar.setButtonText(1, R.string.login_login);
    }

    public void refreshLocationCity() {
        titleBar.setButtonText(0, Utils.getLastLocationCity());
    }

    public void loadAdBanners() {
        // Ads come from the local database for the last service city, so calling this again after
        // a city change rebuilds the banner.
        DatabaseHelper helper = DatabaseHelper.getInstance(getActivity());
        final List<ADItem> ads = helper.getHomeData(Utils.getLastServiceCity());
        // endless pager: the real position is the page index modulo the ad count
        PagerAdapter adapter = new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // An effectively endless count lets the user swipe either way forever; with no ads
                // the pager is empty.
                return ads != null && ads.size() > 0 ? Integer.MAX_VALUE : 0;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page maps onto an ad by index modulo the ad count. Example: with 3 ads,
                // page 30000001 shows ad 1.
                final int pos = position % ads.size();
                ImageView view = new ImageView(getActivity());
                view.setScaleType(ScaleType.FIT_XY);
                view.setLayoutParams(new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                container.addView(view);
                // Requests the image at the container's current width and height.
                VolleyWrapper.loadJsonImage(PropertyHelper.getStaticHost() + "/customer/app/image/ad/" +
                        ads.get(pos).getImage(), null, view, 0, 0, container.getWidth(), container.getHeight());
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String link = ads.get(pos).getLink();
                        // Links that are null, empty or the literal text "null" make the ad
                        // unclickable.
                        if (link != null && !link.equals("") && !link.equals("null")) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("URL", ads.get(pos).getLink());
                            startActivity(intent);
                        }
                    }
                });
                return view;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the ImageView itself as the page key, so identity
                // comparison suffices.
                return arg0 == arg1;
            }

        };
        adPager.setAdapter(adapter);
        // The dots of the ads shown before (another city's) go first.
        final LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.indicator_container);
        layout.removeAllViews();
        if (ads == null || ads.size() <= 0) {
            return;
        }
        // Adds one indicator dot per ad, in the same order as the ads.
        for (int i = 0; i < ads.size(); i++) {
            View ind = inflater.inflate(R.layout.home_ad_ind, container, false);
            layout.addView((LinearLayout) ind);
        }
        adPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Highlights the dot at the page's modulo position and resets all the others.
                int pos = arg0 % ads.size();
                for (int i = 0; i < ads.size(); i++) {
                    ImageView ind = (ImageView) layout.getChildAt(i).findViewById(
                            R.id.ind);
                    if (i != pos) {
                        ind.setImageResource(R.drawable.home_cycle_other);
                    } else {
                        ind.setImageResource(R.drawable.home_cycle_current);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Starts on a multiple of the ad count, so the first ad is shown with a huge margin for
        // swiping backward. Example: 3 ads start at page 30000000, position 0.
        adPager.setCurrentItem(10000000 * ads.size());
    }

    public UserCarEntity getCurrentCar() {
        return currentCar;
    }

    /**
     * Same grid setup as onCreateView, for callers that need to rebuild the grid adapter later.
     */
    public void setupGridPager() {
        gridPager.setAdapter(new GridPagerAdapter(getActivity()));
        // After Utils marks the home as entered, the grid jumps to page 1 and message 1 brings it
        // back to page 0 two seconds later, through the swapped scroller.
        if (Utils.isFirstEnterHome()) {
            Utils.hasEnterHome();
            gridPager.setCurrentItem(1);
            replaceScroller(gridPager);
            handler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        rootView = inflater.inflate(R.layout.home_fragment, container, false);

        parentView = rootView.findViewById(R.id.parent);
        // Tapping empty space hides the soft keyboard that the mileage field may have opened.
        parentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = (MainActivity) getActivity();
                activity.hideSoftKeyboard();
            }
        });

        int screen_height = getResources().getDisplayMetrics().heightPixels;
        FrameLayout section = (FrameLayout) rootView
                .findViewById(R.id.home_data_section);
        LayoutParams lp = section.getLayoutParams();
        // Fixes the data section at 35.1% of screen height; example: 1920 px gives (int) 673.92 =
        // 673 px.
        lp.height = (int) (screen_height * 0.351);
        section.setLayoutParams(lp);

        // Views are found once here; updateCarsView and refreshCars look them up again from the
        // same carsLayout.
        carsLayout = (ViewGroup) rootView.findViewById(R.id.mycars_layout);
        brandNameText = (TextView) carsLayout.findViewById(R.id.brand_name);
        roadMilesInput = (EditText) carsLayout
                .findViewById(R.id.road_miles_content);
        initMilesInput();
        initDateInput();
        roadDateText = (TextView) carsLayout
                .findViewById(R.id.road_date_content);

        carGallery = (Gallery) rootView.findViewById(R.id.mycars_scroll);

        carAdapter = new GalleryViewAdapter((MainActivity) getActivity());
        carGallery.setAdapter(carAdapter);

        gridPager = (ViewPager) rootView.findViewById(R.id.gridpager);
        gridPager.setAdapter(new GridPagerAdapter(getActivity()));
        if (Utils.isFirstEnterHome()) {
            Utils.hasEnterHome();
            gridPager.setCurrentItem(1);
            replaceScroller(gridPager);
            handler.sendEmptyMessageDelayed(1, 2000);
        }

        addCarButton = (Button) rootView.findViewById(R.id.add_car);
        delCarButton = (Button) rootView.findViewById(R.id.del_car);
        addCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        SelectCarFirstLevelActivity.class);
                // Started through the activity with request code 1, so the added car returns to
                // the activity, not this fragment.
                getActivity().startActivityForResult(intent, 1);
            }
        });
        delCarButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A logged-in user deletes on the server only after confirming; a guest's cached
                // car is cleared at once and the grid is shown.
                if (CAApplication.getInstance().getCurrentUser() != null) {
                    userCars = CAApplication.getInstance().getCars();
                    if (userCars != null && !userCars.isEmpty()) {
                        for (UserCarEntity car : userCars) {
                            // Only the car matching currentCarId is considered, and it cannot be
                            // deleted while it holds any care items.
                            if (car.getId() == currentCarId) {
                                if (car.getCares() != null && car.getCares().size() > 0) {
                                    ((BaseActivity) getActivity()).showHintDialog("该车辆上有未使用的保养项目，暂时无法删除");
                                } else {
                                    new Builder(getActivity()).setPositiveButton("是", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ((MainActivity) getActivity()).showWaitingDialog();
                                            DeleteCarRequest request = new DeleteCarRequest();
                                            // Sends the id that was current when the dialog button
                                            // was pressed.
                                            request.setCarId(currentCarId);
                                            ((MainActivity) getActivity()).sendRequestWithDefaultError(request);
                                        }
                                    }).setNegativeButton("否", null)
                                            .setTitle("删除车辆确认")
                                            .setMessage("删除车辆将丢失该车所有车辆信息，您确定要删除吗？").create().show();
                                }
                            }
                        }
                    }
                } else {
                    ((MainActivity) getActivity()).clearCachedCar();
                    updateCarsView(false);
                }
            }
        });
        // Chooses between the grid and the car panel from the login state at the time the view is
        // created.
        updateCarsView(CAApplication.getInstance().getCurrentUser() != null);

        rootView.findViewById(R.id.free_washing).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!((BaseActivity) getActivity()).isNetworkConnected()) {
                            ((BaseActivity) getActivity()).showNoNetworkDialog();
                        } else {
                            getActivity().startActivity(new Intent(getActivity(), CarWashStoreListActivity.class));
                        }
                    }
                }
        );

        rootView.findViewById(R.id.view_maintaince).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String miles;
                        int inputMiles;
                        if (currentCar != null) {
                            miles = roadMilesInput.getText().toString();
                            if (TextUtils.isEmpty(miles)) {
                                ((MainActivity) getActivity()).showHintDialog("请输入行驶里程");
                                return;
                            }
                            inputMiles = Integer.parseInt(miles);
                            // Stricter than the input filter: both 0 and 600000 pass the filter
                            // but are refused here, so only 1 to 599999 is sent.
                            if (inputMiles >= 600000 || inputMiles <= 0) {
                                ((MainActivity) getActivity()).showHintDialog("里程必须大于0且小于600000公里");
                                return;
                            }
                            String model = currentCar.getCarType().getBrand();
                            // Cars whose brand CAApplication does not support get a hint instead
                            // of a request.
                            if (!CAApplication.getInstance().isBrandSupported(model)) {
                                ((MainActivity) getActivity()).showHintDialog("您选择的服务城市即将支持此品牌");
                            } else {
                                CarMaintainceSolutionRequest request = new CarMaintainceSolutionRequest();
                                request.setLocationCity(Utils.getLastLocationCity());
                                request.setServiceCity(Utils.getLastServiceCity());
                                request.setRoadDate(roadDateText.getText().toString());
                                request.setOdo(inputMiles);
                                // A guest has no server-side car record, so the entered date and
                                // mileage are kept on the local car object as well.
                                if (CAApplication.getInstance().getCurrentUser() == null) {
                                    currentCar.setRoadDate(roadDateText.getText().toString());
                                    currentCar.setOdo(inputMiles);
                                }
                                request.setTypeId(currentCar.getTypeId());
                                request.setCarId(currentCar.getId());
                                ((BaseActivity) getActivity()).sendRequestWithDefaultJsonError(request);
                                ((BaseActivity) getActivity()).showWaitingDialog();
                            }
                        }
                    }
                }
        );

        redPoint = (ImageView) rootView.findViewById(R.id.home_red_point);
        rootView.findViewById(R.id.maintaince_reservation).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!((BaseActivity) getActivity()).isNetworkConnected()) {
                            ((BaseActivity) getActivity()).showNoNetworkDialog();
                        } else if (CAApplication.getInstance().getCurrentUser() == null) {
                            ((BaseActivity) getActivity()).showLocationAuthError();
                        } else {
                            if (userCars == null) {
                                userCars = CAApplication.getInstance().getCars();
                            }
                            // With no cars, or no car carrying care items, the user is sent to the
                            // care purchase guide instead of reservation.
                            if (userCars == null || userCars.size() == 0) {
                                Intent intent = new Intent(getActivity(), BuyCareGuideActivity.class);
                                startActivity(intent);
                            } else {
                                boolean hasCares = false;
                                for (UserCarEntity entity : userCars) {
                                    if (entity.getCares() != null && !entity.getCares().isEmpty()) {
                                        hasCares = true;
                                        break;
                                    }
                                }
                                if (hasCares) {
                                    // Opening the reservation screen hides the red point that
                                    // updateCarsView may have shown.
                                    redPoint.setVisibility(View.GONE);
                                    Intent intent = new Intent(getActivity(), ReserveMaintainceHomeActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), BuyCareGuideActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
        );
        adPager = (ViewPager) rootView.findViewById(R.id.pager);
        // adPager must be assigned before loadAdBanners, which sets its adapter.
        loadAdBanners();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        currentCarId = -1;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing pending message 0 stops the banner loop while the fragment is not visible.
        handler.removeMessages(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cached cars switch the panel on through the logged-in branch, whatever the current user
        // is.
        if (Utils.loadCacheCars() != null) {
            updateCarsView(true);
        }
        // Restarts the banner loop that onPause stopped.
        handler.sendEmptyMessageDelayed(0, adDelay);
    }
}
