/*
 * Launches the manifest's launcher activity under Robolectric and prints the application class,
 * the activity class and the text of every visible text view in the activity's window. If a dialog
 * is showing, its text views are printed as well. Nothing is asserted, so the test passes whatever
 * the screen shows.
 */
package com.zenmeza.ycsmartscene;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.AD.Scene_FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (not part of the test run): launches the manifest's launcher
 * activity in Robolectric, with MyApp as the application, and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity activity = Robolectric.buildActivity(Scene_FirstActivity.class).setup().get();
        StringBuilder out = new StringBuilder();
        out.append("application: ").append(MyApp.getInstance().getClass().getName()).append('\n');
        out.append("screen: ").append(activity.getClass().getName()).append('\n');
        texts(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog returns null when no dialog was shown, and a dismissed dialog is
        // skipped.
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog:\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        System.out.println(out);
    }

    /**
     * Walks the view tree depth first. An invisible or gone view returns before its children are
     * visited, so its whole subtree is left out. Buttons and other TextView subclasses are printed
     * too, each tagged with its simple class name, such as "  [TextView] Hello".
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with empty text are skipped so the output lists only labels that show something.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  [").append(view.getClass().getSimpleName()).append("] ")
                    .append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
