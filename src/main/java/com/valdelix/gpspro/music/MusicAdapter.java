/*
 * Binds a list of tracks to tiles and keeps a single MediaPlayer for previews. A tap marks only
 * that bean selected across the whole list and redraws every tile so the highlight moves. It then
 * starts a preview of the track's path and reports the bean to the listener. Only one player
 * exists at a time, because play always releases the previous one first. stopPlay is public so the
 * owner can silence the preview.
 */
package com.valdelix.gpspro.music;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.gpspro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Track tiles. Tapping one selects it, tells the listener and plays it as a preview.
 */
public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {

    private final Context context;
    /**
     * Starts empty so getItemCount works before setNewData. setNewData keeps the caller's list
     * itself, so the selection flags written on tap land in the caller's beans.
     */
    private List<MusicBean> data = new ArrayList<>();
    private SelectMusicView.OnSelectListener onSelectListener;
    /**
     * Null whenever no preview is playing or preparing failed.
     */
    private MediaPlayer mediaPlayer;

    public MusicAdapter(Context context) {
        this.context = context;
    }

    public void setNewData(List<MusicBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnSelectListener(SelectMusicView.OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_music, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MusicBean bean = data.get(position);
        holder.imageIv.setImageResource(bean.getBackgroundId());
        holder.nameTv.setText(bean.getName());
        holder.durationTv.setText(bean.getDuration());
        // The colour marks the selected tile; the others are set transparent so a recycled view
        // loses an old highlight.
        holder.itemView.setBackgroundColor(bean.isSelected() ? Color.parseColor("#118BD6") : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> {
            // Compares by identity, so exactly one bean ends selected even if two have equal
            // fields.
            for (MusicBean item : data) {
                item.setSelected(item == bean);
            }
            notifyDataSetChanged();
            // An empty path (the no-music entry) stops any preview and plays nothing, but the
            // listener is still told.
            play(bean.getPath());
            if (onSelectListener != null) {
                onSelectListener.select(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * prepare is synchronous, so the click handler waits until the source is ready. Any failure is
     * logged and the half-made player released.
     */
    private void play(String path) {
        stopPlay();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            LogUtils.e(e);
            stopPlay();
        }
    }

    public void stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageIv;
        final TextView nameTv, durationTv;

        ViewHolder(View view) {
            super(view);
            imageIv = view.findViewById(R.id.image_iv);
            nameTv = view.findViewById(R.id.name_tv);
            durationTv = view.findViewById(R.id.duration_tv);
        }
    }
}
