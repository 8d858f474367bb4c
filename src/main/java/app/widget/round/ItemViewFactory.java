/*
 * Supplies list item views for a BaseItemViewProvider. createItemView inflates item_time_container
 * into the parent, and the four getters find the title, subtitle, action and extra views by id in
 * a holder built from that layout.
 */
package app.widget.round;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talleto.wifi.wit.aide.R;

import com.list.recycler.adapter.base.provider.BaseItemViewProvider;
import com.list.recycler.adapter.base.inflate.ViewInflater;

public final class ItemViewFactory extends BaseItemViewProvider {


    @Override
    public View getTitleView(BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.tv_title);
    }


    @Override
    public View getSubtitleView(BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.tv_subtitle);
    }


    @Override
    public View getActionView(BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.tv_action);
    }


    @Override
    public View getExtraView(BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.tv_extra);
    }


    @Override
    public View createItemView(ViewGroup viewGroup) {
        // The layout must hold tv_title, tv_subtitle, tv_action and tv_extra for the getters to
        // resolve their views.
        return ViewInflater.inflate(viewGroup, R.layout.item_time_container);
    }


}
