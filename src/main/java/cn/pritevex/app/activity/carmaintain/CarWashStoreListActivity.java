/*
 * Shows the free car-wash stores in one of two fragments: a list on tab 0 and a map on tab 1, both
 * placed in fragment_root. The chosen tab survives recreation through the "current" saved-state
 * key. On each resume with a network, onResume builds or reuses the fragments and sets the title's
 * right button by login state, and a logged-in user also triggers a balance request.
 * onRequestSuccess dispatches on the request type: store and nearby-store results update the
 * stored location and the shared store list for whichever tab is current, balance results fill the
 * balance text, and zone results go to the list fragment. updateLoginButton relies on titleBar
 * having been set by setupTitle.
 */
package cn.pritevex.app.activity.carmaintain;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.user.LoginActivity;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.carservice.GetWashCarMoneyRequest;
import cn.pritevex.app.entity.request.carservice.GetZoneRequest;
import cn.pritevex.app.entity.request.washcar.GetWashCarStoreNearbyRequest;
import cn.pritevex.app.entity.request.washcar.GetWashCarStoreRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.JSONArrayResponseEntity;
import cn.pritevex.app.entity.response.carservice.GetWashCarMoneyResponse;
import cn.pritevex.app.entity.response.carservice.ZoneItem;
import cn.pritevex.app.entity.response.washcar.GetWashCarStoreResponse;
import cn.pritevex.app.entity.response.washcar.WashCarStoreItem;
import cn.pritevex.app.fragments.CarWashListFragment;
import cn.pritevex.app.fragments.CarWashMapFragment;
import cn.pritevex.app.view.Title;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费洗车-门店列表
 */
public class CarWashStoreListActivity extends BaseActivity implements OnClickListener {

    /**
     * Index of the visible tab: 0 is the list fragment and 1 is the map fragment. It is restored
     * in onCreate and saved in onSaveInstanceState, and the response handlers check it to decide
     * whether a result still applies.
     */
    private int currentTab = 0;

    private Title titleBar;
    private FragmentManager fragmentManager;

    private CarWashListFragment listFragment;
    private CarWashMapFragment mapFragment;
    private TextView balanceText;

