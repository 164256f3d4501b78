/*
 * Shows the log folder as a list of file names, newest first, and swaps the list for a scrolling
 * text view when a file is tapped. loadFiles fills files and the adapter in the same order, so a
 * tapped row's position indexes straight into files. showFile reads the whole file as UTF-8 text,
 * and onBackPressed first returns from that text to the list before leaving the screen. Delete all
 * removes every listed file and then reloads the list.
 */
package com.valdelix.baselibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valdelix.baselibrary.R;
import com.valdelix.baselibrary.base.BaseActivity;
import com.valdelix.baselibrary.model.ConfigureInfo;
import com.valdelix.baselibrary.utils.LogRecordUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the files of the log folder, newest first, and shows the text of the one tapped. Back
 * returns from a file to the list. "Delete all" is offered only while
 * ConfigureInfo.LOG_SHOW_DELETE_ALL is true.
 */
public class LogListActivity extends BaseActivity {

    /**
     * Runs parallel to the adapter's rows: index i here is the file shown in row i, which the
     * click listener relies on.
     */
    private final List<File> files = new ArrayList<>();

    private ArrayAdapter<String> adapter;

    private View filesView;

    private View textScroll;

    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_log_list);
        filesView = findViewById(R.id.base_log_files);
        textScroll = findViewById(R.id.base_log_scroll);
        textView = findViewById(R.id.base_log_text);
        ListView listView = findViewById(R.id.base_log_list);
        // With no log files the list is empty, and this view is shown in its place.
        listView.setEmptyView(findViewById(R.id.base_log_empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> showFile(files.get(position)));

        findViewById(R.id.base_log_back).setOnClickListener(v -> onBackPressed());
        View deleteAll = findViewById(R.id.base_log_delete_all);
        deleteAll.setVisibility(ConfigureInfo.LOG_SHOW_DELETE_ALL ? View.VISIBLE : View.GONE);
        // The result of each delete is ignored; the reload that follows shows whichever files are
        // still there.
        deleteAll.setOnClickListener(v -> {
            for (File file : files) {
                file.delete();
            }
            loadFiles();
        });
        loadFiles();
    }

    private void loadFiles() {
        files.clear();
        // listFiles returns null when the folder is missing or can't be read; the list then stays
        // empty and the empty view shows.
        File[] list = LogRecordUtils.getLogDir().listFiles(File::isFile);
        if (list != null) {
            // Compares b to a, so the order is descending: the most recently modified file comes
            // first.
            Arrays.sort(list, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            files.addAll(Arrays.asList(list));
        }
        // The adapter is rebuilt from files on every load, which keeps rows and files the same
        // length and order.
        adapter.clear();
        for (File file : files) {
            adapter.add(file.getName());
        }
    }

    private void showFile(File file) {
        String text;
        // Reads the whole file into memory before showing it, in 8 KB chunks, and
        // try-with-resources closes the stream on any outcome.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            text = out.toString("UTF-8");
        } catch (IOException e) {
            // A file that can't be read shows its exception text in place of the content, so the
            // text view is still swapped in.
            text = e.toString();
        }
        textView.setText(text);
        filesView.setVisibility(View.GONE);
        textScroll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // While a file is open, back returns to the list; only from the list does back leave the
        // screen.
        if (textScroll.getVisibility() == View.VISIBLE) {
            textScroll.setVisibility(View.GONE);
            filesView.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
}
