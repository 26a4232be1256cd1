/*
 * Robolectric tests of the identity verification tab, each starting with a newly registered and
 * logged-in user, so the server holds no record for that user. openTab builds MainActivity, taps
 * the tab, and waits both for a newly logged lookup answer and for the progress overlay to
 * disappear. The remaining helpers work on the form view that openTab returns. submitRecord fills
 * the five fields, picks a level and a bank through popups and two photos through the image
 * selector, then submits and waits for the read-only record. The main field links the helpers,
 * because choosePhoto and the window checks use the activity built by the last openTab.
 */
package com.jaltelin.myapplication;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jaltelin.myapplication.activity.MainActivity;
import com.yancy.imageselector.ImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Identity verification: MainActivity's 认证 tab (AuthFragment) against the server and picker stand-ins. */
@RunWith(AppTestRunner.class)
public class AuthTest {

    /**
     * Parallel arrays: VALUES[i] is typed into FIELDS[i], in the order in which submit checks for
     * empty fields.
     */
    private static final int[] FIELDS = {R.id.runningman_edittext_one, R.id.runningman_edittext_two,
            R.id.runningman_edittext_three, R.id.runningman_edittext_four, R.id.runningman_edittext_five};
    private static final String[] VALUES = {"张三", "110101199001011234", "北京市东城区1号", "13800000009", "6222020000000001"};

    /**
     * Replaced by each openTab, so photos must be chosen after the tab they belong to has been
     * opened.
     */
    private MainActivity main;

