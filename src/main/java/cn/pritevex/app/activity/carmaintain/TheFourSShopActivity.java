/*
 * Loads one 4S store's detail from the server and fills the screen with it. onCreate sends the
 * store id from the "storeId" extra together with the last known location. onRequestSuccess first
 * saves the reply's own location, then shows the first store of the reply. The loaded store stays
 * in storeItem, which the map button needs to open the route screen.
 */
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
import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.fours.GetFourSStoreDetailRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.washcar.FourSStoreItem;
import cn.pritevex.app.entity.response.washcar.GetFourSStoreDetailResponse;
import cn.pritevex.app.view.Title;
import cn.pritevex.app.volleywrapper.VolleyWrapper;

import java.util.ArrayList;

/**
 * 4S店详情: the store given by "storeId", loaded from the server. It shows name, address, phone,
 * business time and pictures, and opens the route screen.
 */
public class TheFourSShopActivity extends BaseActivity implements OnClickListener {

	/**
	 * Null until a reply with at least one store arrives; the map button does nothing while it is
	 * null.
	 */
	private FourSStoreItem storeItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.four_s_shop);
		findViewById(R.id.map).setOnClickListener(this);

		GetFourSStoreDetailRequest request = new GetFourSStoreDetailRequest();
		request.setStoreId(getIntent().getStringExtra("storeId"));
		// getLastLatLng gives {lat, lng}.
		double[] latLng = Utils.getLastLatLng(this);
		request.setLongitude(String.valueOf(latLng[1]));
		request.setLatitude(String.valueOf(latLng[0]));
		// The dialog is closed in onRequestSuccess.
		showWaitingDialog();
		sendRequestWithDefaultJsonError(request);
	}

	@Override
	public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response) {
		// Hidden before the request type is checked, so any success reply closes the dialog.
		hideWaitingDialog();
		if (request instanceof GetFourSStoreDetailRequest) {
			GetFourSStoreDetailResponse detail = (GetFourSStoreDetailResponse) response;
			// myLoc is stored as sent, as the wash store list stores it, for the route screen.
			ArrayList<Double> myLoc = detail.getMyLoc();
			// Both index 0 and index 1 are read. A missing or one-value list leaves the saved
			// location as it was.
			if (myLoc != null && myLoc.size() > 1) {
				Utils.setLocLatLng(myLoc.get(0), myLoc.get(1));
			}
			// A reply with no stores stops here: the fields stay blank and storeItem stays null.
			if (detail.getContent() == null || detail.getContent().isEmpty()) {
				return;
			}
			// Only the first store of the list is shown.
			storeItem = detail.getContent().get(0);
			((TextView) findViewById(R.id.name)).setText(storeItem.getName());
			((TextView) findViewById(R.id.address)).setText(storeItem.getAddress());
			((TextView) findViewById(R.id.tel)).setText(storeItem.getPhone());
			((TextView) findViewById(R.id.business_time)).setText(storeItem.getServiceTime());
			VolleyWrapper.loadJsonImage(storeItem.getThumbFullPath(), null,
					(ImageView) findViewById(R.id.image), R.drawable.store_img_default,
					R.drawable.store_img_default, 0, 0);

			// One row per picture: its title, the picture and its description.
			LinearLayout picLayout = (LinearLayout) findViewById(R.id.layout);
			// A store without pictures leaves the layout empty.
			if (storeItem.getPicList() != null) {
				for (FourSStoreItem.FourSStorePic pic : storeItem.getPicList()) {
					// Inflated with the layout as parent but not attached, and added only after
					// its texts and image are set.
					View picItem = getLayoutInflater().inflate(R.layout.four_s_shop_pic_item, picLayout, false);
					((TextView) picItem.findViewById(R.id.four_s_shop_pic_title)).setText(pic.getTitle());
					((TextView) picItem.findViewById(R.id.four_s_shop_pic_tv)).setText(pic.getDesc());
					// Picture paths are relative and get the static host in front, while the
					// thumbnail above takes the item's full path.
					VolleyWrapper.loadJsonImage(PropertyHelper.getStaticHost() + pic.getPicPath(), null,
							(ImageView) picItem.findViewById(R.id.image), R.drawable.store_img_default,
							R.drawable.store_img_default, 0, 0);
					picLayout.addView(picItem);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map:
			// The route needs the store, so nothing opens before it has loaded.
			if (storeItem != null) {
				Intent intent = new Intent(this, TheFourSShopMapActivity.class);
				intent.putExtra("STOREITEM", storeItem.toBundle());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setupTitle(Title title) {
		title.setTitleText("4S店详情");
		title.setButtonClickListener(0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
