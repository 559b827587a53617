package cn.pritevex.app.fragments;

import cn.pritevex.app.activity.user.SignupActivity;
import cn.pritevex.app.entity.response.BaseErrorListener;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;

class SignupStep1Fragment$3$1$2 extends BaseErrorListener
{

    final SignupStep1Fragment$3$1 owner;

    SignupStep1Fragment$3$1$2(SignupStep1Fragment$3$1 owner)
    {
        this.owner = owner;
    }

    @Override
    public void onParseError(ParseError parseerror)
    {
        ((SignupActivity)owner.owner.fragment.getActivity()).hideWaitingDialog();
        ((SignupActivity)owner.owner.fragment.getActivity()).showHintDialog("\u89E3\u6790\u9519\u8BEF");
    }

    @Override
    public void onAuthFailuer(AuthFailureError authfailureerror)
    {
        ((SignupActivity)owner.owner.fragment.getActivity()).hideWaitingDialog();
        ((SignupActivity)owner.owner.fragment.getActivity()).showHintDialog("auth failur");
    }

    @Override
    public void onBusinessException(int i)
    {
        ((SignupActivity)owner.owner.fragment.getActivity()).hideWaitingDialog();
        ((SignupActivity)owner.owner.fragment.getActivity()).showHintDialog((new StringBuilder("\u4E1A\u52A1\u5F02\u5E38\uFF1A")).append(i).toString());
    }

    @Override
    public void onTimeout(TimeoutError timeouterror)
    {
        ((SignupActivity)owner.owner.fragment.getActivity()).hideWaitingDialog();
        ((SignupActivity)owner.owner.fragment.getActivity()).showHintDialog("\u64CD\u4F5C\u8D85\u65F6");
    }
}
