/*
 * Callback for a touched string, given its index and note.
 */
package com.valvanor.tuner.view;

public interface OnStringTouchListener {

    void onStringTouched(final int stringIndex, final int stringNote);
}
