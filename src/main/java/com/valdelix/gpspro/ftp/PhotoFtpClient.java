/*
 * Lists, counts, fetches and deletes photos on an FTP server, running each operation on its own
 * background thread and posting the listener callbacks through a Handler bound to the caller's
 * looper. Each public static operation builds a fresh PhotoFtpClient, connects, works on the
 * listing of the working directory, posts onSuccess or onFail, then disconnects, so no connection
 * is shared between calls. Thumbnails are cached in a subfolder of the app cache directory, full
 * images are written under BaseApplication.SAVE_PATH, and Setting.savePath is checked to mark
 * images already saved. isPlainFileName guards the remote names that are joined to local folders.
 */
package com.valdelix.gpspro.ftp;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bravetra.entity.AlbumBean;
import com.bravetra.entity.Setting;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.utils.AppUtils;
import com.valdelix.baselibrary.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class PhotoFtpClient extends BaseFtpClient {

    /**
     * Passed to the base constructor as the remote directory and also used as the name of the
     * local cache subfolder.
     */
    private static final String DIRECTORY_NAME = "picture";

    public PhotoFtpClient() {
        super(DIRECTORY_NAME);
    }

    /**
     * 获取缓存照片地址
     *
     * @return 缓存照片地址
     */
    public static File getPictureDirectory() {
        // Builds <cacheDir>/picture; mkdir creates only this last level, and its result is only
        // logged.
        String directory = AppUtils.getApplicationContext().getCacheDir() + File.separator + DIRECTORY_NAME;

        //创建文件对象，如果存在直接返回，不存在创建后再返回
        File file = new File(directory);
        if (!file.exists()) {
            LogUtils.i(file.mkdir());
        }
        return file;
    }

    /**
     * True only for a bare name with no directory part: File.getName returns the last path
     * element, so "a/b.jpg" gives "b.jpg", which differs from the input and is rejected, as are
     * null, empty, "." and "..".
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name)
                && new File(name).getName().equals(name);
    }

    public static void deleteTempPicture() {
        // Deletes the entries directly inside the cache folder; the folder itself is kept.
        File file = new File(AppUtils.getApplicationContext().getCacheDir() + File.separator + DIRECTORY_NAME);
        if (file.exists() && file.listFiles() != null) {
            File[] files = file.listFiles();
            for (File f : files) {
                f.delete();
            }
        }
    }

    public static void getAllQuantity(OnQuantityListener listener) {
        // The Handler binds to the calling thread's looper, so listener callbacks run there while
        // the FTP work runs on the new thread.
        Handler handler = new Handler(Looper.myLooper());
        new Thread() {
            @Override
            public void run() {
                super.run();
                PhotoFtpClient photoFtpClient = new PhotoFtpClient();
                boolean isSuccess = photoFtpClient.connect();
                if (isSuccess) {
                    FTPFile[] ftpFiles = photoFtpClient.getListFiles();
                    int quantity = 0;
                    if (ftpFiles != null) {
                        if (ftpFiles.length > 0) {
                            for (FTPFile ftpFile : ftpFiles) {
                                String fileName = ftpFile.getName();
                                // Only lowercase or all-uppercase .jpg suffixes count; a failed
                                // listing leaves quantity at 0 and still reports onSuccess.
                                if (fileName.endsWith(".jpg") || fileName.endsWith(".JPG")) {
                                    quantity++;
                                }
                            }
                        }
                    }
                    int finalQuantity = quantity;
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
                // Disconnect runs on the worker thread after the callback is posted, whether
                // connect succeeded or not.
                photoFtpClient.disconnect();
            }
        }.start();
    }




    /**
     * pageIndex and pageSize are not read here; entries are filtered by the time encoded in their
     * names instead.
     */
    public static void getAllAlbumList(int pageIndex, int pageSize, OnDownloadThmListener listener) {
        Handler handler = new Handler(Looper.myLooper());
        new Thread() {
            @Override
            public void run() {
                super.run();
                //创建ftp实例
                LogUtils.d("链接状态000");
                PhotoFtpClient photoFtpClient = new PhotoFtpClient();
                LogUtils.d("链接状态1111");
                boolean isSuccess = photoFtpClient.connect();
                LogUtils.d("链接状态"+isSuccess);
                if (isSuccess) {
                    //遍历照片列表
                    FTPFile[] ftpFiles = photoFtpClient.getListFiles();
                    List<AlbumBean> albumBeans = new ArrayList<>();
                    if (ftpFiles != null) {
                        if (ftpFiles.length > 0) {
                            // Walks the listing from its last entry to its first, so results come
                            // out in reverse listing order.
                            for (int i = ftpFiles.length-1 ; i >=0; i--) {
                                FTPFile ftpFile = ftpFiles[i];
                                String fileName = ftpFile.getName();
                                if (fileName.endsWith(".jpg") || fileName.endsWith(".JPG")) {
                                    // The last six characters are dropped, such as "_0.jpg",
                                    // leaving the yyyyMMdd-HHmmss stamp. A prefix that does not
                                    // match throws DateTimeParseException, and that entry is
                                    // skipped.
                                    if(fileName.length() > 6){
                                        // 文件名去掉末尾6个字符后为拍摄时间 yyyyMMdd-HHmmss
                                        fileName = fileName.substring(0, fileName.length() - 6);
                                        long timeStamp =0;
                                        // Below SDK 26 no entry is ever added, so the list stays
                                        // empty.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                            LocalDateTime dateTime;
                                            try {
                                                dateTime = LocalDateTime.parse(fileName, DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss"));
                                            } catch (RuntimeException e) {
                                                continue;
                                            }
                                            // The stamp is read as local time in the device's
                                            // default zone, then converted to epoch milliseconds.
                                            timeStamp = dateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                                            LogUtils.d("时间", fileName, timeStamp/1000, System.currentTimeMillis()/1000, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
                                            // 只保留与当前时间相差不到5秒的照片
                                            if(Math.abs((timeStamp/1000)-(System.currentTimeMillis()/1000)) < 5){
                                                AlbumBean albumBean = new AlbumBean();
                                                // The full remote name is stored, because fileName
                                                // now holds only the trimmed stamp.
                                                albumBean.setFtpName(ftpFile.getName());
                                                albumBeans.add(albumBean);
                                            }
                                        }
                                    }


                                }
                            }
                        }
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(albumBeans);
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
                photoFtpClient.disconnect();
            }
        }.start();
    }



    /**
     * 时间戳转换成日期格式字符串
     *
     * @param seconds 毫秒时间戳
     * @return 日期格式字符串
     */
    public static String SetTimeString(long seconds) {
        // The argument is used as epoch milliseconds, and the pattern formats in the default time
        // zone.
        Date d = new Date(seconds);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }

    /**
     * Selects one page of JPEG names, fetches a thumbnail for each into the cache folder, and
     * marks which full images already exist under Setting.savePath.
     */
    public static void downloadThmByPage(int pageIndex, int pageSize, OnDownloadThmListener listener) {
        Handler handler = new Handler(Looper.myLooper());
        new Thread() {
            @Override
            public void run() {
                super.run();
                //创建ftp实例
                PhotoFtpClient photoFtpClient = new PhotoFtpClient();
                boolean isSuccess = photoFtpClient.connect();
                if (isSuccess) {
                    FTPClient ftpClient = photoFtpClient.getFtpClient();
                    //遍历照片列表
                    FTPFile[] ftpFiles = photoFtpClient.getListFiles();
                    List<AlbumBean> albumBeans = new ArrayList<>();
                    if (ftpFiles != null) {
                        if (ftpFiles.length > 0) {
                            int index = 0;
                            // Pages are 1-based: pageIndex 2 with pageSize 10 gives i1 = 1 and
                            // keeps index 10 to 19, the eleventh to twentieth JPEG counted from
                            // the end of the listing. index counts only matching names, so other
                            // files do not shift the pages.
                            int i1 = (pageIndex - 1);
                            for (int i = ftpFiles.length-1 ; i >=0; i--) {
                                FTPFile ftpFile = ftpFiles[i];
                                String fileName = ftpFile.getName();
                                if ((fileName.endsWith(".jpg") || fileName.endsWith(".JPG")) && isPlainFileName(fileName)) {
                                    if (index >= i1 * pageSize && index < i1 * pageSize + pageSize) {
                                        AlbumBean albumBean = new AlbumBean();
                                        albumBean.setFtpName(ftpFile.getName());
                                        albumBeans.add(albumBean);
                                    }
                                    index++;
                                }
                            }
                        }
                    }


                    // Reuses the open connection and the listing fetched above for every entry on
                    // the page.
                    for (AlbumBean albumBean : albumBeans) {
                        String ftpName = albumBean.getFtpName();
                        boolean flag = false;
                        String tempFtpName = "";
                        if (!flag)
                            tempFtpName = ftpName.replace(".jpg", ".thm");
                        if (!flag) {
                            for (FTPFile ftpFile : ftpFiles) {
                                if (ftpFile.getName().equals(tempFtpName)) {
                                    flag = true;
                                    break;
                                }
                            }
                        }


                        // 没有缩略图时直接下载原图
                        if (!flag) tempFtpName = ftpName;


                        // Cached files persist across calls, so a file already present is not
                        // fetched again.
                        File file = new File(getPictureDirectory(), tempFtpName);
                        if (!file.exists()){
                            try {
                                FileOutputStream desFileInputStream = new FileOutputStream(file);
                                boolean retrieved = ftpClient.retrieveFile(tempFtpName, desFileInputStream);
                                desFileInputStream.close();
                                // A failed transfer deletes the partial file, so the next call
                                // fetches it again instead of skipping it.
                                if (!retrieved) file.delete();
                            } catch (IOException e) {
                                e.printStackTrace();
                                file.delete();
                            }
                        }else {
                            LogUtils.print("已经存在 跳过");
                        }

                        albumBean.setThumbnail(file);
                        String path = Setting.savePath;
                        // A local copy of the full image under Setting.savePath marks the entry as
                        // downloaded and attaches that file.
                        File filex = new File(path, ftpName);
                        if (filex.exists()) {
                            albumBean.setDownload(true);
                            albumBean.setFile(filex);
                        }else {
                            albumBean.setDownload(false);
                        }
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(albumBeans);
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
                photoFtpClient.disconnect();
            }
        }.start();
    }

    /**
     * Downloads one full image by its exact remote name into BaseApplication.SAVE_PATH and posts
     * progress while streaming. The name must appear in the listing and be a bare file name;
     * otherwise onFail is posted.
     */
    public static void downloadSourceFile(String fileName, OnDownloadListener listener) {
        Handler handler = new Handler(Looper.myLooper());
        new Thread() {
            @Override
            public void run() {
                super.run();
                //创建ftp实例
                PhotoFtpClient photoFtpClient = new PhotoFtpClient();
                boolean isSuccess = photoFtpClient.connect();
                if (isSuccess) {
                    FTPClient ftpClient = photoFtpClient.getFtpClient();
                    //遍历照片列表
                    FTPFile[] ftpFiles = photoFtpClient.getListFiles();
                    if (ftpFiles != null) {
                        if (ftpFiles.length > 0) {
                            FTPFile target = null;
                            for (FTPFile ftpFile : ftpFiles) {
                                if (fileName.equals(ftpFile.getName())) {
                                    target = ftpFile;
                                    break;
                                }
                            }

                            if (target != null && isPlainFileName(fileName)) {
                                // Passive mode is applied again and remote verification is turned
                                // off before the data stream is opened.
                                ftpClient.enterLocalPassiveMode();
                                ftpClient.setRemoteVerificationEnabled(false);
                                System.currentTimeMillis();
                                // 从 FTP 服务器上下载文件
                                File file = new File( BaseApplication.SAVE_PATH, fileName);
                                try {
                                    FileOutputStream fos = new FileOutputStream(file);
                                    // retrieveFileStream leaves the transfer open. A null return
                                    // means the server refused it, and it is turned into an
                                    // IOException so the catch removes the empty local file.
                                    InputStream is = ftpClient.retrieveFileStream(fileName);
                                    if (is == null) {
                                        fos.close();
                                        throw new IOException("retrieveFileStream returned null");
                                    }
                                    byte[] buffer = new byte[1024];
                                    int len;
                                    long totalBytesRead = 0;
                                    long fileSize = target.getSize();

                                    while ((len = is.read(buffer)) != -1) {
                                        fos.write(buffer, 0, len);
                                        totalBytesRead += len;
                                        // Progress is the percentage of the listed size read so
                                        // far, so 512 of 2048 bytes gives 25. One progress post is
                                        // queued for each read of up to 1024 bytes.
                                        int progress = (int) ((totalBytesRead / (double) fileSize) * 100);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (listener != null) {
                                                    listener.onProgress(progress);
                                                }
                                            }
                                        });
                                    }

                                    fos.flush();
                                    fos.close();
                                    is.close();
                                    // completePendingCommand comes after the stream is closed and
                                    // reads the transfer's final reply; its boolean result is not
                                    // checked here.
                                    ftpClient.completePendingCommand();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                listener.onSuccess(file);
                                            }
                                        }
                                    });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    LogUtils.d("ftp图片",e.toString());
                                    // A partial file is removed before failure is reported.
                                    if(file.exists()){
                                        file.delete();
                                    }
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onFail();
                                        }
                                    });
                                }
                            } else {
                                // Reached when the name is missing from the listing or fails
                                // isPlainFileName.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onFail();
                                    }
                                });
                            }

                        } else {
                            // An empty listing also reports onFail, as does a failed one below.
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

                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail();
                        }
                    });
                }
                photoFtpClient.disconnect();
            }
        }.start();
    }

    /**
     * The name is resolved against the working directory set in connect. An IOException from the
     * delete reports onFail.
     */
    public static void deleteFile(String fileName, OnDeleteListener listener) {
        Handler handler = new Handler(Looper.myLooper());
        new Thread() {
            @Override
            public void run() {
                super.run();
                //创建ftp实例
                PhotoFtpClient photoFtpClient = new PhotoFtpClient();
                boolean isSuccess = photoFtpClient.connect();
                if (isSuccess) {
                    try {
                        // A non-success reply from the server gives false, which is reported as
                        // onFail.
                        if (photoFtpClient.getFtpClient().deleteFile(fileName)) {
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
                // The session is closed after the result is posted, whatever the outcome.
                photoFtpClient.disconnect();
            }
        }.start();
    }

}
