/*
 * Robolectric tests that drive the browsing screens (the home tab, the board lists its shortcuts
 * open, one board's three tabs, and search) against a stub server. They check rows, paging, taps,
 * and how each list recovers from refused, garbled or unanswered answers. Each test builds an
 * activity with Robolectric, waits with Wait.until for the asynchronous loads, and reads XListView
 * rows through helpers that offset past its header views. StubServer.answerNext is always called
 * before the pull or tap whose request it should answer. Started activities are read from the
 * shadow's queue and, where a test follows navigation, built from that Intent.
 */
package com.jaltelin.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jaltelin.myapplication.activity.AlWebViewActivity;
import com.jaltelin.myapplication.activity.BuyerShopActivity;
import com.jaltelin.myapplication.activity.CommunityActivity;
import com.jaltelin.myapplication.activity.HomeSearchActivity;
import com.jaltelin.myapplication.activity.MainActivity;
import com.jaltelin.myapplication.activity.MallsActivity;
import com.jaltelin.myapplication.activity.MarketActivity;
import com.jaltelin.myapplication.activity.ReleaseInfoActivity;
import com.jaltelin.myapplication.activity.SchoolActivity;
import com.jaltelin.myapplication.activity.ShopActivity;
import com.jaltelin.myapplication.activity.shopInfoActivity;
import com.jaltelin.myapplication.bean.HomelistviewInfo;
import com.jaltelin.myapplication.bean.buyershopInfo;
import com.jaltelin.myapplication.bean.searchInfo;
import com.jaltelin.myapplication.ui.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class BrowseTest {

    @Test
    public void homeShowsBannersAndPagesTheRecommendedList() {
        // setup() runs the activity through its start-up lifecycle, so its fragment attaches and
        // its first fetches begin.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = homeView(main);
        XListView list = home.findViewById(R.id.home_listview);
        ViewPager pager = home.findViewById(R.id.viewpager);
        LinearLayout dots = home.findViewById(R.id.viewGroup);
        // The first page holds 10 rows, and there is one indicator dot per banner image, matching
        // the pager count of 3 checked below.
        Wait.until(() -> rows(list) == 10 && dots.getChildCount() == 3);
        list.performItemClick(null, 1, 0); // the head outside its shortcuts opens nothing
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(3, pager.getAdapter().getCount());
        // Dot 0 starts as the current indicator (dotc) while the next shows dotn.
        assertEquals(R.drawable.dotc, dotRes(dots, 0));
        assertEquals(R.drawable.dotn, dotRes(dots, 1));
        // After three seconds the banner has advanced to page 1, and the two dot backgrounds have
        // swapped to follow it.
        Wait.seconds(3);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.dotn, dotRes(dots, 0));
        assertEquals(R.drawable.dotc, dotRes(dots, 1));

        String first = subject(list, 0);
        // Load-more appends page 2 behind page 1, so the count reaches 20 and row 0 keeps its
        // subject.
        loadMore(list);
        Wait.until(() -> rows(list) == 20);
        assertEquals(first, subject(list, 0));
        loadMore(list);
        Wait.until(() -> rows(list) > 20);
        // Gives the list a fixed 480 by 800 size and layout before tapping a row that lies past
        // the first page.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // the 11th row came with page 2, under the home head
        String eleventh = subject(list, 10);
        // Adapter positions count header views, so data row 10 is tapped at 10 plus
        // getHeaderViewsCount().
        list.performItemClick(null, 10 + list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(shopInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(eleventh, open.getStringExtra("title_name"));
        // The tid extra must equal the id of the tapped item itself, read through its
        // HomelistviewInfo model.
        assertEquals(((HomelistviewInfo) item(list, 10)).gettid(), open.getStringExtra("tid"));

        // A refresh reloads page 1 only, so more than 20 rows drop back to 10 with the same first
        // subject.
        Wait.pullToRefresh(list);
        Wait.until(() -> rows(list) == 10);
        assertEquals(first, subject(list, 0));

        // a garbled refresh (list and banner) stops the header and keeps the rows tappable
        StubServer.answerNext("index/getIndexRecommandList", 200, "oops");
        StubServer.answerNext("index/getIndexImgList", 200, "oops");
        Wait.pullToRefresh(list);
        // The header label returning to 下拉刷新 is how the test knows the failed refresh has ended.
        Wait.until(() -> "下拉刷新".equals(Wait.header(list).getText().toString()));
        // Position getHeaderViewsCount() is data row 0, and its tap still carries the first
        // subject, so the old rows stayed bound.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(first, shadowOf(main).getNextStartedActivity().getStringExtra("title_name"));

        // a refused load-more stops the footer, and the next one still brings page 2
        StubServer.answerNext("index/getIndexRecommandList", 200, "{\"code\":\"1\",\"info\":\"x\"}");
        loadMore(list);
        // The footer label returning to 加载更多 marks the refused load-more as ended.
        Wait.until(() -> "加载更多".equals(footer(list).getText().toString()));
        loadMore(list);
        // Reaching exactly 20 rows, with the same eleventh subject, shows the refused attempt did
        // not move the page counter on.
        Wait.until(() -> rows(list) == 20);
        assertEquals(eleventh, subject(list, 10));
    }

    @Test
    public void theMarketKeepsItsRowsWhenARefreshFails() {
        MarketActivity market = Robolectric.buildActivity(MarketActivity.class).setup().get();
        XListView list = market.findViewById(R.id.xlistview_market);
        // The market list holds a single category row.
        Wait.until(() -> rows(list) == 1);
        // A refused answer (code 1) and then an HTTP 500 must each end the refresh.
        StubServer.answerNext("index/getCateList", 200, "{\"code\":\"1\",\"info\":\"x\"}");
        Wait.pullToRefresh(list);
        Wait.until(() -> "下拉刷新".equals(Wait.header(list).getText().toString()));
        StubServer.answerNext("index/getCateList", 500, "");
        Wait.pullToRefresh(list);
        Wait.until(() -> "下拉刷新".equals(Wait.header(list).getText().toString()));
        // Position 1 is the first data row under the refresh header; its title_name shows the row
        // survived both failures.
        list.performItemClick(null, 1, 0);
        assertEquals("名酒市场", shadowOf(market).getNextStartedActivity().getStringExtra("title_name"));
    }

    @Test
    public void aNewPostReloadsTheHomeList() {
        // A fresh account makes the post title unique to this run, and the user is logged in
        // before the post screen opens.
        String name = Wait.register("pw1234");
        Wait.login(name, "pw1234");
        ActivityController<MainActivity> run = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = run.get();
        XListView list = homeView(main).findViewById(R.id.home_listview);
        Wait.until(() -> rows(list) == 10);

        main.findViewById(R.id.releaseRl).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ReleaseInfoActivity release = Robolectric.buildActivity(ReleaseInfoActivity.class, intent).setup().get();
        release.findViewById(R.id.rl_select_model).performClick();
        Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
        // Hands the picker's result back with request code 11, supplying the board name, fid and
        // image flag the release screen reads.
        shadowOf(release).receiveResult(pick, 11, new Intent()
                .putExtra("item_name", "品酒闲谈").putExtra("fid", "3").putExtra("isImg", "0"));
        String title = "新帖 " + name;
        Wait.type(release, R.id.edittext_title, title);
        Wait.type(release, R.id.edittext_content, "刚到的酒");
        // The publish control is found by its label 发布 inside the title bar.
        findText(release.findViewById(R.id.title_bar), "发布").performClick();
        Wait.until(release::isFinishing);
        // The test never refreshes the home list here, so the new title reaching row 0 comes from
        // publishing alone.
        Wait.until(() -> title.equals(subject(list, 0)));

        // closed, the screen and its home tab leave the event bus
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        // destroy() drives the teardown of the activity and its fragments, after which neither may
        // stay registered.
        run.destroy();
        assertFalse(EventBus.getDefault().isRegistered(main));
        assertFalse(EventBus.getDefault().isRegistered(home));
    }

    @Test
    public void theSixShortcutsOpenTheirBoardLists() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = homeView(main);
        XListView homeList = home.findViewById(R.id.home_listview);
        Wait.until(() -> rows(homeList) > 0);
        // Adapter position 1 is the home head holding the shortcuts; this fresh copy's clicks
        // still start activities through main, whose shadow the helper reads.
        View head = homeList.getAdapter().getView(1, null, homeList);

        // Each call passes the screen title, the first row's name, its admin, its fid, then the
        // names of any further rows in order.
        shortcut(main, head, R.id.rl_home_shop, R.id.xlistview_shop, "店铺", "老街酒行", "lisi", "8", "醉香名酒专营店");
        shortcut(main, head, R.id.rl_home_market, R.id.xlistview_market, "商场", "名酒市场", "zhaoliu", "7");
        shortcut(main, head, R.id.rl_home_malls, R.id.xlistview_malls, "集市", "老酒集市", "lisi", "6");
        shortcut(main, head, R.id.rl_home_community, R.id.xlistview_community, "社区", "清香型", "zhangsan", "1", "酱香型", "品酒闲谈");
        shortcut(main, head, R.id.rl_home_school, R.id.xlistview_school, "学院", "品鉴课堂", "wangwu", "4", "酿造工艺");
        // The auction screen is kept for the checks that follow.
        Activity al = shortcut(main, head, R.id.rl_home_al, R.id.xlistview_al, "阿里拍", "周末老酒拍卖", "zhangsan", "10", "在线拍卖大厅");

        // the auction hall redirects: no post count, and a tap opens its page instead of a board
        XListView alList = al.findViewById(R.id.xlistview_al);
        assertEquals(View.GONE, row(alList, 1).findViewById(R.id.textview_count).getVisibility());
        // Position 2 is data row 1, below the one refresh header.
        alList.performItemClick(null, 2, 0);
        Intent web = shadowOf(al).getNextStartedActivity();
        assertEquals(AlWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The url_data extra carries the hall's page address.
        assertEquals("https://auction.marketplace.example/hall", web.getStringExtra("url_data"));
    }

    @Test
    public void aBoardPagesItsThreeTabs() {
        BuyerShopActivity board = board("1", "清香型");
        // The title bar shows the name passed in as title_name.
        assertTrue(findText(board.findViewById(R.id.title_bar), "清香型") != null);
        TabLayout tabs = board.findViewById(R.id.tabLayout);
        assertEquals("全部", tabs.getTabAt(0).getText());
        assertEquals("最新", tabs.getTabAt(1).getText());
        assertEquals("精华", tabs.getTabAt(2).getText());

        XListView all = board.findViewById(R.id.xlistview_one);
        Wait.until(() -> rows(all) == 10);
        loadMore(all);
        Wait.until(() -> rows(all) > 10);
        // All tids are distinct, so page 2 was appended without repeating page-1 posts.
        assertEquals(rows(all), new HashSet<>(tids(all)).size());
        String subject = subject(all, 11);
        // Data row 11 sits at position 12, after the single refresh header.
        all.performItemClick(null, 12, 0);
        Intent open = shadowOf(board).getNextStartedActivity();
        assertEquals(shopInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(subject, open.getStringExtra("title_name"));
        assertEquals(tids(all).get(11), open.getStringExtra("tid"));

        // Each tab has its own list id and pages independently of the others.
        tabs.getTabAt(1).select();
        XListView newest = board.findViewById(R.id.xlistview_two);
        Wait.until(() -> rows(newest) == 10);
        loadMore(newest);
        Wait.until(() -> rows(newest) > 10);
        assertEquals(rows(newest), new HashSet<>(tids(newest)).size());

        tabs.getTabAt(2).select();
        XListView essence = board.findViewById(R.id.xlistview_three);
        // The essence tab holds exactly three posts, ordered by tid 10, 5, 1.
        Wait.until(() -> rows(essence) == 3);
        assertEquals(Arrays.asList("10", "5", "1"), tids(essence));
        loadMore(essence);
        Wait.seconds(1);
        // A load-more past the last essence page ends with the footer back at 加载更多 and no rows
        // added, and the no-data text stays hidden since rows exist.
        Wait.until(() -> "加载更多".equals(footer(essence).getText().toString()));
        assertEquals(3, rows(essence));
        assertEquals(View.GONE, board.findViewById(R.id.textview_no_data_three).getVisibility());
        essence.performItemClick(null, 1, 0);
        assertEquals("10", shadowOf(board).getNextStartedActivity().getStringExtra("tid"));

        // back on the first tab it loads afresh from page 1, not its last page once more
        tabs.getTabAt(0).select();
        Wait.until(() -> rows(all) == 10);
        // Ten distinct tids means page 1 alone, not page 1 plus a reloaded page 2.
        assertEquals(10, new HashSet<>(tids(all)).size());

        // a shop with posts but none marked essence
        BuyerShopActivity shop = board("8", "老街酒行");
        XListView shopAll = shop.findViewById(R.id.xlistview_one);
        // The shop board has at least two posts, so its no-data text stays hidden on the first
        // tab.
        Wait.until(() -> rows(shopAll) >= 2);
        assertEquals(View.GONE, shop.findViewById(R.id.textview_no_data_one).getVisibility());
        ((TabLayout) shop.findViewById(R.id.tabLayout)).getTabAt(2).select();
        View noData = shop.findViewById(R.id.textview_no_data_three);
        // Only the essence tab of this shop ends up showing the no-data text.
        Wait.until(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ((TextView) noData).getText().toString());
    }

    @Test
    public void aBoardKeepsItsRowsAndPageWhenAFetchFails() {
        BuyerShopActivity board = board("1", "清香型");
        XListView all = board.findViewById(R.id.xlistview_one);
        Wait.until(() -> rows(all) == 10);
        failedRefresh(all, "index/getBbsListByFid", 200, "{\"code\":\"1\",\"info\":\"x\"}");
        failedRefresh(all, "index/getBbsListByFid", 200, "oops");
        // After a refused and a garbled refresh, row 0 still answers a tap with its own tid.
        all.performItemClick(null, 1, 0);
        assertEquals(tids(all).get(0), shadowOf(board).getNextStartedActivity().getStringExtra("tid"));

        // a load-more that gets no answer stops, and the next one asks for that page again
        StubServer.answerNext("index/getBbsListByFid", 500, "");
        loadMore(all);
        Wait.until(() -> "加载更多".equals(footer(all).getText().toString()));
        loadMore(all);
        // 13 rows means the retried page 2 added its 3 posts to the 10, so the 500 did not advance
        // the page counter.
        Wait.until(() -> rows(all) == 13);
    }

    @Test
    public void theBoardListsKeepTheirRowsWhenARefreshFails() {
        // Each line gives a board list screen, its list id, the path its refresh calls, and the
        // fid its first row opens.
        failedRefreshes(ShopActivity.class, R.id.xlistview_shop, "index/getShopList", "8");
        failedRefreshes(MallsActivity.class, R.id.xlistview_malls, "index/getCateList", "6");
        failedRefreshes(CommunityActivity.class, R.id.xlistview_community, "index/getCateList", "1");
        failedRefreshes(SchoolActivity.class, R.id.xlistview_school, "index/getCateList", "4");
    }

    /** Refused, garbled and unanswered refreshes each stop the header and keep the rows, and a tap opens the first row. */
    private static void failedRefreshes(Class<? extends Activity> type, int listId, String path, String fid) {
        Activity screen = Robolectric.buildActivity(type).setup().get();
        XListView list = screen.findViewById(listId);
        Wait.until(() -> rows(list) > 0);
        // The count before the three failures, compared after them.
        int shown = rows(list);
        failedRefresh(list, path, 200, "{\"code\":\"1\",\"info\":\"x\"}");
        failedRefresh(list, path, 200, "oops");
        failedRefresh(list, path, 500, "");
        assertEquals(shown, rows(list));
        list.performItemClick(null, 1, 0);
        // The first row's tap still sends its fid, so it kept its data.
        assertEquals(fid, shadowOf(screen).getNextStartedActivity().getStringExtra("fid"));
    }

    /**
     * Queues one failing answer for path, pulls the list to refresh, and waits for the header
     * label to return to 下拉刷新, which marks the refresh as ended.
     */
    private static void failedRefresh(XListView list, String path, int status, String body) {
        StubServer.answerNext(path, status, body);
        Wait.pullToRefresh(list);
        Wait.until(() -> "下拉刷新".equals(Wait.header(list).getText().toString()));
    }

    @Test
    public void aBoardShowsItsTabsAndListUnderItsTitleBar() {
        BuyerShopActivity board = board("1", "清香型");
        View window = board.getWindow().getDecorView();
        View bar = board.findViewById(R.id.title_bar);
        View tabs = board.findViewById(R.id.tabLayout);
        XListView list = board.findViewById(R.id.xlistview_one);
        Wait.until(() -> rows(list) == 10);
        // The title bar starts exactly at the top of the content frame.
        assertEquals(0, top(bar) - top(window.findViewById(android.R.id.content)));
        // The bar is less than a quarter of the window's height.
        assertTrue(bar.getHeight() < window.getHeight() / 4);
        // The tabs begin exactly where the bar ends.
        assertEquals(top(bar) + bar.getHeight(), top(tabs));
        // The list starts below the tabs and within the window.
        assertTrue(top(list) > top(tabs) && top(list) < window.getHeight());
    }

    /**
     * Returns the view's vertical offset in its window, the second slot of getLocationInWindow's
     * array.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void searchListsMatchingPosts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The search icon on the home head opens the search screen.
        homeView(main).findViewById(R.id.imageview_home_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeSearchActivity.class.getName(), intent.getComponent().getClassName());
        HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class, intent).setup().get();
        XListView list = search.findViewById(R.id.xlistview_search_shop);
        EditText field = search.findViewById(R.id.edittext_search);

        // Enter on an empty field sends nothing: no answer ever fills the list
        assertTrue(pressEnter(field));
        // Waits a full second by the clock, since no row count can show that nothing arrived.
        long until = System.currentTimeMillis() + 1000;
        Wait.until(() -> System.currentTimeMillis() > until);
        // A null adapter means no answer was ever bound to the list.
        assertNull(list.getAdapter());

        field.setText("汾酒");
        pressEnter(field);
        // At least six matches come back, and every shown subject contains the search term.
        Wait.until(() -> rows(list) >= 6);
        for (int i = 0; i < rows(list); i++) {
            assertTrue(subject(list, i).contains("汾酒"));
        }
        String first = subject(list, 0);
        // Position 1 is data row 0, below the refresh header.
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(shopInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first, open.getStringExtra("title_name"));
        assertEquals(((searchInfo) item(list, 0)).gettid(), open.getStringExtra("tid"));

        // the keyboard's search key searches too; a garbled answer keeps the rows tappable
        StubServer.answerNext("index/getSearchList", 200, "oops");
        // onEditorAction with IME_ACTION_SEARCH stands in for the keyboard's search key.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A garbled answer changes nothing visible, so the test just waits a second before
        // tapping.
        long answered = System.currentTimeMillis() + 1000;
        Wait.until(() -> System.currentTimeMillis() > answered);
        list.performItemClick(null, 1, 0);
        assertEquals(first, shadowOf(search).getNextStartedActivity().getStringExtra("title_name"));
        field.setText("清香");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A new term replaces the rows with matches for it.
        Wait.until(() -> subject(list, 0).contains("清香"));

        // The cancel label 取消 finishes the search screen.
        findText(search.getWindow().getDecorView(), "取消").performClick();
        assertTrue(search.isFinishing());
    }

    // ---- helpers ----

    /** Taps a shortcut in the home head, checks the list it opens, pulls it to refresh, taps its first row. */
    private static Activity shortcut(MainActivity main, View head, int shortcutId, int listId, String title,
                                     String firstName, String admin, String fid, String... otherNames) {
        head.findViewById(shortcutId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Builds whichever screen the shortcut started, from the intent's class name, so one
        // helper follows all six shortcuts.
        Activity screen = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        XListView list = screen.findViewById(listId);
        // Waits for exactly the first row plus the named others; any other count never satisfies
        // the wait.
        Wait.until(() -> rows(list) == 1 + otherNames.length);
        assertTrue(title, findText(screen.getWindow().getDecorView(), title) != null);
        View first = row(list, 0);
        assertEquals(firstName, Wait.text(first, R.id.textview_itemm_name));
        assertEquals(admin, Wait.text(first, R.id.textview_type));
        // The count text is 帖子数, a space, then digits.
        assertTrue(Wait.text(first, R.id.textview_count).matches("帖子数 \\d+"));
        for (int i = 0; i < otherNames.length; i++) {
            assertEquals(otherNames[i], Wait.text(row(list, i + 1), R.id.textview_itemm_name));
        }
        // On these lists the load-more footer stays hidden.
        assertEquals(View.GONE, footer(list).getVisibility());

        // The auction list skips the refresh check.
        if (listId != R.id.xlistview_al) {
            // The wrapped adapter is kept so the wait can tell that a refresh bound a new one, not
            // just reset the header.
            ListAdapter before = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            Wait.pullToRefresh(list);
            Wait.until(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != before
                    && "下拉刷新".equals(Wait.header(list).getText().toString()));
            // The refresh brings back the same number of rows.
            assertEquals(1 + otherNames.length, rows(list));
        }

        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(BuyerShopActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(fid, open.getStringExtra("fid"));
        assertEquals(firstName, open.getStringExtra("title_name"));
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static BuyerShopActivity board(String fid, String name) {
        // Builds a board screen directly with the fid and title_name extras that a board list
        // row's tap sends.
        Intent intent = new Intent().putExtra("fid", fid).putExtra("title_name", name);
        return Robolectric.buildActivity(BuyerShopActivity.class, intent).setup().get();
    }

    private static View homeView(MainActivity main) {
        // Waits until the fragment manager holds one fragment and returns that fragment's view as
        // the home tab.
        Wait.until(() -> main.getSupportFragmentManager().getFragments().size() == 1);
        return main.getSupportFragmentManager().getFragments().get(0).getView();
    }

    /** Data rows the ListView itself has been told about (its count changes only when notified). */
    private static int rows(XListView list) {
        // A null adapter counts as zero rows; otherwise header and footer views are subtracted, so
        // a count of 12 with one of each gives 10.
        return list.getAdapter() == null ? 0
                : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(XListView list, int i) {
        // Builds a fresh view for data row i through the adapter, offset past the headers, rather
        // than reading an on-screen child.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    private static Object item(XListView list, int i) {
        // Returns the model object behind data row i.
        return list.getAdapter().getItem(i + list.getHeaderViewsCount());
    }

    private static String subject(XListView list, int i) {
        return Wait.text(row(list, i), R.id.textview_itemm_name);
    }

    /**
     * Casts each item to the board post model, so only lists backed by buyershopInfo post items
     * may be passed.
     */
    private static List<String> tids(XListView list) {
        List<String> tids = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            tids.add(((buyershopInfo.DataBean.ListBean) item(list, i)).getTid());
        }
        return tids;
    }


    private static TextView footer(XListView list) {
        // The last adapter position is the footer, whose first child is the label TextView.
        return (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
    }

    /** Taps the 加载更多 footer and lets the list's 1 s delay pass. */
    private static void loadMore(XListView list) {
        footer(list).performClick();
        Wait.seconds(1);
    }

    /** Drags the list down past the refresh height and lets go, then lets the 1 s delay pass. */

    private static boolean pressEnter(EditText field) {
        // Returns whether the key-down was handled; the key-up follows so the field sees a full
        // press.
        boolean down = field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        return down;
    }

    private static int dotRes(LinearLayout dots, int i) {
        // Reads which drawable resource the dot's background was created from, through
        // Robolectric's drawable shadow.
        return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    /**
     * Depth-first search for the first TextView whose text equals text, or null if none.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
