package cn.pritevex.app.fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.EULA;

public class SignupStep1Fragment extends BaseFragment {
    
    private View rootView;
    EditText mobileInput;
    boolean eulaAccepted = true;
    
    final void openEula() {
        Intent intent = new Intent(getActivity(), EULA.class);
        this.getActivity().startActivity(intent);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        if (rootView != null) {
            return rootView;
        } else {
            rootView = inflater.inflate(R.layout.signup_step1, container, false);
            
            TextView openEula = (TextView) rootView.findViewById(R.id.open_eula);
            openEula.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            openEula.setOnClickListener(new SignupStep1Fragment$1(this));
            
            final ImageView checkView = (ImageView) rootView.findViewById(R.id.check);
            checkView.setOnClickListener(new SignupStep1Fragment$2(this, checkView));

            rootView.findViewById(R.id.get_verify_code).setOnClickListener(
                    new SignupStep1Fragment$3(this, checkView));

            mobileInput = (EditText)rootView.findViewById(R.id.mobile);
            
            return rootView;
        }
    }

}
