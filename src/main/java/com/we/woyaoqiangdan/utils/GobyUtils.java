/*
 * Static helpers shared across screens: one Gson instance for JSON in both directions, money
 * formatting, empty checks, image display through Universal Image Loader, shrinking and
 * Base64-encoding local pictures, and timestamp text.
 */
package com.we.woyaoqiangdan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用工具：JSON、金额、图片、时间
 */
public class GobyUtils {
    private static final Gson GSON = new Gson();
    /** 上传图片的最长边 */
    private static final int MIDDLE_IMAGE_SIZE = 800;

    public static String toGson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromGson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * 同 fromGson，但文本为空或不是 JSON 时返回 null
     */
    public static <T> T fromGsonOrNull(String json, Class<T> clazz) {
        // Only JsonSyntaxException becomes null; other exceptions from Gson still reach the
        // caller.
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static String formatMoney(double money) {
        // Two decimals with grouping, e.g. 1234.5 becomes 1,234.50 where the default locale groups
        // with commas.
        return new DecimalFormat("#,##0.00").format(money);
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static void displayImage(String uri, ImageView imageView) {
        // Uses the ImageLoader singleton, which has to be initialized with a configuration before
        // this call.
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    /**
     * 按比例缩小本地图片，最长边不超过 MIDDLE_IMAGE_SIZE
     */
    public static Bitmap middleImageBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until the longest side fits. For 3000 by 2000 it tries 3000,
        // 1500 and 750, so sampleSize is 4 and the decode is about 750 by 500.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MIDDLE_IMAGE_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses as JPEG at quality 80; NO_WRAP keeps the Base64 text on one line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String convertTimeToFormat(long timeStamp) {
        // Takes milliseconds since the epoch and formats them in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timeStamp));
    }
}
