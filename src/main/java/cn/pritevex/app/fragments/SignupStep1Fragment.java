/*
 * Runs the first signup step: the user enters a mobile number, can toggle agreement to the user
 * agreement, and taps to get a verify code. A tap checks the number format and the agreement flag,
 * then chains two string requests through SignupActivity: a mobile-existence check and, when the
 * number is free, a verify-code request whose success moves the activity to the next step with the
 * mobile stored. Each listener keeps a reference to the one that created it, so deeper callbacks
 * reach the fragment through chains such as owner.owner.fragment. The waiting dialog shown before
 * the first request stays up while a "0" result hands off to the second request, and is hidden by
 * the later result and error callbacks.
 */
package cn.pritevex.app.fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.EULA;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.user.SignupActivity;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.userservice.CheckMobileRequest;
import cn.pritevex.app.entity.request.userservice.GetVerifyCodeRequest;
import cn.pritevex.app.entity.response.BaseErrorListener;
import cn.pritevex.app.entity.response.BaseStringListener;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;

public class SignupStep1Fragment extends BaseFragment {
    
    /**
     * Cached inflated view; onCreateView returns it as is after the first inflation, so listeners
     * are attached only once.
     */
    private View rootView;
    /**
     * Assigned on first inflation; GetVerifyCodeListener reads its text through the fragment on
     * each tap.
     */
    EditText mobileInput;
    /**
     * Starts true, so a user who never touches the checkbox can proceed; EulaCheckListener flips
     * it and GetVerifyCodeListener blocks the request while it is false.
     */
    boolean eulaAccepted = true;
    
    /**
     * Opens the EULA activity from the host activity; OpenEulaListener calls this on a tap of the
     * link text.
     */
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
            // setFlags replaces the paint's whole flag set with underline alone, giving the text a
            // link-like look.
            openEula.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            openEula.setOnClickListener(new OpenEulaListener(this));
            
            final ImageView checkView = (ImageView) rootView.findViewById(R.id.check);
            // The same ImageView is handed to GetVerifyCodeListener so it can animate the checkbox
            // when agreement is missing.
            checkView.setOnClickListener(new EulaCheckListener(this, checkView));

            rootView.findViewById(R.id.get_verify_code).setOnClickListener(
                    new GetVerifyCodeListener(this, checkView));

            // Listeners reach mobileInput through the fragment at click time, so assigning it
            // after they are attached still gives them the field.
            mobileInput = (EditText)rootView.findViewById(R.id.mobile);
            
            return rootView;
        }
    }

    static class OpenEulaListener implements View.OnClickListener{

        final SignupStep1Fragment fragment;
        OpenEulaListener(SignupStep1Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.openEula();
        }
    }

    static class EulaCheckListener implements View.OnClickListener{

        final SignupStep1Fragment fragment;
        final ImageView checkView;
        EulaCheckListener(SignupStep1Fragment fragment, ImageView checkView) {
            this.fragment = fragment;
            this.checkView = checkView;
        }

        @Override
        public void onClick(View v) {
            // Flag and image are switched together, so after each tap the checkbox picture matches
            // eulaAccepted.
            if (fragment.eulaAccepted) {
                checkView.setImageResource(R.drawable.signup_uncheck);
                fragment.eulaAccepted = false;
            } else {
                checkView.setImageResource(R.drawable.signup_check);
                fragment.eulaAccepted = true;
            }
        }
    }

    static class GetVerifyCodeListener implements View.OnClickListener{

        final SignupStep1Fragment fragment;
        final ImageView checkView;

        GetVerifyCodeListener(SignupStep1Fragment fragment, ImageView view) {
            this.fragment = fragment;
            this.checkView = view;
        }

        @Override
        public void onClick(View v) {
            final String mobile = fragment.mobileInput.getText().toString();
            // Checks run in order: mobile format first, then agreement; only when both pass is the
            // waiting dialog shown and the existence check sent.
            if (!Utils.isMobile(mobile)) {
                ((BaseActivity)fragment.getActivity()).showHintResource(R.string.signup_invalid_mobile);
            } else if(!fragment.eulaAccepted) {
                ((BaseActivity)fragment.getActivity()).showHintDialog("您必须同意示例用户协议才能进行下一步操作");
                // briefly enlarge the checkbox to draw attention to it
                ScaleAnimation anim = new ScaleAnimation(1f,1.2f,1f,1.2f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                // Scales from 1.0 to 1.2 around the view's centre (pivot 0.5, 0.5 relative to
                // itself) over 100 ms; without fill-after the view snaps back to normal size when
                // it ends.
                anim.setDuration(100);
                checkView.startAnimation(anim);
            } else {
                // The validated mobile string is passed on to MobileCheckListener, so the
                // verify-code request and setMobile use that value even if the field is edited
                // while waiting.
                CheckMobileRequest queryMobile = new CheckMobileRequest();
                queryMobile.setMobile(mobile);
                ((SignupActivity)fragment.getActivity()).showWaitingDialog();
                ((SignupActivity)fragment.getActivity()).sendStringRequest(queryMobile,
                        new MobileCheckListener(this, mobile),
                        new MobileCheckErrorListener(this));
            }
        }

    }

    static class MobileCheckListener extends BaseStringListener {

        /**
         * Link back to the tap listener, through which this callback and the ones it creates reach
         * the fragment and activity.
         */
        final GetVerifyCodeListener owner;
        final String mobile;

        MobileCheckListener(GetVerifyCodeListener owner, String mobile) {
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
                // The waiting dialog is left showing here; VerifyCodeListener or
                // VerifyCodeErrorListener hides it when this second request finishes.
                GetVerifyCodeRequest req = new GetVerifyCodeRequest();
                req.setMobile(mobile);
                ((BaseActivity)owner.fragment.getActivity()).sendStringRequest(req,
                        new VerifyCodeListener(this),
                        new VerifyCodeErrorListener(this));
            }
        
        }
    }

    static class VerifyCodeListener extends BaseStringListener {

        final MobileCheckListener owner;
        VerifyCodeListener(MobileCheckListener owner) {
            this.owner = owner;
        }

        @Override
        public void onSuccess(String result) {
            ((SignupActivity)owner.owner.fragment.getActivity()).hideWaitingDialog();
            // Both "1" and "0" advance to the next step with the mobile stored; "1" first shows a
            // long toast that the code was sent, "0" then shows the too-frequent hint.
            if("1".equals(result)) {
                Toast verifyCodeSentToast = Toast.makeText(owner.owner.fragment.getActivity(),
                        R.string.signup_verify_code_sent, Toast.LENGTH_LONG);
                // Gravity.CENTER with zero offsets puts the toast in the middle of the screen
                // instead of its default position.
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

    /**
     * Error callbacks for the verify-code request; each override hides the waiting dialog left up
     * by MobileCheckListener before showing its hint dialog.
     */
    static class VerifyCodeErrorListener extends BaseErrorListener
    {

        final MobileCheckListener owner;

        VerifyCodeErrorListener(MobileCheckListener owner)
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

        /**
         * The business code is appended to a fixed message prefix, e.g. code 500 yields that
         * prefix followed by 500.
         */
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

    /**
     * Error callbacks for the mobile-existence request; each override hides the waiting dialog
     * shown by GetVerifyCodeListener before showing a hint.
     */
    static class MobileCheckErrorListener extends BaseErrorListener
    {

        final GetVerifyCodeListener owner;

        MobileCheckErrorListener(GetVerifyCodeListener owner)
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

        /**
         * Code 410 gets its own message; any other code is shown as "business error: " plus the
         * number, e.g. "business error: 403".
         */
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
}
