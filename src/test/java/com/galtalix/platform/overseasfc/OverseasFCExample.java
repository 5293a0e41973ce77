/*
 * Drives both entry points with a bare Activity as the game. For each recorded start, it builds
 * the target screen through its full lifecycle and walks its view tree.
 */
package com.galtalix.platform.overseasfc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Example, not a test: a game opens the login screen and the member center, Robolectric launches
 * them, and their buttons are printed. Run it with -Dtest=OverseasFCExample (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class OverseasFCExample {

    @Test
    public void run() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        OverseasFCConnection.showLogin(game);
        print(game);
        OverseasFCConnection.showMemberCenter(game);
        print(game);
    }

    private static void print(Activity game) throws Exception {
        // Robolectric records starts instead of launching them; this takes the oldest unread one,
        // so each print must follow its show call in order.
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The class name in the Intent is resolved by reflection, so one helper serves any screen.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Opened " + screen.getClass().getSimpleName() + ":");
        printButtons(screen.getWindow().getDecorView());
    }

    /**
     * Depth-first walk: a Button's text is printed and its children are skipped, since a Button is
     * not a ViewGroup.
     */
    private static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
