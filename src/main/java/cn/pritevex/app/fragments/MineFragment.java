/*
 * Builds the account tab: a header with the signed-in user's name and picture or a login button,
 * menu entries that open account screens, and red badges that count unpaid and unused orders.
 * refreshUserState switches the header between these two states. When a user exists, it asks the
 * hosting MainActivity for order statistics, and showOrderStat turns the response into badge text.
 * refreshUserState runs on every resume and on login or logout callbacks, so onCreateView must
 * have bound the view fields first. initTitle wires the shared title bar, and onResume rewrites
 * its city button once a title has been given.
 */
package cn.pritevex.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.ShareActivity;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.main.MainActivity;
import cn.pritevex.app.activity.main.SelectCityActivity;
import cn.pritevex.app.activity.mine.MessageActivity;
import cn.pritevex.app.activity.mine.MyCarStoreActivity;
import cn.pritevex.app.activity.mine.MyCarWashMonyActivity;
import cn.pritevex.app.activity.mine.MyCouponActivity;
import cn.pritevex.app.activity.mine.MyOrderListActivity;
import cn.pritevex.app.activity.mine.MyRedPacketActivity;
import cn.pritevex.app.activity.mine.SettingActivity;
import cn.pritevex.app.activity.user.LoginActivity;
import cn.pritevex.app.activity.user.UserInfoActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.userservice.GetOrderStatRequest;
import cn.pritevex.app.entity.response.userservice.GetOrderStatResponse;
import cn.pritevex.app.entity.response.userservice.SignupResponse;
import cn.pritevex.app.view.Title;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * onCreateView makes this fragment the click listener for each of these ids and casts each
     * view to TextView, so every listed id must be a TextView in mine_fragment.
     */
    private static final int[] orderMenuIds = {R.id.my_carstore, R.id.my_orders, R.id.my_washcar_money,
            R.id.my_reward, R.id.my_recommended, R.id.my_coupons, R.id.my_settings,
            R.id.my_unpayed_tv, R.id.my_unused_tv};

    private View rootView;
    private TextView unpaidRedDot;
    private TextView unusedRedDot;

    private TextView nameText;
    private Button loginButton;
    private View arrowView;
    private ImageView userImage;
    private Title title;

    /**
     * Redraws the header from CAApplication's current user; a null user means signed out.
     */
    private void refreshUserState() {
        SignupResponse.UserEntity user = CAApplication.getInstance().getCurrentUser();
        if(user != null) {
            ((MainActivity)getActivity()).sendRequestWithDefaultJsonError(new GetOrderStatRequest());
            // A name stored as the literal text "null" is handled like a missing name, and the
            // personal info prompt is shown instead.
            if(user.getName() == null || "null".equals(user.getName())) {
                nameText.setText(getResources().getString(R.string.mine_personal_info));
            } else {
                nameText.setText(user.getName());
            }
            loginButton.setVisibility(View.GONE);
            arrowView.setVisibility(View.VISIBLE);
            Utils.setUserImage(userImage);
        } else {
            loginButton.setVisibility(View.VISIBLE);
            nameText.setText(R.string.not_login);
            unpaidRedDot.setVisibility(View.GONE);
            unusedRedDot.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
            userImage.setImageBitmap(null);
            userImage.setBackgroundResource(R.drawable.default_user_face);

            // The login button gets its listener only on this branch, and again each time the
            // signed-out state is drawn.
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });
        }
    }

    /**
     * A null response changes nothing. A count of zero hides its badge and any other value is
     * shown as text; for example, unpay 3 shows "3" while unuse 0 stays hidden.
     */
    public void showOrderStat(GetOrderStatResponse resp) {
        if(resp != null) {
            int unpay = resp.getUnpay();
            int unuse = resp.getUnuse();

            if(unpay == 0) {
                unpaidRedDot.setVisibility(View.GONE);
            } else {
                unpaidRedDot.setVisibility(View.VISIBLE);
                unpaidRedDot.setText("" + unpay);
            }
            if(unuse == 0) {
                unusedRedDot.setVisibility(View.GONE);
            } else {
                unusedRedDot.setVisibility(View.VISIBLE);
                unusedRedDot.setText("" + unuse);
            }
        }
    }

    /**
     * Keeps the title so onResume can refresh the city label; until this runs, onResume leaves the
     * title alone. Button 0 shows the last service city and opens city selection, and button 1
     * opens messages.
     */
    public void initTitle(Title title) {
        this.title = title;
        this.title.setButtonText(0, Utils.getLastServiceCity());
        this.title.setButtonText(1, R.string.message);

        this.title.setButtonClickListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Messages need both a network connection and a signed-in user; when the user is
                // missing, showLocationAuthError runs instead of opening the login screen.
                if(!((BaseActivity)getActivity()).isNetworkConnected()) {
                    ((BaseActivity)getActivity()).showNoNetworkDialog();
                } else {
                    if(CAApplication.getInstance().getCurrentUser() == null) {
                        ((BaseActivity)getActivity()).showLocationAuthError();
                    } else {
                        Intent it = new Intent(getActivity(), MessageActivity.class);
                        startActivity(it);
                    }
                }
            }
        });

        this.title.setTitleText("MotorHub");
        this.title.setButtonClickListener(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!((BaseActivity)getActivity()).isNetworkConnected()) {
                    ((BaseActivity)getActivity()).showNoNetworkDialog();
                } else {
                    Intent it = new Intent(getActivity(), SelectCityActivity.class);
                    // The MANUAL extra is set true for a selection the user starts from this
                    // button.
                    it.putExtra("MANUAL", true);
                    startActivity(it);
                }
            }
        });
    }

    @Override
    public void onLogin() {
        refreshUserState();

    }

    @Override
    public void onLogout() {
        refreshUserState();
    }

    @Override
    public void onClick(View v ) {
        // Settings is the one entry open without login; any other click from a signed-out user
        // stops here with the auth error.
        if(!Utils.isLogin() && v.getId() != R.id.my_settings) {
            ((BaseActivity)getActivity()).showLocationAuthError();
            return;
        }

        switch (v.getId()) {
            case R.id.my_recommended: {
                Intent it = new Intent(getActivity(), ShareActivity.class);
                startActivity(it);
                break;
            }
            case R.id.user_info: {
                Intent it = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(it);
                break;
            }

            // The badge row and its text both open the order list with the unpayed extra. The
            // unused pair below does the same with the unused extra, and my_orders sends neither
            // extra.
            case R.id.mine_unpay_layout:
            case R.id.my_unpayed_tv: {
                Intent it = new Intent(getActivity(), MyOrderListActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("unpayed", true);
                startActivity(it);
                break;
            }
            case R.id.mine_unuse_layout:
            case R.id.my_unused_tv: {
                Intent it = new Intent(getActivity(), MyOrderListActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("unused", true);
                startActivity(it);
                break;
            }
            case R.id.my_orders: {
                Intent it = new Intent(getActivity(), MyOrderListActivity.class);
                startActivity(it);
                break;
            }
            case R.id.my_carstore: {
                Intent it = new Intent(getActivity(), MyCarStoreActivity.class);
                startActivity(it);

                break;
            }
            case R.id.my_washcar_money: {
                Intent it = new Intent(getActivity(), MyCarWashMonyActivity.class);
                startActivity(it);

                break;
            }
            case R.id.my_reward: {
                Intent it = new Intent(getActivity(), MyRedPacketActivity.class);
                startActivity(it);

                break;
            }
            case R.id.my_coupons: {
                Intent it = new Intent(getActivity(), MyCouponActivity.class);
                startActivity(it);

                break;
            }
            // No break follows, so control falls into default, which only breaks.
            case R.id.my_settings: {
                Intent it = new Intent(getActivity(), SettingActivity.class);
                startActivity(it);
            }
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates afresh on each call and rebinds every field, so the fields point at the view
        // hierarchy from the latest call.
        rootView = inflater.inflate(R.layout.mine_fragment, container, false);

        for(int id: orderMenuIds) {
            ((TextView)rootView.findViewById(id)).setOnClickListener(this);
        }

        unpaidRedDot = (TextView)rootView.findViewById(R.id.my_unpay_red);
        unusedRedDot = (TextView)rootView.findViewById(R.id.my_unuse_red);
        nameText = (TextView)rootView.findViewById(R.id.my_name);
        loginButton = (Button)rootView.findViewById(R.id.login_now);
        arrowView = rootView.findViewById(R.id.arrow);
        userImage = (ImageView)rootView.findViewById(R.id.user_image);
        // These three views are bound here instead of through orderMenuIds, which casts each view
        // to TextView.
        rootView.findViewById(R.id.mine_unpay_layout).setOnClickListener(this);
        rootView.findViewById(R.id.mine_unuse_layout).setOnClickListener(this);
        rootView.findViewById(R.id.user_info).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView has bound the fields, so the header shows logins or logouts made
        // on other screens.
        refreshUserState();
        // The city button opens SelectCityActivity without a result, so the city is read again here.
        if (title != null) {
            title.setButtonText(0, Utils.getLastServiceCity());
        }
    }
}
