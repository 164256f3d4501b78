/*
 * Drives a remote album over USB for one AlbumTag: it registers with DataNoticeManager when
 * constructed, asks the device for file names, then pulls thumbnails one at a time and, on demand,
 * one source file. Packets arrive through onReceiveAlbumData. Name chunks build up in a buffer
 * that a scheduled task checks. Thumbnail chunks are assembled in memory, and source chunks are
 * queued for a pool task that streams them to disk. Two AtomicInteger states (idle, start,
 * progress) decide whether a packet is taken as a header or a continuation. Subclasses supply the
 * commands, name parsing, tag and cache folder, and results reach listeners through a main-thread
 * Handler.
 */
package com.bravetra.usb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bravetra.entity.AlbumBean;
import com.bravetra.entity.Setting;
import com.bravetra.listener.OnUsbDownloadListener;
import com.bravetra.listener.OnUsbRefreshListener;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.connect.manager.DataNoticeManager;
import com.valdelix.baselibrary.connect.usb.UsbWriteCommands;
import com.valdelix.baselibrary.listeners.OnUsbAlbumListener;
import com.valdelix.baselibrary.log.LogManager;
import com.valdelix.baselibrary.model.AlbumTag;
import com.valdelix.baselibrary.utils.FileUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class UsbAlbum implements OnUsbAlbumListener {

    protected static final int FILE_SOURCE = 0;
    protected static final int FILE_THUMBNAIL = 1;

    /**
     * Routes data commands 12 and 15 either to the source queue or to the thumbnail assembler.
     * requestFilenameList sets thumbnail mode and downloadSourceFile sets source mode, which then
     * stays until the next name request.
     */
    protected int downloadFileType = FILE_THUMBNAIL;

    /**
     * Start means a request was sent and the next packet must be a header; progress means a header
     * was accepted and later packets are appended.
     */
    protected static final int DOWNLOAD_IDLE = 0;
    protected static final int DOWNLOAD_START = 1;
    protected static final int DOWNLOAD_PROGRESS = 2;

    //缩略图分段接包专属数据
    private final AtomicInteger downloadThumbnailState = new AtomicInteger(DOWNLOAD_IDLE);
    //原文件分段接包专属数据
    private final AtomicInteger downloadSourceState = new AtomicInteger(DOWNLOAD_IDLE);

    /**
     * Created in requestFilenameList and shut down by release. downloadSourceFile and
     * closeDownloadSource submit to it, so requestFilenameList must have run first.
     */
    private ScheduledExecutorService mExecutorService;//线程池，用于异步处理重复的任务
    private ScheduledFuture<?> mFutureFilename;//初始化指令重复任务
    private int mFutureFilenameCounter = 0;//初始化指令重复计数
    private final int mFutureFilenameMax = 6;//初始化指令重复上限
    private ScheduledFuture<?> mFutureDownloadThumbnail;//缩略图下载重复任务
    private List<Names> mFilenameList;//文件名称列表
    private int mFilenameTotal = 0;//文件数目
    private int mFilenameIndex = 0;//文件名称列表索引值
    /**
     * Index seen at the previous watchdog tick; if it is unchanged at the next tick, the current
     * thumbnail counts as stuck.
     */
    private int lastFilenameIndex = 0;
    /**
     * Hex text of every name packet since the last requestFilenameList; the receive thread appends
     * to it and the scheduled task reads it.
     */
    private StringBuffer mFilenameBuffer;
    private byte[] thumbnailBuffer;//缩略图数据流
    private int thumbnailNowLength;//缩略图当前下载量
    private int thumbnailSumLength;//缩略图数据总量
    /**
     * Filled by onReceiveAlbumData in source mode and drained by downloadSourceFileTask; each
     * downloadSourceFile replaces it.
     */
    protected LinkedBlockingQueue<byte[]> downloadSourceQueue;
    private int sourceDownloadIndex;
    private FileOutputStream mSourceOutputStream = null;
    private BufferedOutputStream mSourceBufferedStream = null;
    private File mSaveSourceFile = null;
    private int sourceNowLength;//原文件当前下载量
    private int sourceSumLength;//原文件数据总量

    @Override
    public void onReceiveAlbumData(AlbumTag tag, byte[] data, int command) {
        // Every album registers with the shared DataNoticeManager, so packets carrying another tag
        // are ignored here.
        if (getTag() != tag) {
            return;
        }
        switch (command) {
            // Name packets (14 logged as video names, 11 as photo names) are kept as hex text so
            // that chunks can be joined before parsing.
            case 14:
                String names_v = ObjectUtils.bytesToHexString(data);
                mFilenameBuffer.append(names_v);
                LogUtils.d("USB相册视频名称 = " + names_v);
                LogManager.getInstance().addLog("USB相册视频名称 = " + names_v);
                break;
            case 11:
                String names_p = ObjectUtils.bytesToHexString(data);
                mFilenameBuffer.append(names_p);
                LogUtils.d("USB相册照片名称 = " + names_p);
                LogManager.getInstance().addLog("USB相册照片名称 = " + names_p);
                break;
            case 12:
            case 15:
                // In source mode the packet is only queued, and downloadSourceFileTask writes it
                // later; if no download has created the queue yet, the packet is dropped.
                if (downloadFileType == FILE_SOURCE) {
                    if (downloadSourceQueue != null)
                        downloadSourceQueue.offer(data);//分段接收数据
                } else {
                    onReceiveThumbnailFileData(data);//分段接收数据
                }
                break;
        }
    }

    /**
     * Tears down in order: aborts a running source download and deletes its partial file,
     * unregisters, stops both scheduled tasks, clears thumbnail state and closes the source
     * stream. Only then is the pool shut down, because closeDownloadSource submits its closing
     * task to that pool. Any exception is printed and swallowed.
     */
    public void release() {
        try {
            LogUtils.e("远程相册销毁", isDownloadingSourceFile());
            LogManager.getInstance().addLog("远程相册销毁");
            if (isDownloadingSourceFile()) {
                interruptDownload();
                LogUtils.e("下载中-断开下载");
                String path = mSaveSourceFile.getPath();
                if (mSaveSourceFile.delete()) {
                    LogUtils.e("删除下载中的文件-删除成功");
                    FileUtils.refreshDatabase(path);
                } else
                    LogUtils.e("删除下载中的文件-删除失败");
            }
            DataNoticeManager.getInstance().removeOnUsbAlbumListener(getTag());
            cancelFutureFilename();
            cancelFutureThumbnail();
            resetThumbnailParam();
            closeDownloadSource();
            // closeDownloadSource resets only from progress, so a request still waiting for its
            // header is reset here, which lets the drain loop exit.
            downloadSourceState.compareAndSet(DOWNLOAD_START, DOWNLOAD_IDLE);
            if (mExecutorService != null)
                mExecutorService.shutdown();//关闭线程池
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True only after a source header was accepted and the target file was created.
     */
    public boolean isDownloadingSourceFile() {
        return downloadSourceState.get() == DOWNLOAD_PROGRESS && mSaveSourceFile != null;
    }

    /**
     * Sends the device abort command only; local state and streams are left for
     * closeDownloadSource or release.
     */
    public void interruptDownload() {
        if (isDownloadingSourceFile()) {
            UsbWriteCommands.interruptDownload();
        }
    }

    /**
     * 发送获取文件名称的指令，并按固定时间检查结果；
     * 名称数据为空时重新发送指令，超过重复上限后停止
     */
    public void requestFilenameList() {
        // Resets the retry count and, below, the name buffer, so names from an earlier request are
        // discarded.
        mFutureFilenameCounter = 0;
        downloadFileType = FILE_THUMBNAIL;//进入相册页面时为缩略图模式
        mFilenameBuffer = new StringBuffer();
        onRequestRemoteFilename();///通过更换协议方法实现更换指令
        if (mExecutorService == null || mExecutorService.isShutdown())
            mExecutorService = Executors.newScheduledThreadPool(4);
        // First check after 6 s, then every 3 s. Each empty check resends until the counter passes
        // 6, so the request goes out at most 7 times and polling stops on the seventh empty check.
        mFutureFilename = mExecutorService.scheduleAtFixedRate(retrieveFilenameTask, 6000, 3000, TimeUnit.MILLISECONDS);
    }

    private final Runnable retrieveFilenameTask = new Runnable() {
        @Override
        public void run() {
            try {
                String names = mFilenameBuffer.toString();
                LogUtils.d("收到数据", names);
                if (TextUtils.isEmpty(names)) {
                    mFutureFilenameCounter++;
                    if (mFutureFilenameCounter > mFutureFilenameMax) {
                        cancelFutureFilename();//关闭重复任务
                        LogUtils.d("获取USB照片名称为空 " + ((mFutureFilenameMax * 3000)) + "ms后关闭重发");
                        LogManager.getInstance().addLog("USB远程相册照片获取为空 "+ ((mFutureFilenameMax * 3000)) + "ms后关闭重发");
                        onThmNull();
                    } else {
                        //通过更换协议方法实现更换指令
                        onRequestRemoteFilename();//重新发送获取(图片or视频)名称的指令
                        LogUtils.d("获取USB照片名称为空 重发 recount = " + mFutureFilenameCounter);
                        LogManager.getInstance().addLog("获取USB照片名称为空 重发 recount = " + mFutureFilenameCounter);
                    }
                } else {
                    mFilenameList = new ArrayList<>();//接收到数据后不再接收新的图片名称
                    // The subclass parses the joined hex text. An empty result makes
                    // downloadFirstThumbnail report completion at once.
                    mFilenameList.addAll(onFilenameSortOut(names));
                    downloadFirstThumbnail();
                    cancelFutureFilename();//关闭重复任务
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("retrieveFilenameTask", e.getMessage());
            }
        }
    };

    /**
     * Scheduled 4 s after each thumbnail request and then every 2 s. A thumbnail whose index has
     * not moved between two ticks has its partial buffer dropped and is requested again from the
     * start.
     */
    private final Runnable retrieveDownloadThumbnailTask = new Runnable() {

        @Override
        public void run() {
            try {//索引未前进时视为卡住，重新请求当前缩略图
                if (lastFilenameIndex == mFilenameIndex) {
                    LogUtils.d("卡住重新获取");
                    resetThumbnailParam();//重置下载相关的参数
                    // Set directly rather than through requestDownloadThumbnail, so no second
                    // watchdog is scheduled. The next header packet moves the state to progress.
                    downloadThumbnailState.set(DOWNLOAD_START);
                    Names names = mFilenameList.get(mFilenameIndex);
                    onRequestDownloadThm(names);
                }
                lastFilenameIndex = mFilenameIndex;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 获取缩略图名称列表重复任务的关闭
     */
    private void cancelFutureFilename() {
        if (mFutureFilename != null) {
            // cancel(false) lets a tick that is already running finish. Nulling the field makes a
            // later cancel do nothing.
            mFutureFilename.cancel(false);
            mFutureFilename = null;
        }
    }

    /**
     * 获取缩略图重复任务的关闭
     */
    private void cancelFutureThumbnail() {
        if (mFutureDownloadThumbnail != null) {
            mFutureDownloadThumbnail.cancel(false);
            mFutureDownloadThumbnail = null;
        }
    }

    /**
     * 遍历获取到的缩略图，决定是否需要下载
     */
    private void downloadFirstThumbnail() {
        // Walks the list from index 0. Each thumbnail already cached is sent to the UI straight
        // away, and the first missing one starts a chain that then moves forward one index per
        // finished thumbnail.
        mFilenameTotal = mFilenameList.size();
        mFilenameIndex = 0;
        if (mFilenameTotal == 0) {
            //相册为空
            onComplete();
            return;
        }
        //请求获取下一个不存在的图片
        for (int i = 0; i < mFilenameList.size(); i++) {
            // The cached name is the part after the first slash, e.g. video/a.thm gives a.thm. A
            // name with no slash throws here, and retrieveFilenameTask catches it.
            String filename = mFilenameList.get(i).getThm().split("/")[1];
            File file = new File(getFileDirectory(), filename);
            if (!file.exists()) {
                mFilenameIndex = i;
                requestDownloadThumbnail();//请求获取缩略图
                break;
            } else {
                AlbumBean albumBean = new AlbumBean();
                albumBean.setFtpName(filename);
                albumBean.setThumbnail(file);
                // The title time is the first 15 characters before the first dot; a shorter stem
                // makes substring throw.
                albumBean.setTitleTime(filename.split("\\.")[0].substring(0, 15));
                mFilenameIndex = i;
                //关联的原文件已下载到本地时，标记为已下载
                String f = mFilenameList.get(mFilenameIndex).getSrc().split("/")[1];
                // Source files are looked up in Setting.savePath, the folder where
                // onReceiveSourceFileData writes them.
                File originalFile = new File(Setting.savePath, f);
                if (originalFile.exists()) {
                    albumBean.setDownload(true);
                    albumBean.setFile(originalFile);
                } else {
                    albumBean.setDownload(false);
                }
                onLoad(albumBean);
                onComplete();
            }
        }
    }

    /**
     * 请求下载当前索引的缩略图，并启动卡住时的重发任务
     */
    private void requestDownloadThumbnail() {
        // Sends only from idle, so no second request goes out while one is in start or progress;
        // resetThumbnailParam restores idle.
        if (downloadThumbnailState.compareAndSet(DOWNLOAD_IDLE, DOWNLOAD_START)) {
            onRequestDownloadThm(mFilenameList.get(mFilenameIndex));
            // One watchdog per thumbnail; the previous one is cancelled when its thumbnail
            // completes.
            mFutureDownloadThumbnail = mExecutorService.scheduleAtFixedRate(retrieveDownloadThumbnailTask, 4000, 2000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * A packet in start that begins with two bytes of -1 is a header: bytes 2 to 5 give the total
     * size and the rest is payload. Later packets in progress are appended. When the count reaches
     * the total, the image is saved and the next index is requested, or completion is reported
     * after the last one.
     */
    private void onReceiveThumbnailFileData(byte[] data) {
        int length = data.length;
        byte[] copy = new byte[length];
        System.arraycopy(data, 0, copy, 0, length);
        if (data.length >= 6 &&
            copy[0] == -1 && copy[1] == -1 && downloadThumbnailState.compareAndSet(DOWNLOAD_START, DOWNLOAD_PROGRESS)) {//照片的开始,第一次回调的标志，同时使用长度判断
            //标记当前处于接包状态中
            thumbnailSumLength = ObjectUtils.bytesToInt2(new byte[]{copy[2], copy[3], copy[4], copy[5]});
            // A negative size, or a header carrying more payload than it announces, resets to idle
            // and leaves the retry to the watchdog.
            if (thumbnailSumLength < 0 || length - 6 > thumbnailSumLength) {
                resetThumbnailParam();
                LogUtils.d("数据异常");
                return;
            }
            thumbnailBuffer = new byte[thumbnailSumLength];
            if (data.length > 6) {
                int thumbnailRemainLength = length - 6;
                System.arraycopy(copy, 6, thumbnailBuffer, 0, thumbnailRemainLength);//跳过前6字节的标志位和数据长度位
                thumbnailNowLength = thumbnailRemainLength;
            }
        } else if (thumbnailBuffer != null && downloadThumbnailState.get() == DOWNLOAD_PROGRESS) {
            // A packet larger than the space left resets instead of writing past the end of the
            // buffer.
            if (length > thumbnailBuffer.length - thumbnailNowLength) {
                resetThumbnailParam();
                LogUtils.d("数据异常");
                return;
            }
            System.arraycopy(copy, 0, thumbnailBuffer, thumbnailNowLength, length);//不是新的开始时候，就继续往后写入数据
            thumbnailNowLength += length;
        } else {//其余情况：状态为开始，但是同时出现数据异常
            resetThumbnailParam();
            LogUtils.d("数据异常");
        }
        // A header announcing 0 bytes with no payload completes here at once with an empty buffer.
        if (thumbnailBuffer != null && thumbnailNowLength == thumbnailSumLength) {
            //接包完成
            saveThumbnail(thumbnailBuffer);
            resetThumbnailParam();//内容读取完毕请空数据
            cancelFutureThumbnail();
            // With 3 names, indices 0 and 1 request the next thumbnail and index 2 reports
            // completion.
            if (mFilenameIndex < mFilenameTotal - 1) {
                mFilenameIndex++;
                requestDownloadThumbnail();
            } else if (mFilenameIndex == mFilenameTotal - 1) {
                //图片全部获取完毕
                onComplete();
            }
        }
    }

    private void resetThumbnailParam() {
        thumbnailBuffer = null;//缩略图数据
        thumbnailNowLength = 0;//当前下载量
        thumbnailSumLength = 0;//数据总量
        downloadThumbnailState.set(DOWNLOAD_IDLE);
    }

    /**
     * Re-encodes the bytes as JPEG at quality 40 into the cache folder. If decoding fails, no file
     * is written, but an AlbumBean for that path is still sent to onLoad.
     */
    private void saveThumbnail(byte[] data) {
        String filename = mFilenameList.get(mFilenameIndex).getThm().split("/")[1];
        File file = new File(getFileDirectory(), filename);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null) {
            try {
                FileOutputStream bos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bos);
                bos.close();
                bitmap.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        AlbumBean albumBean = new AlbumBean();
        albumBean.setFtpName(filename);
        albumBean.setThumbnail(file);
        albumBean.setTitleTime(filename.split("\\.")[0].substring(0, 15));
        //关联的原文件已下载到本地时，标记为已下载
        String f = mFilenameList.get(mFilenameIndex).getSrc().split("/")[1];
        File originalFile = new File(Setting.savePath, f);
        if (originalFile.exists()) {
            albumBean.setDownload(true);
            albumBean.setFile(originalFile);
        } else {
            albumBean.setDownload(false);
        }
        onLoad(albumBean);
    }

    /**
     * Sends the remote delete using the raw name bytes, then removes the local entry; later
     * positions shift down by one.
     */
    public void deleteFile(int position) {
        UsbWriteCommands.deleteRemoteMedia(mFilenameList.get(position).getThm_b());
        mFilenameList.remove(position);
    }

    /**
     * Uses the name list and pool from requestFilenameList.
     */
    public void downloadSourceFile(int position) {
        downloadFileType = FILE_SOURCE;
        downloadSourceState.set(DOWNLOAD_START);
        sourceDownloadIndex = position;
        // Created before the request goes out, so reply packets from the receive thread have a
        // queue to land in.
        downloadSourceQueue = new LinkedBlockingQueue<>();
        onRequestDownloadSourceFile(mFilenameList.get(position));
        mExecutorService.submit(downloadSourceFileTask);
    }

    private final Runnable downloadSourceFileTask = new Runnable() {
        @Override
        public void run() {
            // Polls without blocking while the state is start or progress. It ends only when
            // the state returns to idle.
            while (downloadSourceState.get() > DOWNLOAD_IDLE) {
                // poll returns null on an empty queue, so the loop keeps checking the state.
                // Packets are handled in arrival order on this one pool thread.
                byte[] bytes = downloadSourceQueue.poll();
                if (bytes != null) {
                    onReceiveSourceFileData(bytes);
                }
            }
        }
    };

    /**
     * Works like the thumbnail assembler but streams to Setting.savePath instead of buffering. A
     * header in start creates the file, packets in progress are written and flushed, and each
     * packet reports a percentage.
     */
    private void onReceiveSourceFileData(byte[] data) {
        try {
            int length = data.length;
            byte[] copy = new byte[length];
            System.arraycopy(data, 0, copy, 0, length);
            if (data.length >= 6 &&
                copy[0] == -1 && copy[1] == -1 && downloadSourceState.compareAndSet(DOWNLOAD_START, DOWNLOAD_PROGRESS)) {//照片的开始,第一次回调的标志，同时使用长度判断
                //标记当前处于接包状态中
                sourceSumLength = ObjectUtils.bytesToInt2(new byte[]{copy[2], copy[3], copy[4], copy[5]});
                // Counts the header's own payload, e.g. a 512-byte header gives 506.
                sourceNowLength = length - 6;
                String filename = mFilenameList.get(sourceDownloadIndex).getSrc().split("/")[1];
                mSaveSourceFile = new File(Setting.savePath, filename);
                mSourceOutputStream = new FileOutputStream(mSaveSourceFile);
                mSourceBufferedStream = new BufferedOutputStream(mSourceOutputStream);
                if (data.length > 6) {
                    byte[] remain = new byte[sourceNowLength];
                    System.arraycopy(copy, 6, remain, 0, sourceNowLength);//跳过前6字节的标志位和数据长度位
                    mSourceBufferedStream.write(remain);
                    mSourceBufferedStream.flush();
                }
            } else if (mSourceBufferedStream != null && downloadSourceState.get() == DOWNLOAD_PROGRESS) {
                mSourceBufferedStream.write(copy);
                mSourceBufferedStream.flush();
                sourceNowLength += length;
            } else {//其余情况：状态为开始，但是同时出现数据异常
                closeDownloadSource();
                LogUtils.e("数据异常");
                return;
            }
            // Float division, e.g. 506 of 10120 bytes gives 0.05, which is reported as 5.
            int progress = (int) ((sourceNowLength / (float) sourceSumLength) * 100);
            onProgress(progress);
            // Completion needs an exact match. closeDownloadSource then sets idle, which also ends
            // downloadSourceFileTask.
            if (sourceNowLength == sourceSumLength) {
                LogUtils.d("下载成功", mSaveSourceFile.getPath());
                closeDownloadSource();
                onSuccess(mSaveSourceFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("数据异常");
            closeDownloadSource();
            // An I/O error closes the stream and reports failure to the download listener.
            onFail();
        }
    }

    /**
     * Acts only from progress: it clears the counters and closes the streams on the pool. From
     * start or idle it does nothing.
     */
    public void closeDownloadSource() {
        if (downloadSourceState.compareAndSet(DOWNLOAD_PROGRESS, DOWNLOAD_IDLE)) {
            sourceNowLength = 0;
            sourceSumLength = 0;
            mExecutorService.submit(closeDownloadSourceTask);
        }
    }

    private final Runnable closeDownloadSourceTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Each stream is nulled after closing, so a later run of this task skips it.
                if (mSourceOutputStream != null) {
                    mSourceOutputStream.close();
                    mSourceOutputStream = null;
                }
                if (mSourceBufferedStream != null) {
                    mSourceBufferedStream.close();
                    mSourceBufferedStream = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 缩略图保存地址
     */
    private File getFileDirectory() {
        // Lives under the app's external cache folder, named by the subclass; the result of mkdir
        // is only logged.
        File cacheDir = new File(BaseApplication.getInstance().getExternalCacheDir(), getDirectoryName());
        if (!cacheDir.exists()) LogUtils.i(cacheDir.mkdir());
        return cacheDir;
    }

    /**
     * Deletes only the files directly inside the thumbnail folder and leaves the folder itself.
     */
    protected void deleteTempFile() {
        File dir = new File(BaseApplication.getInstance().getExternalCacheDir(), getDirectoryName());
        if (dir.exists() && dir.listFiles() != null) {
            for (File file : dir.listFiles()) {
                file.delete();
            }
        }
    }


    /////////////////////UI//////////////////////////

    private Handler mUiHandler;

    /**
     * getTag is called while the superclass constructor runs, before subclass fields are set, so
     * an override must not depend on them.
     */
    public UsbAlbum() {
        // Bound to the main looper, so every listener callback runs on the UI thread.
        mUiHandler = new Handler(Looper.getMainLooper());
        DataNoticeManager.getInstance().addOnUsbAlbumListener(getTag(), this);
    }

    //缩略图监听接口
    private OnUsbRefreshListener onUsbRefreshListener;

    public void setOnUsbRefreshListener(OnUsbRefreshListener l) {
        onUsbRefreshListener = l;
    }

    /**
     * Each callback is skipped when no listener is set at call time; otherwise it is posted to the
     * main thread.
     */
    private void onLoad(final AlbumBean albumBean) {
        if (onUsbRefreshListener == null) return;
        mUiHandler.post(() -> onUsbRefreshListener.onLoad(albumBean));
    }

    private void onComplete() {
        if (onUsbRefreshListener == null) return;
        mUiHandler.post(() -> onUsbRefreshListener.onComplete());
    }

    private void onThmNull(){
        if (onUsbRefreshListener == null) return;
        mUiHandler.post(() -> onUsbRefreshListener.onThmNull());
    }

    //视频下载接口
    private OnUsbDownloadListener onUsbDownloadListener;

    public void setOnUsbDownloadListener(OnUsbDownloadListener l) {
        onUsbDownloadListener = l;
    }

    protected void onProgress(final int progress) {
        if (onUsbDownloadListener == null) return;
        mUiHandler.post(() -> onUsbDownloadListener.onProgress(progress));
    }

    protected void onSuccess(final File file) {
        if (onUsbDownloadListener == null) return;
        mUiHandler.post(() -> onUsbDownloadListener.onSuccess(file));
    }

    protected void onFail() {
        if (onUsbDownloadListener == null) return;
        mUiHandler.post(() -> onUsbDownloadListener.onFail());
    }

    ///////abstract///////////////////////////////
    protected abstract String getDirectoryName();

    protected abstract AlbumTag getTag();

    protected abstract void onRequestRemoteFilename();

    protected abstract List<Names> onFilenameSortOut(String data);

    protected abstract void onRequestDownloadThm(Names item);

    protected abstract void onRequestDownloadSourceFile(Names item);
}
