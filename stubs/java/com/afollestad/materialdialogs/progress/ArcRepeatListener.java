// Stand-in for the arc animator listener of the progress drawable of a material dialogs library:
// each repeat flips the drawable's sweep direction.
package com.afollestad.materialdialogs.progress;

import android.animation.Animator;

public final class ArcRepeatListener implements Animator.AnimatorListener {

    private final CircularProgressDrawable drawable;

    public ArcRepeatListener(CircularProgressDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        CircularProgressDrawable.toggleAppearingMode(drawable);
    }
}
