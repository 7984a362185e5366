/*
 * The app's live wallpaper for the keep-alive setting (see DoubleUtils): it draws the saved
 * bitmap, scaled to cover the screen, or a plain colour when there is none. With none saved yet
 * (the chooser's preview comes first, while the old wallpaper is still set), it saves the current
 * wallpaper first. It counts its engines that are not previews, for DoubleUtils.isRunning.
 */
package com.zenmeza.ycsmartscene.As;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

public class DoubleWallpaperService extends WallpaperService {

    /** Engines showing the wallpaper (not a preview); engines are created and destroyed on the main thread. */
    private static int sShown;

    static boolean isShown() {
        return sShown > 0;
    }

    @Override
    public Engine onCreateEngine() {
        return new DoubleEngine();
    }

    private class DoubleEngine extends Engine {
        private Bitmap mBitmap;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            if (!isPreview())
                sShown++;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (!isPreview())
                sShown--;
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            if (TextUtils.isEmpty(DoubleUtils.getSaveBitmap(DoubleWallpaperService.this)))
                DoubleUtils.saveNowWallpaper(DoubleWallpaperService.this);
            String path = DoubleUtils.getSaveBitmap(DoubleWallpaperService.this);
            if (!TextUtils.isEmpty(path))
                mBitmap = BitmapFactory.decodeFile(path);
            draw(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            draw(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible)
                draw(getSurfaceHolder());
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            mBitmap = null;
        }

        private void draw(SurfaceHolder holder) {
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                if (canvas == null)
                    return;
                canvas.drawColor(Color.BLACK);
                if (mBitmap != null) {
                    // Centre crop: scale to cover the surface, keeping the aspect ratio.
                    int cw = canvas.getWidth(), ch = canvas.getHeight();
                    int bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
                    float scale = Math.max((float) cw / bw, (float) ch / bh);
                    int w = Math.round(bw * scale), h = Math.round(bh * scale);
                    int left = (cw - w) / 2, top = (ch - h) / 2;
                    canvas.drawBitmap(mBitmap, null, new Rect(left, top, left + w, top + h), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (canvas != null) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
