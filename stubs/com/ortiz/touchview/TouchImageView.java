/*
 * Stand-in for TouchImageView (com.ortiz.touchview), which no package registry serves: the app only
 * uses it as an ImageView in its photo zoom dialogs, so it is a plain ImageView here.
 */
package com.ortiz.touchview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Unlike the library's view, this one offers no pinch or double-tap zoom.
 */
public class TouchImageView extends AppCompatImageView {
    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
