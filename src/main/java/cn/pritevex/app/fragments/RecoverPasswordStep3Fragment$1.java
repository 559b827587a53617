package cn.pritevex.app.fragments;

import android.view.View;
import android.widget.EditText;

import cn.pritevex.app.activity.user.RecoverPasswordActivity;
import cn.pritevex.app.common.MD5;
import cn.pritevex.app.entity.request.userservice.RecoverPasswordRequest;

class RecoverPasswordStep3Fragment$1 implements View.OnClickListener{

    final RecoverPasswordStep3Fragment fragment;
    final EditText passwordInput;
    final EditText confirmInput;
    RecoverPasswordStep3Fragment$1(RecoverPasswordStep3Fragment fragment,
            EditText passwordInput, EditText confirmInput) {
        this.fragment = fragment;
        this.passwordInput = passwordInput;
        this.confirmInput = confirmInput;
    }

    @Override
    public void onClick(View v) {
        String passwordStr = passwordInput.getText().toString();
        String confirmPasswordStr = confirmInput.getText().toString();
        
        if(passwordStr != null && confirmPasswordStr != null &&
           passwordStr.equals(confirmPasswordStr) && passwordStr.length() > 0) {
            
            String verifyCode = ((RecoverPasswordActivity)fragment.getActivity()).getVerifyCode();
            RecoverPasswordRequest req = new RecoverPasswordRequest();
            req.setVerifyCode(verifyCode);
            req.setMobile(((RecoverPasswordActivity)fragment.getActivity()).getMobile());
            req.setNewPassword(MD5.md5(passwordStr));
            ((RecoverPasswordActivity)fragment.getActivity()).sendRequest(req);
            ((RecoverPasswordActivity)fragment.getActivity()).showWaitingDialog();
        }
    }

}
