/*
 * Builds the album grid from one of four sources: the phone's save folder, the USB album, a Hisi
 * camera's paged name lists, or paged FTP thumbnail listings. All of them append to the shared
 * items list that Adapter draws. Every tab switch goes through showTab, which releases USB, clears
 * the list and bumps loadId; each async listener captures loadId when it is created and ignores
 * its replies once the two differ. At most one download runs at a time, tracked by its list
 * position in downloading (-1 when idle), and taps, deletes and further downloads wait until it
 * ends.
 */
package com.bravetra.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravetra.entity.AlbumBean;
import com.bravetra.entity.Setting;
import com.bravetra.listener.OnUsbDownloadListener;
import com.bravetra.listener.OnUsbRefreshListener;
import com.bravetra.usb.UsbAlbumVideo;
import com.bumptech.glide.Glide;
import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.connect.hisi.RemoteAlbumManager;
import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.ftp.BaseFtpClient;
import com.valdelix.gpspro.ftp.PhotoFtpClient;
import com.valdelix.gpspro.ftp.VideoFtpClient;
import com.valdelix.gpspro.hisi.HisiCommandHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The album: the phone's photos and videos in the save folder and, when Setting shows it, the drone's album (over USB
 * while the remote is plugged in, otherwise over Wi-Fi FTP; a Hisi camera lists its files itself). A tap shows, plays or downloads a file, a long press
 * deletes it on the drone. Back reopens the screen that opened the album.
 */
public class MediaActivity extends BaseActivity {

    private static final String EXTRA_CALLER = "caller";
    private static final String EXTRA_SAVE_PATH = "savePath";
    /**
     * Items asked for per request, both for FTP thumbnail pages and for Hisi name pages.
     */
    private static final int PAGE_SIZE = 24;

    private final List<AlbumBean> items = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private TextView statusView;
    private ImageView previewView;
    /**
     * True on the drone tab; it gates scroll paging and long-press delete, so phone files can't be
     * deleted here.
     */
    private boolean remote;
    // Bumped on each tab switch, so late results meant for the previous tab are dropped.
    private int loadId;
    /**
     * Non-null only while the drone tab is loading over USB; download, isVideo and onItemClick use
     * it to choose the USB path.
     */
    private UsbAlbumVideo usbAlbum;
    /**
     * Last FTP page requested; showDrone sets it to 0, so the first request asks for page 1.
     */
    private int page;
    /**
     * True while a page's replies are pending, so that repeated scroll events at the bottom don't
     * request the same page twice.
     */
    private boolean loading;
    /**
     * Whether the last FTP page returned anything without failing; scroll paging stops once it is
     * false.
     */
    private boolean hasMore;
    /**
     * List position of the item being downloaded, or -1 when no download runs.
     */
    private int downloading = -1;

