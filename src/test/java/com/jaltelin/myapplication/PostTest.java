/*
 * Opens posts in shopInfoActivity with tid and title extras and checks what its comments list
 * shows. In every test here, position 0 is the post's header with its details and each later
 * position is one reply. Picture posts fill the header's pager, dots and detail labels, while text
 * posts show a title instead. The reply tests publish a fresh user's own post through
 * ReleaseInfoActivity, find it again in MyThemeActivity and open it from the intent that list
 * starts, so they begin with no replies. Views are read through the list adapter, and WebView
 * content through the last HTML loaded into it.
 */
package com.jaltelin.myapplication;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelin.myapplication.activity.LoginActivity;
import com.jaltelin.myapplication.activity.MyThemeActivity;
import com.jaltelin.myapplication.activity.ReleaseInfoActivity;
import com.jaltelin.myapplication.activity.shopInfoActivity;
import com.jaltelin.myapplication.util.ToolUtils;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's screen (shopInfoActivity): details in the list header, replies, replying, replying to a floor. */
@RunWith(AppTestRunner.class)
public class PostTest {

    /**
     * Post 1 is a picture post and post 16 a text post, so the two halves cover the header's two
     * layouts.
     */
    @Test
    public void detailsFillTheHeaderForPictureAndTextPosts() {
        View post = header(open("1", "出 汾酒青花20年 一箱"));
        assertEquals("zhangsan", Wait.text(post, R.id.textview_name));
        // The expected time goes through the app's own ToolUtils.formatDate, so the test follows
        // that format instead of fixing one.
        assertEquals(ToolUtils.formatDate("2017-07-01 10:00:00"), Wait.text(post, R.id.textview_time));
        assertEquals("120", Wait.text(post, R.id.textview_crash));
        assertEquals(View.VISIBLE, post.findViewById(R.id.ll_image_info).getVisibility());
        assertEquals("容量：500ml", Wait.text(post, R.id.textview_rl));
        assertEquals("度数：42", Wait.text(post, R.id.textview_ds));
        assertEquals("数量：6", Wait.text(post, R.id.textview_xs));
        assertEquals("香型：清香型", Wait.text(post, R.id.textview_xx));
        assertEquals("生产日期：2010-03-15", Wait.text(post, R.id.textview_scrq));
        assertEquals("生产产家：杏花村酒厂", Wait.text(post, R.id.textview_cj));
        assertEquals("卖家报价：120", Wait.text(post, R.id.textview_mj));
        ViewPager pager = post.findViewById(R.id.viewpage);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // Two images give two pager pages and two indicator dots.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) post.findViewById(R.id.dot_layout)).getChildCount());
        assertEquals(View.GONE, post.findViewById(R.id.textview_title_msg).getVisibility());
        // Post content is rendered as HTML in a WebView, so it is checked through the data last
        // loaded into it.
        assertTrue(html(post.findViewById(R.id.webview)).contains("汾酒青花20年，原箱未开封"));

        View text = header(open("16", "清香和酱香哪个更适合新手"));
        assertEquals("wangwu", Wait.text(text, R.id.textview_name));
        assertEquals("清香和酱香哪个更适合新手", Wait.text(text, R.id.textview_title_msg));
        assertEquals(View.VISIBLE, text.findViewById(R.id.textview_title_msg).getVisibility());
        assertEquals(View.GONE, text.findViewById(R.id.viewpage).getVisibility());
        assertEquals(View.GONE, text.findViewById(R.id.ll_image_info).getVisibility());
        assertTrue(html(text.findViewById(R.id.webview)).contains("刚开始喝白酒"));
    }

    @Test
    public void repliesAreListedUnderTheHeader() {
        shopInfoActivity post = open("1", "出 汾酒青花20年 一箱");
        ListView list = post.findViewById(R.id.listview_comments);
        // Four positions: the header plus three replies, in order.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // The header's replies label is shown here because the post has replies; on a post with
        // none it is hidden.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.textview_comments).getVisibility());
        View first = row(list, 1);
        assertEquals("lisi", Wait.text(first, R.id.textview_user_name));
        assertEquals(ToolUtils.formatDate("2017-07-01 12:00:00"), Wait.text(first, R.id.textview_time));
        assertTrue(html(first.findViewById(R.id.vebview_comments)).contains("多少钱一箱？"));
        assertEquals("zhangsan", Wait.text(row(list, 2), R.id.textview_user_name));
        assertEquals("wangwu", Wait.text(row(list, 3), R.id.textview_user_name));
    }

    @Test
    public void replyNeedsLoginAndTextThenShowsOnTheNextFloor() {
        // The user is registered but not logged in, so sending as a guest must lead to
        // LoginActivity instead of posting.
        String name = Wait.register("123456");
        shopInfoActivity guest = open("1", "出 汾酒青花20年 一箱");
        Wait.type(guest, R.id.edittext_comments, "我来了");
        Wait.click(guest, R.id.textview_send_comments);
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        Wait.login(name, "123456");
        // The own post is new, so the list holds only the header and the replies label is hidden.
        shopInfoActivity post = openOwnPost(name);
        ListView list = post.findViewById(R.id.listview_comments);
        Wait.until(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.textview_comments).getVisibility());

