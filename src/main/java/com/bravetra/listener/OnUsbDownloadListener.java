/*
 * Callbacks for one source-file download: progress, then success with the file or failure.
 */
package com.bravetra.listener;

import java.io.File;

/**
 * Download of one source file from the USB album.
 */
public interface OnUsbDownloadListener {
    void onProgress(int progress);

    void onSuccess(File file);

    void onFail();
}
