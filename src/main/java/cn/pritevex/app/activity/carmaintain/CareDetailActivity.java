/*
 * Shows one car-care record and moves it through four states, each drawn by its own fragment: 0
 * not reserved, 1 reserved, 2 not yet rated, 3 rated. The record arrives as a bundle under
 * "CAREITEM", and its state picks the first fragment. Later changes go through showTab after a
 * reservation is made (request 300001), cancelled, or rated (request 300002). Public methods open
 * the reserve or rating screen, cancel a reservation, or request a maintenance solution, and the
 * solution response opens the product screen. A broadcast receiver, registered in onCreate and
 * removed in onDestroy, closes the screen after a purchase notice, and leaving reports RESULT_OK
 * when the state has changed.
 */
package cn.pritevex.app.activity.carmaintain;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.carservice.CarMaintainceSolutionRequest;
import cn.pritevex.app.entity.request.carservice.ReserveCancelRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.carservice.CarMaintainceSolutionResponse;
import cn.pritevex.app.entity.response.carservice.CareItem;
import cn.pritevex.app.entity.response.carservice.EmbbedCareItem;
import cn.pritevex.app.entity.response.order.CareQuestionItem;
import cn.pritevex.app.fragments.BaseFragment;
import cn.pritevex.app.fragments.CareDetailAssessmentFragment;
import cn.pritevex.app.fragments.CareDetailReservedFragment;
import cn.pritevex.app.fragments.CareDetailUnAssessmentFragment;
import cn.pritevex.app.fragments.CareDetailUnReservedFragment;
import cn.pritevex.app.view.Title;

import java.util.ArrayList;

/**
 * 保养详情
 */
public class CareDetailActivity extends BaseActivity implements OnClickListener {

    /**
     * Code of the fragment now in the container; it uses the same codes as state and starts equal
     * to the record's state.
     */
    private int currentTab;
    private FragmentManager fragmentManager;

    private CareDetailUnReservedFragment unreservedFragment;
    private CareDetailReservedFragment reservedFragment;
    private CareDetailUnAssessmentFragment unassessedFragment;
    private CareDetailAssessmentFragment assessmentFragment;

    private BaseFragment currentFragment;
    /**
     * Brand checked by requestMaintainSolution; it comes from the intent, or else from the car's
     * own info.
     */
    private String carBrand = "";

    /**
     * Kept in a field so that onDestroy unregisters the same receiver.
     */
    private BroadcastReceiver refreshReceiver;

    //0 - 未预约
    //1 - 未赴约
    //2 - 未完成
    //3 - 已完成
    int state = -1;
    /**
     * State at entry; on leaving, any difference from state makes the screen return RESULT_OK.
     */
    int initialState = -1;

