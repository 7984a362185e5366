/*
 * Static helpers for the scene tests. handScene stores a hand-triggered scene with one music-play
 * action, and layout gives a view a fixed 1000×3000 size so its children are measured and placed.
 * The others search the view tree of the newest Robolectric dialog by type or by exact text. tap
 * combines them: it finds the TextView with the label, climbs to the first ancestor that has a
 * click listener, clicks it and then calls TestSupport.idle before returning.
 */
package com.zenmeza.ycsmartscene;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmeza.ycsmartscene.ActionCore.Action.ActionEnum;
import com.zenmeza.ycsmartscene.ActionCore.Execute.ExecuteTypeEnum;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Steps shared by the scene tests (J2..J5). */
final class SceneSteps {

    private SceneSteps() {
    }

    static void handScene(String autoID, String name) {
        TestSupport.scene(autoID, name, TestSupport.trigger(ExecuteTypeEnum.Hand, ""),
                TestSupport.action("1", ActionEnum.TOOL_MUSIC_PLAY, 1, false, 0, null));
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 3000);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The views of this type under root, depth first. */
    static <T> List<T> all(View root, Class<T> type) {
        // Pre-order walk: root comes before its descendants and children go in index order, so
        // first() returns the topmost match and throws IndexOutOfBoundsException when there is
        // none.
        List<T> list = new ArrayList<>();
        if (type.isInstance(root)) {
            list.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            list.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return list;
    }

    static <T> T first(View root, Class<T> type) {
        return all(root, type).get(0);
    }

    /**
     * Returns null when no TextView matches the whole text; tap then fails with a
     * NullPointerException.
     */
    static View find(View root, String text) {
        for (TextView view : all(root, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /** Clicks the view showing this text in the latest dialog (or the row holding it). */
    static void tap(String text) {
        View view = find(dialog(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        TestSupport.idle();
    }
}
