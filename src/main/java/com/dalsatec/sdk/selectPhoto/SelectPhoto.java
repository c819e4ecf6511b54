/*
 * show keeps the listener and opens the gallery with REQUEST_CODE; the activity must forward its
 * results to onActivityResult. A matching result clears the listener first, so each pick is
 * answered once. The picked image is decoded, shrunk and written as a JPEG named photo_ plus the
 * current milliseconds. The listener then gets the file's path, or "" on cancel or any error.
 */
package com.dalsatec.sdk.selectPhoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image from the gallery, scales it so its longer side is at most imgSize pixels and saves
 * it as a JPEG in the cache folder. The activity hands its results on through onActivityResult.
 */
public class SelectPhoto {
    /**
     * Static and shared by every instance, and read when the result arrives rather than when show
     * is called.
     */
    public static int imgSize = 512;
    /**
     * Results with any other code return at once and leave the listener waiting.
     */
    static final int REQUEST_CODE = 4001;

    private final Activity activity;
    private SelectPhotoListener listener;

    public SelectPhoto(Activity activity) {
        this.activity = activity;
    }

    public void show(SelectPhotoListener listener) {
        // A second show before a result replaces the listener, so only the latest caller is
        // answered.
        this.listener = listener;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is done without a listener, so a result that was already answered is ignored.
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        SelectPhotoListener over = listener;
        listener = null;
        String path = "";
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // The scale is never above 1, so small images are not enlarged. For 200x100 with
                // imgSize 64, scale is 64/200 = 0.32, giving 64x32. An undecodable stream gives a
                // null bitmap, the exception is caught and the answer is "".
                float scale = Math.min(1f, (float) imgSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                // The floor of 1 keeps a thin image from a zero side, which createScaledBitmap
                // rejects. For 2000x1 with imgSize 512, the height 0.256 rounds to 0 and becomes
                // 1.
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                // Set only after the JPEG stream has closed, so any failure before here still
                // answers "".
                path = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        over.selectOver(path);
    }
}
