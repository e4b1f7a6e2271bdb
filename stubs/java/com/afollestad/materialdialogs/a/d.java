// Stand-in for the arc animator listener of the progress drawable of a material dialogs library
// (obfuscated name): each repeat flips the drawable's sweep direction.
package com.afollestad.materialdialogs.a;

import android.animation.Animator;

public final class d implements Animator.AnimatorListener {

    private final a_2 drawable;

    public d(a_2 drawable) {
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
        a_2.access$2500(drawable);
    }
}
