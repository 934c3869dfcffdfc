/*
 * Turns taps on RecyclerView rows into position callbacks. The instance registers for child attach
 * events and makes itself the click listener of each row as it attaches. On a click it looks up
 * the row's adapter position and hands it, with the list and the view, to the OnItemClickListener
 * that was set.
 */
package com.selbevex.mykora.API;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemClickSupport implements RecyclerView.OnChildAttachStateChangeListener, View.OnClickListener {
    final RecyclerView recyclerView;
    OnItemClickListener onItemClickListener;

    ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(this);
    }

    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Precondition: setOnItemClickListener has run before the first tap.
        this.onItemClickListener.onItemClicked(this.recyclerView, this.recyclerView.getChildAdapterPosition(v), v);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
