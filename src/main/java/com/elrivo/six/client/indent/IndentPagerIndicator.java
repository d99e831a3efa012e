/*
 * Wires the three order tab texts and their clickable containers into the shared
 * TabPagerIndicator, which handles page switching and colouring.
 */
package com.elrivo.six.client.indent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.elrora.widget.TabPagerIndicator;

/**
 * 订单 tab 指示器（全部、进行中、待评价）
 */
public class IndentPagerIndicator extends TabPagerIndicator {

    public IndentPagerIndicator(Context context) {
        super(context);
    }

    public IndentPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Array order is page order and must match IndentPagerAdapter: all, in progress, awaiting
     * review.
     */
    public void setTabView(TextView allTv, TextView ingTv, TextView reviewTv,
                           View allContainer, View ingContainer, View reviewContainer) {
        setTabs(new TextView[]{allTv, ingTv, reviewTv}, new View[]{allContainer, ingContainer, reviewContainer});
    }
}
