/*
 * Shows the consult detail screen with the rc_activity layout and a title whose back button closes
 * the screen. Server responses are ignored.
 */
package cn.pritevex.app.activity.assist;

import android.os.Bundle;
import android.view.View;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.view.Title;

public class ConsultDetailActivity extends BaseActivity
{

    static class ChatData
    {

    }

    /**
     * Direction of a chat message: from user to expert or from expert to user.
     */
    enum DIR
    {
        USER_TO_EXPERT,
        EXPERT_TO_USER
    }

    static class ViewHolder
    {

    }

    @Override
    public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response)
    {

    }

    @Override
    public void setupTitle(Title title)
    {
        title.setTitleText(getString(R.string.consult_detail));
        title.setButtonClickListener(0, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_activity);
    }
}