        // Sending with an empty box is refused with a toast.
        Wait.click(post, R.id.textview_send_comments);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        Wait.type(post, R.id.edittext_comments, "好酒");
        Wait.click(post, R.id.textview_send_comments);
        Wait.toast("回复成功");
        // After the success toast the list grows to header plus one reply; the box is cleared, the
        // label appears and the new row carries this user's name and text.
        Wait.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("", ((EditText) post.findViewById(R.id.edittext_comments)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.textview_comments).getVisibility());
        assertEquals(name, Wait.text(row(list, 1), R.id.textview_user_name));
        assertTrue(html(row(list, 1).findViewById(R.id.vebview_comments)).contains("好酒"));
    }

    @Test
    public void replyToAFloorIsRecordedAsItsAnswer() {
        String name = Wait.register("123456");
        Wait.login(name, "123456");
        shopInfoActivity post = openOwnPost(name);
        ListView list = post.findViewById(R.id.listview_comments);
        Wait.until(() -> list.getAdapter() != null);
        Wait.type(post, R.id.edittext_comments, "第一条");
        Wait.click(post, R.id.textview_send_comments);
        Wait.until(() -> list.getAdapter().getCount() == 2);

        // Tapping reply on row 1 targets that floor: list position 1 is labelled floor 2 in the
        // hint.
        row(list, 1).findViewById(R.id.textview_rep).performClick();
        EditText box = post.findViewById(R.id.edittext_comments);
        assertEquals("回复2楼" + name + ":", box.getHint().toString());
        box.setText("第二条");
        // The sent reply must carry the hint's floor prefix before its text, and the hint returns
        // to the default prompt afterwards.
        Wait.click(post, R.id.textview_send_comments);
        Wait.until(() -> list.getAdapter().getCount() == 3);
        String answer = html(row(list, 2).findViewById(R.id.vebview_comments));
        assertTrue(answer, answer.contains("回复2楼" + name + ":") && answer.contains("第二条"));
        assertEquals("请输入评论内容", box.getHint().toString());
    }

    @Test
    public void aClosedPostTakesNoMoreReplyEvents() {
        // The header wait lets loading settle before the EventBus checks; after destroy the screen
        // must be unregistered so later reply events do not reach it.
        ActivityController<shopInfoActivity> c = Robolectric.buildActivity(shopInfoActivity.class, new Intent().putExtra("tid", "1")).setup();
        header(c.get());
        assertTrue(EventBus.getDefault().isRegistered(c.get()));
        c.destroy();
        assertFalse(EventBus.getDefault().isRegistered(c.get()));
    }

    private static shopInfoActivity open(String tid, String title) {
        // tid selects the post and title_name gives the title the screen is opened with.
        Intent intent = new Intent().putExtra("tid", tid).putExtra("title_name", title);
        return Robolectric.buildActivity(shopInfoActivity.class, intent).setup().get();
    }

    /** Publishes a text post in 品酒闲谈 as the logged-in user and opens it from 我的主题. */
    private static shopInfoActivity openOwnPost(String name) {
        // Needs a logged-in, freshly registered user: the theme list must then hold only this
        // post, counted with header and footer as three.
        ReleaseInfoActivity release = Robolectric.buildActivity(ReleaseInfoActivity.class).setup().get();
        Wait.click(release, R.id.rl_select_model);
        // The board picker is skipped by handing back its answer directly: fid 3 with isImg 0, a
        // board whose detail block stays hidden.
        Intent pick = new Intent().putExtra("item_name", "品酒闲谈").putExtra("fid", "3").putExtra("isImg", "0");
        shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivityForResult().intent, 11, pick);
        Wait.type(release, R.id.edittext_title, name + " 的帖子");
        Wait.type(release, R.id.edittext_content, "欢迎回复");
        // Publishing goes through the title bar's text button; the screen finishing marks success.
        clickText(release.findViewById(R.id.title_bar), "发布");
        Wait.until(release::isFinishing);

        MyThemeActivity mine = Robolectric.buildActivity(MyThemeActivity.class).setup().get();
        ListView themes = mine.findViewById(R.id.xlistview_my_theme);
        // Three positions: header, the one post, footer.
        Wait.until(() -> themes.getAdapter() != null && themes.getAdapter().getCount() == 3);
        themes.performItemClick(null, 1, 0);
        Intent intent = shadowOf(mine).getNextStartedActivity();
        assertEquals(name + " 的帖子", intent.getStringExtra("title_name"));
        // The post screen is built from the exact intent the list started, so it opens the new
        // post.
        return Robolectric.buildActivity(shopInfoActivity.class, intent).setup().get();
    }

    /** The post's header (shopinfo_layout), once the replies have come and the list has its adapter. */
    private static View header(shopInfoActivity post) {
        ListView list = post.findViewById(R.id.listview_comments);
        Wait.until(() -> list.getAdapter() != null);
        return row(list, 0);
    }

    private static View row(ListView list, int position) {
        // Passing no view to reuse asks the adapter to supply the row at this position.
        return list.getAdapter().getView(position, null, list);
    }

    private static String html(WebView view) {
        // Reads the HTML passed to the WebView's last loadDataWithBaseURL call, as recorded by its
        // Robolectric shadow.
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    private static void clickText(View root, String text) {
        // Searches depth first and clicks every TextView with matching text, not just the first
        // one.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
