/*
 * Keeps cropped images in a PhotoCropper folder at the external storage root. generateUri creates
 * the folder if needed and names a new file, and clearCacheDir deletes the files in it.
 */
package com.we.woyaoqiangdan.PhotoCropper.library;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 裁剪图片的缓存文件
 */
public class CropHelper {
    public static final String CROP_CACHE_FOLDER = "PhotoCropper";

    private static File cacheDir() {
        return new File(Environment.getExternalStorageDirectory(), CROP_CACHE_FOLDER);
    }

    public static Uri generateUri() {
        File dir = cacheDir();
        dir.mkdirs();
        // The millisecond timestamp gives each call its own file name.
        return Uri.fromFile(new File(dir, "crop_cache_file_" + System.currentTimeMillis() + ".jpg"));
    }

    public static void clearCacheDir() {
        File[] files = cacheDir().listFiles();
        // listFiles gives null when the folder is missing, and then nothing is deleted.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
