package com.list.recycler.adapter.base.provider;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Stand-in for the list library's item view provider (not served): creates an item's view and
 * names the title, subtitle, action and extra slots of a holder, which the adapter fills.
 */
public abstract class BaseItemViewProvider {

    public abstract View getTitleView(BaseViewHolder baseViewHolder);

    public abstract View getSubtitleView(BaseViewHolder baseViewHolder);

    public abstract View getActionView(BaseViewHolder baseViewHolder);

    public abstract View getExtraView(BaseViewHolder baseViewHolder);

    public abstract View createItemView(ViewGroup viewGroup);
}