    @Test
    public void openingTheTabShowsTheStoredRecordReadOnlyOrAnEmptyForm() {
        newUser();
        View form = openTab();
        // A user without a record gets an empty, editable form whose flag reads 提交审核.
        assertEquals("提交审核", Wait.text(form, R.id.textview_flag));
        for (int id : FIELDS) {
            assertEquals("", Wait.text(form, id));
            assertTrue(form.findViewById(id).isEnabled());
        }
        assertEquals("", Wait.text(form, R.id.textview_switch_level));

        submitRecord(form, R.id.rl_formally_level, R.id.bank_zs);

        // a later visit to the tab reads the record back from the server
        View again = openTab();
        assertEquals("编辑", Wait.text(again, R.id.textview_flag));
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(VALUES[i], Wait.text(again, FIELDS[i]));
            assertFalse(again.findViewById(FIELDS[i]).isEnabled());
        }
        // The level and bank are shown by name for the rl_formally_level and bank_zs choices.
        assertEquals("正式社员", Wait.text(again, R.id.textview_switch_level));
        assertEquals("中国招商银行", Wait.text(again, R.id.textview_switch_band_level));
        assertFalse(again.findViewById(R.id.rl_level).isClickable());
        assertFalse(again.findViewById(R.id.imageview_auth_one).isClickable());
        // 40 and 60 are the widths of front.png and back.png from submitRecord, so the slots show
        // the submitted photos; they load asynchronously, hence the wait.
        Wait.until(() -> width(again, R.id.imageview_auth_one) == 40 && width(again, R.id.imageview_auth_two) == 60);
    }

    @Test
    public void editEmptiesTheFormForANewEntry() {
        newUser();
        View form = openTab();
        submitRecord(form, R.id.rl_buyer_level, R.id.bank_gs);

        // While a record is shown, tapping the flag (编辑) clears the form instead of submitting it.
        form.findViewById(R.id.textview_flag).performClick();
        assertEquals("提交审核", Wait.text(form, R.id.textview_flag));
        for (int id : FIELDS) {
            assertEquals("", Wait.text(form, id));
            assertTrue(form.findViewById(id).isEnabled());
        }
        assertEquals("", Wait.text(form, R.id.textview_switch_level));
        assertEquals("", Wait.text(form, R.id.textview_switch_band_level));
        assertTrue(form.findViewById(R.id.rl_bank).isClickable());
        assertTrue(form.findViewById(R.id.imageview_auth_two).isClickable());
        // The cleared slots go back to the default card pictures; sameAs compares pixels because
        // the drawables hold different Bitmap objects.
        Bitmap front = BitmapFactory.decodeResource(main.getResources(), R.drawable.auth_card_front);
        Bitmap back = BitmapFactory.decodeResource(main.getResources(), R.drawable.auth_card_back);
        Wait.until(() -> bitmap(form, R.id.imageview_auth_one) != null && bitmap(form, R.id.imageview_auth_one).sameAs(front)
                && bitmap(form, R.id.imageview_auth_two) != null && bitmap(form, R.id.imageview_auth_two).sameAs(back));
    }

    @Test
    public void levelAndBankPopupsDimTheWindowAndSetTheChoice() {
        newUser();
        View form = openTab();

        form.findViewById(R.id.rl_level).performClick();
        PopupWindow levels = popup();
        assertTrue(levels.isShowing());
        // The popup dims the window to half alpha; picking an entry closes it and restores full
        // alpha.
        assertEquals(0.5f, main.getWindow().getAttributes().alpha, 0f);
        levels.getContentView().findViewById(R.id.rl_shoper_level).performClick();
        assertEquals("认证大店长", Wait.text(form, R.id.textview_switch_level));
        assertFalse(levels.isShowing());
        assertEquals(1f, main.getWindow().getAttributes().alpha, 0f);

        form.findViewById(R.id.rl_bank).performClick();
        PopupWindow banks = popup();
        assertTrue(banks.isShowing());
        assertEquals(0.5f, main.getWindow().getAttributes().alpha, 0f);
        banks.getContentView().findViewById(R.id.bank_js).performClick();
        assertEquals("中国建设银行", Wait.text(form, R.id.textview_switch_band_level));
        assertFalse(banks.isShowing());
        assertEquals(1f, main.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void eachPhotoSlotShowsThePictureChosenInTheSelector() {
        newUser();
        View form = openTab();
        // Pictures with distinct widths, 30 and 50, show which slot received which file.
        choosePhoto(form, R.id.imageview_auth_one, Wait.picture("slot1.png", 30, 20));
        choosePhoto(form, R.id.imageview_auth_two, Wait.picture("slot2.png", 50, 25));
        assertEquals(30, width(form, R.id.imageview_auth_one));
        assertEquals(50, width(form, R.id.imageview_auth_two));
    }

    @Test
    public void submitChecksTheFieldsInOrderThenStoresAndShowsTheRecord() {
        newUser();
        View form = openTab();
        String[] missing = {"请填写姓名", "请填写身份证号码", "请填写地址", "请填写电话", "请填写银行号码"};
        // Round i submits with fields 0 to i-1 filled and expects the toast for field i: with only
        // the name filled, the toast is 请填写身份证号码.
        for (int i = 0; i < FIELDS.length; i++) {
            form.findViewById(R.id.textview_flag).performClick();
            Wait.toast(missing[i]);
            ((EditText) form.findViewById(FIELDS[i])).setText(VALUES[i]);
        }

        // submitRecord types all values again and adds the choices and photos that the loop never
        // set.
        submitRecord(form, R.id.rl_seller_level, R.id.bank_pf);
        // read back from the server: the codes come back under the names setAuthValue gives them
        assertEquals("编辑", Wait.text(form, R.id.textview_flag));
        assertEquals("认证卖家", Wait.text(form, R.id.textview_switch_level));
        assertEquals("上海浦东发展银行", Wait.text(form, R.id.textview_switch_band_level));
        assertFalse(form.findViewById(R.id.runningman_edittext_one).isEnabled());
        assertEquals(VALUES[0], Wait.text(form, R.id.runningman_edittext_one));
    }

    @Test
    public void submitNeedsBothPhotosAndAPostalBankRecordCanBeEditedAndReadBack() {
        newUser();
        View form = openTab();
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText(VALUES[i]);
        }
        // The fields are filled but no photo, level or bank has been chosen, and the expected
        // toast concerns the photos.
        form.findViewById(R.id.textview_flag).performClick();
        Wait.toast("请选择上传图片");

        // the reload after the submit fails: 编辑 still opens the form for a new entry
        StubServer.answerNext("user/getAuthenticationInfo", 500, "");
        // The reload is answered with an error, yet submitRecord still sees the flag turn to 编辑.
        submitRecord(form, R.id.rl_buyer_level, R.id.bank_yz);
        form.findViewById(R.id.textview_flag).performClick();
        assertEquals("提交审核", Wait.text(form, R.id.textview_flag));
        assertTrue(form.findViewById(R.id.runningman_edittext_one).isEnabled());

        // A fresh visit to the tab reads the record, so the postal bank choice was stored despite
        // the failed reload.
        assertEquals("中国邮政银行", Wait.text(openTab(), R.id.textview_switch_band_level));
    }

    // ---- helpers ----

    private void newUser() {
        String name = Wait.register("pw1234");
        Wait.login(name, "pw1234");
    }

    /** Starts the app's main screen, taps the 认证 tab and waits for the record lookup to answer. */
    private View openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ShadowLog keeps every line logged during the test, so the count is taken before the tap
        // and the wait is for it to grow; otherwise an answer from an earlier visit would satisfy
        // it.
        long before = lookups();
        main.findViewById(R.id.authRl).performClick();
        Wait.until(() -> lookups() > before);
        View form = main.getAuthFragment().getView();
        // The form is returned only once its progress overlay is gone.
        Wait.until(() -> form.findViewById(R.id.rl_progress_layout).getVisibility() == View.GONE);
        return form;
    }

    /** Fills the editable form, makes both choices, picks two photos and submits it. */
    private void submitRecord(View form, int level, int bank) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText(VALUES[i]);
        }
        form.findViewById(R.id.rl_level).performClick();
        popup().getContentView().findViewById(level).performClick();
        form.findViewById(R.id.rl_bank).performClick();
        popup().getContentView().findViewById(bank).performClick();
        choosePhoto(form, R.id.imageview_auth_one, Wait.picture("front.png", 40, 30));
        choosePhoto(form, R.id.imageview_auth_two, Wait.picture("back.png", 60, 30));
        form.findViewById(R.id.textview_flag).performClick();
        Wait.toast("提交成功，请等待审核");
        // showedToast searches every toast shown so far, so the upload toast only needs to have
        // appeared before this point.
        assertTrue(ShadowToast.showedToast("上传成功"));
        // The submit ends with the flag reading 编辑 and no overlay, even when the reload that
        // follows fails.
        Wait.until(() -> "编辑".equals(Wait.text(form, R.id.textview_flag))
                && form.findViewById(R.id.rl_progress_layout).getVisibility() == View.GONE);
    }

    /** Taps a photo slot, taps the picture in the selector the fragment started, and hands its result back. */
    private void choosePhoto(View form, int slot, String path) {
        form.findViewById(slot).performClick();
        // The slot starts the selector for a result through MainActivity, so the request is read
        // from main's shadow.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, started.intent).setup().get();
        GridView grid = findGrid(picker.getWindow().getDecorView());
        int position = 0;
        // Adapter items are path strings; the scan has no upper bound, so the path must be present
        // in the selector's grid.
        while (!path.equals(grid.getAdapter().getItem(position))) {
            position++;
        }
        // The position doubles as the item id, and no view is needed for the click.
        grid.performItemClick(null, position, position);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        // The picker's result code and intent are delivered to main under the original request
        // intent.
        shadowOf(main).receiveResult(started.intent, shadowOf(picker).getResultCode(), result);
    }

    /** Answers to user/getAuthenticationInfo the fragment has logged. */
    private static long lookups() {
        // Only lines whose message begins with this prefix, including the opening brace, are
        // counted.
        return ShadowLog.getLogsForTag("devtag").stream().filter(l -> l.msg.startsWith("devtag GetAuth jsonstring =  {")).count();
    }

    private static PopupWindow popup() {
        // This is the application's most recent popup, so it must be read right after the click
        // that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static GridView findGrid(View view) {
        // Searches depth-first and returns the first GridView found, or null when there is none.
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView grid = findGrid(group.getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    private static Bitmap bitmap(View form, int id) {
        Drawable d = ((ImageView) form.findViewById(id)).getDrawable();
        // Null when the slot has no drawable or has one that is not a BitmapDrawable.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private static int width(View form, int id) {
        Bitmap b = bitmap(form, id);
        // -1 when there is no bitmap, so waits on a width keep polling instead of throwing.
        return b == null ? -1 : b.getWidth();
    }
}
