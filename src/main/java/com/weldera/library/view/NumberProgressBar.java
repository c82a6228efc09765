/*
 * Horizontal progress bar for layout XML. Inflation calls this two-argument constructor, which
 * forces the horizontal style attribute.
 */
package com.weldera.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Description：水平进度条，在布局中使用
 */
public class NumberProgressBar extends ProgressBar {

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
