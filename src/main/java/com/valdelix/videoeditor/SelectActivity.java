/*
 * Lets the user pick up to four videos from the folder named in the launch intent and passes them
 * to EditorActivity. onCreate stores that folder in Setting and builds a five-column grid. It then
 * shows a loading dialog while a worker thread lists the folder's video files, newest first, with
 * a date title row before each new day. The thread posts the list to myHandler, which gives it to
 * SelectAdapter on the main thread and closes the dialog 300 ms later. SelectAdapter reports each
 * selection change back through onSelected, which enables the confirm button only while something
 * is selected.
 */
package com.valdelix.videoeditor;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.valdelix.videoeditor.adapter.SelectAdapter;
import com.valdelix.videoeditor.dialog.LoadingDialog;
import com.valdelix.videoeditor.entity.AlbumBean;
import com.valdelix.videoeditor.utils.LogUtils;
import com.valdelix.videoeditor.widget.EmptyRecyclerView;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class SelectActivity extends AppCompatActivity implements SelectAdapter.OnSelectedListener {

    /**
     * Message codes that myHandler switches on: the first means the rows are ready, the second
     * means the dialog may close.
     */
    private static final int LOAD_DATA_COMPLETE = 2017;
    private static final int DISMISS_DIALOG = 2020;
    /**
     * Grid column count; a title row spans all of them.
     */
    public static final int SPAN_COUNT = 5;
    public static final int EMPTY_VIEW_RES_ID = 0;


    private SelectAdapter selectAdapter;
    private ImageButton backBtn, selectedBtn;
    private TextView selectedSumTv;

    /**
     * After a load this is the same list object the adapter shows, so the span lookup in initView
     * reads the rows the grid is laying out.
     */
    private List<AlbumBean> imageData = new ArrayList<>();
    private LoadingDialog loadingDialog;
    /**
     * Created on the main thread while the activity is built, so messages sent from the loader
     * thread are handled on the main thread, where the adapter and dialog may be touched.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOAD_DATA_COMPLETE) {
                imageData = (List<AlbumBean>) msg.obj;
                selectAdapter.setNewData(imageData);
                sendEmptyMessageDelayed(DISMISS_DIALOG, 300);
            } else if (msg.what == DISMISS_DIALOG) {
                if (loadingDialog != null) loadingDialog.dismiss();
            }
        }
    };

    /**
     * Builds the launch intent; atlasPath is the folder that onCreate reads back from the
     * FILE_PATH extra and scans for videos.
     */
    public static Intent intent(Context context, String atlasPath) {
        Intent intent = new Intent(context, SelectActivity.class);
        intent.putExtra("FILE_PATH", atlasPath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_select);
        // Both paths become the launch folder. loadFile scans Setting.FILE_PATH, so this has to
        // happen before loadFileDialog.
        Setting.FILE_PATH = getIntent().getStringExtra("FILE_PATH");
        Setting.OUTPUT_PATH = Setting.FILE_PATH;
        initView();
        initListener();
        loadFileDialog();
    }

    protected void initView() {
        final EmptyRecyclerView contentRv = (EmptyRecyclerView) findViewById(R.id.content_rv);
        LinearLayout emptyView = (LinearLayout) findViewById(R.id.empty_view);
        ImageView emptyIv = (ImageView) findViewById(R.id.iv_empty_view);
        selectedSumTv = (TextView) findViewById(R.id.selected_sum_tv);
        selectedBtn = (ImageButton) findViewById(R.id.selected_btn);
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        // Stays disabled until onSelected receives a non-empty selection.
        selectedBtn.setEnabled(false);
        emptyIv.setImageResource(EMPTY_VIEW_RES_ID);
        contentRv.setEmptyView(emptyView);
        contentRv.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        selectAdapter = new SelectAdapter(this);
        selectAdapter.setOnSelectedListener(this);
        contentRv.setAdapter(selectAdapter);
        ((GridLayoutManager) contentRv.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return imageData.get(position).getViewType() == SelectAdapter.VIEW_TYPE_TITLE ? SPAN_COUNT : 1;
            }
        });
    }

    private void initListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The button is disabled first so a second tap cannot start the editor twice. The
        // adapter's selection list goes out as the SELECTED extra, and the Serializable cast holds
        // because that list is an ArrayList. This screen then closes.
        selectedBtn.setOnClickListener(v -> {
            selectedBtn.setEnabled(false);
            Intent intent = new Intent(this, EditorActivity.class);
            intent.putExtra("SELECTED", (Serializable) selectAdapter.getSelectData());
            startActivity(intent);
            finish();
        });

    }

    private void loadFileDialog() {
        // One dialog is reused. It is shown before the worker starts, so it is already up when the
        // results arrive.
        if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadFile();
    }

    /**
     * Builds the row list on a worker thread without touching any view; the only hand-off to the
     * UI is the message to myHandler.
     */
    private void loadFile() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<AlbumBean> mList = new ArrayList<>();
                File list_root = new File(Setting.FILE_PATH);
                // listFiles returns null when the path is not a readable directory; the list then
                // stays empty and the grid shows its empty view.
                File[] list_file = list_root.listFiles();
                if (list_file != null && list_file.length > 0) {
                    // Newest first: a larger lastModified sorts earlier, and files with equal
                    // times keep their order because Arrays.sort on objects is stable.
                    Arrays.sort(list_file, new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            long diff = o1.lastModified() - o2.lastModified();
                            if (diff > 0) {
                                return -1;
                            } else if (diff == 0) {
                                return 0;
                            } else {
                                return 1;
                            }
                        }

                    });
                    // Date of the last title row added. It starts empty, which never equals a
                    // formatted date, so the first video always gets a title.
                    String dateStr = "";
                    for (File file : list_file) {
                        // Subfolders are skipped, not searched.
                        if (file.isDirectory()) continue;
                        String filename = file.getName().trim().toLowerCase();//这里一定要转化成小写进行判断
                        if (filename.endsWith(".mp4")
                                || filename.endsWith(".avi")
                                || filename.endsWith(".h264")
                                || filename.endsWith(".mov")) {
                            // A zero-length file with a video extension is deleted from the folder
                            // instead of being listed.
                            if (file.length() > 0) {
                                Date date = new Date(file.lastModified());
                                String nowDate = DateFormat.getDateInstance(DateFormat.FULL).format(date);
                                // The files are sorted newest first, so all files from one day are
                                // adjacent and share one title. For example, two videos from one
                                // day and one from the day before give title, video, video, title,
                                // video.
                                if (!dateStr.equals(nowDate)) {
                                    AlbumBean time = new AlbumBean();
                                    time.setViewType(SelectAdapter.VIEW_TYPE_TITLE);
                                    time.setCreateData(nowDate);
                                    mList.add(time);
                                    dateStr = nowDate;
                                }
                                // Duration in milliseconds, as text. It falls back to 1 when the
                                // retriever throws or returns nothing, and toTime shows 1 as
                                // 00:00.
                                String time = "1";
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                try {
                                    retriever.setDataSource(file.getAbsolutePath());
                                    time = retriever
                                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                } catch (Exception e) {
                                } finally {
                                    // The retriever is released even when reading fails; a failure
                                    // while releasing is ignored so the loop goes on to the next
                                    // file.
                                    try {
                                        retriever.release();
                                    } catch (Exception e) {
                                    }
                                }
                                if (TextUtils.isEmpty(time)) time = "1";
                                AlbumBean albumBean = new AlbumBean(file);
                                albumBean.setViewType(SelectAdapter.VIEW_TYPE_CONTENT);
                                albumBean.setVideoDuration(toTime(Long.valueOf(time)));
                                mList.add(albumBean);
                            } else {
                                file.delete();
                            }

                        }
                    }
                }

                // An empty list is still sent, so the dialog closes on every run.
                Message message = new Message();
                message.what = LOAD_DATA_COMPLETE;
                message.obj = mList;
                myHandler.sendMessage(message);
            }
        }.start();

    }


    /**
     * Formats a millisecond count as minutes and seconds. Using UTC keeps zero at 00:00 in any
     * device time zone; for example, 75000 gives 01:15.
     */
    public String toTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(date);
    }

    @Override
    public void onSelected(List<AlbumBean> list) {
        LogUtils.i(list.size());
        if (list.isEmpty()) {
            selectedSumTv.setText(null);
            selectedBtn.setEnabled(false);
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
            long time = 0;
            for (AlbumBean bean : list) {
                try {
                    time += simpleDateFormat.parse(bean.getVideoDuration()).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            LogUtils.i("sumDate", simpleDateFormat.format(new Date(time)));
            selectedBtn.setEnabled(true);
        }
    }
}
