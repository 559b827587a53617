/*
 * Drives the second sign-up step: it shows the masked mobile number and lets the user request an
 * SMS or voice verification code, then checks the typed code with the server. The view is inflated
 * once and cached in rootView, so the two countdown buttons keep their state across view
 * recreation. Both request buttons share one lock: while either countdown runs, both refuse new
 * requests. A valid six-digit code is first stored on SignupActivity, then checked by the server;
 * on success the activity moves to the next step. Every request shows the activity's waiting
 * dialog, and each success or error callback hides it.
 */
package cn.pritevex.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.user.SignupActivity;
import cn.pritevex.app.entity.request.userservice.CheckVerifyCodeRequest;
import cn.pritevex.app.entity.request.userservice.GetVerifyCodeRequest;
import cn.pritevex.app.entity.request.userservice.GetVoiceCodeRequest;
import cn.pritevex.app.entity.response.BaseErrorListener;
import cn.pritevex.app.entity.response.BaseStringListener;
import cn.pritevex.app.entity.response.BaseVoidListener;
import cn.pritevex.app.view.CountingDownButton;

public class SignupStep2Fragment extends BaseFragment {

    /**
     * Inflated once and reused on later onCreateView calls, so the buttons, listeners and
     * countdowns survive when the fragment's view is recreated.
     */
    private View rootView;
    /**
     * Read from SignupActivity on first inflation; both code requests send this value.
     */
    String mobile;
    CountingDownButton getCodeButton;

    /**
     * Countdown label pairs loaded from resources: the format is passed to startCountdown with the
     * label for the same button, SMS pair for getCodeButton and voice pair for voiceCodeButton.
     */
    String getCodeAgainFormat;
    String getCodeAgain;
    String getVoiceAgainFormat;
    String getVoice;

    CountingDownButton voiceCodeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reuse path: the SMS countdown restarts only when neither button is counting, so
        // returning to this step never cuts short a countdown that is still running.
        if (rootView != null) {
            if(!getCodeButton.isCounting() && !voiceCodeButton.isCounting()){
                getCodeButton.startCountdown(60, getCodeAgainFormat, getCodeAgain);
            }
            return rootView;
        }

        rootView = inflater.inflate(R.layout.signup_step2, container, false);

        // The loop below needs at least 7 characters, or setCharAt throws
        // StringIndexOutOfBoundsException.
        mobile = ((SignupActivity)getActivity()).getMobile();
        // Mask the middle digits of the mobile number for display
        StringBuffer buffer = new StringBuffer(mobile);
        // Positions 3 to 6 are replaced, so for example 12345678901 is shown as 123****8901.
        for(int i=3;i<7;i++){
            buffer.setCharAt(i,'*');
        }

        getCodeAgainFormat =  getResources().getString(R.string.signup_get_code_again_format);
        getCodeAgain = getResources().getString(R.string.signup_get_code_again);
        getVoiceAgainFormat = getResources().getString(R.string.signup_get_voice_again_format);
        getVoice = getResources().getString(R.string.signup_get_voice);

        getCodeButton= (CountingDownButton)rootView.findViewById(R.id.counting_down);

        voiceCodeButton = (CountingDownButton)rootView.findViewById(R.id.submit_voice_code);
       voiceCodeButton.setBtnBg(R.drawable.signup_2step_img);
        voiceCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shared lock: a running countdown on either button blocks a voice request and
                // shows the too-frequent hint instead.
                if(getCodeButton.isCounting() || voiceCodeButton.isCounting()) {
                    ((BaseActivity)getActivity()).showHintResource(R.string.signup_verify_code_too_frequent);
                    return;
                }

