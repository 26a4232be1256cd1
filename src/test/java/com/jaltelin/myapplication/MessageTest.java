/*
 * Robolectric tests for the messages tab: the received and sent lists with their paging and
 * refresh, writing a message with its field checks, and reaching the tab from the mine tab. Users
 * are logged in or registered through Wait before MainActivity is built, and messagesTab opens the
 * tab and waits for its list. The row helpers assume XListView adds exactly one header and one
 * footer. loadMore hooks a DataSetObserver onto the shown adapter before tapping, so a test can
 * check that the list was notified of the new rows.
 */
package com.jaltelin.myapplication;

import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelin.myapplication.activity.MainActivity;
import com.jaltelin.myapplication.activity.SendMsgActivity;
import com.jaltelin.myapplication.fragment.MineFragment;
import com.jaltelin.myapplication.fragment.MsgFragment;
import com.jaltelin.myapplication.ui.XListView;
import com.jaltelin.myapplication.util.ToolUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab (MsgFragment): received and sent lists with their paging, and writing a message. */
@RunWith(AppTestRunner.class)
public class MessageTest {

    @Test
    public void receivedListPagesNewestFirst() {
        Wait.login("zhangsan", "123456");
        MainActivity main = messagesTab();
        XListView list = main.findViewById(R.id.xlistview_recive_msg);
        // The first page holds 10 messages, newest first.
        Wait.until(() -> rows(list) == 10);
        View newest = row(list, 0);
        assertEquals("lisi", Wait.text(newest, R.id.textview_msg_name));
        assertEquals("询价 13", Wait.text(newest, R.id.textview_msg_title));
        assertEquals("你好，第13条消息：那箱酒还在吗？", Wait.text(newest, R.id.textview_msg_content));
        // The time shown is the raw timestamp passed through ToolUtils.formatDate.
        assertEquals(ToolUtils.formatDate("2017-07-17 10:00:00"), Wait.text(newest, R.id.textview_msg_time));

        boolean[] told = loadMore(list);
        // 13 rows in all: row 0 is 询价 13 and the appended page 2 ends at row 12 with 询价 1.
        Wait.until(() -> rows(list) == 13);
        assertTrue(told[0]);
        assertEquals("询价 1", Wait.text(row(list, 12), R.id.textview_msg_title));
        assertEquals("加载更多", footer(list).getText().toString());

        Wait.pullToRefresh(list);
        Wait.until(() -> rows(list) == 10);
        assertEquals("下拉刷新", Wait.header(list).getText().toString());

        // a refresh that fails closes the header and keeps the rows
        StubServer.answerNext("index/getMsgList/type/1", 500, "");
        Wait.pullToRefresh(list);
        Wait.until(() -> "下拉刷新".equals(Wait.header(list).getText().toString()));
        // The failed refresh kept all 10 rows.
        assertEquals(10, rows(list));

        // back on this tab after a load-more, the first page is shown again, not page 2 once more
        loadMore(list);
        Wait.until(() -> rows(list) == 13);
        // Switching to sent and back reloads received from page 1, so row 9 is 询价 4, the tenth of
        // 13 down to 4.
        Wait.click(main, R.id.send_msg);
        Wait.click(main, R.id.recive_msg);
        Wait.until(() -> rows(list) == 10);
        assertEquals("询价 4", Wait.text(row(list, 9), R.id.textview_msg_title));
    }

    @Test
    public void sentListPagesTheUsersOwnMessages() {
        // Two fresh accounts: the recipient first, then the sender, who logs in.
        String to = Wait.register("123456");
        String me = Wait.register("123456");
        Wait.login(me, "123456");
        // Eleven messages make the sent list page: 10 on page 1 and 1 on page 2.
        for (int i = 1; i <= 11; i++) {
            send(to, "标题" + i, "内容" + i);
        }
        MainActivity main = messagesTab();
        Wait.click(main, R.id.send_msg);
        XListView list = main.findViewById(R.id.xlistview_send_msg);
        Wait.until(() -> rows(list) == 10);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(to, Wait.text(row(list, 0), R.id.textview_msg_name));
        assertEquals("标题11", Wait.text(row(list, 0), R.id.textview_msg_title));

        boolean[] told = loadMore(list);
        // 11 rows: the 10 plus the one on page 2, which is the oldest, 标题1.
        Wait.until(() -> rows(list) == 11);
        assertTrue(told[0]);
        assertEquals("标题1", Wait.text(row(list, 10), R.id.textview_msg_title));
        assertEquals("加载更多", footer(list).getText().toString());

        Wait.pullToRefresh(list);
        Wait.until(() -> rows(list) == 10);
        assertEquals("下拉刷新", Wait.header(list).getText().toString());
    }

