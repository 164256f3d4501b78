/*
 * Wraps the file in a FileProvider content URI, grants the receiving app read access and opens a
 * chooser titled with the file name.
 */
package com.valdelix.videoeditor.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Offers an exported video to the apps that can share it.
 */
public class ShareUtils {

    public static void shareVideo(Context context, File file) {
        // The authority is the package name plus .fileprovider and must match the provider
        // declared in the manifest. A file outside the provider's configured paths makes
        // getUriForFile throw.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Fixed, whatever the file's extension.
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, file.getName()));
    }
}
