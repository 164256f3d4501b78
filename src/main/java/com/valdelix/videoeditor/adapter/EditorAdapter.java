/*
 * Lists the chosen clips for editing, one EditorItemView per EditorItemBean, numbered from 1. The
 * caller's list is kept by reference, and every row gets the same cut listener, so cut events from
 * any clip reach one handler.
 */
package com.valdelix.videoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.videoeditor.R;
import com.valdelix.videoeditor.entity.EditorItemBean;
import com.valdelix.videoeditor.widget.EditorItemView;

import java.util.List;

public class EditorAdapter extends RecyclerView.Adapter<EditorAdapter.ViewHolder> {
    private List<EditorItemBean> data;
    private EditorItemView.OnCutListener onCutListener;

    /**
     * Keeps the caller's list itself, not a copy; changes to it show once the caller notifies this
     * adapter.
     */
    public EditorAdapter(List<EditorItemBean> data, EditorItemView.OnCutListener onCutListener) {
        this.data = data;
        this.onCutListener = onCutListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ve_editor, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the first three thumbnails, so each bean's thumbnail array needs at least three
        // entries. The index shown is position plus 1, so the first clip reads 1.
        EditorItemBean bigItemBean = data.get(position);
        holder.indexTv.setText(String.valueOf(position + 1));
        holder.itemEiv.setThumbnails(bigItemBean.getThumbnails()[0]
                , bigItemBean.getThumbnails()[1],
                bigItemBean.getThumbnails()[2]);
        holder.itemEiv.bindBean(bigItemBean);
        holder.itemEiv.setChecked(bigItemBean.isCheckedPlay());
        holder.itemEiv.setOnCutListener(onCutListener);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        EditorItemView itemEiv;
        TextView indexTv;

        ViewHolder(View view) {
            super(view);
            itemEiv = view.findViewById(R.id.item_eiv);
            indexTv = view.findViewById(R.id.index_tv);
        }
    }
}
