/*
 * Wraps the platform change callback in a simpler one that carries only the rating. It fires for
 * changes made by the user and by code alike.
 */
package com.allano.chori.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 评分星条：每次评分变化都回调当前星数。
 */
public class RatingBar extends android.widget.RatingBar {

    public RatingBar(Context context) {
        super(context);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call installs a new platform listener, which replaces the one set before.
     */
    public void setOnRatingChangeListener(final OnRatingChangeListener listener) {
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(android.widget.RatingBar ratingBar, float rating, boolean fromUser) {
                listener.onRatingChange(rating);
            }
        });
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}
