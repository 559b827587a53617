/*
 * Shows the car wash fund. onCreate sends a GetWashCarMoneyRequest and sets up an adapter over the
 * history field, and onRequestSuccess fills in the balance and the history rows once the reply
 * arrives. Until then history is null and the adapter reports zero rows. The go-washing button
 * opens the car wash store list.
 */
package cn.pritevex.app.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.carmaintain.CarWashStoreListActivity;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.carservice.GetWashCarMoneyRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.carservice.GetWashCarMoneyResponse;
import cn.pritevex.app.view.Title;

import java.util.List;

public class MyCarWashMonyActivity extends BaseActivity{

	TextView balanceText;
	TextView goWashingButton;
	ListView historyList;
	/**
	 * Set from the reply and read by the adapter; null until the reply arrives.
	 */
	List<GetWashCarMoneyResponse.HistoryItem> history;
	
	static class ViewHolder {
		TextView washTime;
		TextView washSummary;
		TextView washCash;
	}

	@Override
	public void onRequestSuccess(BaseRequestEntity baseRequest, BaseResponseEntity response) {
		if (baseRequest instanceof GetWashCarMoneyRequest) {
			hideWaitingDialog();
			GetWashCarMoneyResponse moneyResponse = (GetWashCarMoneyResponse) response;
			// The balance is shown with two decimals, so 12.5 appears as ￥ 12.50.
			balanceText.setText("￥ " + String.format("%.2f", moneyResponse.getBalance()));
			history = moneyResponse.getHistory();
			// A null or empty history hides the list and shows the no-data view with its message.
			if (history != null && history.size() != 0) {
				historyList.setVisibility(View.VISIBLE);
				findViewById(R.id.nodata).setVisibility(View.GONE);
				((BaseAdapter)historyList.getAdapter()).notifyDataSetChanged();
			} else {
				historyList.setVisibility(View.GONE);
				findViewById(R.id.nodata).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.nodataTV)).setText("您目前没有洗车基金哦~");
			}
		}
	}

	@Override
	public void setupTitle(Title title) {
		title.setButtonClickListener(0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyCarWashMonyActivity.this.finish();
			}
		});
		title.setTitleText(R.string.mine_my_washcar_money);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.my_washcar_money);
		// The request is sent before the views are found; the reply handler uses balanceText and
		// historyList, which are assigned later in this method.
		GetWashCarMoneyRequest request = new GetWashCarMoneyRequest();
		this.sendRequestWithDefaultJsonError(request);
		balanceText = (TextView) findViewById(R.id.balance);
		goWashingButton = (TextView) findViewById(R.id.gowashing);
		balanceText.setText("￥");
		goWashingButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyCarWashMonyActivity.this.startActivity(new Intent(MyCarWashMonyActivity.this, CarWashStoreListActivity.class));
			}
		});
		historyList = (ListView) findViewById(R.id.history);
		historyList.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// Rows are inflated once and then recycled, with their TextViews cached in the
				// tag.
				if (convertView == null) {
					convertView = MyCarWashMonyActivity.this.getLayoutInflater().inflate(R.layout.my_washcar_history_item, parent, false);
					holder = new ViewHolder();
					holder.washTime = (TextView) convertView.findViewById(R.id.wash_time);
					holder.washSummary = (TextView) convertView.findViewById(R.id.wash_summary);
					holder.washCash = (TextView) convertView.findViewById(R.id.wash_cash);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				GetWashCarMoneyResponse.HistoryItem item = MyCarWashMonyActivity.this.history.get(position);
				holder.washTime.setText(item.getTransDate());
				holder.washSummary.setText(typeLabel(item.getTransType()));
				// Only a positive amount drops the minus prefix: 5.0 shows ￥5.0, -5.0 shows -
				// ￥5.0, and 0 also shows - ￥0.0 because its signum is 0.
				double sign = Math.signum(item.getAmount());
				holder.washCash.setText((sign > 0 ? "" : "- ") + "￥" + Math.abs(item.getAmount()));
				return convertView;
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				return history == null ? 0 : history.size();
			}
		});
		showWaitingDialog();
	}
	
	/**
	 * Maps a transaction type code from 0 to 5 to its label; any other code gives an empty string.
	 */
	private String typeLabel(int code) {
		String label = "";
		switch (code) {
		case 0:
			label = "系统赠送";
			break;
		case 1:
			label = "优惠券导入";
			break;
		case 2:
			label = "用户充值";
			break;
		case 3:
			label = "退款";
			break;
		case 4:
			label = "洗车支付";
			break;
		case 5:
			label = "提现";
			break;
		}
		return label;
	}
}
