package cn.pritevex.app.fragments;

import android.view.View;

class SignupStep1Fragment$1 implements View.OnClickListener{

    final SignupStep1Fragment fragment;
    SignupStep1Fragment$1(SignupStep1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openEula();
    }
}
