package cn.pritevex.app.fragments;

import android.view.View;
import android.widget.ImageView;

import cn.pritevex.app.R;

class SignupStep1Fragment$2 implements View.OnClickListener{

    final SignupStep1Fragment fragment;
    final ImageView checkView;
    SignupStep1Fragment$2(SignupStep1Fragment fragment, ImageView checkView) {
        this.fragment = fragment;
        this.checkView = checkView;
    }

    @Override
    public void onClick(View v) {
        if (fragment.eulaAccepted) {
            checkView.setImageResource(R.drawable.signup_uncheck);
            fragment.eulaAccepted = false;
        } else {
            checkView.setImageResource(R.drawable.signup_check);
            fragment.eulaAccepted = true;
        }
    }
}
