/*
 * Lets the signed-in user change their password. The button handler checks the three fields and
 * sends a ChangePasswordRequest carrying the MD5-hashed old and new passwords. When that succeeds,
 * onRequestSuccess signs in again with the user's mobile and the hashed new password. When the
 * sign-in succeeds, the returned user becomes the login user, the hash is saved and the screen
 * closes. The newPassword field is shared by the click handler and both callbacks, so it must stay
 * unchanged while the two requests are in flight.
 */
package cn.pritevex.app.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.MD5;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.userservice.ChangePasswordRequest;
import cn.pritevex.app.entity.request.userservice.SigninRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.userservice.SignupResponse;
import cn.pritevex.app.view.Title;

public class ChangePasswordActivity extends BaseActivity {

    EditText oldPasswordView;

    EditText newPasswordView;

    EditText confirmPasswordView;

    /**
     * These are filled from the fields on each click, and newPassword is read again in
     * onRequestSuccess after both network round trips.
     */
    String oldPassword, newPassword, confirmPassword;

    @Override
    public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response) {
        // The waiting dialog opened before the change request stays up through the follow-up
        // sign-in and is hidden only after that succeeds.
        if (request instanceof ChangePasswordRequest) {
            // Sign in again with the new password
            SigninRequest signinRequest = new SigninRequest();
            signinRequest.setMobile(CAApplication.getInstance().getCurrentUser().getMobile());
            signinRequest.setPassword(MD5.md5(newPassword));
            sendRequestWithDefaultJsonError(signinRequest);
        } else if (request instanceof SigninRequest) {
            // The cast assumes the sign-in response is a SignupResponse; any other type throws
            // ClassCastException here.
            CAApplication.getInstance().setLoginUser((SignupResponse) response);
            Utils.saveUserPassword(MD5.md5(newPassword));
            hideWaitingDialog();
            finish();
        }
    }

    @Override
    public void setupTitle(Title title) {
        title.setTitleText("修改密码");
        // Title button 0 hides the keyboard and closes the screen without sending anything.
        title.setButtonClickListener(0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pass);
        oldPasswordView = (EditText) findViewById(R.id.oldpass);
        newPasswordView = (EditText) findViewById(R.id.newpass);
        confirmPasswordView = (EditText) findViewById(R.id.confirmpass);
        findViewById(R.id.change_pass).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                oldPassword = oldPasswordView.getText().toString();
                newPassword = newPasswordView.getText().toString();
                confirmPassword = confirmPasswordView.getText().toString();
                // The checks run in order, and the first one that fails shows one hint and
                // returns, so no request is sent until all of them pass.
                if (oldPassword == null || "".equals(oldPassword)) {
                    showHintDialog("旧密码为空");
                    return;
                }
                if (newPassword == null || "".equals(newPassword)) {
                    showHintDialog("新密码为空");
                    return;
                }
                if (confirmPassword == null || "".equals(confirmPassword)) {
                    showHintDialog("新密码为空");
                    return;
                }
                // Both bounds are inclusive: 6 and 30 characters pass, while 5 or 31 are rejected.
                if (newPassword.length() < 6 || newPassword.length() > 30) {
                    showHintDialog("密码长度必须为6-30位");
                    return;
                }
                if (!newPassword.equals(confirmPassword)) {
                    showHintDialog("两次输入不一致");
                    return;
                }

                ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
                // Only hashes are sent, the same MD5.md5 form later used for the sign-in and saved
                // locally.
                changePasswordRequest.setOldPassword(MD5.md5(oldPassword));
                changePasswordRequest.setNewPassword(MD5.md5(newPassword));
                showWaitingDialog();
                sendRequest(changePasswordRequest);
            }
        });
    }

}
