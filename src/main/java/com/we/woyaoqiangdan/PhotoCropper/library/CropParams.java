/*
 * Holds options for one crop request as public mutable fields, filled with defaults in the
 * constructor: a square 1:1 crop, 300 by 300 output, JPEG format, and compression off but set to
 * quality 90 within 1280 by 1280. The constructor also sets the target uri, and refreshUri
 * replaces it with a new one from CropHelper.
 */
package com.we.woyaoqiangdan.PhotoCropper.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class CropParams {

    public static final int DEFAULT_COMPRESS_QUALITY = 90;
    public static final int DEFAULT_COMPRESS_WIDTH = 1280;
    public static final int DEFAULT_COMPRESS_HEIGHT = 1280;
    public static final int DEFAULT_ASPECT = 1;
    public static final int DEFAULT_OUTPUT = 300;
    public static final String CROP_TYPE = "image/*";
    /**
     * Holds the enum name of the JPEG format, "JPEG", not a MIME type.
     */
    public static final String OUTPUT_FORMAT = Bitmap.CompressFormat.JPEG.toString();

    /**
     * The context is stored as given; nothing in this class reads it.
     */
    public Context context;

    public Uri uri;
    public String type;
    public String outputFormat;
    /**
     * Kept as the string "true", not a boolean.
     */
    public String crop;
    public boolean scale;
    public boolean returnData;
    public boolean noFaceDetection;
    public boolean scaleUpIfNeeded;
    public boolean enable;
    public boolean rotateToCorrectDirection;
    public boolean compress;
    public int aspectX;
    public int aspectY;
    public int outputX;
    public int outputY;
    public int compressQuality;
    public int compressWidth;
    public int compressHeight;

    public CropParams(Context context) {
        this.context = context;

        // default values
        type = CROP_TYPE;
        outputFormat = OUTPUT_FORMAT;
        crop = "true";
        scale = true;
        returnData = false;
        noFaceDetection = true;
        scaleUpIfNeeded = true;

        enable = true;
        rotateToCorrectDirection = false;

        compress = false;
        compressQuality = DEFAULT_COMPRESS_QUALITY;
        compressWidth = DEFAULT_COMPRESS_WIDTH;
        compressHeight = DEFAULT_COMPRESS_HEIGHT;

        aspectX = DEFAULT_ASPECT;
        aspectY = DEFAULT_ASPECT;
        outputX = DEFAULT_OUTPUT;
        outputY = DEFAULT_OUTPUT;

        //init uri
        refreshUri();
    }

    public void refreshUri() {
        uri = CropHelper.generateUri();
    }
}
