/*
 * Small stand-in for the unserved PhotoView library (com.github.chrisbanes.photoview): an
 * AppCompatImageView (as the real PhotoView is) without the pinch-zoom gestures.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view usable from code and from layouts. */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }
}
