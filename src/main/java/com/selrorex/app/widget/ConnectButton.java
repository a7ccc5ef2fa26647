package com.selrorex.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * The connect switch of the main screen: checked while connected, showing textOn and textOff of
 * its layout for the two states.
 */
public final class ConnectButton extends ToggleButton {

    public ConnectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
