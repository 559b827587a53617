package cn.pritevex.app.fragments;

import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.user.SignupActivity;
import cn.pritevex.app.entity.response.BaseErrorListener;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;

class SignupStep1Fragment$3$2 extends BaseErrorListener
{

    final SignupStep1Fragment$3 owner;

    SignupStep1Fragment$3$2(SignupStep1Fragment$3 owner)
    {
        this.owner = owner;
    }

    @Override
    public void onParseError(ParseError parseerror)
    {
        ((SignupActivity)owner.fragment.getActivity()).hideWaitingDialog();
        ((SignupActivity)owner.fragment.getActivity()).showHintDialog("parse error");
    }

    @Override
    public void onAuthFailuer(AuthFailureError authfailureerror)
    {
        ((SignupActivity)owner.fragment.getActivity()).hideWaitingDialog();
        ((SignupActivity)owner.fragment.getActivity()).showHintDialog("auth failur");
    }

    @Override
    public void onBusinessException(int i)
    {
        ((SignupActivity)owner.fragment.getActivity()).hideWaitingDialog();
        // 410: session expired
        if(i == 410)
            ((BaseActivity)owner.fragment.getActivity()).showHintDialog("\u4F1A\u8BDD\u8D85\u65F6\uFF0C\u8BF7\u91CD\u65B0\u767B\u5F55");
        else
            ((SignupActivity)owner.fragment.getActivity()).showHintDialog("business error: " + i);
    }

    @Override
    public void onTimeout(TimeoutError timeouterror)
    {
        ((SignupActivity)owner.fragment.getActivity()).hideWaitingDialog();
        ((SignupActivity)owner.fragment.getActivity()).showHintDialog("time out");
    }
}
