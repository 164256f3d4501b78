package com.valdelix.videoeditor.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;

import com.valdelix.videoeditor.entity.SongBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LocalMusicUtils {
    /**
     * Replaced on every getMusic call; the scratch fields below are shared across calls.
     */
    public static List<SongBean> list;
    private static String name;
    private static String singer;
    private static String album;
    private static String path;
    private static int duration;
    private static long size;
    private static long id;
    private static long albumId;

    public static List<SongBean> getMusic(Context context) {
        list = new ArrayList<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Reads every external audio entry, sorted by the title sort key.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                MediaStore.Audio.Media.TITLE_KEY);
        // A null cursor yields an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SongBean bean = new SongBean();
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks a
                // column.
                name = cursor.getString(cursor.getColumnIndexOrThrow(AudioColumns.TITLE));
                id = cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));
                album = cursor.getString(cursor.getColumnIndexOrThrow(AudioColumns.ALBUM));
                singer = cursor.getString(cursor.getColumnIndexOrThrow(AudioColumns.ARTIST));
                // DATA is the file path that playback and ffmpeg later open directly.
                path = cursor.getString(cursor.getColumnIndexOrThrow(AudioColumns.DATA));
                duration = cursor.getInt(cursor.getColumnIndexOrThrow(AudioColumns.DURATION));
                size = cursor.getLong(cursor.getColumnIndexOrThrow(AudioColumns.SIZE));
                albumId = cursor.getLong(cursor.getColumnIndexOrThrow(AudioColumns.ALBUM_ID));
                bean.setName(name);
                bean.setSinger(singer);
                bean.setAlbum(album);
                bean.setPath(path);
                bean.setDuration(duration);
                // For example, a duration of 185000 ms is stored as 03:05.
                bean.setDurationFormat(dateFormat.format(new Date(duration)));
                bean.setSize(size);
                bean.setId(id);
                bean.setAlbumId(albumId);
                // 除去时长小于10秒的音频
                if (duration >= 10 * 1000) {
                    list.add(bean);
                }
            }
            cursor.close();
        }
        return list;
    }
}
