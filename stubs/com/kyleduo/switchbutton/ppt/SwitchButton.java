// Stand-in for the maker's "ppt" fork of the kyleduo SwitchButton widget: the served com.kyleduo.switchbutton library under this name.
package com.kyleduo.switchbutton.ppt;

import android.content.Context;
import android.util.AttributeSet;

public class SwitchButton extends com.kyleduo.switchbutton.SwitchButton {
    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