    private CareItem careItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.care_detail);

        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // On a consumption broadcast the user is told, and the screen closes when the
                // dialog is confirmed.
                if ("CareDetailActivity_refresh".equals(intent.getAction())) {
                    new AlertDialog.Builder(CareDetailActivity.this).setTitle("提示").setMessage("您已消费成功").setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CareDetailActivity_refresh");
        registerReceiver(refreshReceiver, intentFilter);

        Bundle careBundle = getIntent().getBundleExtra("CAREITEM");
        careItem = new CareItem();
        // The record is rebuilt from the bundle into a new object, so changes made here do not
        // touch the caller's record.
        careItem.fromBundle(careBundle);
        carBrand = getIntent().getStringExtra("carBrand");
        // The order list sends no brand; the car's own brand is used then.
        String[] carInfo = CAApplication.getInstance().getCarInfo(careItem.getCarId());
        if (carBrand == null && carInfo != null) {
            carBrand = carInfo[0];
        }
        // All three start from the record's state. state follows each action, initialState stays
        // fixed for the RESULT_OK check, and currentTab tracks the fragment on screen.
        state = careItem.getState();
        initialState = state;
        currentTab = state;

        fragmentManager = getFragmentManager();

        addInitialFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
        refreshReceiver = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Adds the fragment for the entry state under the tag "Main". Fragments are created on first
     * use and kept in fields so that showTab can reuse them.
     */
    private void addInitialFragment() {
        if (currentFragment == null) {
            switch (state) {
                case 0:
                    if (unreservedFragment == null) {
                        unreservedFragment = new CareDetailUnReservedFragment();
                    }
                    currentFragment = unreservedFragment;
                    break;
                case 1:
                    if (reservedFragment == null) {
                        reservedFragment = new CareDetailReservedFragment();
                    }
                    currentFragment = reservedFragment;
                    break;
                case 2:
                    if (unassessedFragment == null) {
                        unassessedFragment = new CareDetailUnAssessmentFragment();
                    }
                    currentFragment = unassessedFragment;
                    break;
                case 3:
                    if (assessmentFragment == null) {
                        assessmentFragment = new CareDetailAssessmentFragment();
                    }
                    currentFragment = assessmentFragment;
                    break;
                default:
                    break;
            }

            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.fragment_root, currentFragment, "Main");
            ft.commit();
        }
    }

    /**
     * Replaces the container's fragment with the one for tab, creating it on first use. Unlike
     * addInitialFragment, no tag is given, and a tab equal to the current one changes nothing.
     */
    public void showTab(int tab) {
        if (tab != currentTab) {
            FragmentTransaction ft = fragmentManager.beginTransaction();

            currentTab = tab;

            switch (currentTab) {
                case 0:
                    if (unreservedFragment == null) {
                        unreservedFragment = new CareDetailUnReservedFragment();
                    }
                    ft.replace(R.id.fragment_root, unreservedFragment);
                    break;
                case 1:
                    if (reservedFragment == null) {
                        reservedFragment = new CareDetailReservedFragment();
                    }
                    ft.replace(R.id.fragment_root, reservedFragment);
                    break;
                case 2:
                    if (unassessedFragment == null) {
                        unassessedFragment = new CareDetailUnAssessmentFragment();
                    }
                    ft.replace(R.id.fragment_root, unassessedFragment);
                    break;
                case 3:
                    if (assessmentFragment == null) {
                        assessmentFragment = new CareDetailAssessmentFragment();
                    }
                    ft.replace(R.id.fragment_root, assessmentFragment);
                    break;
                default:
                    break;
            }
            ft.commit();
        }
    }

    @Override
    public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response) {
        // The waiting dialog is hidden for every successful response, because cancelReservation
        // and requestMaintainSolution both show it.
        hideWaitingDialog();
        if (request instanceof ReserveCancelRequest) {
            // A cancellation moves back to the not-reserved fragment only when the record is in
            // the reserved state.
            if (state == 1) {
                state = 0;
                showTab(0);
            }
        } else if (request instanceof CarMaintainceSolutionRequest) {
            CarMaintainceSolutionResponse car_res = (CarMaintainceSolutionResponse) response;
            if (careItem != null) {
                // The solution is used only when it is for this record's car, so a response for
                // another car opens nothing.
                if (careItem.getCarId() == car_res.getCarId()) {
                    Intent intent1 = new Intent(this, CarMaintainMainProductActivity.class);
                    intent1.putExtra("SOLUTION", response.toBundle());
                    intent1.putExtra("odo", ((CarMaintainceSolutionRequest) request).getOdo());
                    // Same road-date choice as requestMaintainSolution: the real date, unless it
                    // is null, "null", empty or a single space, in which case the registered road
                    // date is used.
                    String realRoadDate = careItem.getRealRoadDate();
                    if (realRoadDate == null || realRoadDate.equals("null") || realRoadDate.equals("") || realRoadDate.equals(" ")) {
                        intent1.putExtra("roadDate", careItem.getRoadDate());
                    } else {
                        intent1.putExtra("roadDate", realRoadDate);
                    }
                    intent1.putExtra("typeId", careItem.getCarTypeId());
                    intent1.putExtra("carId", car_res.getCarId());
                    this.startActivity(intent1);
                }
            }
        }
    }

    @Override
    public void setupTitle(Title titleBar) {
        titleBar.setTitleText(R.string.maintaince_detail);
        titleBar.setButtonClickListener(0, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title's back button reports the same result as onBackPressed, so the caller
                // can tell that the record changed state.
                if (state != initialState) {
                    setResult(RESULT_OK);
                }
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

    public CareItem getCareItem() {
        return careItem;
    }

    public void requestMaintainSolution() {
        // An unsupported brand stops before any request is sent and shows a hint instead of the
        // waiting dialog.
        if (!CAApplication.getInstance().isBrandSupported(carBrand)) {
            showHintDialog("您选择的服务城市即将支持此品牌");
        } else {
            showWaitingDialog();
            CarMaintainceSolutionRequest reqCarMain = new CarMaintainceSolutionRequest();
            reqCarMain.setLocationCity(Utils.getLastLocationCity());
            reqCarMain.setServiceCity(Utils.getLastServiceCity());
            String realRoadDate = careItem.getRealRoadDate();
            if (realRoadDate == null || realRoadDate.equals("null") || realRoadDate.equals("") || realRoadDate.equals(" ")) {
                reqCarMain.setRoadDate(careItem.getRoadDate());
            } else {
                reqCarMain.setRoadDate(realRoadDate);
            }
            String realOdo = careItem.getRealOdo();
            // realOdo falls back to mileage for null, the literal "null", empty or blank. Any
            // other value is parsed as an int.
            if (realOdo == null || realOdo.equals("null") || realOdo.trim().length() == 0) {
                reqCarMain.setOdo(careItem.getMileage());
            } else {
                // In this branch realOdo must hold a plain integer: "12000" becomes 12000, and
                // Integer.parseInt throws NumberFormatException for anything else, such as
                // "12,000".
                reqCarMain.setOdo(Integer.parseInt(realOdo));
            }
            reqCarMain.setTypeId(careItem.getCarTypeId());
            reqCarMain.setCarId(careItem.getCarId());
            sendRequestWithDefaultJsonError(reqCarMain);
        }
    }

    public void cancelReservation() {
        showWaitingDialog();

        ReserveCancelRequest request = new ReserveCancelRequest();
        // The reserve code is sent as its decimal string; the answer is handled by the
        // ReserveCancelRequest branch of onRequestSuccess.
        String code = String.valueOf(careItem.getReserveCode());
        request.setCode(code);
        sendRequestWithDefaultError(request);
    }

    public void openReserveActivity() {
        Intent intent = new Intent(this, ReserveMaintainceActivity.class);
        intent.putExtra("CAREITEM", careItem.toBundle());
        // 300001 is the request code that onActivityResult checks for the reservation result.
        startActivityForResult(intent, 300001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reservation result moves the record to state 1, copies the returned reservation and
        // store fields into careItem, and swaps in the reserved fragment.
        if (requestCode == 300001 && resultCode == RESULT_OK) {
            //预约后的界面
            state = 1;
            EmbbedCareItem embbedCareItem = new EmbbedCareItem();
            embbedCareItem.fromBundle(data.getBundleExtra("embbed_care_item"));

            mergeEmbbedItem(embbedCareItem);

            // mergeEmbbedItem skips the store fields when careItem has no store, so here a store
            // is built from the returned values instead.
            if (careItem.getStore() == null) {
                CareItem.FourSStore fourSStore = new CareItem.FourSStore();
                fourSStore.setAddress(embbedCareItem.getStoreAddress());
                fourSStore.setId(embbedCareItem.getStoreId());
                fourSStore.setName(embbedCareItem.getStoreName());
                fourSStore.setPhone(embbedCareItem.getStorePhone());
                careItem.setStore(fourSStore);
            }

            showTab(1);

            if (reservedFragment != null && reservedFragment.isReserved()) {
                reservedFragment.bindReservation();
            }
        } else if (requestCode == 300002 && resultCode == RESULT_OK) {
            //保养评价
            state = 3;
            // A missing question list becomes an empty list; answered ids then match nothing, and
            // only the score and text are kept.
            ArrayList<CareQuestionItem> questionList = (ArrayList<CareQuestionItem>) data.getSerializableExtra("question");
            if (questionList == null) {
                questionList = new ArrayList<CareQuestionItem>();
            }
            //scoreResult = "4?question=21506:1;21495:2;21501:2;/评价内容"
            String scoreResult = data.getStringExtra("scoreResult");
            // scoreResult has the form "<score>[?question=<id>:<choice>;...;]/<text>". With
            // "4?question=21506:1;21495:2;/good", scoreQuestion is "4?question=21506:1;21495:2;",
            // scoreText is "good" and score is 4. The text may be empty or hold "/", and the
            // question part is left out when no question was answered.
            String scoreQuestion = scoreResult.substring(0, scoreResult.indexOf("/"));
            String scoreText = scoreResult.substring(scoreResult.indexOf("/") + 1);
            String[] scoreParts = scoreQuestion.split("[?]question=");
            // The part before "?question=" must be a whole number for Integer.valueOf. With no
            // question part, scoreParts has one element and questionResult is empty.
            int score = Integer.valueOf(scoreParts[0]);
            String questionResult = scoreParts.length > 1 ? scoreParts[1] : "";
            // Splitting "21506:1;21495:2;" on ";" gives "21506:1" and "21495:2", because Java
            // drops the trailing empty piece. An empty questionResult yields one empty piece,
            // which has no ":" and is skipped.
            String[] choiced = questionResult.split(";");

            if (choiced.length > 0) {
                for (int i = 0; i < choiced.length; i++) {
                    String each = choiced[i];
                    if (each.contains(":")) {
                        String id = each.split(":")[0];
                        String choice = each.split(":")[1];

                        for (int j = 0; j < questionList.size(); j++) {
                            CareQuestionItem care = questionList.get(j);
                            // Ids are compared as strings. A single choice such as "21495:2" adds
                            // 2 to the selected list of the first matching question and then stops
                            // the search.
                            if (care.getId().equals(id)) {
                                // A multiple answer such as "21506:1,3" adds both 1 and 3 to that
                                // question's selected list.
                                if (choice.contains(",")) {
                                    String[] muiltChoice = choice.split(",");
                                    // every one of several choices is taken, and the search goes on
                                    for (String each_choice : muiltChoice) {
                                        int each_choice_id = Integer.valueOf(each_choice);
                                        if (care.getSelected() == null) {
                                            care.setSelected(new ArrayList<Integer>());
                                        }
                                        care.getSelected().add(each_choice_id);
                                    }
                                    continue;
                                } else {
                                    int choice_id = Integer.valueOf(choice);
                                    if (care.getSelected() == null) {
                                        care.setSelected(new ArrayList<Integer>());
                                    }
                                    care.getSelected().add(choice_id);

                                }
                                break;
                            }
                        }
                    }
                }
            }

            // careItem already holds the score, text and answers when the rated fragment is
            // swapped in.
            careItem.setState(3);
            careItem.setScore(score);
            careItem.setScoreText(scoreText);
            careItem.setQuestion(questionList);

            showTab(3);
        }
    }

    public void openAssessmentActivity() {
        Intent intent = new Intent(this, FourSStoreAssessmentActivity.class);
        intent.putExtra("CAREITEM", careItem.toBundle());
        // 300002 is the request code that onActivityResult checks for the rating result.
        startActivityForResult(intent, 300002);
    }

    /**
     * Copies only the non-null fields of the returned reservation into careItem, so blank values
     * never erase ones it already holds. Store fields are copied only when careItem already has a
     * store.
     */
    private void mergeEmbbedItem(EmbbedCareItem embbedCareItem) {
        if (embbedCareItem == null) {
            return;
        }
        if (embbedCareItem.getReserveCode() != null) {
            // The returned reserve code is text and is parsed to a long here; Long.valueOf throws
            // if it is not numeric.
            careItem.setReserveCode(Long.valueOf(embbedCareItem.getReserveCode()));
        }
        if (embbedCareItem.getReserveDate() != null) {
            careItem.setReserveDate(embbedCareItem.getReserveDate());
        }
        if (embbedCareItem.getReserveCarNumber() != null) {
            careItem.setReserveCarNumber(embbedCareItem.getReserveCarNumber());
        }
        if (embbedCareItem.getReserverMobile() != null) {
            careItem.setReserverMobile(embbedCareItem.getReserverMobile());
        }
        if (embbedCareItem.getReserverName() != null) {
            careItem.setReserverName(embbedCareItem.getReserverName());
        }

        CareItem.FourSStore fourSStore = careItem.getStore();
        if (fourSStore != null) {
            if (embbedCareItem.getStoreAddress() != null) {
                fourSStore.setAddress(embbedCareItem.getStoreAddress());
            }
            if (embbedCareItem.getStorePhone() != null) {
                fourSStore.setPhone(embbedCareItem.getStorePhone());
            }
            if (embbedCareItem.getStoreId() != null) {
                fourSStore.setId(embbedCareItem.getStoreId());
            }
            if (embbedCareItem.getStoreName() != null) {
                fourSStore.setName(embbedCareItem.getStoreName());
            }
        }

        // The record takes the activity's current state, which onActivityResult sets to 1 before
        // calling this method.
        careItem.setState(state);
    }

	@Override
	public void onBackPressed() {
		// Hardware back gives the same result as the title's back button.
		if (state != initialState) {
			setResult(RESULT_OK);
		}
		finish();
	}
}
