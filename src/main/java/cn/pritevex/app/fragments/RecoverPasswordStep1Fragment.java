/*
 * Runs the first step of password recovery: the user types a mobile number, the server is asked
 * whether that number is registered, and only then is a verification code requested for it. The
 * second request is sent from inside the first request's success callback. One waiting dialog
 * spans both requests, and the callback that ends the chain hides it. When a code is sent, the
 * hosting RecoverPasswordActivity is told to advance and is given the number, which the next step
 * reads back. The callbacks cast getActivity() to RecoverPasswordActivity, so that activity must
 * host this fragment.
 */
package cn.pritevex.app.fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.EULA;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.user.RecoverPasswordActivity;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.userservice.CheckMobileRequest;
import cn.pritevex.app.entity.request.userservice.GetVerifyCodeRequest;
import cn.pritevex.app.entity.response.BaseErrorListener;
import cn.pritevex.app.entity.response.BaseStringListener;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;

public class RecoverPasswordStep1Fragment extends BaseFragment {
    private View rootView;
    /**
     * Bound at the end of onCreateView; the click handler reads it only when the button is
     * clicked.
     */
    EditText mobileInput;

    /**
     * Opens the EULA screen; the underlined link calls this.
     */
    final void openEula() {
        Intent it = new Intent(getActivity(), EULA.class);
        getActivity().startActivity(it);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier call is returned as is, so inflation and listener wiring
        // happen once per fragment instance.
        if(rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.recoverpassword_step1, container, false);

        TextView eulaTextView = (TextView)rootView.findViewById(R.id.open_eula);
        // Underlines the link; setFlags replaces all of the paint's flags with this one.
        eulaTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        eulaTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEula();
            }
        });

        rootView.findViewById(R.id.get_verify_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String input = mobileInput.getText().toString();
                // An invalid number is rejected locally, before any request is sent or the waiting
                // dialog appears.
                if(!Utils.isMobile(input)) {
                    ((BaseActivity)getActivity()).showHintResource(R.string.signup_invalid_mobile);
                    return;
                }

                // The waiting dialog shown below stays up through both requests until a callback
                // hides it.
                CheckMobileRequest req = new CheckMobileRequest();
                req.setMobile(input);

                ((RecoverPasswordActivity)getActivity()).showWaitingDialog();
                ((RecoverPasswordActivity)getActivity()).sendStringRequest(req, new BaseStringListener() {
                    // A check reply of "0" means the number is not registered, so the chain stops
                    // there and a hint dialog says so.
                    @Override
                    public void onSuccess(String checkCode) {
                        // check mobile exists.
                        if("0".equals(checkCode)) {
                            ((RecoverPasswordActivity) getActivity()).hideWaitingDialog();
                            ((BaseActivity)getActivity()).showHintDialog("该手机号尚未注册");
                            return;
                        }

                        // A reply of "1" means the number exists, so the code request follows,
                        // using the same input captured as final.
                        if("1".equals(checkCode)) {
                            GetVerifyCodeRequest req = new GetVerifyCodeRequest();
                            req.setMobile(input);

                            ((BaseActivity) getActivity()).sendStringRequest(req, new BaseStringListener() {
                                        // A code reply of "1" shows the sent hint, advances the
                                        // activity and stores the number, which step two masks and
                                        // reuses for resends. A reply of "0" keeps the user on
                                        // this step with the too-frequent hint.
                                        @Override
                                        public void onSuccess(String response) {
                                            ((RecoverPasswordActivity) getActivity()).hideWaitingDialog();
                                            // send OK
                                            if ("1".equals(response)) {
                                                ((RecoverPasswordActivity) getActivity()).showHintResource(R.string.signup_verify_code_sent);
                                                ((RecoverPasswordActivity) getActivity()).nextStep();
                                                ((RecoverPasswordActivity) getActivity()).setMobile(input);
                                            }

                                            // too frequent
                                            if ("0".equals(response)) {
                                                ((RecoverPasswordActivity) getActivity()).showHintResource(R.string.signup_verify_code_too_frequent);
                                            }
                                        }
                                    }, new
                                            BaseErrorListener() {
                                                // Failures of the code request close the waiting
                                                // dialog and report the error; a business exception
                                                // puts its numeric code in the message, whatever the
                                                // code is.
                                                @Override
                                                public void onBusinessException(int code) {
                                                    ((RecoverPasswordActivity) getActivity()).hideWaitingDialog();
                                                    ((RecoverPasswordActivity) getActivity()).showHintDialog("业务异常：" + code);
                                                }

                                                @Override
                                                public void onAuthFailuer(AuthFailureError error) {
                                                    ((RecoverPasswordActivity) getActivity()).hideWaitingDialog();
                                                    ((RecoverPasswordActivity) getActivity()).showHintDialog("auth failur");
                                                }

                                                @Override
                                                public void onTimeout(TimeoutError error) {
                                                    ((RecoverPasswordActivity) getActivity()).hideWaitingDialog();
                                                    ((RecoverPasswordActivity) getActivity()).showHintDialog("操作超时");
                                                }

                                                @Override
                                                public void onParseError(ParseError error) {
                                                    ((RecoverPasswordActivity) getActivity()).hideWaitingDialog();
                                                    ((RecoverPasswordActivity) getActivity()).showHintDialog("解析错误");
                                                }
                                            }
                            );
                        }
                    }
                }, new BaseErrorListener() {
                    // Failures of the check request: a business exception shows a dialog only for
                    // code 410, and other codes just close the waiting dialog.
                    @Override
                    public void onBusinessException(int code) {
                        ((RecoverPasswordActivity) getActivity()).hideWaitingDialog();
                        if (code == 410) {
                            ((RecoverPasswordActivity) getActivity()).showHintDialog("会话超时，请重新登录");
                        }
                    }

                    // Auth, timeout and parse failures each close the waiting dialog, then show a
                    // short message.
                    @Override
                    public void onAuthFailuer(AuthFailureError error) {
                        ((RecoverPasswordActivity) getActivity()).hideWaitingDialog();
                        ((RecoverPasswordActivity) getActivity()).showHintDialog("auth failur");
                    }

                    @Override
                    public void onTimeout(TimeoutError error) {
                        ((RecoverPasswordActivity) getActivity()).hideWaitingDialog();
                        ((RecoverPasswordActivity) getActivity()).showHintDialog("time out");
                    }

                    @Override
                    public void onParseError(ParseError error) {
                        ((RecoverPasswordActivity) getActivity()).hideWaitingDialog();
                        ((RecoverPasswordActivity) getActivity()).showHintDialog("parse error");
                    }
                });
            }
        });

        // Assigned after the listeners are created, which works because mobileInput is first read
        // when the button is clicked.
        mobileInput = (EditText) rootView.findViewById(R.id.mobile);

        return rootView;
    }
}
