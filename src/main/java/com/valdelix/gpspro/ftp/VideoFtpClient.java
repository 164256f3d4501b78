/*
 * Talks to an FTP server through BaseFtpClient, set up with the "video" directory, to count video
 * files, fetch one page of thumbnails, download one full video and delete a file. Each public
 * static call starts its own thread, builds a fresh VideoFtpClient, connects, does its work and
 * then disconnects, so calls share no connection. Results reach the listener through a Handler
 * made from Looper.myLooper(), so callers must run on a thread that has a Looper, such as the main
 * thread, and callbacks arrive on that same thread. Thumbnails are cached in the app cache folder
 * "video" and full downloads are written to Setting.savePath. A video counts as downloaded when a
 * file of the same name exists in Setting.savePath.
 */
package com.valdelix.gpspro.ftp;

import android.os.Handler;
import android.os.Looper;

import com.bravetra.entity.AlbumBean;
import com.bravetra.entity.Setting;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class VideoFtpClient extends BaseFtpClient {

    /**
     * Used both as the remote directory handed to BaseFtpClient and as the name of the local
     * thumbnail cache folder.
     */
    private static final String DIRECTORY_NAME = "video";

    public VideoFtpClient() {
        super(DIRECTORY_NAME);
    }

    /**
     * 获取视频缩略图的存储路径
     */
    public static File getVideoThumDirectory() {
        // Creates the cache subfolder on first use; the mkdir result is only logged, and the File
        // is returned whether or not the folder now exists.
        File file = new File(AppUtils.getApplicationContext().getCacheDir(), DIRECTORY_NAME);
        if (!file.exists())
            LogUtils.i(file.mkdir());
        return file;
    }

    /**
     * 删除视频缩略图
     */
    public static void deleteVideoTempPicture() {
        File file = new File(AppUtils.getApplicationContext().getCacheDir(), DIRECTORY_NAME);
        // listFiles() returns null when the path is not a readable directory, and the check guards
        // the loop against that; only direct children are deleted, and each delete result is
        // ignored.
        if (file.exists() && file.listFiles() != null)
            for (File file2 : file.listFiles())
                file2.delete();
    }

    /**
     * 获取视频总数
     */
    public static void getAllQuantity(final OnQuantityListener listener) {
        // Bound to the calling thread's Looper so that onSuccess and onFail run there instead of
        // on the worker thread.
        final Handler handler = new Handler(Looper.myLooper());
        new Thread() {
            public void run() {
                super.run();
                VideoFtpClient imageFtpClient = new VideoFtpClient();
                if (imageFtpClient.connect()) {
                    FTPFile[] remoteFiles = imageFtpClient.getListFiles();
                    int quantity = 0;
                    if (remoteFiles != null && remoteFiles.length > 0) {
                        for (FTPFile remoteFile : remoteFiles) {
                            String fileName = remoteFile.getName();
                            // The suffix test is case-sensitive and accepts just these two
                            // spellings: for a listing of a.MP4, a.THM and b.mp4 the count is 2,
                            // and c.Mp4 would not count.
                            if (fileName.endsWith(".mp4") || fileName.endsWith(".MP4")) {
                                quantity++;
                            }
                        }
                    }
                    // A connected server with an empty or null listing still reports success, with
                    // a count of 0.
                    final int finalQuantity = quantity;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(finalQuantity);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail();
                        }
                    });
                }
                // Disconnect runs after the result is posted, on both the success and the failure
                // path.
                imageFtpClient.disconnect();
            }
        }.start();
    }

    /**
     * 分页下载视频缩略图
     */
    public static void downloadThmByPage(final int page, final int pageSize, final OnDownloadThmListener listener) {
        final Handler handler = new Handler(Looper.myLooper());
        new Thread() {
            public void run() {
                super.run();
                VideoFtpClient imageFtpClient = new VideoFtpClient();
                if (imageFtpClient.connect()) {
                    FTPClient ftpClient = imageFtpClient.getFtpClient();
                    FTPFile[] remoteFiles = imageFtpClient.getListFiles();
                    final List<AlbumBean> beanList = new ArrayList<>();
                    if (remoteFiles != null && remoteFiles.length > 0) {
                        // page is 1-based: page 1 maps to index 0, so the wanted window of
                        // matching videos is [index*pageSize, index*pageSize+pageSize).
                        int index = page - 1;
                        int count = 0;
                        // Walks the listing from its last entry backwards, so page 1 holds the
                        // last matching names in server order; the loop scans every entry even
                        // after the page is full.
                        for (int i = remoteFiles.length - 1; i >= 0; i--) {// 获取对应页面的几个文件名
                            FTPFile remoteFile = remoteFiles[i];
                            String fileName = remoteFile.getName();
                            String fileNameSuffix = ".mp4";
                            // Only names ending in .mp4 or .MP4 that pass isPlainFileName are
                            // counted, so .thm files and other entries don't shift the page
                            // window.
                            if ((fileName.endsWith(".mp4") || fileName.endsWith(".MP4")) && isPlainFileName(fileName)) {
                                // 获取视频文件名的后缀
                                int dotPos = fileName.lastIndexOf('.');// 获取最后一个点的位置
                                // Because the name already ends in .mp4 or .MP4, this yields the
                                // suffix in its exact case, e.g. "clip.MP4" gives ".MP4"; the
                                // default ".mp4" is kept only if the dot check fails.
                                if (dotPos != -1 && dotPos != fileName.length() - 1) {
                                    String fileNameSuffix2 = fileName.substring(dotPos + 1);
                                    String replace = ".";
                                    fileNameSuffix = replace + fileNameSuffix2;
                                    System.out.println("文件后缀名是: " + fileNameSuffix);
                                }
                                // Worked example: page 2 with pageSize 10 keeps the matches whose
                                // count is 10 through 19; count rises only for matching videos.
                                if (count >= index * pageSize && count < index * pageSize + pageSize) {
                                    AlbumBean bean = new AlbumBean();
                                    bean.setFtpName(fileName);
                                    bean.setFtpNameSuffix(fileNameSuffix);
                                    beanList.add(bean);
                                }
                                count++;
                            }
                        }
                        OutputStream output;
                        for (AlbumBean bean : beanList) {
                            String fileName = bean.getFtpName();
                            // Swaps the video suffix for .thm, e.g. "clip.MP4" becomes "clip.thm";
                            // using the stored suffix handles both spellings of the suffix.
                            String tfpThmFileName = fileName.replace(bean.getFtpNameSuffix(), ".thm");
                            System.out.println("tfpThmFileName : " + tfpThmFileName);
                            String finalThmName;
                            boolean downloadThmSuccess = false;
                            // The .thm name is used only if the listing holds it exactly; the
                            // match is case-sensitive.
                            for (FTPFile remoteFile : remoteFiles) {
                                if (remoteFile.getName().equals(tfpThmFileName)) {
                                    downloadThmSuccess = true;
                                    break;
                                }
                            }
                            if (downloadThmSuccess) {
                                finalThmName = tfpThmFileName;
                            } else {
                                // With no matching .thm on the server, the video file itself is
                                // retrieved into the cache under its own name and used as the
                                // thumbnail.
                                finalThmName = fileName;
                            }
                            File tempFile = new File(getVideoThumDirectory(), finalThmName);
                            // An existing cache file with the same name is reused without
                            // contacting the server again.
                            if (!tempFile.exists()) {
                                try {
                                    output = new FileOutputStream(tempFile);
                                    // retrieveFile streams the remote file, named without any
                                    // path, into the local cache file.
                                    ftpClient.retrieveFile(finalThmName, output);
                                    output.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                LogUtils.print("已经存在 跳过");
                            }
                            bean.setThumbnail(tempFile);
                            // Download state comes from the local folder: a same-named file under
                            // Setting.savePath marks the bean as downloaded and links it.
                            File saveFile = new File(Setting.savePath, fileName);
                            if (saveFile.exists()) {
                                bean.setDownload(true);
                                bean.setFile(saveFile);
                            } else {
                                bean.setDownload(false);
                            }
                        }
                    }
                    // A page past the end yields an empty list through onSuccess, not onFail.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(beanList);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail();
                        }
                    });
                }
                imageFtpClient.disconnect();
            }
        }.start();
    }

    /**
     * 下载原文件
     */
    public static void downloadSourceFile(final String fileName, final OnDownloadListener listener) {
        final Handler handler = new Handler(Looper.myLooper());
        new Thread() {
            public void run() {
                super.run();
                VideoFtpClient imageFtpClient = new VideoFtpClient();
                if (imageFtpClient.connect()) {
                    final FTPClient ftpClient = imageFtpClient.getFtpClient();
                    FTPFile[] remoteFiles = imageFtpClient.getListFiles();
                    if (remoteFiles != null && remoteFiles.length > 0) {
                        FTPFile remoteFile = null;
                        // Looks for the listing entry with exactly this name; its listed size is
                        // needed for progress.
                        for (FTPFile file : remoteFiles) {
                            if (fileName.equals(file.getName())) {
                                remoteFile = file;
                                break;
                            }
                        }
                        // isPlainFileName rejects path separators, "." and "..", so saveFile stays
                        // directly inside Setting.savePath.
                        if (remoteFile != null && isPlainFileName(fileName)) {
                            // Passive mode makes the client open the data connection to the
                            // server, and disabling remote verification lets that data connection
                            // come from a different host address than the control connection.
                            ftpClient.enterLocalPassiveMode();
                            ftpClient.setRemoteVerificationEnabled(false);
                            long time = System.currentTimeMillis();
                            final File saveFile = new File(Setting.savePath, fileName);
                            try {
                                // The local file is opened before the transfer starts, so a
                                // failure below leaves a file that the catch block removes.
                                OutputStream output = new FileOutputStream(saveFile);
                                // 使用流来进行操作
                                InputStream in = ftpClient.retrieveFileStream(fileName);
                                // retrieveFileStream returns null when the server refuses the
                                // transfer; the server's reply text becomes the exception message,
                                // and the catch path reports failure.
                                if (in == null) {
                                    output.close();
                                    throw new IOException(ftpClient.getReplyString());
                                }
                                // 计算进度
                                long total = 0L;
                                long size = remoteFile.getSize();
                                int len;
                                byte[] b = new byte[1024];
                                while ((len = in.read(b)) != -1) {
                                    output.write(b, 0, len);
                                    total += len;
                                    // Percent of the listed size read so far, e.g. 512000 of
                                    // 1024000 bytes gives 50; a progress Runnable is posted after
                                    // every read of up to 1024 bytes.
                                    final int progress = (int) ((double) total / size * 100);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null)
                                                listener.onProgress(progress);
                                        }
                                    });
                                }
                                output.flush();
                                output.close();
                                in.close();

                                LogUtils.print("下载完成：", (System.currentTimeMillis() - time), saveFile.length());
                                // 手动请求完成command
                                ftpClient.completePendingCommand();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null)
                                            listener.onSuccess(saveFile);
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Removes the partly written file so that downloadThmByPage's
                                // savePath check doesn't later treat it as a finished download.
                                if (saveFile.exists()) {
                                    saveFile.delete();
                                }
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onFail();
                                    }
                                });
                            }
                        } else {
                            // No matching entry, or a name with path parts, fails without creating
                            // a local file.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFail();
                                }
                            });
                        }
                    } else {
                        // An empty or null listing also fails.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFail();
                            }
                        });
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail();
                        }
                    });
                }
                imageFtpClient.disconnect();
            }
        }.start();
    }

    /**
     * Accepts only a bare file name: "a.mp4" passes, while null, "", ".", "..", "../a.mp4" or any
     * name containing '/' or the platform separator fails.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0;
    }

    /**
     * 删除文件
     */
    public static void deleteFile(final String fileName, final OnDeleteListener listener) {
        final Handler handler = new Handler(Looper.myLooper());
        new Thread() {
            public void run() {
                super.run();
                VideoFtpClient imageFtpClient = new VideoFtpClient();
                if (imageFtpClient.connect()) {
                    FTPClient ftpClient = imageFtpClient.getFtpClient();
                    try {
                        // deleteFile returns false when the server replies with an error, and that
                        // is reported the same way as a thrown IOException.
                        if (ftpClient.deleteFile(fileName)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess();
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFail();
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFail();
                            }
                        });
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail();
                        }
                    });
                }
                imageFtpClient.disconnect();
            }
        }.start();
    }

}
