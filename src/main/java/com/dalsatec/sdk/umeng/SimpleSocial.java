/*
 * Each helper builds an ACTION_SEND intent and shows it through a chooser with a fixed title. The
 * image helper turns the file path into a content Uri from the FileProvider authority made of the
 * package name plus ".fileprovider".
 */
package com.dalsatec.sdk.umeng;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** Shares through the system share sheet, without Umeng. */
public class SimpleSocial {

    public static void showShareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    /** The file must lie under one of the FileProvider's paths. */
    public static void showShareImage(Activity activity, String path) {
        // getUriForFile throws IllegalArgumentException for a file outside the provider's paths,
        // and then no chooser opens.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag, the app picked in the chooser could not read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
