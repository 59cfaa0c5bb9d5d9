package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical group that RuleActionView shows or hides as a whole (the seven day check boxes).
 */
public class CollapsableLayoutView extends LinearLayout {

    public CollapsableLayoutView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CollapsableLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