                // The countdown starts before the request is sent, so the 60-second lock holds
                // even when the request then fails.
                voiceCodeButton.startCountdown(60, getVoiceAgainFormat, getVoice);
                GetVoiceCodeRequest request = new GetVoiceCodeRequest();
                request.setMobile(mobile);
                ((SignupActivity)getActivity()).showWaitingDialog();
                ((SignupActivity)getActivity()).sendStringRequest(request, new BaseStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        ((SignupActivity)getActivity()).hideWaitingDialog();
                        // "1" means sent and "0" means too frequent; any other reply only closes
                        // the waiting dialog.
                        if ("1".equals(response)) {
                            ((BaseActivity)getActivity()).showHintResource(R.string.signup_voice_code_sent);
                        } else if ("0".equals(response)) {
                            ((BaseActivity)getActivity()).showHintResource(R.string.signup_verify_code_too_frequent);
                        }
                    }
                }, new BaseErrorListener() {
                    @Override
                    public void onParseError(ParseError error) {
                        ((SignupActivity) getActivity()).hideWaitingDialog();
                        ((BaseActivity) getActivity()).showHintDialog("parse error");
                    }

                    @Override
                    public void onAuthFailuer(AuthFailureError error) {
                        ((SignupActivity) getActivity()).hideWaitingDialog();
                        ((BaseActivity) getActivity()).showHintDialog("auth failur");
                    }

                    @Override
                    public void onBusinessException(int code) {
                        ((SignupActivity) getActivity()).hideWaitingDialog();
                        // Only code 410 shows a message; other business codes just close the
                        // dialog.
                        if (code == 410) {
                            ((BaseActivity) getActivity()).showHintDialog("会话超时，请重新登录");
                        }
                    }

                    @Override
                    public void onTimeout(TimeoutError error) {
                        ((SignupActivity) getActivity()).hideWaitingDialog();
                        ((BaseActivity) getActivity()).showHintDialog("time out");
                    }
                });
            }
        });

        TextView mobileView = (TextView)rootView.findViewById(R.id.mobile);
        mobileView.setText(String.format(getResources().getString(R.string.signup_code_has_been_sent_to_your_mobile), buffer));

        // On first display the SMS countdown starts at once, so the user cannot ask for another
        // code for the first 60 seconds.
        getCodeButton.startCountdown(60, getCodeAgainFormat, getCodeAgain);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same shared lock as the voice button, checked in the same order.
                if(getCodeButton.isCounting() || voiceCodeButton.isCounting()) {
                    ((BaseActivity)getActivity()).showHintResource(R.string.signup_verify_code_too_frequent);
                    return;
                }

                getCodeButton.startCountdown(60, getCodeAgainFormat, getCodeAgain);
                GetVerifyCodeRequest request = new GetVerifyCodeRequest();
                request.setMobile(mobile);
                ((SignupActivity)getActivity()).showWaitingDialog();
                ((SignupActivity)getActivity()).sendStringRequest(request, new BaseStringListener() {
                    @Override
                    public void onSuccess(String response) {
                        ((SignupActivity)getActivity()).hideWaitingDialog();

                        // Same reply mapping as the voice request, but with the SMS-sent hint.
                        if("1".equals(response)) {
                            ((BaseActivity)getActivity()).showHintResource(R.string.signup_verify_code_sent);
                        } else if("0".equals(response)) {
                            ((BaseActivity)getActivity()).showHintResource(R.string.signup_verify_code_too_frequent);
                        }
                    }
                }, new BaseErrorListener() {
                    @Override
                    public void onParseError(ParseError error) {
                        ((SignupActivity)getActivity()).hideWaitingDialog();
                        ((BaseActivity)getActivity()).showHintDialog("parse error");
                    }

                    @Override
                    public void onAuthFailuer(AuthFailureError error) {
                        ((SignupActivity)getActivity()).hideWaitingDialog();
                        ((BaseActivity)getActivity()).showHintDialog("auth failur");
                    }

                    // As with the voice request, codes other than 410 close the dialog without a
                    // message.
                    @Override
                    public void onBusinessException(int code) {
                        ((SignupActivity)getActivity()).hideWaitingDialog();

                        if(code == 410) {
                            ((BaseActivity)getActivity()).showHintDialog("会话超时，请重新登录");
                        }
                    }

                    @Override
                    public void onTimeout(TimeoutError error) {
                        ((SignupActivity)getActivity()).hideWaitingDialog();
                        ((BaseActivity)getActivity()).showHintDialog("time out");
                    }
                });
            }
        });



        // Final so the submit listener below can read the typed code.
        final EditText text = (EditText)rootView.findViewById(R.id.code);
        Button submit = (Button)rootView.findViewById(R.id.submit_verify_code);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String code = text.getText().toString().trim();
                // Accepts exactly six digits after trimming; "12345" or "12a456" goes to the
                // invalid-code hint and sends nothing.
                if(code != null && code.matches("\\d{6}")) {

                    ((SignupActivity)getActivity()).setVerifyCode(code);

                    CheckVerifyCodeRequest request = new CheckVerifyCodeRequest();
                    // The code is saved with setVerifyCode before the check, so step 3 can read it
                    // with getVerifyCode.
                    request.setMobile(((SignupActivity) getActivity()).getMobile());
                    request.setDynamic(code);
                    ((SignupActivity)getActivity()).showWaitingDialog();
                    ((SignupActivity)getActivity()).sendVoidRequest(request, new BaseVoidListener() {
                        // Advances only after the server accepts the code.
                        @Override
                        public void onSuccess(Void response) {
                            ((SignupActivity)getActivity()).hideWaitingDialog();
                            ((SignupActivity)getActivity()).nextStep();
                        }
                    }, new BaseErrorListener() {
                        @Override
                        public void onParseError(ParseError error) {
                            ((SignupActivity)getActivity()).hideWaitingDialog();
                            ((SignupActivity)getActivity()).showHintDialog("解析错误");
                        }

                        @Override
                        public void onAuthFailuer(AuthFailureError error) {
                            ((SignupActivity)getActivity()).hideWaitingDialog();
                            ((SignupActivity)getActivity()).showHintDialog("auth failur");
                        }

                        @Override
                        public void onBusinessException(int code) {
                            // 406 gets a wrong-code message; any other business code gets a
                            // generic system-error message.
                            if (406 == code) {
                                ((SignupActivity)getActivity()).hideWaitingDialog();
                                ((SignupActivity)getActivity()).showHintDialog("验证码错误");
                            } else {
                                ((SignupActivity)getActivity()).hideWaitingDialog();
                                ((SignupActivity)getActivity()).showHintDialog("系统异常");
                            }
                        }

                        @Override
                        public void onTimeout(TimeoutError error) {
                            ((SignupActivity)getActivity()).hideWaitingDialog();
                            ((SignupActivity)getActivity()).showHintDialog("操作超时");
                        }
                    });
                } else {
                    ((BaseActivity)getActivity()).showHintResource(R.string.signup_verify_code_invalid);
                }
            }
        });

        return rootView;
    }
}
