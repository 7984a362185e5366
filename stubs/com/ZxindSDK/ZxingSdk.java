// Stand-in for the maker's unpublished QR library (com.ZxindSDK), written from its caller (MyApp's
// 识别二维码 action): captures the screen with YYScreenCutSDK and decodes a QR code from the capture
// with com.google.zxing:core; the result is "" when no code is found.
package com.ZxindSDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.youyi.yyscreencutlibrary.SDK.YYScreenCutSDK;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class ZxingSdk {

    private static ZxingSdk ourInstance;

    private Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static ZxingSdk getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new ZxingSdk();
        }
        ourInstance.mContext = context.getApplicationContext();
        return ourInstance;
    }

    private ZxingSdk() {
    }

    /**
     * @param isFull true: the code is searched in the whole screen; false: in the region the user
     *               frames (YYScreenCutSDK.cutRect).
     */
    public void startScan(boolean isFull, final OnZxingResultListener listener) {
        YYScreenCutSDK.OnCutListener onCutListener = new YYScreenCutSDK.OnCutListener() {
            @Override
            public void result(boolean result, final Bitmap bitmap) {
                if (!result || bitmap == null) {
                    listener.result("");
                    return;
                }
                // Decoding a whole screen takes a moment: it runs off the main thread, and the
                // answer comes back on it.
                new Thread() {
                    @Override
                    public void run() {
                        final String text = decode(bitmap);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.result(text);
                            }
                        });
                    }
                }.start();
            }
        };
        if (isFull) {
            YYScreenCutSDK.getInstance().cutFull(mContext, onCutListener);
        } else {
            YYScreenCutSDK.getInstance().cutRect(mContext, null, onCutListener);
        }
    }

    /**
     * The text of the QR code in the bitmap, or "" when there is none.
     */
    private static String decode(Bitmap bitmap) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            Result result = new MultiFormatReader().decode(binaryBitmap, hints);
            return result.getText() == null ? "" : result.getText();
        } catch (Exception e) {
            // NotFoundException (no code) and format/checksum errors all mean no result.
            e.printStackTrace();
            return "";
        }
    }

    public interface OnZxingResultListener {
        void result(String result);
    }
}
