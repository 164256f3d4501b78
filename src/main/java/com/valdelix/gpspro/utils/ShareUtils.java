/*
 * Wraps a file in a FileProvider content URI and opens the system chooser so that another app can
 * receive it as plain text.
 */
package com.valdelix.gpspro.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareUtils {

    /**
     * Offers a text file to the apps that can receive it. The file must lie under a root of
     * res/xml/file_paths.xml (the external cache directory).
     */
    public static void shareTxtFile(Activity activity, File file) {
        // The authority must match the provider declared as package name plus ".fileprovider";
        // getUriForFile throws IllegalArgumentException for a file outside the configured roots.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag, the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, file.getName()));
    }
}
