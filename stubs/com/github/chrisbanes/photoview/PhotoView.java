/*
 * Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview.PhotoView), which is not served.
 * It hands on to the served PhotoView 1.2.4 library, whose zoomable ImageView is
 * uk.co.senab.photoview.PhotoView. Only the layout constructor is used.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    /**
     * Lacks 2.x's Context-only and three-argument constructors.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
