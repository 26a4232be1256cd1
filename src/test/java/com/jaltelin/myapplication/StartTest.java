/*
 * Drives the app's start-up screens under Robolectric. The welcome screen jumps after 3 s to the
 * first-launch guide, the guide's enter button opens MainActivity on its HomeFragment tab, and a
 * later launch jumps straight to MainActivity. The second test checks that the delayed jump fires
 * once across a pause and resume, and that it starts nothing after back is pressed. Time passes
 * only through Wait, which runs the main looper.
 */
package com.jaltelin.myapplication;

import android.content.Intent;

import com.jaltelin.myapplication.activity.FirstLoadWelcomeActivity;
import com.jaltelin.myapplication.activity.MainActivity;
import com.jaltelin.myapplication.activity.WelcomeActivity;
import com.jaltelin.myapplication.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchGoesThroughTheGuideToTheHomeTab() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Wait.seconds(3);
        // getNextStartedActivity takes the recorded start off the shadow's queue, so each start
        // can be read only once.
        Intent guide = shadowOf(welcome).getNextStartedActivity();
        assertEquals(FirstLoadWelcomeActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertEquals(R.anim.in_from_right, shadowOf(welcome).getPendingTransitionEnterAnimationResourceId());

        FirstLoadWelcomeActivity first = Robolectric.buildActivity(FirstLoadWelcomeActivity.class, guide).setup().get();
        first.findViewById(R.id.btn_first_load_enter).performClick();
        Intent main = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The tab fragment is added by a transaction that the looper runs later, so this polls
        // until exactly one fragment is attached.
        Wait.until(() -> home.getSupportFragmentManager().getFragments().size() == 1);
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);

        // a later launch skips the guide
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // This launch skips the guide only because the guide was passed earlier in this same
        // method.
        Wait.seconds(3);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theWelcomeScreenJumpsOnceAndNotAfterBack() {
        // left and come back to within the 3 s: one jump, not two
        ActivityController<WelcomeActivity> run = Robolectric.buildActivity(WelcomeActivity.class).setup();
        run.pause().resume();
        Wait.seconds(3);
        assertNotNull(shadowOf(run.get()).getNextStartedActivity());
        // A second start would show up here if pausing and resuming had scheduled the jump again.
        assertNull(shadowOf(run.get()).getNextStartedActivity());

        // back pressed during the 3 s: no screen follows
        ActivityController<WelcomeActivity> back = Robolectric.buildActivity(WelcomeActivity.class).setup();
        back.get().onBackPressed();
        // The activity is torn down before the 3 s are up, so the pending jump must not start
        // anything.
        back.pause().stop().destroy();
        Wait.seconds(3);
        assertNull(shadowOf(back.get()).getNextStartedActivity());
    }
}
