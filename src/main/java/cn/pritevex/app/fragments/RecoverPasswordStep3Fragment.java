/*
 * Collects the new password twice on the last password-recovery screen. When both entries match
 * and are non-empty, it builds a RecoverPasswordRequest from the host activity's mobile and verify
 * code plus the MD5 digest of the password, sends it and shows a waiting dialog. The view is
 * inflated once and cached, so the button listener and its EditText references are created only on
 * the first onCreateView call. The host must be a RecoverPasswordActivity, since the listener
 * casts getActivity() to it for every value and call.
 */
package cn.pritevex.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.user.RecoverPasswordActivity;
import cn.pritevex.app.common.MD5;
import cn.pritevex.app.entity.request.userservice.RecoverPasswordRequest;

public class RecoverPasswordStep3Fragment extends BaseFragment {
    
    /**
     * Cached inflated view; later onCreateView calls return it unchanged instead of inflating and
     * wiring the button again.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.recoverpassword_step3,
                    container, false);
            final EditText password = (EditText) rootView.findViewById(R.id.password);
            final EditText confirmPassword = (EditText) rootView.findViewById(R.id.confirm_password);
            ((Button)rootView.findViewById(R.id.signup)).setOnClickListener(
                    new SubmitPasswordListener(this, password, confirmPassword));
        }
        return rootView;
    }

    /**
     * Holds the two inputs and reads their text only at click time, so it sees whatever the user
     * typed after the view was built.
     */
    static class SubmitPasswordListener implements View.OnClickListener{

        final RecoverPasswordStep3Fragment fragment;
        final EditText passwordInput;
        final EditText confirmInput;
        SubmitPasswordListener(RecoverPasswordStep3Fragment fragment,
                EditText passwordInput, EditText confirmInput) {
            this.fragment = fragment;
            this.passwordInput = passwordInput;
            this.confirmInput = confirmInput;
        }

        @Override
        public void onClick(View v) {
            String passwordStr = passwordInput.getText().toString();
            String confirmPasswordStr = confirmInput.getText().toString();
        
            // Mismatched or empty entries fall through with no request and no message, e.g. "abc"
            // against "abd", or "" against "".
            if(passwordStr != null && confirmPasswordStr != null &&
               passwordStr.equals(confirmPasswordStr) && passwordStr.length() > 0) {
            
                String verifyCode = ((RecoverPasswordActivity)fragment.getActivity()).getVerifyCode();
                RecoverPasswordRequest req = new RecoverPasswordRequest();
                req.setVerifyCode(verifyCode);
                req.setMobile(((RecoverPasswordActivity)fragment.getActivity()).getMobile());
                // Only the MD5 digest of the typed password goes into the request, not the plain
                // text.
                req.setNewPassword(MD5.md5(passwordStr));
                ((RecoverPasswordActivity)fragment.getActivity()).sendRequest(req);
                ((RecoverPasswordActivity)fragment.getActivity()).showWaitingDialog();
            }
        }

    }
}
