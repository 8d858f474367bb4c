/*
 * Forwards item clicks from a BaseQuickAdapter list to FinishActivity's static onItemClick,
 * passing the activity held since construction along with the adapter, clicked view and position.
 */
package app.finish.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.talleto.wifi.wit.aide.ui.home.FinishActivity;

public final class FinishActivityListener implements OnItemClickListener {
    public final FinishActivity activity;

    public FinishActivityListener(FinishActivity finishActivity) {
        this.activity = finishActivity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FinishActivity.onItemClick(this.activity, adapter, view, position);
    }
}
