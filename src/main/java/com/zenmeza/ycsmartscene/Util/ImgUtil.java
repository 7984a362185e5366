package com.zenmeza.ycsmartscene.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Scene icons and image files. An icon string is a Base64-encoded PNG; an empty string means the
 * app's own icon.
 */
public class ImgUtil {

    /**
     * Longest side, in pixels, of an icon picked from the gallery.
     */
    private static final int ICON_SIZE = 192;

    public interface OnIconStringListener {
        void result(String iconString);
    }

    /**
     * Lets the user pick a picture from the gallery and reports it as an icon string. Nothing is
     * reported when the permission is refused, the pick is cancelled or the file can't be read.
     */
    public static void setIcon(final Context context, String nowIcon, final OnIconStringListener listener) {
        YYPerUtils.sdThree(context, "本地存储权限申请目的：\n读取本地图片文件，设置指令图标", new OnPerListener() {
            @Override
            public void result(boolean isAll, String noPermission) {
                if (!isAll) {
                    return;
                }
                YYChoseSDK.getInstance(context).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        if (photos == null || photos.size() == 0) {
                            return;
                        }
                        Bitmap bitmap = decodeFile(photos.get(0).path, ICON_SIZE);
                        if (bitmap == null) {
                            return;
                        }
                        String iconString = bitmapToString(bitmap);
                        if (!TextUtils.isEmpty(iconString) && listener != null) {
                            listener.result(iconString);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    /**
     * Shows the icon string in imageView; an empty or unreadable string shows the app's icon.
     */
    public static void showIcon(ImageView imageView, String iconString) {
        Bitmap bitmap = TextUtils.isEmpty(iconString) ? null : stringToBitMap(iconString);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.icon);
        }
    }

    /**
     * Decodes an icon string; null when it is not a Base64 image.
     */
    public static Bitmap stringToBitMap(String iconString) {
        try {
            byte[] bytes = Base64.decode(iconString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Encodes a bitmap as an icon string (Base64 of its PNG).
     */
    private static String bitmapToString(Bitmap bitmap) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Saves the bitmap as name.png in the app's files dir and returns the file's path, or "" when
     * writing fails.
     */
    public static String saveBitmpToAPPFilePng(Bitmap bitmap, String name) {
        File file = new File(MyApp.getContext().getFilesDir(), name + ".png");
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads an image file, scaled so its longest side is at most maxSize.
     */
    private static Bitmap decodeFile(String path, int maxSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= maxSize && options.outHeight / (sample * 2) >= maxSize) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return null;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (w <= maxSize && h <= maxSize) {
                return bitmap;
            }
            float scale = Math.min((float) maxSize / w, (float) maxSize / h);
            return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
