/*
 * Drives a three-step password reset, where each step is a fragment swapped into one container.
 * currentStep (0 to 2) decides which fragment and which highlighted step label come next. Forward
 * moves slide right to left and backward moves left to right. The mobile number and verify code
 * are kept here behind public getters and setters. After a successful reset request, a dialog that
 * cannot be dismissed logs the user out and returns to the login screen.
 */
package cn.pritevex.app.activity.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.userservice.RecoverPasswordRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.fragments.BaseFragment;
import cn.pritevex.app.fragments.RecoverPasswordStep1Fragment;
import cn.pritevex.app.fragments.RecoverPasswordStep2Fragment;
import cn.pritevex.app.fragments.RecoverPasswordStep3Fragment;
import cn.pritevex.app.view.Title;

public class RecoverPasswordActivity extends BaseActivity {

	/**
	 * Zero-based index of the visible step: 0, 1 or 2.
	 */
	private int currentStep = 0;

	private String mobile;
	private String verifyCode;

	private FragmentManager fragmentManager;

	private RecoverPasswordStep1Fragment step1Fragment;
	private RecoverPasswordStep2Fragment step2Fragment;
	private RecoverPasswordStep3Fragment step3Fragment;

	private void initFragments() {
		// The null check keeps the fragments from being created twice on one instance. Only step 1
		// is added here; later steps enter through replace.
		if (step1Fragment == null) {
			step1Fragment = new RecoverPasswordStep1Fragment();
			step2Fragment = new RecoverPasswordStep2Fragment();
			step3Fragment = new RecoverPasswordStep3Fragment();

			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.container, step1Fragment, "Step1");
			transaction.commit();
		}
	}

	@Override
	public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response) {
		if (request instanceof RecoverPasswordRequest) {
			hideWaitingDialog();
			// setCancelable(false) means the only way out is this button, so logout and the return
			// to login always happen together.
			new AlertDialog.Builder(this).setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					CAApplication.getInstance().logout();
					sendBroadcast(new Intent("CA_USER_LOGOUT"));

					Intent intent = new Intent(RecoverPasswordActivity.this, LoginActivity.class);
					// CLEAR_TOP brings an existing LoginActivity in the task to the front and
					// removes the activities stacked above it.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}).setTitle("密码重置成功").setMessage("您已经成功重置密码，请重新登录").setCancelable(false).create().show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.recoverpassword);

		fragmentManager = getFragmentManager();

		// fragmentManager must be assigned before this call, because initFragments begins its
		// transaction with it.
		initFragments();
	}

	@Override
	public void setupTitle(Title title) {
		title.setTitleText("重置密码");
		title.setButtonClickListener(0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				previousStep();
			}
		});
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@SuppressLint("CutPasteId")
	public void previousStep() {
		if (currentStep == 0) {
			// Calls the superclass directly, because this class's onBackPressed routes back into
			// previousStep and would otherwise loop.
			super.onBackPressed();
		} else {
			String tag = "";
			BaseFragment targetFragment = null;
			TextView currentStepText = null;
			TextView targetStepText = null;

			// Step 0 is handled above, so only steps 1 and 2 reach this switch. Each case picks
			// the earlier fragment and label and lowers currentStep by one.
			switch (currentStep) {
			case 1:
				targetStepText = (TextView) findViewById(R.id.step1);
				targetFragment = step1Fragment;
				tag = "Step1";
				currentStep = 0;

				currentStepText = (TextView) findViewById(R.id.step2);
				break;
			case 2:
				targetStepText = (TextView) findViewById(R.id.step2);
				targetFragment = step2Fragment;
				tag = "Step2";
				currentStep = 1;

				currentStepText = (TextView) findViewById(R.id.step3);
				break;
			}

			// The step being left is reset to white and the target step is highlighted.
			currentStepText.setTextColor(getResources().getColor(android.R.color.white));
			targetStepText.setTextColor(getResources().getColor(R.color.common_highlight_text));

			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.setCustomAnimations(R.animator.l2r_in, R.animator.l2r_out);
			transaction.replace(R.id.container, targetFragment, tag);
			transaction.commit();
		}
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	@SuppressLint("CutPasteId")
	public void nextStep() {
		String tag = "";
		BaseFragment targetFragment = null;
		TextView currentStepText = null;
		TextView targetStepText = null;

		// Only steps 0 and 1 have a forward move.
		switch (currentStep) {
		case 0:
			targetStepText = (TextView) findViewById(R.id.step2);
			// A fresh step 2 fragment replaces the one made in initFragments, so moving back from
			// step 3 shows this newer instance; step 3 reuses its single instance.
			targetFragment = step2Fragment = new RecoverPasswordStep2Fragment();
			tag = "Step2";
			currentStep = 1;

			currentStepText = (TextView) findViewById(R.id.step1);
			break;
		case 1:
			targetStepText = (TextView) findViewById(R.id.step3);
			targetFragment = step3Fragment;
			tag = "Step3";
			currentStep = 2;

			currentStepText = (TextView) findViewById(R.id.step2);
			break;
		}

		currentStepText.setTextColor(getResources().getColor(android.R.color.white));
		targetStepText.setTextColor(getResources().getColor(R.color.common_highlight_text));

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Forward moves use the right-to-left animators, the mirror of previousStep.
		transaction.setCustomAnimations(R.animator.r2l_in, R.animator.r2l_out);
		transaction.replace(R.id.container, targetFragment, tag);
		transaction.commit();
	}

	public String getMobile() {
		return mobile;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	@Override
	public void onBackPressed() {
		// The system back key behaves like the title's back button, stepping back one page until
		// step 0, where the normal back handling runs.
		previousStep();
	}
}
