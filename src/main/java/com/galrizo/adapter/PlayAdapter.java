/*
 * Binds a list of PlayBean to item_play rows in a RecyclerView. Each row shows the bean's drawable
 * as its picture and the bean's three strings as text. refreshList swaps in a whole new list and
 * rebinds every row.
 */
package com.galrizo.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrizo.R;
import com.galrizo.base.PlayBean;

import java.util.List;

/**
 * The sign-up list: each event's picture, content, date and place.
 */
public class PlayAdapter extends RecyclerView.Adapter<PlayAdapter.ViewHolder> {
    private List<PlayBean> list;
    private final Context context;

    public PlayAdapter(List<PlayBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Replaces the list reference instead of merging into it. notifyDataSetChanged then rebinds
     * every visible row, because no finer change is reported.
     */
    public void refreshList(List<PlayBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching to the RecyclerView, which adds the row
        // itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_play, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PlayBean playBean = list.get(position);
        // getPlayImg must be a drawable resource id; setImageResource looks it up in the app's
        // resources.
        holder.play_img.setImageResource(playBean.getPlayImg());
        holder.play_content.setText(playBean.getContent());
        holder.play_date.setText(playBean.getDate());
        holder.play_place.setText(playBean.getPlace());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The four child views are looked up once when the holder is created, so binding a reused row
     * only sets their contents.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView play_img;
        TextView play_content, play_date, play_place;

        ViewHolder(View itemView) {
            super(itemView);
            play_img = itemView.findViewById(R.id.play_img);
            play_content = itemView.findViewById(R.id.play_content);
            play_date = itemView.findViewById(R.id.play_date);
            play_place = itemView.findViewById(R.id.play_place);
        }
    }
}
