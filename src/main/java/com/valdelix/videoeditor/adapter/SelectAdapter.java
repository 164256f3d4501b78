/*
 * Drives the video grid in SelectActivity: title rows show a date, and content rows show a Glide
 * thumbnail, the duration and a checkbox. Each bean's view type decides which kind of row it gets.
 * Checking a box adds the bean to selectData, up to four, and unchecking removes it; after each
 * change the selection list goes to the OnSelectedListener. Each bean's select flag follows its
 * membership in selectData, so rebinding a recycled view restores its check state and tint.
 */
package com.valdelix.videoeditor.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valdelix.videoeditor.R;
import com.valdelix.videoeditor.entity.AlbumBean;

import java.util.ArrayList;
import java.util.List;

public class SelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AlbumBean> data;
    /**
     * Row kinds are read straight from each bean. Content is left at 0 and title is 2, and the two
     * must differ for onCreateViewHolder to pick the right layout.
     */
    public static int VIEW_TYPE_CONTENT;
    public static int VIEW_TYPE_TITLE = 2;
    /**
     * Selected beans in the order they were checked; this one list object lasts for the adapter's
     * life.
     */
    private List<AlbumBean> selectData = new ArrayList<>();
    private static final int MAX_SELECT_SIZE = 4;
    private OnSelectedListener onSelectedListener;

    public SelectAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (VIEW_TYPE_TITLE == viewType) {
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_title_time, parent, false));
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_ve_select, parent, false);
            // Row height is a fraction of the list width: a fifth in portrait, matching the five
            // grid columns, so 1080 px gives 216 px rows. Landscape uses a seventh.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                itemView.getLayoutParams().height = parent.getWidth() / 7;
            } else {
                itemView.getLayoutParams().height = parent.getWidth() / 5;
            }
            return new ContentViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AlbumBean bean = data.get(position);
        if (getItemViewType(position) == VIEW_TYPE_TITLE) {
            TitleViewHolder titleViewHolder = ((TitleViewHolder) holder);
            titleViewHolder.titleTv.setTextColor(Color.WHITE);
            titleViewHolder.titleTv.setText(bean.getCreateData());
        } else {
            final ContentViewHolder contentHolder = (ContentViewHolder) holder;
            // The old listener belongs to whichever bean this recycled holder showed before. If it
            // stayed in place, setChecked below would change that bean and selectData.
            contentHolder.checkBox.setOnCheckedChangeListener(null);
            contentHolder.imageView.clearColorFilter();
            Glide.with(context)
                    .load(bean.getFile())
                    .into(contentHolder.imageView);
            contentHolder.durationTv.setText(bean.getVideoDuration());
            contentHolder.checkBox.setVisibility(View.VISIBLE);
            // Runs while no listener is attached, so restoring a checked bean does not go through
            // onCheckedChanged again.
            contentHolder.checkBox.setChecked(bean.isSelect());
            if (bean.isSelect()) {
                contentHolder.imageView.setColorFilter(Color.parseColor("#AA000000"));
            } else {
                contentHolder.imageView.clearColorFilter();
            }
            // A tap on the picture toggles the box, so it runs the same listener as a tap on the
            // box.
            contentHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contentHolder.checkBox.setChecked(!contentHolder.checkBox.isChecked());
                }
            });
            contentHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    bean.setSelect(isChecked);
                    if (isChecked) {
                        // At the cap the check is undone. setChecked(false) re-enters this
                        // listener with isChecked false, which removes nothing, clears the tint
                        // and notifies the listener. The outer call then notifies again with the
                        // same list.
                        if (selectData.size() >= MAX_SELECT_SIZE) {
                            bean.setSelect(false);
                            contentHolder.checkBox.setChecked(false);
                            Toast.makeText(context, R.string.ve_最多选择4个文件, Toast.LENGTH_SHORT).show();
                        } else {
                            selectData.add(bean);
                            contentHolder.imageView.setColorFilter(Color.parseColor("#60000000"));
                        }
                    } else {
                        selectData.remove(bean);
                        contentHolder.imageView.clearColorFilter();
                    }
                    onSelectedListener.onSelected(selectData);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Keeps the caller's list itself. selectData is not cleared here, so beans selected before
     * stay in it.
     */
    public void setNewData(List<AlbumBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Title rows are skipped. The bean flags and selectData change together, within MAX_SELECT_SIZE.
     */
    public void setSelectAll(boolean select) {
        if (!select) {
            selectData.clear();
        }
        for (AlbumBean bean : data) {
            if (bean.getViewType() == VIEW_TYPE_CONTENT) {
                // Adds content beans in list order until four are held. For example, with one
                // already selected, the next three unselected videos join. Each flag is then set
                // from membership, so any further beans end up unchecked.
                if (select && !selectData.contains(bean) && selectData.size() < MAX_SELECT_SIZE) {
                    selectData.add(bean);
                }
                bean.setSelect(selectData.contains(bean));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live selection list, not a copy; SelectActivity passes it on to the editor.
     */
    public List<AlbumBean> getSelectData() {
        return selectData;
    }


    /**
     * Empties the list only; bean select flags and the drawn checkboxes stay as they are.
     */
    public void clearSelectData() {
        selectData.clear();
    }


    static class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        CheckBox checkBox;
        TextView durationTv;

        ContentViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image_civ);
            checkBox = view.findViewById(R.id.select_cb);
            durationTv = view.findViewById(R.id.duration_tv);
        }
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;

        TitleViewHolder(View view) {
            super(view);
            titleTv = view.findViewById(R.id.title_tv);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getViewType();
    }


    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        void onSelected(List<AlbumBean> list);
    }
}
