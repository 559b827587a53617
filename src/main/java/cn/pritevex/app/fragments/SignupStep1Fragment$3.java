package cn.pritevex.app.fragments;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.user.SignupActivity;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.userservice.CheckMobileRequest;

class SignupStep1Fragment$3 implements View.OnClickListener{

    final SignupStep1Fragment fragment;
    final ImageView checkView;

    SignupStep1Fragment$3(SignupStep1Fragment fragment, ImageView view) {
        this.fragment = fragment;
        this.checkView = view;
    }

    @Override
    public void onClick(View v) {
        final String mobile = fragment.mobileInput.getText().toString();
        if (!Utils.isMobile(mobile)) {
            ((BaseActivity)fragment.getActivity()).showHintResource(R.string.signup_invalid_mobile);
        } else if(!fragment.eulaAccepted) {
            ((BaseActivity)fragment.getActivity()).showHintDialog("您必须同意示例用户协议才能进行下一步操作");
            // briefly enlarge the checkbox to draw attention to it
            ScaleAnimation anim = new ScaleAnimation(1f,1.2f,1f,1.2f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            anim.setDuration(100);
            checkView.startAnimation(anim);
        } else {
            CheckMobileRequest queryMobile = new CheckMobileRequest();
            queryMobile.setMobile(mobile);
            ((SignupActivity)fragment.getActivity()).showWaitingDialog();
            ((SignupActivity)fragment.getActivity()).sendStringRequest(queryMobile,
                    new SignupStep1Fragment$3$1(this, mobile),
                    new SignupStep1Fragment$3$2(this));
        }
    }

}
