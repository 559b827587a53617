/*
 * Collects the password for the final sign-up step and sends the sign-up request. The request
 * combines the mobile number and the verification code saved on SignupActivity with an MD5 hash of
 * the password. The view is inflated once and reused.
 */
package cn.pritevex.app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.user.SignupActivity;
import cn.pritevex.app.common.MD5;
import cn.pritevex.app.entity.request.userservice.SignupRequest;

public class SignupStep3Fragment extends BaseFragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Returning the cached view keeps the typed password and the listener already set.
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.signup_step3, container, false);

        final EditText text = (EditText)rootView.findViewById(R.id.password);

        Button signup = (Button)rootView.findViewById(R.id.signup);
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = text.getText().toString();

                if (password != null && !TextUtils.isEmpty(password)) {

                    // Length bounds are inclusive: 6 and 30 characters pass, 5 or 31 show the
                    // length hint.
                    if (password.length() >= 6 && password.length() <= 30) {

                        // Set by step 2 before its server check, so it holds the last six-digit
                        // code the user submitted.
                        String verifyCode = ((SignupActivity) getActivity()).getVerifyCode();
                        SignupRequest request = new SignupRequest();
                        request.setVerifyCode(verifyCode);
                        request.setMobile(((SignupActivity) getActivity()).getMobile());
                        // Only the hash is sent and stored on the activity; the plain password is
                        // not kept on SignupActivity.
                        request.setPassword(MD5.md5(password));
                        ((SignupActivity) getActivity()).setPassword(MD5.md5(password));
                        ((SignupActivity) getActivity()).sendRequestWithDefaultJsonError(request);
                        ((SignupActivity) getActivity()).showWaitingDialog();
                    } else {
                        ((SignupActivity) getActivity()).showHintDialog("密码长度必须不小于6且不大于30");
                    }
                } else {
                    ((SignupActivity) getActivity()).showHintDialog("密码不得为空");
                }
            }
        });

        return rootView;
    }
}
