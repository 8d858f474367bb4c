/*
 * Handles the end of a widget optimize animation. While it runs, the companion's created flag is
 * set. When it ends, the index is saved as the current progress in WidgetProgressStore, the flag
 * is cleared, a short toast is shown and a refresh is scheduled.
 */
package app.widget.anim;

import android.animation.Animator;

import com.talleto.wifi.wit.aide.appwidget.WidgetActivity;

import com.blankj.utilcode.util.ToastUtils;

public final class OptimizeAnimatorListener implements Animator.AnimatorListener {

    /**
     * Progress value written to WidgetProgressStore when the animation ends.
     */
    public final int index;

    public OptimizeAnimatorListener(int index) {
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        WidgetActivity.Companion.setCreated(true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        WidgetProgressStore.getInstance().setCurrentValue(index);
        WidgetActivity.Companion companion = WidgetActivity.Companion;
        companion.setCreated(false);
        ToastUtils.showShort("优化完成");
        WidgetActivity.Companion.scheduleRefreshStatic(companion);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
