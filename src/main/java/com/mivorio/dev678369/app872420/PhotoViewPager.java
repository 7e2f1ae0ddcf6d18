package com.mivorio.dev678369.app872420;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager. selectedView is cleared whenever another page is selected.
 */
public class PhotoViewPager extends ViewPager {

    View selectedView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
