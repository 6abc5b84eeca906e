/*
 * Back on the home screen starts BackActivity exactly once. That screen, built from the recorded
 * intent, lists the desktop's promoted apps from DesktopPartial's static lists. Its exit button
 * finishes it; its home button starts MainActivity and finishes.
 */
package jalrebex.computerlaunchers.splashexit;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import jalrebex.computerlaunchers.Home;
import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;
import jalrebex.computerlaunchers.appdata.views.partials.DesktopPartial;
import jalrebex.computerlaunchers.splashexit.activity.BackActivity;

import android.support.v7.widget.RecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 21: Back on the home screen opens the exit screen, whose buttons leave and return. */
@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    @Test
    public void backOpensExitScreen_exitLeaves_homeReturns() {
        MainActivity home = Home.start();
        // Both the down and the up events are sent, as a real key press does.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // getNextStartedActivity removes the intent it returns, so the null that follows shows
        // that no second activity was started.
        Intent back = shadowOf(home).getNextStartedActivity();
        assertEquals(new ComponentName(home, BackActivity.class), back.getComponent());
        // One press, one exit screen.
        assertNull(shadowOf(home).getNextStartedActivity());

        // The exit screen reads DesktopPartial's shared static lists, so each is cleared and given
        // one entry, keeping the three lists the same length; this gives an adapter count of 1.
        DesktopPartial.listName.clear();
        DesktopPartial.listName.add("Notes");
        DesktopPartial.listIcon.clear();
        DesktopPartial.listIcon.add("");
        DesktopPartial.listUrl.clear();
        DesktopPartial.listUrl.add("https://apps.example/details?id=example.notes");
        // setup() runs create, start and resume for an activity built from the same intent the
        // home screen sent.
        BackActivity exit = Robolectric.buildActivity(BackActivity.class, back).setup().get();
        assertEquals(1, ((RecyclerView) exit.findViewById(R.id.rcv_back_apps)).getAdapter().getItemCount());
        exit.findViewById(R.id.btn_back_exit).performClick();
        assertTrue(exit.isFinishing());

        // A new instance is built because the first is already finishing after Exit.
        BackActivity again = Robolectric.buildActivity(BackActivity.class, back).setup().get();
        again.findViewById(R.id.btn_back_home).performClick();
        assertEquals(new ComponentName(again, MainActivity.class), shadowOf(again).getNextStartedActivity().getComponent());
        assertTrue(again.isFinishing());
    }
}
