package cn.pritevex.app.fragments;

import android.view.Gravity;
import android.widget.Toast;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.user.SignupActivity;
import cn.pritevex.app.entity.response.BaseStringListener;

class SignupStep1Fragment$3$1$1 extends BaseStringListener {

    final SignupStep1Fragment$3$1 owner;
    SignupStep1Fragment$3$1$1(SignupStep1Fragment$3$1 owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String result) {
        ((SignupActivity)owner.owner.fragment.getActivity()).hideWaitingDialog();
        if("1".equals(result)) {
            Toast verifyCodeSentToast = Toast.makeText(owner.owner.fragment.getActivity(),
                    R.string.signup_verify_code_sent, Toast.LENGTH_LONG);
            verifyCodeSentToast.setGravity(Gravity.CENTER, 0, 0);
            verifyCodeSentToast.show();
            ((SignupActivity)owner.owner.fragment.getActivity()).nextStep();
            ((SignupActivity)owner.owner.fragment.getActivity()).setMobile(owner.mobile);
        } else if("0".equals(result)) {
            ((SignupActivity)owner.owner.fragment.getActivity()).nextStep();
            ((SignupActivity)owner.owner.fragment.getActivity()).setMobile(owner.mobile);
            ((SignupActivity)owner.owner.fragment.getActivity()).showHintResource(R.string.signup_verify_code_too_frequent);
        }
    }
}
