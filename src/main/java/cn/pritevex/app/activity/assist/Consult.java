/*
 * Sends a typed question to a customer-service chat over RongIM. When onStart finds no token in
 * CAApplication.rongToken, it fetches one with GetRCTokenRequest, and onRequestSuccess stores the
 * result both there and in the "token" preference. The send button reads the token from
 * preferences, connects, and on success sends the question to kefuId and opens the chat. A missing
 * token or a failed connect requests a new token and counts a retry.
 */
package cn.pritevex.app.activity.assist;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.userservice.GetRCTokenRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.userservice.GetRCTokenResponse;
import cn.pritevex.app.view.Title;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class Consult extends BaseActivity
{

    String kefuId = "KEFU1431308117192";

    EditText questionInput;

    /**
     * Set after a successful connect; onDestroy disconnects only in that case.
     */
    boolean linked = false;

    /**
     * Incremented on every failure path and never reset in this class. The connect error handler
     * opens the chat once it exceeds 3.
     */
    int retryCount = 0;

    @Override
    public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response)
    {
        if (request instanceof GetRCTokenRequest)
        {
            GetRCTokenResponse resp = (GetRCTokenResponse) response;
            // Only code 200 stores the token; any other code leaves the previously stored token in
            // place.
            if (resp.getCode() == 200)
            {
                SharedPreferences preferences = getSharedPreferences("cn.pritevex.app", 0);
                preferences.edit().putString("token", resp.getToken()).commit();
                CAApplication.rongToken = resp.getToken();
            }
        }
    }

    @Override
    public void setupTitle(Title title)
    {
        title.setTitleText(R.string.consult);
        title.setButtonClickListener(0, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideSoftKeyboard();
                finish();
            }
        });
        title.setButtonText(1, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult);
        questionInput = (EditText)findViewById(R.id.edit_text);
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final String question = questionInput.getText().toString();
                // Whitespace-only input counts as empty.
                if (TextUtils.isEmpty(question.trim()))
                {
                    showHintDialog("请先输入问题");
                    return;
                }

                SharedPreferences preferences = getSharedPreferences("cn.pritevex.app", 0);
                String token = preferences.getString("token", null);
                // No stored token yet, so the user is told to retry and a new token is requested
                // in the background.
                if (token == null || TextUtils.isEmpty(token))
                {
                    showHintDialog("专家系统繁忙，请稍后再试");
                    retryCount++;
                    sendRequestWithDefaultJsonError(new GetRCTokenRequest());
                    return;
                }

                try
                {
                    RongIM.connect(token, new RongIMClient.ConnectCallback()
                    {

                        @Override
                        public void onError(RongIMClient.ConnectCallback.ErrorCode arg0)
                        {
                            // For example, the fourth failure overall (retryCount 4) opens the
                            // chat directly without sending the question, while earlier failures
                            // only show the busy hint. A new token is requested on every error.
                            retryCount++;
                            sendRequestWithDefaultJsonError(new GetRCTokenRequest());
                            if (retryCount > 3)
                            {
                                RongIM.getInstance().startCustomerServiceChat(Consult.this, kefuId, "");
                            }
                            else
                            {
                                showHintDialog("专家系统繁忙，请稍后再试");
                            }
                        }

                        @Override
                        public void onSuccess(String arg0)
                        {
                            // The question is sent to kefuId as a text message before the chat
                            // screen is opened, and the linked flag is also persisted to
                            // preferences.
                            linked = true;
                            RongIM.getInstance().sendTextMessage(RongIMClient.ConversationType.CUSTOMER_SERVICE, kefuId,question, null);
                            RongIM.getInstance().startCustomerServiceChat(Consult.this, kefuId, "");
                            SharedPreferences preferences = getSharedPreferences("cn.pritevex.app", 0);
                            preferences.edit().putBoolean("linked", true).commit();
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    retryCount++;
                    showHintDialog("专家系统繁忙，请稍后再试");
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (linked)
        {
            RongIM.getInstance().disconnect();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Skips the request when a non-empty token is already held in memory. The send button
        // reads the preference, not this field.
        if (CAApplication.rongToken != null)
        {
            if (!TextUtils.isEmpty(CAApplication.rongToken))
            {
                return;
            }
        }
        sendRequestWithDefaultJsonError(new GetRCTokenRequest());
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Clears the question whenever the screen stops, so the text is not kept when the user
        // returns.
        questionInput.setText("");
    }
}
