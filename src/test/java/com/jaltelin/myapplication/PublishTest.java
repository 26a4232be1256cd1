/*
 * Covers posting from the release screens with Robolectric. It checks choosing a board in
 * SelectModelActivity, picking pictures through ImageSelectorActivity, and the checks that refuse
 * an incomplete post. It also checks that a full post appears in the home feed, its board and the
 * user's themes, and exercises the release menu's shortcuts. No activity starts on its own:
 * helpers build each started activity from the recorded intent, act on it, then hand its result
 * back with the recorded request, so openBoards and pick only peek at the request and returnResult
 * consumes it. Picture files are written to external storage first because the selector lists them
 * from there.
 */
package com.jaltelin.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelin.myapplication.activity.BuyerShopActivity;
import com.jaltelin.myapplication.activity.ImagePagerActivity;
import com.jaltelin.myapplication.activity.LoginActivity;
import com.jaltelin.myapplication.activity.MainActivity;
import com.jaltelin.myapplication.activity.MyThemeActivity;
import com.jaltelin.myapplication.activity.ReleaseActivity;
import com.jaltelin.myapplication.activity.ReleaseInfoActivity;
import com.jaltelin.myapplication.activity.SelectModelActivity;
import com.jaltelin.myapplication.adapter.GridViewSelectPicAdapter;
import com.jaltelin.myapplication.bean.HomelistviewInfo;
import com.yancy.imageselector.ImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PublishTest {

    @Test
    public void choosingABoardShowsItsNameAndTheDetailBlockOnlyForPictureBoards() {
        // The controller is kept so the screen can be destroyed at the end.
        ActivityController<ReleaseInfoActivity> c = Robolectric.buildActivity(ReleaseInfoActivity.class).setup();
        ReleaseInfoActivity release = c.get();

        SelectModelActivity select = openBoards(release);
        ListView left = select.findViewById(R.id.listview_model_title);
        ListView right = select.findViewById(R.id.listview_model_content);
        // Five groups on the left; the right list starts on the first group's three boards.
        assertEquals(Arrays.asList("社区", "学院", "集市", "市场", "拍卖"), texts(left, R.id.textview_left_title));
        assertEquals(Arrays.asList("清香型", "酱香型", "品酒闲谈"), texts(right, R.id.textview_model_name));

        // Choosing group 1 replaces the right list with its two boards, colours the chosen group
        // white and leaves the others at 0xFFEEEEEE.
        left.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("品鉴课堂", "酿造工艺"), texts(select.findViewById(R.id.listview_model_content), R.id.textview_model_name));
        assertEquals(Color.WHITE, ((ColorDrawable) left.getAdapter().getView(1, null, left).getBackground()).getColor());
        assertEquals(0xFFEEEEEE, ((ColorDrawable) left.getAdapter().getView(0, null, left).getBackground()).getColor());

        ((ListView) select.findViewById(R.id.listview_model_content)).performItemClick(null, 0, 0);
        // Choosing the first board of group 1 finishes the selector with fid 4 and isImg 0; back
        // on the release screen the name shows and the detail block stays hidden.
        Intent result = returnResult(release, select);
        assertEquals("4", result.getStringExtra("fid"));
        assertEquals("0", result.getStringExtra("isImg"));
        assertEquals("品鉴课堂", Wait.text(release.getWindow().getDecorView(), R.id.textview_mode_name));
        assertEquals(View.GONE, release.findViewById(R.id.ll_image_info).getVisibility());

        // Group 0, board 0 is a picture board, so the same screen now shows its detail block; the
        // later choice replaces the earlier one.
        chooseBoard(release, 0, 0);
        assertEquals("清香型", Wait.text(release.getWindow().getDecorView(), R.id.textview_mode_name));
        assertEquals(View.VISIBLE, release.findViewById(R.id.ll_image_info).getVisibility());
        c.destroy();
    }

    @Test
    public void pickedPicturesFillTheGridWhichReopensTheSelectorShowsAndDeletesThem() throws Exception {
        // Three files exist so that a third can be added on the second pass.
        List<String> files = makePictures(3);
        ActivityController<ReleaseInfoActivity> c = Robolectric.buildActivity(ReleaseInfoActivity.class).setup();
        ReleaseInfoActivity release = c.get();
        RecyclerView grid = release.findViewById(R.id.recycler_show_pics);

        release.findViewById(R.id.add_pic).performClick();
        // Picking two fills a three-column grid with three tiles, the two pictures and a trailing
        // add tile, and the add button hides.
        List<String> picked = pick(release, 0, 1);
        assertEquals(View.GONE, release.findViewById(R.id.add_pic).getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());

        // the trailing add tile reopens the selector with the current choice, which can grow
        tile(grid, 2, R.id.image).performClick();
        // Tile 2 is the add tile; the selector reopens with the two already chosen, so choosing
        // position 2 returns three paths whose first two are the earlier ones, and the grid grows
        // to four tiles.
        List<String> more = pick(release, 2);
        assertEquals(3, more.size());
        assertEquals(picked, more.subList(0, 2));
        assertTrue(files.containsAll(more));
        assertEquals(4, grid.getAdapter().getItemCount());

        // Tapping a picture tile opens the pager on that picture among all three, with the paths
        // passed in order.
        tile(grid, 1, R.id.image).performClick();
        Intent viewer = shadowOf(release).getNextStartedActivity();
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, viewer).setup().get();
        ViewPager vp = (ViewPager) ((ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, vp.getAdapter().getCount());
        assertEquals(1, vp.getCurrentItem());
        assertArrayEquals(more.toArray(), viewer.getStringArrayExtra("image_urls"));

        // Each deletion removes the first picture. From four tiles, the first leaves 2 pictures
        // plus add, which is 3, and the second leaves 2. After the last no picture remains and the
        // grid drops to 0 rather than keeping a lone add tile, while the add button returns.
        for (int left = 3; left > 0; left--) {
            tile(grid, 0, R.id.image_delete).performClick();
            assertEquals(left == 1 ? 0 : left, grid.getAdapter().getItemCount());
        }
        assertEquals(View.VISIBLE, release.findViewById(R.id.add_pic).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());

        // a read-only grid shows its pictures without delete icons
        grid.setVisibility(View.VISIBLE);
        // true builds the grid read-only; it is forced visible because the deletions hid it.
        grid.setAdapter(new GridViewSelectPicAdapter(release, new ArrayList<>(files), true));
        assertEquals(View.GONE, tile(grid, 0, R.id.image_delete).getVisibility());
        c.destroy();
    }

    @Test
    public void postingRefusesWithoutBoardPicturesOrDetails() throws Exception {
        // One picture file is enough for the refusal checks.
        makePictures(1);
        ActivityController<ReleaseInfoActivity> c = Robolectric.buildActivity(ReleaseInfoActivity.class).setup();
        ReleaseInfoActivity release = c.get();
        // With nothing chosen, the board check fires first.
        publish(release);
        Wait.toast("请先选择版本!");

        // pictures alone don't stand in for a board
        ActivityController<ReleaseInfoActivity> pics = Robolectric.buildActivity(ReleaseInfoActivity.class).setup();
        // A second screen gets a picture but no board.
        pics.get().findViewById(R.id.add_pic).performClick();
        pick(pics.get(), 0);
        // Clearing toasts makes sure the awaited toast comes from this publish and not the first
        // one.
        ShadowToast.reset();
        publish(pics.get());
        Wait.toast("请先选择版本!");
        pics.destroy();

        // With a board and title but no pictures the picture check fires; adding a picture moves
        // on to the check for the remaining fields, and the screen stays open.
        chooseBoard(release, 0, 0);
        Wait.type(release, R.id.edittext_title, "no pictures");
        publish(release);
        Wait.toast("请选择上传图片");

        release.findViewById(R.id.add_pic).performClick();
        pick(release, 0);
        publish(release);
        Wait.toast("请将信息填写完整");
        assertFalse(release.isFinishing());
        c.destroy();
    }

    @Test
    public void aPostWithPicturesShowsInTheHomeFeedItsBoardAndMyThemes() throws Exception {
        // Two pictures for the post; a fresh user makes the themes list hold exactly this post.
        makePictures(2);
        String name = Wait.register("pw1234");
        Wait.login(name, "pw1234");
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        ListView feed = main.findViewById(R.id.home_listview);
        // titles is empty until the feed has rows, so this waits for the feed's first load.
        Wait.until(() -> !titles(feed).isEmpty());

        // The release button on MainActivity starts the release screen, which is then built from
        // that recorded intent.
        main.findViewById(R.id.releaseRl).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        ActivityController<ReleaseInfoActivity> c = Robolectric.buildActivity(ReleaseInfoActivity.class, started).setup();
        ReleaseInfoActivity release = c.get();
        chooseBoard(release, 0, 0);
        String title = "新帖 " + name;
        Wait.type(release, R.id.edittext_title, title);
        Wait.type(release, R.id.edittext_content, "两张图");
        // Every detail field gets 53, so any of them read back, such as the degree, must equal it.
        int[] fields = {R.id.edittext_pinming, R.id.edittext_dushu, R.id.edittext_xiangxing, R.id.edittext_rongliang,
                R.id.edittext_shuliang, R.id.edittext_riqi, R.id.edittext_changjia, R.id.edittext_baojia,
                R.id.edittext_feiyong, R.id.edittext_wuliu};
        for (int id : fields) {
            Wait.type(release, id, "53");
        }
        release.findViewById(R.id.add_pic).performClick();
        pick(release, 0, 1);
        publish(release);
        Wait.until(release::isFinishing);
        Wait.toast("发布成功");

        // The new title must become the feed's first titled row.
        Wait.until(() -> titles(feed).indexOf(title) == 0);
        // The adapter item at position 2 is read as the post's data; its image URL must serve
        // bytes starting with the JPEG start-of-image marker.
        HomelistviewInfo row = (HomelistviewInfo) feed.getAdapter().getItem(2);
        assertEquals("53", row.getdegree());
        byte[] picture = fetch(row.getimgUrl());
        assertTrue(picture.length > 0 && (picture[0] & 0xFF) == 0xFF && (picture[1] & 0xFF) == 0xD8);

        Intent board = new Intent().putExtra("title_name", "清香型").putExtra("fid", "1");
        // The board list is opened directly with the chosen board's name and fid 1, and must come
        // to contain the new title.
        BuyerShopActivity shop = Robolectric.buildActivity(BuyerShopActivity.class, board).setup().get();
        ListView boardList = shop.findViewById(R.id.xlistview_one);
        Wait.until(() -> titles(boardList).contains(title));

        MyThemeActivity mine = Robolectric.buildActivity(MyThemeActivity.class).setup().get();
        ListView themes = mine.findViewById(R.id.xlistview_my_theme);
        // Exactly one title, because the fresh user has no other posts.
        Wait.until(() -> titles(themes).equals(Arrays.asList(title)));
        c.destroy();
        mc.destroy();
    }

    @Test
    public void theReleaseMenuClosesPicksUploadsAndOpensThePostScreenAfterLogin() throws Exception {
        // Both a tap on the background and the close button finish the menu.
        ReleaseActivity menu = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        menu.findViewById(R.id.parent).performClick();
        assertTrue(menu.isFinishing());
        menu = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        menu.findViewById(R.id.release_close).performClick();
        assertTrue(menu.isFinishing());

        makePictures(1);
        menu = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        // The order icon opens the picture selector for result with request code 1002; peeking
        // leaves the request for pick to consume.
        menu.findViewById(R.id.release_order_Iv).performClick();
        ShadowActivity.IntentForResult selector = shadowOf(menu).peekNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), selector.intent.getComponent().getClassName());
        assertEquals(1002, selector.requestCode);

        // the upload icon sends the picture chosen there
        List<String> chosen = pick(menu, 0);
        // The upload icon sends the picked picture; its answer is only seen in the log, so the
        // test waits until it is logged.
        menu.findViewById(R.id.release_group_Iv).performClick();
        Wait.until(() -> uploadAnswer() != null);
        JSONArray urls = new JSONObject(uploadAnswer()).getJSONArray("data");
        assertEquals(1, urls.length());
        // The answer's data holds one URL whose bytes must equal the chosen file exactly.
        assertArrayEquals(Files.readAllBytes(new File(chosen.get(0)).toPath()), fetch(urls.getString(0)));

        // Before login, both post icons lead to LoginActivity.
        for (int icon : new int[] {R.id.post_circle_Iv, R.id.release_school_market_Iv}) {
            menu = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
            menu.findViewById(icon).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        Wait.login("zhangsan", "123456");
        // After login the same icons open ReleaseInfoActivity and finish the menu; each opened
        // screen is built and destroyed to check that it starts.
        for (int icon : new int[] {R.id.post_circle_Iv, R.id.release_school_market_Iv}) {
            menu = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
            menu.findViewById(icon).performClick();
            Intent post = shadowOf(menu).getNextStartedActivity();
            assertEquals(ReleaseInfoActivity.class.getName(), post.getComponent().getClassName());
            assertTrue(menu.isFinishing());
            Robolectric.buildActivity(ReleaseInfoActivity.class, post).setup().destroy();
        }
    }

    // ---- helpers ----

    private static SelectModelActivity openBoards(ReleaseInfoActivity release) {
        // Tapping the board row starts the selector for result; peeking keeps the request for
        // returnResult, and the wait for five groups lets the board data load before any click.
        release.findViewById(R.id.rl_select_model).performClick();
        Intent intent = shadowOf(release).peekNextStartedActivityForResult().intent;
        assertEquals(SelectModelActivity.class.getName(), intent.getComponent().getClassName());
        SelectModelActivity select = Robolectric.buildActivity(SelectModelActivity.class, intent).setup().get();
        Wait.until(() -> ((ListView) select.findViewById(R.id.listview_model_title)).getAdapter() != null
                && ((ListView) select.findViewById(R.id.listview_model_title)).getAdapter().getCount() == 5);
        return select;
    }

    private static void chooseBoard(ReleaseInfoActivity release, int group, int board) {
        // Clicks the group, then the board at that index within it; the positions double as row
        // ids.
        SelectModelActivity select = openBoards(release);
        ((ListView) select.findViewById(R.id.listview_model_title)).performItemClick(null, group, group);
        ((ListView) select.findViewById(R.id.listview_model_content)).performItemClick(null, board, board);
        returnResult(release, select);
    }

    /** Hands the finished screen's result back to the screen that started it; returns the result's data. */
    private static Intent returnResult(Activity caller, Activity started) {
        // The started screen must have finished itself, or there is no result to hand back.
        assertTrue(started.isFinishing());
        // get, unlike peek, removes the request, so each start is answered once and the next
        // request becomes visible.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        Intent data = shadowOf(started).getResultIntent();
        shadowOf(caller).receiveResult(request.intent, shadowOf(started).getResultCode(), data);
        return data;
    }

    /** Picks the pictures at these grid positions in the selector the caller opened, then 完成; returns the selection. */
    private static List<String> pick(Activity caller, int... positions) {
        // The selector is built from the caller's recorded intent, which carries the current
        // selection when reopened from the add tile.
        Intent intent = shadowOf(caller).peekNextStartedActivityForResult().intent;
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();
        View root = picker.findViewById(android.R.id.content);
        GridView grid = find(root, GridView.class, null);
        for (int p : positions) {
            grid.performItemClick(null, p, p);
        }
        // The selector's done button is found by its text, and the chosen paths come back under
        // select_result.
        find(root, TextView.class, "完成").performClick();
        return returnResult(caller, picker).getStringArrayListExtra("select_result");
    }

    /** The first view of this type (with this text, if given) under v. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type, String text) {
        // Pre-order and depth first: a view is tested before its children and the first match
        // wins; text is only compared when given, which requires the type to be a TextView.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when nothing under v matches.
        return null;
    }

    private static void publish(ReleaseInfoActivity release) {
        // The search starts at the title bar, so only its publish text is clicked.
        find(release.findViewById(R.id.title_bar), TextView.class, "发布").performClick();
    }

    /** The given view of the picture grid's tile at this position, once laid out. */
    private static View tile(RecyclerView grid, int position, int id) {
        // A view holder exists only once the grid has laid out that position, hence the wait.
        Wait.until(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The texts of this view in the rows a list shows, top to bottom. */
    private static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        // A missing adapter yields an empty list, which the feed waits rely on; rows lacking this
        // view are skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = row.findViewById(id);
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    private static List<String> titles(ListView list) {
        return texts(list, R.id.textview_itemm_name);
    }

    /** Small picture files on the device, where the selector finds them. */
    private static List<String> makePictures(int n) throws Exception {
        // DCIM under external storage, created if absent.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = new File(dir, "p" + i + ".png");
            // Each file gets its own colour, for example the third is rgb(80, 100, 200), so the
            // files differ; names repeat between calls, so a later call overwrites earlier files.
            writePicture(f, Color.rgb(40 * i, 100, 200));
            paths.add(f.getAbsolutePath());
        }
        return paths;
    }

    private static byte[] writePicture(File f, int color) throws Exception {
        // A 40 by 30 bitmap filled with one colour.
        Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bm.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The extension picks PNG or JPEG at quality 90; PNG ignores the quality value.
            bm.compress(f.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Files.readAllBytes(f.toPath());
    }

    /** The upload answer the release menu logs (its only trace of the upload). */
    private static String uploadAnswer() {
        // Returns the text after the prefix in the first matching log message, or null until one
        // is logged, so callers can poll it.
        String prefix = "chengtao updatapng jsonstring =  ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("chengtao")) {
            if (item.msg.startsWith(prefix)) {
                return item.msg.substring(prefix.length());
            }
        }
        return null;
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
