/*
 * Edits the signed-in user's profile. onCreate fills each labelled row from the user held by
 * CAApplication through bindRecord, then sets the sex buttons. save copies the trimmed inputs into
 * updateRequest and sends it. When onRequestSuccess gets that reply, it writes the same values
 * back into the held user and closes, so updateRequest must stay the request that was sent. The
 * mobile number is shown but never sent.
 */
package cn.pritevex.app.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.activity.mine.ChangePasswordActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.userservice.UpdateUserInfoRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.userservice.SignupResponse;
import cn.pritevex.app.view.Title;

/**
 * 个人信息: 显示并修改登录用户的资料
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * Filled by bindRecord in onCreate and read by save.
     */
    EditText nameInput, mobileInput, identityInput, addressInput, contactPhoneInput, commentInput;

    /** sex 1: 男, 2: 女 */
    RadioButton maleButton, femaleButton;

    /**
     * Built by save and read back in onRequestSuccess; a second save replaces it.
     */
    UpdateUserInfoRequest updateRequest;

    @Override
    public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response) {
        if (request instanceof UpdateUserInfoRequest) {
            hideWaitingDialog();
            // The user kept by CAApplication takes the saved values, so the mine tab shows them.
            SignupResponse.UserEntity user = CAApplication.getInstance().getCurrentUser();
            // If the user was cleared meanwhile, nothing is copied, but the toast and finish still
            // run.
            if (user != null) {
                user.setName(updateRequest.getName());
                // Sex is copied only when a button is checked, because save leaves it unset
                // otherwise; with neither checked the user keeps the old value.
                if (maleButton.isChecked() || femaleButton.isChecked()) {
                    user.setSex(updateRequest.getSex());
                }
                user.setIdentity(updateRequest.getIdentity());
                user.setAddress(updateRequest.getAddress());
                user.setContactPhone(updateRequest.getContactPhone());
                user.setComment(updateRequest.getComment());
            }
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void setupTitle(Title title) {
        title.setTitleText(R.string.mine_personal_info);
        title.setButtonText(1, "保存");
        title.setButtonClickListener(0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                finish();
            }
        });
        title.setButtonClickListener(1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                save();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo);

        SignupResponse.UserEntity user = CAApplication.getInstance().getCurrentUser();
        nameInput = bindRecord(R.id.name, "姓名", user.getName());
        mobileInput = bindRecord(R.id.mobile, "手机号", user.getMobile());
        // The mobile number is the account and can't be changed here.
        mobileInput.setEnabled(false);
        identityInput = bindRecord(R.id.cardnumber, "身份证号", user.getIdentity());
        addressInput = bindRecord(R.id.address, "地址", user.getAddress());
        contactPhoneInput = bindRecord(R.id.tel, "联系电话", user.getContactPhone());
        commentInput = bindRecord(R.id.desc, "备注", user.getComment());

        maleButton = (RadioButton) findViewById(R.id.select1);
        femaleButton = (RadioButton) findViewById(R.id.select2);
        Integer sex = user.getSex();
        // A null or other value checks neither button; sex 0, for example, leaves both off, and
        // save then sends no sex.
        maleButton.setChecked(sex != null && sex == 1);
        femaleButton.setChecked(sex != null && sex == 2);

        Utils.setUserImage((ImageView) findViewById(R.id.user_image));

        findViewById(R.id.changepassword).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserInfoActivity.this, ChangePasswordActivity.class));
            }
        });
    }

    /**
     * 一行资料(userinfo_record_item): 标签和输入框; "null"和空值显示为空
     */
    private EditText bindRecord(int rowId, String label, String value) {
        // Each row is looked up by its own id, and the label and input inside it by shared child
        // ids, so every row must use the same item layout.
        View row = findViewById(rowId);
        ((TextView) row.findViewById(R.id.title)).setText(label);
        EditText input = (EditText) row.findViewById(R.id.edit);
        // An empty box is shown for any value Utils.isNullText rejects, instead of its text.
        input.setText(Utils.isNullText(value) ? "" : value);
        return input;
    }

    private void save() {
        updateRequest = new UpdateUserInfoRequest();
        // Each value is trimmed, so " abc " is sent as "abc", and an emptied field is sent as an
        // empty string.
        updateRequest.setName(nameInput.getText().toString().trim());
        updateRequest.setIdentity(identityInput.getText().toString().trim());
        updateRequest.setAddress(addressInput.getText().toString().trim());
        updateRequest.setContactPhone(contactPhoneInput.getText().toString().trim());
        updateRequest.setComment(commentInput.getText().toString().trim());
        if (maleButton.isChecked()) {
            updateRequest.setSex(1);
        } else if (femaleButton.isChecked()) {
            updateRequest.setSex(2);
        }
        showWaitingDialog();
        // The waiting dialog is closed only in onRequestSuccess.
        sendRequest(updateRequest);
    }
}