    /**
     * Store list shared by both tabs. It stays null until the first non-null store result arrives,
     * and after that setStoreItems keeps one instance and refills it.
     */
    private ArrayList<WashCarStoreItem> storeItems;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved tab index replaces the default 0, so initFragments and
        // showTab work with the tab the user last saw.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("current", 0);
        }

        setContentView(R.layout.car_wash_store_list);

        fragmentManager = getFragmentManager();
        balanceText = (TextView) findViewById(R.id.account_balance);

        // A logged-in user sees a blank balance until the balance request sent by
        // updateLoginButton is answered.
        if (Utils.isLogin()) {
            balanceText.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a network, no fragment is set up and the title button is not updated; the dialog
        // comes back on every resume until a connection exists.
        if (!isNetworkConnected()) {
            showNoNetworkDialog();
        } else {
            initFragments();
            updateLoginButton();
            if (Utils.isLogin()) {
            }
        }
    }

    /**
     * Button 1 of the title is re-bound on every resume, so a user who logs in elsewhere and comes
     * back sees the wash-record button instead of the login button.
     */
    private void updateLoginButton() {
        if (!Utils.isLogin()) {
            titleBar.setButtonText(1, "登录");
            titleBar.setButtonClickListener(1, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CarWashStoreListActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            titleBar.setButtonText(1, "洗车记录");
            titleBar.setButtonClickListener(1, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CarWashStoreListActivity.this, CarWashRecordActivity.class);
                    startActivity(intent);
                }
            });

            // The answer is handled by the GetWashCarMoneyRequest branch of onRequestSuccess.
            sendRequestWithDefaultJsonError(new GetWashCarMoneyRequest());
        }
    }

    /**
     * Fragments are first looked up by tag ("Main", "map") before new ones are created, so
     * instances that the FragmentManager restored after recreation are reused rather than
     * duplicated.
     */
    private void initFragments() {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        if (listFragment == null) {
            listFragment = (CarWashListFragment) fragmentManager.findFragmentByTag("Main");
            if (listFragment == null) {
                listFragment = new CarWashListFragment();
                // Only the list fragment is added here, and only when the list tab is current; in
                // this class the map fragment enters the container through showTab.
                if (currentTab == 0) {
                    ft.add(R.id.fragment_root, listFragment, "Main");
                    ft.commit();
                }
            }
        }

        if (mapFragment == null) {
            mapFragment = (CarWashMapFragment) fragmentManager.findFragmentByTag("map");
            if (mapFragment == null) {
                mapFragment = new CarWashMapFragment();
            }
            if (currentTab == 1) {
            }
        } else {
            // An existing map fragment on the current map tab is told to start locating again on
            // each resume.
            if (currentTab == 1) {
                mapFragment.startLocating();
            }
        }
    }

    /**
     * Swaps the container to the requested tab, with a slide whose direction follows the tab
     * order: going from 0 to 1 uses the right-to-left animators, and going from 1 to 0 uses the
     * left-to-right ones. Asking for the current tab does nothing.
     */
    public void showTab(int tab) {
        if (listFragment == null) {
            listFragment = (CarWashListFragment) fragmentManager.findFragmentByTag("Main");
        }

        if (mapFragment == null) {
            mapFragment = (CarWashMapFragment) fragmentManager.findFragmentByTag("map");
        }

        if (tab != currentTab) {
            FragmentTransaction ft = fragmentManager.beginTransaction();

            if (tab > currentTab) {
                ft.setCustomAnimations(R.animator.r2l_in, R.animator.r2l_out);
            } else {
                ft.setCustomAnimations(R.animator.l2r_in, R.animator.l2r_out);
            }

            // currentTab changes before the transaction commits, so a response handler that checks
            // it treats the new tab as current at once.
            currentTab = tab;
            switch (currentTab) {
                case 0:
                    ft.replace(R.id.fragment_root, listFragment, "Main");
                    break;
                case 1:
                    ft.replace(R.id.fragment_root, mapFragment, "map");
                    break;
                default:
                    break;
            }
            ft.commit();
        }
    }

    @Override
    public void onRequestSuccess(BaseRequestEntity request,
                                 BaseResponseEntity response) {

        // Store results are applied only while the list tab is current; a result that arrives
        // after a switch to the map is dropped, though the waiting dialog is still hidden.
        if (request instanceof GetWashCarStoreRequest) {
            if (currentTab == 0) {
                GetWashCarStoreResponse washCarRespons = (GetWashCarStoreResponse) response;

                // Each accepted store or nearby-store result refreshes the stored location from
                // the response before the stores are applied.
                List<Double> location = washCarRespons.getMyLoc();
                // The first entry is stored as latitude and the second as longitude, so the list
                // is used only when it holds both.
                if (location != null && location.size() > 1) {
                    Utils.setLocLatLng(location.get(0), location.get(1));
                }
                listFragment.appendStores(washCarRespons.getContent());

                setStoreItems(washCarRespons.getContent());
            }
            hideWaitingDialog();
        } else if (request instanceof GetWashCarMoneyRequest) {
            GetWashCarMoneyResponse washCarMoney = (GetWashCarMoneyResponse) response;
            // The balance is shown with two decimals, so 12.5 becomes "￥ 12.50".
            balanceText.setText("￥ " + String.format("%.2f", washCarMoney.getBalance()));
        } else if (request instanceof GetWashCarStoreNearbyRequest) {
            hideWaitingDialog();
            // Nearby-store results are applied only on the map tab.
            if (currentTab == 1) {
                GetWashCarStoreResponse washCarRespons = (GetWashCarStoreResponse) response;

                List<Double> location = washCarRespons.getMyLoc();
                if (location != null && location.size() > 1) {
                    Utils.setLocLatLng(location.get(0), location.get(1));
                }

                // The shared list is refilled before refreshMarkers and showSelectedStore run, so
                // those calls work on the new stores.
                setStoreItems(washCarRespons.getContent());
                mapFragment.refreshMarkers();
                mapFragment.showSelectedStore();

            }
        } else if (request instanceof GetZoneRequest) {
            if (currentTab == 0) {
                if (listFragment.zoneItems == null) {
                    listFragment.zoneItems = new ArrayList<ZoneItem>();
                }

                // The list fragment's zone list is replaced by the response list, and each zone
                // then runs setZoneList on itself.
                JSONArrayResponseEntity<ZoneItem> temp = (JSONArrayResponseEntity<ZoneItem>) response;
                listFragment.zoneItems = temp.getList();
                if (listFragment.zoneItems != null && listFragment.zoneItems.size() > 0) {
                    for (ZoneItem zoneItem : listFragment.zoneItems) {
                        zoneItem.setZoneList();
                    }
                }
            }

            hideWaitingDialog();
        }
    }

    @Override
    public void setupTitle(Title titleBar) {
        // The title is kept so that updateLoginButton can change button 1 later; button 0 closes
        // the screen.
        this.titleBar = titleBar;

        titleBar.setTitleText("免费洗车");
        titleBar.setButtonClickListener(0, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * A null argument leaves the previous stores untouched. Otherwise the contents are replaced in
     * the same list instance, so holders of getStoreItems's reference see the update.
     */
    public void setStoreItems(ArrayList<WashCarStoreItem> storeItems) {
        if (storeItems != null) {
            if (this.storeItems == null) {
                this.storeItems = new ArrayList<WashCarStoreItem>();
            }

            if (!this.storeItems.isEmpty()) {
                this.storeItems.clear();
            }

            this.storeItems.addAll(storeItems);
        }
    }

    /**
     * Returns the same instance that setStoreItems fills, or null before any store result.
     */
    public ArrayList<WashCarStoreItem> getStoreItems() {
        return storeItems;
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same key that onCreate reads back.
        outState.putInt("current", currentTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A store screen returning RESULT_OK (9000001) needs no refresh here: the list fragment's
        // onResume, which follows, reloads the stores from offset 1.
    }
}
