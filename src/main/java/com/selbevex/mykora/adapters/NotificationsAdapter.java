/*
 * Adapts a list of notifications to a RecyclerView in which each row is an inflated
 * item_notification view, cast to TextView, that shows only the title of the item at its position.
 */
package com.selbevex.mykora.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbevex.mykora.R;
import com.selbevex.mykora.models.Notification;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Notification> items;
    Context context;

    public NotificationsAdapter(List<Notification> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Replaces the whole list and redraws every row, since no finer change is known.
     */
    public void updateList(List<Notification> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract;
        // attachToRoot false leaves attaching the row to the RecyclerView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_notification, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(this.items.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
