/*
 * Starts one-shot property animations on RecyclerView item views: a vertical slide whose direction
 * follows the order of bound positions, and a fade-in for grid items.
 */
package com.bellatra.tvguide.utils;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;

public class AnimationUtils {


    /**
     * Position of the item animated last, shared across every list because it is static; it starts
     * at 0.
     */
    private static int prePos;

    //use this method to get animated item (top to bottom or bottom to top) in recycler
    public static void animate(RecyclerView.ViewHolder holder, int pos) {

        // For example, binding position 5 after 4 slides the item up from 100 pixels below, while
        // position 3 after 4 slides it down from 100 above. Equal positions take the -100 start.
        boolean goesDown = false;

        if (pos > prePos)
            goesDown = true;

        prePos = pos;

        ObjectAnimator animator = ObjectAnimator.ofFloat(
                holder.itemView, "translationY", goesDown == true ? 100 : -100, 0);
        animator.setDuration(1000);
        animator.start();
    }


    public static void gridAnimate(RecyclerView.ViewHolder holder) {

        // Fades from fully transparent to opaque over two seconds.
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                holder.itemView, "alpha", 0, 1);
        animator.setDuration(2000);
        animator.start();
    }

}
