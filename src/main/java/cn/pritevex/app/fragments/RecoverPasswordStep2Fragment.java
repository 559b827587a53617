/*
 * Runs the second step of password recovery: it shows the mobile number from the hosting
 * RecoverPasswordActivity with its middle digits masked, lets the user ask for the code again, and
 * accepts a six-digit code before advancing. The resend button starts a sixty-second countdown
 * when the view is built. It sends the same verification code request as step one, using the
 * number read once at that time. A well-formed code is handed to the activity through
 * setVerifyCode before nextStep is called.
 */
package cn.pritevex.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.user.RecoverPasswordActivity;
import cn.pritevex.app.entity.request.userservice.GetVerifyCodeRequest;
import cn.pritevex.app.entity.response.BaseErrorListener;
import cn.pritevex.app.entity.response.BaseStringListener;
import cn.pritevex.app.view.CountingDownButton;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;

public class RecoverPasswordStep2Fragment extends BaseFragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view from an earlier call, so masking, the countdown and the listeners are
        // set up once.
        if(rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.recoverpassword_step2, container, false);

        // Read once; step one stores the number with setMobile when a code is sent.
        final String mobile = ((RecoverPasswordActivity)getActivity()).getMobile();
        StringBuffer sb = new StringBuffer(mobile);
        // Masks indices 3 to 6, so the number needs at least seven characters or setCharAt throws;
        // for example, 13812345678 becomes 138****5678.
        for(int i = 3; i < 7; i++) {
            sb.setCharAt(i, '*');
        }
        TextView textView = (TextView)rootView.findViewById(R.id.mobile);
        textView.setText(String.format(getResources().getString(R.string.signup_code_has_been_sent_to_your_mobile), sb));

        String countingDownFormat = getResources().getString(R.string.signup_get_code_again_format);
        String originalText = getResources().getString(R.string.signup_get_code_again);
        CountingDownButton btn = (CountingDownButton)rootView.findViewById(R.id.counting_down);
        btn.startCountdown(60, countingDownFormat, originalText);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetVerifyCodeRequest req = new GetVerifyCodeRequest();
                req.setMobile(mobile);

                ((RecoverPasswordActivity)getActivity()).showWaitingDialog();
                ((RecoverPasswordActivity)getActivity()).sendStringRequest(req, new BaseStringListener() {
                    // Resend replies use the same codes as step one: "1" means sent and "0" means
                    // too frequent, and the user stays on this step either way.
                    @Override
                    public void onSuccess(String response) {
                        ((RecoverPasswordActivity)getActivity()).hideWaitingDialog();
                        // send OK
                        if("1".equals(response)) {
                            ((BaseActivity)getActivity()).showHintResource(R.string.signup_verify_code_sent);
                        }

                        // too frequent
                        if("0".equals(response)) {
                            ((BaseActivity)getActivity()).showHintResource(R.string.signup_verify_code_too_frequent);
                        }
                    }
                }, new BaseErrorListener() {
                    // Every failure closes the waiting dialog first; only business code 410 then
                    // shows a dialog.
                    @Override
                    public void onBusinessException(int code) {
                        ((RecoverPasswordActivity)getActivity()).hideWaitingDialog();
                        if(code == 410) {
                            ((BaseActivity)getActivity()).showHintDialog("会话超时，请重新登录");
                        }
                    }

                    @Override
                    public void onAuthFailuer(AuthFailureError error) {
                        ((RecoverPasswordActivity)getActivity()).hideWaitingDialog();
                        ((BaseActivity)getActivity()).showHintDialog("auth failur");
                    }

                    @Override
                    public void onTimeout(TimeoutError error) {
                        ((RecoverPasswordActivity)getActivity()).hideWaitingDialog();
                        ((BaseActivity)getActivity()).showHintDialog("time out");
                    }

                    @Override
                    public void onParseError(ParseError error) {
                        ((RecoverPasswordActivity)getActivity()).hideWaitingDialog();
                        ((BaseActivity)getActivity()).showHintDialog("parse error");
                    }
                });
            }
        });

        final EditText codeInput = (EditText) rootView.findViewById(R.id.code);

        Button next = (Button)rootView.findViewById(R.id.submit_verify_code);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is sent here: a well-formed code is stored with setVerifyCode, and
                // then nextStep advances.
                String input = codeInput.getText().toString();
                // matches tests the whole string against exactly six digits, so 012345 passes
                // while 12345 or 12a456 fail.
                if(input == null || !input.matches("\\d{6}")) {
                    ((BaseActivity)getActivity()).showHintResource(R.string.signup_verify_code_invalid);
                    return;
                }

                ((RecoverPasswordActivity)getActivity()).setVerifyCode(input);
                ((RecoverPasswordActivity)getActivity()).nextStep();
            }

        });

        return rootView;
    }
}
