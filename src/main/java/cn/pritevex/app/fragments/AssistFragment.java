/*
 * Runs the assistant tab inside MainActivity, which it casts to throughout. The title's left
 * button picks a city. The right button logs the user in or, for linked users, connects to RongIM
 * and opens a customer-service chat. The body offers a dial button, a consult button and a hotline
 * button that works only with a pending order. onResume re-reads the city, drops any chat left
 * open and calls onLogin or onLogout. Those two methods set linked from preferences and refresh
 * the pending-order hint.
 */
package cn.pritevex.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.assist.Consult;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.main.MainActivity;
import cn.pritevex.app.activity.main.SelectCityActivity;
import cn.pritevex.app.activity.user.LoginActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.userservice.GetRCTokenRequest;
import cn.pritevex.app.view.Title;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;

public class AssistFragment extends BaseFragment {
	static class Question {
		
	}
	static class ViewHolder {
		
	}
	private ArrayList<Question> questions = new ArrayList<Question>();
	private View rootView;
	private Title title;
    private TextView assistHintView;
    /**
     * Customer-service id passed to startCustomerServiceChat once the chat connection succeeds.
     */
    String serviceId = "KEFU1431308117192";
    /**
     * linked is loaded from the "linked" preference in onLogin and cleared in onLogout;
     * chatConnected marks a live chat session that onResume ends.
     */
    boolean linked = false;
	boolean chatConnected = false;

    /**
     * Reads hasPendingOrder from the hosting MainActivity and needs assistHintView, which
     * onCreateView assigns; INVISIBLE keeps the hint's layout space.
     */
    public void updateHintVisibility() {
        if(((MainActivity)getActivity()).hasPendingOrder) {
            assistHintView.setVisibility(View.VISIBLE);
        } else {
            assistHintView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The title buttons respond only after this is called; until then, onLogin, onLogout and
     * onResume skip title updates because title is null.
     */
    public void bindTitle(Title title) {
        this.title = title;
		
		title.setButtonText(0, Utils.getLastServiceCity());
		title.setButtonText(1, R.string.login_login);

        title.setButtonClickListener(1, new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!((BaseActivity) getActivity()).isNetworkConnected()) {
					((BaseActivity) getActivity()).showNoNetworkDialog();
				}
				// unlogin
				else if (CAApplication.getInstance().getCurrentUser() == null) {
					// start login activity
					getActivity()
							.startActivity(
									new Intent(getActivity(),
											LoginActivity.class));

				}
				// if linked
				else if(linked) {
					// Reached only when the device is online, the user is logged in and the
					// account is linked; a logged-in user who is not linked gets no action, which
					// matches the blank label onLogin gives this button.
					SharedPreferences preferences = getActivity().getSharedPreferences("cn.pritevex.app", Context.MODE_PRIVATE);
					String rctoken = preferences.getString("token", null);
				
					// A missing or empty token does nothing and shows no message.
					if (rctoken != null && !TextUtils.isEmpty(rctoken)) {
						try {
							// A failed connect shows a short message and leaves chatConnected
							// false.
							RongIM.connect(rctoken,new RongIMClient.ConnectCallback(){
									@Override
									public void onError(RongIMClient.ConnectCallback.ErrorCode p1)
									{
										Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
									}
									@Override
									public void onSuccess(String p1)
									{
										// Set before the chat opens so that the next onResume
										// disconnects the session when the user comes back.
										chatConnected = true;
										RongIM.getInstance().startCustomerServiceChat(getActivity(), serviceId, "客服"); 
									}
								});
						} catch (Exception e) {
							// Exceptions thrown by connect itself end up here and show the same
							// short message as the onError callback.
							e.printStackTrace();
							Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
						}
					}
					
				}
			}
        });

        title.setButtonClickListener(0, new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!((BaseActivity) getActivity()).isNetworkConnected()) {
					((BaseActivity) getActivity()).showNoNetworkDialog();
				} else {
					Intent cityPicker = new Intent(getActivity(),
							SelectCityActivity.class);
					cityPicker.putExtra("MANUAL", true);
					startActivity(cityPicker);
				}
			}
        });

		title.setTitleText("DriveMate");
    }

    @Override
    public void onLogin() {
		SharedPreferences preferences = getActivity().getSharedPreferences("cn.pritevex.app", Context.MODE_PRIVATE);
		// Chooses the right button's label: a fixed label for linked users, empty text otherwise.
		linked = preferences.getBoolean("linked", false);
		if (title != null) {
			if (linked) {
				title.setButtonText(1, "顾问");
			} else {
				title.setButtonText(1, "");
			}
		}
        // The order list is requested only while the pending order has not yet been shown.
        if (!((MainActivity)getActivity()).pendingOrderShown) {
            ((MainActivity)getActivity()).requestOrderList();
        }
        updateHintVisibility();
	}

    @Override
    public void onLogout() {
		linked = false;
        if (title != null) {
            title.setButtonText(1, R.string.login_login);
        }
        ((MainActivity)getActivity()).hasPendingOrder = false;
        ((MainActivity)getActivity()).pendingOrderShown = false;
        updateHintVisibility();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so listeners and assistHintView are set up only on the
		// first call.
		if (rootView != null) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.assist_fragment,
                container, false);
		rootView.findViewById(R.id.call).setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View p1)
				{
					startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:4000000000")));
				}
			});
		assistHintView = (TextView) rootView.findViewById(R.id.assist_hint);
        updateHintVisibility();

        rootView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(CAApplication.getInstance().getCurrentUser() == null) {
					((BaseActivity)getActivity()).showLocationAuthError();
				} else {
					((MainActivity)getActivity()).sendRequestWithDefaultJsonError(new GetRCTokenRequest());
					// Consult starts at once after the token request is sent, without waiting for
					// its reply.
					getActivity().startActivity(new Intent(getActivity(), Consult.class));
				}
			}
		});

        rootView.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if(CAApplication.getInstance().getCurrentUser() == null) {
					((BaseActivity)getActivity()).showLocationAuthError();
				} else {
					// Dials the hotline only when the activity reports a pending order; otherwise
					// a hint dialog is shown.
					if(((MainActivity)getActivity()).hasPendingOrder) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
						startActivity(intent);
					} else {
						((MainActivity)getActivity()).showHintDialog("购买保养即可获赠会员专享热线服务");
					}
				}

			}
		});
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Coming back to this fragment ends any chat session opened from the title button.
		if(chatConnected){
			RongIM.getInstance().disconnect();
			chatConnected = false;
		}
		// The city button opens SelectCityActivity without a result, so the city is read again here.
		if (title != null) {
			title.setButtonText(0, Utils.getLastServiceCity());
		}
		// Reapplies the login state on every resume, which also refreshes the title label and the
		// pending-order hint.
		if (CAApplication.getInstance().getCurrentUser() != null) {
			onLogin();
		} else {
			onLogout();
		}
	}
}
