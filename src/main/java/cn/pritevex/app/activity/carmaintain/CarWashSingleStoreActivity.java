package cn.pritevex.app.activity.carmaintain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.common.Constants;
import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.carservice.GetWashCarMoneyRequest;
import cn.pritevex.app.entity.request.washcar.AddWashCarStoreRequest;
import cn.pritevex.app.entity.request.washcar.DeleteWashCarStoreRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.BaseVoidListener;
import cn.pritevex.app.entity.response.carservice.GetWashCarMoneyResponse;
import cn.pritevex.app.entity.response.washcar.WashCarStoreItem;
import cn.pritevex.app.view.Title;
import cn.pritevex.app.volleywrapper.VolleyWrapper;

/**
 * 洗车店详情: the store handed over under "item" by the store list and map. It leads to the
 * rating and the route screens, and returns RESULT_OK once the store's favorite flag changed or
 * its consume code was rated.
 */
public class CarWashSingleStoreActivity extends BaseActivity implements OnClickListener {

	private WashCarStoreItem storeItem;

	private ImageView favImage;
	private View balanceLayout;
	private TextView balanceText;
	private View balanceTip;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_wash_single_store);

		storeItem = new WashCarStoreItem();
		storeItem.fromBundle(getIntent().getBundleExtra("item"));

		VolleyWrapper.loadJsonImage(storeItem.getThumbFullPath(), null,
				(ImageView) findViewById(R.id.image), R.drawable.store_img_default,
				R.drawable.store_img_default, 0, 0);
		((TextView) findViewById(R.id.store_name)).setText(storeItem.getName());
		((TextView) findViewById(R.id.store_address)).setText(storeItem.getAddress());
		((TextView) findViewById(R.id.tel)).setText(storeItem.getPhone());
		((TextView) findViewById(R.id.business_time)).setText(storeItem.getServiceTime());
		((TextView) findViewById(R.id.charge_text)).setText("￥" + String.valueOf((int) storeItem.getPrice()));
		// Scores run from 0 to 50, shown out of 5: 42 gives "4.2分".
		((TextView) findViewById(R.id.score_result)).setText(String.format("%.1f分 (%d人评价)",
				storeItem.getScore() / 10.0, storeItem.getScoreCount()));

		// The store's pictures, each with its description below it.
		LinearLayout picLayout = (LinearLayout) findViewById(R.id.layout);
		if (storeItem.getPicList() != null) {
			for (WashCarStoreItem.WashCarStorePic pic : storeItem.getPicList()) {
				ImageView picView = new ImageView(this);
				picLayout.addView(picView);
				VolleyWrapper.loadJsonImage(PropertyHelper.getStaticHost() + pic.getPicPath(), null,
						picView, R.drawable.store_img_default, R.drawable.store_img_default, 0, 0);
				TextView descView = new TextView(this);
				descView.setText(pic.getDesc());
				picLayout.addView(descView);
			}
		}

		// The consume code the user washes with here, if there is one.
		LinearLayout codeList = (LinearLayout) findViewById(R.id.consumecode_list);
		if (storeItem.getConsumeCode() != null) {
			TextView codeView = (TextView) getLayoutInflater().inflate(
					R.layout.wash_car_consumecode_item, codeList, false);
			codeView.setText(storeItem.getConsumeCode());
			codeList.addView(codeView);
		} else {
			codeList.setVisibility(View.GONE);
		}

		favImage = (ImageView) findViewById(R.id.fav_image);
		showFavor();
		favImage.setOnClickListener(this);
		findViewById(R.id.assessment).setOnClickListener(this);
		findViewById(R.id.address_layout).setOnClickListener(this);

		balanceLayout = findViewById(R.id.banlance_layout);
		balanceText = (TextView) findViewById(R.id.account_balance);
		balanceTip = findViewById(R.id.balance_not_enough_tip);
		balanceTip.setVisibility(View.GONE);
		// The wash balance is shown only to a signed-in user.
		if (Utils.isLogin()) {
			sendRequestWithDefaultJsonError(new GetWashCarMoneyRequest());
		} else {
			balanceLayout.setVisibility(View.GONE);
		}
	}

	private void showFavor() {
		favImage.setBackgroundResource(storeItem.getFavor() == 1 ? R.drawable.fav_icon
				: R.drawable.new_fav_icon);
	}

	/**
	 * Adds the store to the favorites, or removes it when it is one already. The flag changes
	 * only after the request succeeds.
	 */
	private void toggleFavor() {
		final boolean favorite = storeItem.getFavor() != 1;
		BaseRequestEntity request = null;
		if (favorite) {
			request = new AddWashCarStoreRequest();
			((AddWashCarStoreRequest) request).setId(storeItem.getId());
		} else {
			request = new DeleteWashCarStoreRequest();
			((DeleteWashCarStoreRequest) request).setId(storeItem.getId());
		}
		showWaitingDialog();
		sendVoidRequest(request, new BaseVoidListener() {
			@Override
			public void onSuccess(Void response) {
				hideWaitingDialog();
				storeItem.setFavor(favorite ? 1 : 0);
				showFavor();
				// Tells the opener that the store's favorite mark changed.
				setResult(RESULT_OK);
			}
		}, new CommonErrorListener(request));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fav_image:
			if (!Utils.isLogin()) {
				showLocationAuthError();
			} else {
				toggleFavor();
			}
			break;
		case R.id.assessment: {
			Intent intent = new Intent(this, CarWashAssessmentActivity.class);
			intent.putExtra("STOREITEM", storeItem.toBundle());
			intent.putExtra("reserve_code", storeItem.getConsumeCode());
			startActivityForResult(intent, Constants.REQUEST_SCORE_CODE);
			break;
		}
		case R.id.address_layout: {
			Intent intent = new Intent(this, TheFourSShopMapActivity.class);
			intent.putExtra("STOREITEM", storeItem.toBundle());
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK means the code was rated: it is offered no more, and the opener reloads.
		if (requestCode == Constants.REQUEST_SCORE_CODE && resultCode == RESULT_OK) {
			storeItem.setConsumeCode(null);
			findViewById(R.id.consumecode_list).setVisibility(View.GONE);
			setResult(RESULT_OK);
		}
	}

	@Override
	public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response) {
		if (request instanceof GetWashCarMoneyRequest) {
			double balance = ((GetWashCarMoneyResponse) response).getBalance();
			balanceText.setText("￥ " + String.format("%.2f", balance));
			// The tip tells that the balance does not cover one wash here.
			balanceTip.setVisibility(balance < storeItem.getPrice() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void setupTitle(Title title) {
		title.setTitleText("洗车店详情");
		title.setButtonClickListener(0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