    @Test
    public void writingAMessageChecksFieldsAndReachesBothLists() {
        String to = Wait.register("123456");
        String me = Wait.register("123456");
        Wait.login(me, "123456");
        MainActivity main = messagesTab();
        // A new user has no messages, so the no-data text shows.
        Wait.until(() -> main.findViewById(R.id.textview_no_data_msg).getVisibility() == View.VISIBLE);

        Wait.click(main, R.id.imageview_editor);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SendMsgActivity.class.getName(), intent.getComponent().getClassName());
        SendMsgActivity write = Robolectric.buildActivity(SendMsgActivity.class, intent).setup().get();
        // Each publish toasts about the first empty field, checked in the order content, user
        // name, title.
        publish(write);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        Wait.type(write, R.id.edittext_content, "周六有空吗？");
        publish(write);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        Wait.type(write, R.id.edittext_name, "nobody_" + me);
        publish(write);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        Wait.type(write, R.id.edittext_title, "约酒");
        publish(write);
        // An unknown recipient gets a toast from the reply, and the screen stays open.
        Wait.toast("用户不存在");
        assertFalse(write.isFinishing());
        Wait.type(write, R.id.edittext_name, to);
        publish(write);
        Wait.toast("发送成功");
        assertTrue(write.isFinishing());

        Wait.click(main, R.id.send_msg);
        XListView sent = main.findViewById(R.id.xlistview_send_msg);
        Wait.until(() -> rows(sent) == 1);
        assertEquals(to, Wait.text(row(sent, 0), R.id.textview_msg_name));
        // With a single row the footer stays hidden.
        assertEquals(View.GONE, footer(sent).getVisibility());

        Wait.login(to, "123456");
        // Logging in as the recipient and opening a new messages tab shows the message received.
        XListView received = messagesTab().findViewById(R.id.xlistview_recive_msg);
        Wait.until(() -> rows(received) == 1);
        assertEquals(me, Wait.text(row(received, 0), R.id.textview_msg_name));
        assertEquals("约酒", Wait.text(row(received, 0), R.id.textview_msg_title));
        assertEquals("周六有空吗？", Wait.text(row(received, 0), R.id.textview_msg_content));
    }

    @Test
    public void myMessagesInTheMineTabOpensTheMessagesTab() {
        Wait.login("lisi", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.click(main, R.id.mineRl);
        Wait.until(() -> main.findViewById(R.id.releative_mine_item_mymsg) != null);
        Wait.click(main, R.id.releative_mine_item_mymsg);
        // The mine tab's item starts MainActivity again.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // On main, the messages fragment ends up visible and the mine fragment hidden.
        Wait.until(() -> fragment(main, MsgFragment.class) != null && fragment(main, MsgFragment.class).isVisible());
        assertTrue(fragment(main, MineFragment.class).isHidden());
    }

    private static MainActivity messagesTab() {
        // Builds the main screen, taps the messages tab, and waits until the received list is in
        // the view tree.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.click(main, R.id.messageRl);
        Wait.until(() -> main.findViewById(R.id.xlistview_recive_msg) != null);
        return main;
    }

    private static void send(String to, String title, String content) {
        // Builds the write screen with no intent, fills all three fields, publishes, and waits for
        // it to finish, which the write test shows happens on success.
        SendMsgActivity write = Robolectric.buildActivity(SendMsgActivity.class).setup().get();
        Wait.type(write, R.id.edittext_name, to);
        Wait.type(write, R.id.edittext_title, title);
        Wait.type(write, R.id.edittext_content, content);
        publish(write);
        Wait.until(write::isFinishing);
    }

    private static void publish(SendMsgActivity write) {
        clickText(write.findViewById(R.id.title_bar), "发布");
    }

    private static Fragment fragment(MainActivity main, Class<?> type) {
        // Returns the first fragment of the given type, or null if none is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** Message rows the list shows (its count as last notified, less XListView's header and footer). */
    private static int rows(XListView list) {
        // Assumes one header and one footer, so a count of 12 gives 10 rows.
        return list.getCount() - 2;
    }

    private static View row(XListView list, int i) {
        // i + 1 skips the single refresh header.
        return list.getAdapter().getView(i + 1, null, list);
    }


    private static TextView footer(XListView list) {
        // The last adapter position is the footer, whose first child is its label.
        return (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
    }

    /** Taps the footer's 加载更多; the flag turns true when the adapter the list shows tells it of new rows. */
    private static boolean[] loadMore(XListView list) {
        boolean[] told = new boolean[1];
        // The observer is registered before the tap so that it sees any change the load makes.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        footer(list).performClick();
        // The label switches to 正在加载... at once on the tap, before any answer arrives.
        assertEquals("正在加载...", footer(list).getText().toString());
        return told;
    }


    /**
     * Clicks every TextView under root whose text matches, not only the first one found.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
