/*
 * Runs the "my recommendations" screen. onCreate builds a list adapter over the history field,
 * wires the share button and sends two requests: one for the share texts and one for the users
 * already recommended. onRequestSuccess tells the replies apart by request type; it stores the
 * setting, or replaces the history and refreshes the list. The share button opens a dialog of four
 * channel buttons, each bound to one text of the setting, and share passes the chosen text to the
 * system chooser.
 */
package cn.pritevex.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.userservice.GetMyShareHistoryRequest;
import cn.pritevex.app.entity.request.userservice.GetMyShareSettingRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.entity.response.JSONArrayResponseEntity;
import cn.pritevex.app.entity.response.userservice.GetMyShareHistoryResponseItem;
import cn.pritevex.app.entity.response.userservice.GetMyShareSettingResponse;
import cn.pritevex.app.view.Title;

import java.util.List;

/**
 * 我的推荐: 分享给好友, 已推荐的用户列表
 */
public class ShareActivity extends BaseActivity {

    ListView listView;

    /**
     * Null until the setting reply arrives; showSelectShare checks it before building the dialog.
     */
    GetMyShareSettingResponse shareSetting;

    /**
     * Replaced whole by each history reply and read by the adapter; null counts as an empty list.
     */
    List<GetMyShareHistoryResponseItem> history;

    /**
     * Both requests from onCreate land here. Only the history reply closes the waiting dialog
     * opened in onCreate, so an earlier setting reply does not hide it.
     */
    @Override
    public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response) {
        if (request instanceof GetMyShareSettingRequest) {
            shareSetting = (GetMyShareSettingResponse) response;
        } else if (request instanceof GetMyShareHistoryRequest) {
            hideWaitingDialog();
            // The adapter reads this field, so it must be assigned before notifyDataSetChanged
            // below.
            history = ((JSONArrayResponseEntity<GetMyShareHistoryResponseItem>) response).getList();
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            // Shows the list, or the empty hint when nobody was recommended yet
            boolean empty = history == null || history.size() == 0;
            findViewById(R.id.nodata).setVisibility(empty ? View.VISIBLE : View.GONE);
            listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setupTitle(Title title) {
        title.setTitleText(R.string.mine_my_recommended);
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
        setContentView(R.layout.share);

        listView = (ListView) findViewById(R.id.list);
        // The adapter keeps no copy and reads the history field on each call, so assigning a new
        // list and notifying is enough to redraw. getCount gives 0 while the field is null.
        listView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return history != null ? history.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return history.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row is inflated only when the ListView has none to reuse; the mobile and date
                // texts are overwritten either way.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.my_share_history_item, parent, false);
                }
                GetMyShareHistoryResponseItem item = history.get(position);
                ((TextView) convertView.findViewById(R.id.mobile)).setText(item.getMobile());
                ((TextView) convertView.findViewById(R.id.date)).setText(item.getRegisterDate());
                return convertView;
            }
        });

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSelectShare();
            }
        });

        // Closed by the history reply; the setting reply does not hide it.
        showWaitingDialog();
        sendRequestWithDefaultJsonError(new GetMyShareSettingRequest());
        sendRequestForClass(new GetMyShareHistoryRequest(), GetMyShareHistoryResponseItem.class);
    }

    /**
     * 选择分享方式: 微信, 新浪微博, 腾讯微博, 人人网
     */
    private void showSelectShare() {
        // Until the setting reply is in, a hint asks to try later instead of opening the dialog.
        if (shareSetting == null) {
            showHintDialog("分享内容加载中，请稍后再试");
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.progress_dialog);
        dialog.setContentView(R.layout.select_share);
        // The two arrays pair by index: btn1 gets the weixin text, btn2 sina, btn3 tencent and
        // btn4 renren. Both arrays must keep the same length and order.
        final int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4};
        final String[] texts = {shareSetting.getWeixin(), shareSetting.getSina(),
                shareSetting.getTencent(), shareSetting.getRenren()};
        for (int i = 0; i < buttons.length; i++) {
            // Copied to a final local so each listener keeps its own text.
            final String text = texts[i];
            dialog.findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    share(text);
                }
            });
        }
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A text that Utils.isNullText rejects gets a not-supported hint. Otherwise the text goes out
     * as plain text through a chooser titled with the screen's name, and the user picks the app.
     */
    private void share(String text) {
        if (Utils.isNullText(text)) {
            showHintDialog("暂不支持此分享方式");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, getString(R.string.mine_my_recommended)));
    }
}
