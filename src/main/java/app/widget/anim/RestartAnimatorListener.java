/*
 * Chains two animations: when the observed animation starts it sets WidgetActivity's created flag,
 * and when it ends it starts the held ValueAnimator.
 */
package app.widget.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.talleto.wifi.wit.aide.appwidget.WidgetActivity;

public final class RestartAnimatorListener implements Animator.AnimatorListener {

    /**
     * Animator started at the end; if it is the one being listened to, each end starts it again.
     */
    public final ValueAnimator animator;

    public RestartAnimatorListener(ValueAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        WidgetActivity.Companion.setCreated(true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
