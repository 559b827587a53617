/*
 * Shows the push messages stored in the local database as a list, with a title button to clear
 * them all and a long press to delete one. Messages are loaded only when a user is signed in;
 * otherwise the messages field stays null and the empty hint is shown. The adapter reads the
 * messages field on every call. Each delete therefore replaces that field with a fresh database
 * read, calls notifyDataSetChanged, and then calls showMessageList to switch between the list and
 * the empty hint.
 */
package cn.pritevex.app.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pritevex.app.R;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.application.CAApplication;
import cn.pritevex.app.database.DatabaseHelper;
import cn.pritevex.app.database.table.MessageTable;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.response.BaseResponseEntity;
import cn.pritevex.app.view.Title;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MessageActivity extends BaseActivity {

    ListView listView;

    /**
     * This is null when no user was signed in at creation; getCount treats null as zero entries.
     */
    ArrayList<MessageTable.PushMessage> messages;

    // Shows the list, or the empty hint when there are no messages
    final void showMessageList() {
        // It only toggles visibility, so onCreate can call it before the adapter is set; null and
        // empty both count as having no messages.
        if (messages == null || messages.size() == 0) {
            findViewById(R.id.nodata).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.nodataTV)).setText("您目前没有消息哦~");
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            findViewById(R.id.nodata).setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestSuccess(BaseRequestEntity request, BaseResponseEntity response) {

    }

    @Override
    public void setupTitle(Title title) {
        title.setTitleText("消息");
        // Button 1 is labelled to clear all messages, and button 0 closes the screen.
        title.setButtonText(1, "清空");
        title.setButtonClickListener(0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setButtonClickListener(1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nothing to delete, the confirmation dialog is not shown at all.
                if (messages == null || messages.size() == 0) {
                    return;
                }
                new AlertDialog.Builder(MessageActivity.this).setMessage("确定要清空所有消息吗?")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DatabaseHelper.getInstance(getApplicationContext()).deleteAllPushMessage();
                                // The field is reassigned rather than cleared in place, because
                                // the adapter reads whatever list the field holds when it is
                                // notified.
                                messages = DatabaseHelper.getInstance(getApplicationContext()).getAllPushMessage();
                                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                                showMessageList();
                            }
                        }).setNegativeButton("否", null).create().show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message);

        listView = (ListView) findViewById(R.id.list);

        // Without a current user, messages stays null and the empty hint appears.
        if (CAApplication.getInstance().getCurrentUser() != null) {
            messages = DatabaseHelper.getInstance(this).getAllPushMessage();
        }

        showMessageList();

        listView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                // This returns zero when there is no list, so the ListView shows nothing instead
                // of failing. getItem is only reached for positions below this count, which is why
                // it needs no null check.
                return messages != null ? messages.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // A recycled row already carries its ViewHolder in its tag; inflating and the
                // three findViewById lookups happen only when no row is passed in.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.message_item, parent, false);
                    holder = new ViewHolder();
                    holder.dateView = (TextView) convertView.findViewById(R.id.date);
                    holder.newMsgView = (TextView) convertView.findViewById(R.id.newmsg);
                    holder.contentView = (TextView) convertView.findViewById(R.id.content);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                MessageTable.PushMessage msg = (MessageTable.PushMessage) getItem(position);
                // receiveTime is read as milliseconds since the epoch and shown as year-month-day
                // only, so messages received on the same day show the same date.
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(msg.receiveTime));
                holder.dateView.setText(date);
                holder.contentView.setText(msg.content);
                // The new-message badge shows only for unread messages; nothing on this screen
                // clears that flag.
                holder.newMsgView.setVisibility(msg.unread ? View.VISIBLE : View.GONE);
                return convertView;
            }

        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(MessageActivity.this).setTitle("确定删除消息吗")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position comes from the long press. The message is deleted
                                // by its umengId, and the whole list is then reloaded from the
                                // database instead of dropping one entry in memory.
                                MessageTable.PushMessage message = messages.get(position);
                                DatabaseHelper.getInstance(getApplicationContext()).deletePushMessage(message.umengId);
                                messages = DatabaseHelper.getInstance(getApplicationContext()).getAllPushMessage();
                                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                                showMessageList();
                            }
                        }).setNegativeButton("否", null).create().show();
                // Returning true consumes the long press, so it is not also handled as a regular
                // item click.
                return true;
            }
        });
    }

    /**
     * Keeps a row's three TextViews in the row's tag, so getView skips repeated lookups when a row
     * is reused.
     */
    class ViewHolder {
        public TextView dateView;

        public TextView newMsgView;

        public TextView contentView;
    }
}
