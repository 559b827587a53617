/*
 * Runs the settings screen: about, manual update check and sign-out. Sign-out sends a
 * SignoutRequest behind a waiting dialog. Only when onRequestSuccess sees its reply does the
 * screen clear the session in CAApplication, broadcast CA_USER_LOGOUT and close. The about dialog
 * reads the version name from the package manager.
 */
package cn.pritevex.app.activity.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.utils.MyUpdateAgent;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.userservice.SignoutRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.view.Title;

/**
 * 设置: 关于我们, 检查更新, 退出登录
 */
public class SettingActivity extends BaseActivity {

    @Override
    public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response) {
        // Only the sign-out reply is handled; the local session stays until the server confirms.
        if (request instanceof SignoutRequest) {
            hideWaitingDialog();
            // Runs before the broadcast, so receivers already see no signed-in user.
            CAApplication.getInstance().logout();
            sendBroadcast(new Intent("CA_USER_LOGOUT"));
            finish();
        }
    }

    @Override
    public void setupTitle(Title title) {
        title.setTitleText(R.string.mine_my_settings);
        title.setButtonClickListener(0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        findViewById(R.id.about_us).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAbout();
            }
        });
        findViewById(R.id.check_update).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 手动检查更新, 没有新版本时提示已是最新版本
                MyUpdateAgent.setHandUpdate(true);
                // The flag is set first, so this run counts as a manual check.
                MyUpdateAgent.update(SettingActivity.this);
            }
        });

        // Signing out is offered only to a signed-in user.
        View signoutButton = findViewById(R.id.button);
        // Checked once in onCreate; the button stays hidden even if a user signs in while the
        // screen is open.
        if (CAApplication.getInstance().getCurrentUser() == null) {
            signoutButton.setVisibility(View.GONE);
        }
        signoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showWaitingDialog();
                sendRequest(new SignoutRequest());
            }
        });
    }

    /**
     * 关于我们, 显示版本号
     */
    private void showAbout() {
        // Inflated without a parent because the AlertDialog takes it as its view.
        View view = getLayoutInflater().inflate(R.layout.about, null);
        // If the package isn't found, the stack trace is printed and the dialog opens with the
        // layout's own version text.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) view.findViewById(R.id.about_version_tv)).setText("版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(this).setTitle(R.string.setting_about_us).setView(view)
                .setPositiveButton(R.string.ok, null).create().show();
    }
}
