package cn.pritevex.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.pritevex.app.R;

public class RecoverPasswordStep3Fragment extends BaseFragment {
    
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
                    new RecoverPasswordStep3Fragment$1(this, password, confirmPassword));
        }
        return rootView;
    }

}