    /**
     * callerClass is reopened by onBackPressed; savePath becomes Setting.savePath in onCreate.
     */
    public static Intent intent(Context context, Class<?> callerClass, String savePath) {
        return new Intent(context, MediaActivity.class)
                .putExtra(EXTRA_CALLER, callerClass)
                .putExtra(EXTRA_SAVE_PATH, savePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before setContentView, so the inflated layout and every later
        // getString use the configured language.
        Configuration config = getResources().getConfiguration();
        config.setLocale(Setting.getInstance().getLocale());
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        setContentView(R.layout.media_activity);
        // Overwrites the shared static path each time the album opens; showPhone lists this
        // folder.
        Setting.savePath = getIntent().getStringExtra(EXTRA_SAVE_PATH);
        statusView = findViewById(R.id.media_status);
        previewView = findViewById(R.id.media_preview);
        previewView.setOnClickListener(v -> v.setVisibility(View.GONE));
        RecyclerView list = findViewById(R.id.media_list);
        list.setLayoutManager(new GridLayoutManager(this, 5));
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Only FTP loads page by page, since USB and Hisi fetch everything themselves;
                // canScrollVertically(1) is false once the grid is at its bottom.
                if (remote && usbAlbum == null && hasMore && !loading && !view.canScrollVertically(1)) {
                    loadFtpPage();
                }
            }
        });
        findViewById(R.id.media_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.media_tab_phone).setOnClickListener(v -> showPhone());
        View droneTab = findViewById(R.id.media_tab_drone);
        droneTab.setVisibility(Setting.getInstance().isShowRemoteAlbum() ? View.VISIBLE : View.GONE);
        droneTab.setOnClickListener(v -> showDrone());
        // The album always opens on the phone tab.
        showPhone();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open preview and only then leaves the album.
        if (previewView.getVisibility() == View.VISIBLE) {
            previewView.setVisibility(View.GONE);
            return;
        }
        // Without a caller extra the album just finishes; with one, that activity is started again
        // before finishing.
        Class<?> caller = (Class<?>) getIntent().getSerializableExtra(EXTRA_CALLER);
        if (caller != null) {
            startActivity(new Intent(this, caller));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        releaseUsb();
        // Bumping loadId makes every listener still pending drop its reply after the activity is
        // gone.
        loadId++;
        super.onDestroy();
    }

    private void showTab(boolean remote) {
        // The USB album is released before loadId changes, so its late callbacks already see a
        // stale id and are ignored.
        releaseUsb();
        this.remote = remote;
        loadId++;
        // Cleared here because the old page's replies will be ignored and so would never reset it.
        loading = false;
        downloading = -1;
        items.clear();
        adapter.notifyDataSetChanged();
        setStatus(getString(R.string.media_loading));
    }

    private void showPhone() {
        showTab(false);
        // Names are lower-cased before matching, so "A.JPG" passes as "a.jpg", while "a.gif" and
        // folders are skipped.
        File[] files = new File(Setting.savePath).listFiles(
                f -> f.isFile() && f.getName().toLowerCase(Locale.ROOT).matches(".*\\.(mp4|jpg|jpeg|png)"));
        // listFiles gives null when the folder is missing or can't be read; the list then stays
        // empty and the empty text shows.
        if (files != null) {
            // Newest first: b is compared before a on lastModified.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                AlbumBean bean = new AlbumBean();
                bean.setFtpName(file.getName());
                bean.setThumbnail(file);
                bean.setFile(file);
                // Local files count as downloaded, so a tap opens them directly and they are drawn
                // at full opacity.
                bean.setDownload(true);
                items.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
        showEmpty();
    }

    private void showDrone() {
        showTab(true);
        // Source order: USB whenever the remote is plugged in, then a Hisi camera, otherwise FTP.
        if (BaseApplication.getInstance().isUsbConnection()) {
            usbAlbum = new UsbAlbumVideo();
            // Copied into a local so the anonymous listener compares it against the field for
            // every reply.
            int id = loadId;
            usbAlbum.setOnUsbRefreshListener(new OnUsbRefreshListener() {
                @Override
                public void onLoad(AlbumBean bean) {
                    if (id != loadId) {
                        return;
                    }
                    items.add(bean);
                    adapter.notifyItemInserted(items.size() - 1);
                    // While a download runs, its progress text stays visible instead of being
                    // hidden by new items.
                    if (downloading < 0) {
                        setStatus(null);
                    }
                }

                @Override
                public void onComplete() {
                    if (id == loadId && downloading < 0) {
                        showEmpty();
                    }
                }

                @Override
                public void onThmNull() {
                    if (id == loadId) {
                        showEmpty();
                    }
                }
            });
            usbAlbum.setOnUsbDownloadListener(new DownloadListener());
            usbAlbum.requestFilenameList();
        } else if (PlayInfo.isHisi()) {
            // Keeps scroll paging off, because a Hisi camera is listed by HisiAlbum and never page
            // by page.
            hasMore = false;
            new HisiAlbum(false).start();
        } else {
            page = 0;
            hasMore = true;
            loadFtpPage();
        }
    }

    private void loadFtpPage() {
        loading = true;
        // Incremented before the requests, so from page 0 the first call asks for page 1, the next
        // for page 2.
        page++;
        // One listener serves both clients and waits for both replies before finishing the page.
        PageListener listener = new PageListener();
        PhotoFtpClient.downloadThmByPage(page, PAGE_SIZE, listener);
        VideoFtpClient.downloadThmByPage(page, PAGE_SIZE, listener);
    }

    private void releaseUsb() {
        if (usbAlbum != null) {
            // Its listeners stay set: callbacks already posted still call them, and they drop results of an old load.
            usbAlbum.release();
            usbAlbum = null;
        }
    }

    private void setStatus(String text) {
        statusView.setText(text);
        statusView.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    private void showEmpty() {
        // Shows the empty text only when nothing was listed; otherwise the status line is hidden.
        setStatus(items.isEmpty() ? getString(R.string.media_empty) : null);
    }

    private boolean isVideo(AlbumBean bean) {
        // Every item of the USB album counts as a video; otherwise only names ending in ".mp4" do.
        return usbAlbum != null || bean.getFtpName().toLowerCase(Locale.ROOT).endsWith(".mp4");
    }

    private void onItemClick(int position) {
        AlbumBean bean = items.get(position);
        if (bean.isDownload()) {
            open(bean.getFile());
        } else if (downloading == position && usbAlbum != null) {
            // Release stops the transfer and deletes the partial file; the list is then read again.
            showDrone();
        } else if (downloading < 0) {
            download(position);
        }
    }

    private void open(File file) {
        if (file.getName().toLowerCase(Locale.ROOT).endsWith(".mp4")) {
            // With no player activity configured, a tap on a video does nothing.
            if (Setting.getInstance().getMp4() != null) {
                startActivity(new Intent(this, Setting.getInstance().getMp4()).putExtra("path", file.getPath()));
            }
        } else {
            // Photos open in the full-size preview, which a tap or back hides again.
            Glide.with(this).load(file).into(previewView);
            previewView.setVisibility(View.VISIBLE);
        }
    }

    private void download(int position) {
        AlbumBean bean = items.get(position);
        // Set before the transfer starts, so progress and result callbacks know which item they
        // refer to.
        downloading = position;
        if (usbAlbum != null) {
            setStatus(getString(R.string.media_downloading_usb, 0));
            // The USB album is given the item's list position, which follows the order onLoad
            // delivered the items in.
            usbAlbum.downloadSourceFile(position);
        } else {
            setStatus(getString(R.string.media_downloading, 0));
            // a Hisi camera names its files by their path there; FTP serves them by name
            String name = new File(bean.getFtpName()).getName();
            if (isVideo(bean)) {
                VideoFtpClient.downloadSourceFile(name, new DownloadListener());
            } else {
                PhotoFtpClient.downloadSourceFile(name, new DownloadListener());
            }
        }
    }

    private boolean onItemLongClick(int position) {
        // Returning false leaves the long press unconsumed; phone files and the time during a
        // download are excluded.
        if (!remote || downloading >= 0) {
            return false;
        }
        AlbumBean bean = items.get(position);
        new AlertDialog.Builder(this)
                .setMessage(R.string.media_delete)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> delete(bean))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }

    private void delete(AlbumBean bean) {
        // The position is looked up again on confirm; a bean already removed, or a download
        // started meanwhile, cancels the delete.
        int position = items.indexOf(bean);
        if (position < 0 || downloading >= 0) {
            return;
        }
        if (usbAlbum != null) {
            // The USB delete is sent before removeItem, while the position still matches the USB
            // album's order.
            usbAlbum.deleteFile(position);
            removeItem(bean);
            return;
        }
        if (PlayInfo.isHisi()) {
            // A Hisi delete removes the item at once, without waiting for a reply.
            HisiCommandHelper.deleteFile(bean.getFtpName());
            removeItem(bean);
            return;
        }
        // Over FTP the item is removed only on the client's onSuccess, and only if the tab hasn't
        // changed.
        int id = loadId;
        BaseFtpClient.OnDeleteListener listener = new BaseFtpClient.OnDeleteListener() {
            @Override
            public void onSuccess() {
                if (id == loadId) {
                    removeItem(bean);
                }
            }

            @Override
            public void onFail() {
                if (id == loadId) {
                    setStatus(getString(R.string.media_fail));
                }
            }
        };
        if (isVideo(bean)) {
            VideoFtpClient.deleteFile(bean.getFtpName(), listener);
        } else {
            PhotoFtpClient.deleteFile(bean.getFtpName(), listener);
        }
    }

    private void removeItem(AlbumBean bean) {
        // Found again by identity, since positions can shift between the request and its reply.
        int position = items.indexOf(bean);
        if (position >= 0) {
            items.remove(position);
            adapter.notifyItemRemoved(position);
        }
        showEmpty();
    }

    /**
     * One page of the drone's photos and one of its videos; the next pages are fetched when the list is scrolled to
     * its end, until both come back empty.
     */
    private class PageListener implements BaseFtpClient.OnDownloadThmListener {
        /**
         * Taken when the listener is built in loadFtpPage, tying it to the load in progress then.
         */
        private final int id = loadId;
        /**
         * One reply is expected from PhotoFtpClient and one from VideoFtpClient.
         */
        private int pending = 2;
        private boolean found;
        private boolean failed;

        @Override
        public void onSuccess(List<AlbumBean> albumBeans) {
            if (id == loadId) {
                // Accumulates, so a page counts as found if either the photos or the videos
                // returned anything.
                found |= !albumBeans.isEmpty();
                items.addAll(albumBeans);
                adapter.notifyDataSetChanged();
                done();
            }
        }

        @Override
        public void onFail() {
            if (id == loadId) {
                failed = true;
                done();
            }
        }

        private void done() {
            if (--pending == 0) {
                loading = false;
                // For example, 24 photos and 0 videos leave hasMore true; two empty lists, or any
                // failure, stop paging.
                hasMore = found && !failed;
                if (failed) {
                    setStatus(getString(R.string.media_fail));
                } else {
                    showEmpty();
                }
            }
        }
    }

    /**
     * A Hisi camera's photos (or videos) through RemoteAlbumManager: their count, then their names page by page; the
     * videos follow the photos. Its replies come on the main thread.
     */
    private class HisiAlbum implements RemoteAlbumManager.OnQuantityListener, RemoteAlbumManager.OnFileNameListListener {
        private final int id = loadId;
        /**
         * False lists photos, true videos; a photo run starts a video run when it ends.
         */
        private final boolean video;
        /**
         * Count reported by the camera, which bounds the pages requested.
         */
        private int total;
        /**
         * Last page requested; 0 until the first call to next.
         */
        private int page;

        HisiAlbum(boolean video) {
            this.video = video;
        }

        void start() {
            if (video) {
                RemoteAlbumManager.getInstance().getVideoNumber(this);
            } else {
                RemoteAlbumManager.getInstance().getPhotoNumber(this);
            }
        }

        @Override
        public void onSuccess(int quantity) {
            if (id == loadId) {
                total = quantity;
                next();
            }
        }

        @Override
        public void onSuccess(List<String> fileNameList) {
            if (id != loadId) {
                return;
            }
            for (String name : fileNameList) {
                AlbumBean bean = new AlbumBean();
                bean.setFtpName(name);
                items.add(bean);
            }
            adapter.notifyDataSetChanged();
            next();
        }

        private void next() {
            // With a total of 50, pages 1, 2 and 3 are requested (at 0, 24 and 48 items), and at
            // 72 the run ends.
            if (page * PAGE_SIZE < total) {
                page++;
                if (video) {
                    RemoteAlbumManager.getInstance().getVideoFileList(page, PAGE_SIZE, this);
                } else {
                    RemoteAlbumManager.getInstance().getPhotoFileList(page, PAGE_SIZE, this);
                }
            } else if (!video) {
                // The new run takes loadId when it is built, which still equals this run's id
                // because replies are only handled while they match.
                new HisiAlbum(true).start();
            } else {
                // Only the end of the video run decides the empty text.
                showEmpty();
            }
        }

        @Override
        public void onFail() {
            if (id == loadId) {
                // A failure ends the chain: no further pages or video run are requested.
                setStatus(getString(R.string.media_fail));
            }
        }
    }

    /**
     * Progress and result of the download of items[downloading], over USB or FTP.
     */
    private class DownloadListener implements OnUsbDownloadListener, BaseFtpClient.OnDownloadListener {
        /**
         * Taken when a download starts, so a transfer begun on an earlier load changes nothing
         * after a tab switch.
         */
        private final int id = loadId;

        @Override
        public void onProgress(int progress) {
            if (id == loadId && downloading >= 0) {
                // The same listener serves both transports, so the progress text is chosen by
                // whether USB is in use.
                setStatus(getString(usbAlbum != null ? R.string.media_downloading_usb : R.string.media_downloading,
                        progress));
            }
        }

        @Override
        public void onSuccess(File file) {
            if (id == loadId && downloading >= 0) {
                // downloading still indexes the same item, since delete is refused during a
                // download and a tab switch changes loadId.
                AlbumBean bean = items.get(downloading);
                bean.setFile(file);
                bean.setDownload(true);
                adapter.notifyItemChanged(downloading);
                // Cleared only after the item is updated, which allows the next download.
                downloading = -1;
                setStatus(getString(R.string.media_saved, file.getName()));
            }
        }

        @Override
        public void onFail() {
            if (id == loadId) {
                downloading = -1;
                setStatus(getString(R.string.media_fail));
            }
        }
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setOnClickListener(v -> {
                // getAdapterPosition is -1 while the view isn't bound to an item, and such taps
                // are ignored.
                if (holder.getAdapterPosition() >= 0) {
                    onItemClick(holder.getAdapterPosition());
                }
            });
            view.setOnLongClickListener(v -> holder.getAdapterPosition() >= 0
                    && onItemLongClick(holder.getAdapterPosition()));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AlbumBean bean = items.get(position);
            ImageView image = holder.itemView.findViewById(R.id.media_item_image);
            TextView name = holder.itemView.findViewById(R.id.media_item_name);
            Glide.with(image).load(bean.getThumbnail()).into(image);
            // The capture-time text is shown when present, otherwise the file name; videos get a
            // prefix mark.
            String title = bean.getTitleTime() != null ? bean.getTitleTime() : bean.getFtpName();
            name.setText(isVideo(bean) ? "\u25B6 " + title : title);
            // Files still only on the drone are dimmed until downloaded.
            holder.itemView.setAlpha(bean.isDownload() ? 1f : 0.6f);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
