package cn.pritevex.app.fragments;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.user.SignupActivity;
import cn.pritevex.app.entity.request.userservice.GetVerifyCodeRequest;
import cn.pritevex.app.entity.response.BaseStringListener;

class SignupStep1Fragment$3$1 extends BaseStringListener {

    final SignupStep1Fragment$3 owner;
    final String mobile;

    SignupStep1Fragment$3$1(SignupStep1Fragment$3 owner, String mobile) {
        this.owner = owner;
        this.mobile = mobile;
    }

    @Override
    public void onSuccess(String result) {
        // "1": mobile already registered, "0": free to request a verify code
        if ("1".equals(result)) {
            ((SignupActivity)owner.fragment.getActivity()).hideWaitingDialog();
            ((BaseActivity)owner.fragment.getActivity()).showHintResource(R.string.signup_mobile_exist);
        } else if ("0".equals(result)) {
            GetVerifyCodeRequest req = new GetVerifyCodeRequest();
            req.setMobile(mobile);
            ((BaseActivity)owner.fragment.getActivity()).sendStringRequest(req,
                    new SignupStep1Fragment$3$1$1(this),
                    new SignupStep1Fragment$3$1$2(this));
        }
        
    }
}
