package com.zenmeza.ycsmartscene.Util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.zenmeza.ycsmartscene.R;

/**
 * Pinned home-screen shortcuts that run a scene. A tap opens ShortCutActivity with the scene's
 * autoID, which starts that scene.
 */
public class ShortCutUtils {

    /**
     * Asks the launcher to pin a shortcut named name, with the app's icon, that runs the scene
     * autoID.
     */
    public static void addShortcut(Activity activity, String name, String autoID) {
        addShortcut(activity, name, autoID, IconCompat.createWithResource(activity, R.drawable.icon));
    }

    /**
     * As above, with the given bitmap as the icon.
     */
    public static void addShortcut(Activity activity, String name, String autoID, Bitmap bitmap) {
        addShortcut(activity, name, autoID, IconCompat.createWithBitmap(bitmap));
    }

    private static void addShortcut(Activity activity, String name, String autoID, IconCompat icon) {
        try {
            Intent intent = new Intent(activity, ShortCutActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra(ShortCutActivity.EXTRA_AUTO_ID, autoID);
            ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(activity, autoID)
                    .setShortLabel(name)
                    .setLongLabel(name)
                    .setIcon(icon)
                    .setIntent(intent)
                    .build();
            ShortcutManagerCompat.requestPinShortcut(activity, info, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
