/*
 * Shows songs as rows with the name, singer, album and duration. A tap on a row opens a
 * PlayMusicDialog for that song. A tap on its select button passes the song to the
 * OnSelectedListener given to the constructor. The list starts empty and setNewData replaces it as
 * a whole.
 */
package com.valdelix.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.videoeditor.R;
import com.valdelix.videoeditor.dialog.PlayMusicDialog;
import com.valdelix.videoeditor.entity.SongBean;
import com.valdelix.videoeditor.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ContentViewHolder> {

    private Context context;
    private List<SongBean> data;
    private OnSelectedListener onSelectedListener;

    public MusicAdapter(Context context, OnSelectedListener onSelectedListener) {
        this.context = context;
        // Starts empty, so getItemCount is 0 until setNewData supplies the songs.
        this.data = new ArrayList<>();
        this.onSelectedListener = onSelectedListener;
    }


    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ve_select_music, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        final SongBean bean = data.get(position);
        holder.nameTv.setText(bean.getName());
        // For example, singer X and album Y are shown as "X - Y".
        holder.singerTv.setText(String.format("%s - %s", bean.getSinger(), bean.getAlbum()));
        holder.durationTv.setText(bean.getDurationFormat());
        // Each bind attaches new listeners that capture this position's bean, replacing those of
        // any song the recycled view showed before.
        holder.layout.setOnClickListener(v -> new PlayMusicDialog(context, bean).show());
        holder.selectedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectedListener.onSelected(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Keeps the given list itself and redraws every row.
     */
    public void setNewData(List<SongBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    static class ContentViewHolder extends RecyclerView.ViewHolder {
        ViewGroup layout;
        TextView nameTv, singerTv, durationTv;
        ImageView imageIv;
        Button selectedBtn;

        ContentViewHolder(View view) {
            super(view);
            layout = (ViewGroup) view;
            nameTv = view.findViewById(R.id.name_tv);
            singerTv = view.findViewById(R.id.singer_tv);
            durationTv = view.findViewById(R.id.duration_tv);
            imageIv = view.findViewById(R.id.image_iv);
            selectedBtn = view.findViewById(R.id.selected_btn);
        }
    }
}
