/*
 * Shows the user's coupon redemption history in a list and lets them redeem a new code. onCreate
 * wires the redeem button, requests the history and attaches ItemAdapter over an initially empty
 * list. onRequestSuccess, the BaseActivity callback, either fills the adapter with the returned
 * history or swaps the list for a no-data view. A successful redemption clears the input and
 * re-requests the history, so the new entry appears. Redemption failures go to a per-request
 * BaseErrorListener, which shows a hint and hides the waiting dialog.
 */
package cn.pritevex.app.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.coupon.GetRedeemHistoryRequest;
import cn.pritevex.app.entity.request.coupon.RedeemCouponRequest;
import cn.pritevex.app.entity.response.BaseErrorListener;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.JSONArrayResponseEntity;
import cn.pritevex.app.entity.response.coupon.RedeemCouponResponse;
import cn.pritevex.app.view.Title;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;

import java.util.ArrayList;

public class MyCouponActivity extends BaseActivity {

	private ListView listView;
	private ArrayList<RedeemCouponResponse> coupons;
	private ItemAdapter adapter;
	EditText codeInput;
	private Button exchangeButton;

	@Override
	public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response) {
		if (request instanceof GetRedeemHistoryRequest) {
			// Closes the waiting dialog shown before the history request, whether it was sent from
			// onCreate or after a successful redeem.
			this.hideWaitingDialog();
			JSONArrayResponseEntity responseEnity = (JSONArrayResponseEntity) response;
			coupons = responseEnity.getList();
			if (coupons != null && coupons.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				findViewById(R.id.nodata).setVisibility(View.GONE);
				// The adapter still holds the list it was given at construction, so the new list
				// must be passed in with setData before notifyDataSetChanged redraws the rows.
				adapter.setData(coupons);
				adapter.notifyDataSetChanged();
			} else {
				// A null or empty result hides the list and shows the no-data view with a message
				// instead.
				findViewById(R.id.nodata).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.nodataTV)).setText("您目前没有兑换记录哦~");
				listView.setVisibility(View.GONE);
			}

		} else if (request instanceof RedeemCouponRequest) {
			
			showHintDialog("优惠码兑换成功");
			
			// Clearing the field after success keeps the used code from being submitted again by a
			// second tap.
			codeInput.setText("");
			codeInput.clearFocus();			
			
			// Reloads the history so the newly redeemed coupon shows; the history branch above
			// hides this dialog when the list arrives.
			showWaitingDialog();
			sendRequestForClass(new GetRedeemHistoryRequest(), RedeemCouponResponse.class);
		}
	}

	@Override
	public void setupTitle(Title tl) {
		tl.setTitleText(R.string.coupon);
		// Button 0 of the title closes the screen, hiding the keyboard first because the code
		// input may still have focus.
		tl.setButtonClickListener(0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyCouponActivity.this.hideSoftKeyboard();
				MyCouponActivity.this.finish();
			}

		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_coupon);

		codeInput = (EditText) findViewById(R.id.exchange_code);
		exchangeButton = (Button) findViewById(R.id.exchange_button);
		exchangeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				final RedeemCouponRequest redeemCouponRequest = new RedeemCouponRequest();
				// Surrounding whitespace is trimmed before the length check, so " 12345678901234 "
				// counts as 14 characters and passes.
				String cdKey = codeInput.getText().toString().trim();
				
				// a valid code has 14 characters and starts with 1 or 2
				if(cdKey == null || cdKey.length() != 14 || (!cdKey.startsWith("1") && !cdKey.startsWith("2"))){
					// Malformed input is rejected here without sending any request, and the field
					// is emptied.
					showHintDialog("您的输入好像不太对，请重新输入");
					codeInput.setText("");
					return;
				}
				
				showWaitingDialog();
				redeemCouponRequest.setCDKey(cdKey);
				// Success is handled in the RedeemCouponRequest branch of onRequestSuccess; only
				// failures come to this listener.
				sendRequestExpectingJson(redeemCouponRequest, new BaseErrorListener() {

					@Override
					public void onAuthFailuer(AuthFailureError error) {
						showHintDialog("优惠码兑换失败");
						codeInput.setText("");
						codeInput.clearFocus();
						hideWaitingDialog();
					}

					@Override
					public void onBusinessException(int errorCode) {
						hideWaitingDialog();
						// 406 shows an invalid-code hint and clears the input, 410 asks the user
						// to log in again and keeps the input, and any other code shows a generic
						// failure hint.
						if(errorCode == 406){
							showHintDialog("无效优惠码");
							codeInput.setText("");
							codeInput.clearFocus();
							hideWaitingDialog();
						} else if (errorCode == 410) {
							hideWaitingDialog();
							showHintDialog("会话超时，请重新登录");
						} else {
							showHintDialog("优惠码兑换失败");
						}
					}

					@Override
					public void onParseError(ParseError error) {
						showHintDialog("优惠码兑换失败");
						codeInput.setText("");
						codeInput.clearFocus();
						hideWaitingDialog();
					}

					@Override
					public void onTimeout(TimeoutError error) {
						showHintDialog("优惠码兑换失败");
						codeInput.setText("");
						codeInput.clearFocus();
						hideWaitingDialog();
					}

				});

			}
		});
		listView = (ListView) findViewById(R.id.list);
		showWaitingDialog();
		sendRequestForClass(new GetRedeemHistoryRequest(), RedeemCouponResponse.class);
		// Starting from an empty list gives the adapter something to count (zero rows) until the
		// history response replaces it.
		coupons = new ArrayList<RedeemCouponResponse>();
		adapter = new ItemAdapter(this, listView, coupons);
		listView.setAdapter(adapter);
	}

	/**
	 * Renders each RedeemCouponResponse as a date line and a "type： ￥ amount" line, keeping the
	 * row's TextViews in a ViewHolder stored in the view tag.
	 */
	class ItemAdapter extends BaseAdapter {
		private ListView listView = null;
		private ArrayList<RedeemCouponResponse> coupons = null;
		private LayoutInflater inflater;

		public ItemAdapter(Context context, ListView lv) {
			super();
			inflater = LayoutInflater.from(context);
			listView = lv;
		}

		public ItemAdapter(Context context, ListView lv, ArrayList<RedeemCouponResponse> coupons) {
			this(context, lv);
			this.coupons = coupons;
		}

		public View createView(int position) {
			ViewHolder holder = new ViewHolder();

			// The list is passed as parent only for layout parameters; false leaves attaching the
			// row to the ListView.
			View view = inflater.inflate(R.layout.my_coupon_item, listView, false);

			holder.dateText = (TextView) view.findViewById(R.id.exchange_date);
			holder.contentText = (TextView) view.findViewById(R.id.exchange_content);
			view.setTag(holder);
			return view;
		}

		public void bindView(View view, int position) {
			RedeemCouponResponse message = coupons.get(position);
			ViewHolder holder = (ViewHolder) view.getTag();

			holder.dateText.setText(message.getActiveDate());
			// For example, type text "A" and amount 50 give "A： ￥ 50".
			holder.contentText.setText(message.getTypeString() + "： ￥ " + message.getAmount());

		}

		public void setData(ArrayList<RedeemCouponResponse> coupons) {
			this.coupons = coupons;
		}

		private class ViewHolder {
			public TextView dateText;
			public TextView contentText;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return coupons != null ? coupons.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when there is no recycled view, but bindView always runs
			// because a recycled view still shows the previous row's text.
			if (convertView == null) {
				convertView = createView(position);
			}
			bindView(convertView, position);
			return convertView;
		}
	}
}
