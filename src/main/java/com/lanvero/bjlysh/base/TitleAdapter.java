/*
 * Binds each item to one row whose tv_title text comes from the subclass's titleOf, and passes a
 * tap on the row to the registered item callback.
 */
package com.lanvero.bjlysh.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.lanvero.bjlysh.R;

/**
 * A list of items each shown by its title; a tap goes to the item callback with tag 0.
 */
public abstract class TitleAdapter<T> extends SimpleRecAdapter<T, RecyclerView.ViewHolder> {

    public TitleAdapter(Context context) {
        super(context);
    }

    protected abstract String titleOf(T item);

    @Override
    public int getLayoutId() {
        return R.layout.item_title;
    }

    @Override
    public RecyclerView.ViewHolder newViewHolder(View itemView) {
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position and item are captured at bind time, so a tap reports that binding's values. If
        // no callback is set, a tap does nothing.
        T item = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(titleOf(item));
        holder.itemView.setOnClickListener(v -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(position, item, 0, holder);
            }
        });
    }
}
