/*
 * Runs the login screen, where a mobile number and password are checked for emptiness and sent as
 * a sign-in request with the password MD5-hashed. A successful sign-in stores the user in the
 * application, broadcasts a login intent, saves the credentials and binds the user id before the
 * screen closes. The screen also pre-fills a cached mobile number, opens password recovery, and
 * opens signup for result so that a completed signup closes this screen too. Tapping the password
 * container toggles between masked and plain password text.
 */
package cn.pritevex.app.activity.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.common.MD5;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.carservice.AddCarRequest;
import cn.pritevex.app.entity.request.userservice.SigninRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.userservice.SignupResponse;
import cn.pritevex.app.view.Title;

public class LoginActivity extends BaseActivity {
	EditText usernameInput;

	EditText passwordInput;

	private TextView forgetPasswordView;
	ImageView backImageView;
	ImageView hidePasswordIcon;
	ImageView showPasswordIcon;
	private View containerView;
	/**
	 * False (the default) means the password is masked; the container click handler reads it and
	 * then flips it.
	 */
	boolean passwordVisible;

	/**
	 * Username is checked before password, so when both are empty only the username hint appears
	 * and no request is sent.
	 */
	final void attemptLogin() {
		String username = usernameInput.getText().toString();
		String password = passwordInput.getText().toString();
		if (Utils.isNullText(username)) {
			showHintResource(R.string.login_username_empty);
		} else if (Utils.isNullText(password)) {
			showHintResource(R.string.login_password_empty);
		} else {
			SigninRequest request = new SigninRequest();
			request.setMobile(username);
			// The server gets the MD5 hash, not the plain text; the same hash is saved locally
			// after success.
			request.setPassword(MD5.md5(password));
			sendRequestWithDefaultJsonError(request);

			// The dialog is shown after the request is queued and is hidden at the top of
			// onRequestSuccess.
			showWaitingDialog();
		}
	};

	@Override
	public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response) {
		hideWaitingDialog();

		if (request instanceof SigninRequest) {
			// The cast assumes a sign-in request is always answered with a SignupResponse, the
			// same type signup success uses.
			CAApplication.getInstance().setLoginUser((SignupResponse) response);
			sendBroadcast(new Intent("CA_USER_LOGIN"));

			// Both fields are read again at success time, so the saved values are whatever the
			// inputs hold when the response arrives.
			Utils.saveUserMobile(usernameInput.getText().toString());
			Utils.saveUserPassword(MD5.md5(passwordInput.getText().toString()));

			// The numeric id is turned into a string by concatenating it with "".
			CAApplication.bindUserId(this, ((SignupResponse) response).getUser().getId() + "");

			restoreCachedCar();
		} else if (request instanceof AddCarRequest) {
			hideWaitingDialog();
			sendBroadcast(new Intent("ACTION_USER_REFRESH_CAR"));
		}
		// This runs for every successful request that reaches this method, whatever its type, so
		// the screen closes after either branch.
		finish();
	}

	@Override
	public void setupTitle(Title title) {
		title.setButtonText(0, R.string.cancel);
		title.setTitleText(R.string.login_login);
		title.setButtonClickListener(0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftKeyboard();
				finish();
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the signup screen started below; SignupActivity sets RESULT_OK only
		// after a successful signup, which already logs the user in, so login is no longer needed.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		usernameInput = (EditText) findViewById(R.id.username);
		passwordInput = (EditText) findViewById(R.id.password);
		usernameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The format check runs only when the field loses focus and only shows a toast; it
				// does not stop attemptLogin.
				if (!hasFocus) {
					if (!Utils.isMobile(usernameInput.getText().toString())) {
						Toast.makeText(LoginActivity.this, R.string.signup_invalid_mobile, Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
		forgetPasswordView = (TextView) findViewById(R.id.forget_password);
		forgetPasswordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, RecoverPasswordActivity.class);
				startActivity(intent);
			}
		});

		Drawable mobileDrawable = getResources().getDrawable(R.drawable.login_username_icon);
		mobileDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.d_54px), getResources()
				.getDimensionPixelSize(R.dimen.d_64px));
		Drawable passwordDrawable = getResources().getDrawable(R.drawable.login_password_icon);
		passwordDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.d_64px), getResources()
				.getDimensionPixelSize(R.dimen.d_64px));
		findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				attemptLogin();
			}
		});

		/*
		 * 如果Utils中缓存了用户名，则自动填充
		 */
		String mobile = Utils.getUserMobile();
		if (!Utils.isNullText(mobile)) {
			usernameInput.setText(mobile);
		}

		findViewById(R.id.signup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 0 is what onActivityResult matches to close this screen after
				// signup.
				startActivityForResult(new Intent(LoginActivity.this, SignupActivity.class), 0);
			}
		});
		backImageView = (ImageView) findViewById(R.id.backimg);

		hidePasswordIcon = (ImageView) findViewById(R.id.forebtn1);
		showPasswordIcon = (ImageView) findViewById(R.id.forebtn2);
		containerView = findViewById(R.id.relative_contain);
		containerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Icons, image and transformation are set from the old flag value before it flips:
				// with the flag false, the show icon appears, the text becomes plain, and the flag
				// becomes true.
				hidePasswordIcon.setVisibility(passwordVisible ? View.VISIBLE : View.INVISIBLE);
				showPasswordIcon.setVisibility(passwordVisible ? View.INVISIBLE : View.VISIBLE);
				backImageView.setImageResource(passwordVisible ? R.drawable.login_img_paswd
						: R.drawable.login_img_abc);
				passwordInput.setTransformationMethod(passwordVisible ? PasswordTransformationMethod.getInstance()
						: HideReturnsTransformationMethod.getInstance());
				if (passwordInput.getText() != null) {
					// Moves the cursor to the end of the password after the transformation
					// changes; an EditText's text is Editable, so the Spannable cast holds.
					Selection.setSelection((Spannable) passwordInput.getText(), passwordInput.getText().length());
				}
				passwordVisible = !(passwordVisible);
			}
		});

	}

}
