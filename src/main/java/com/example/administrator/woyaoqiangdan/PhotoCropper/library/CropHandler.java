/*
 * Callbacks for a crop flow: handle intents, supply parameters, and receive cropped, compressed,
 * cancelled or failed results.
 */
package com.example.administrator.woyaoqiangdan.PhotoCropper.library;

import android.content.Intent;
import android.net.Uri;

public interface CropHandler {

    void handleIntent(Intent intent, int requestCode);

    CropParams getCropParams();

    void onPhotoCropped(Uri uri);

    void onCancel();

    void onFailed(String message);

    void onCompressed(Uri uri);
}
