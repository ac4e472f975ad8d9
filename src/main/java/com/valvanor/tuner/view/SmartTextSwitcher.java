/*
 * A TextSwitcher that ignores setText when the text equals what it last showed, so the switch
 * animation plays only for new text.
 */
package com.valvanor.tuner.view;

import android.content.Context;
import android.widget.TextSwitcher;

public class SmartTextSwitcher extends TextSwitcher {

    private String protectedText = "";

    public SmartTextSwitcher(Context context) {
        super(context);
    }

    @Override
    public void setText(CharSequence text) {
        // Compared by string content, so texts that differ only in styling count as the same.
        if (protectedText.equals(text.toString())) {
            return;
        }
        protectedText = text.toString();
        super.setText(text);
    }
}
