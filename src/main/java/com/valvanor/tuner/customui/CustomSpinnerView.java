/*
 * Shows one custom-tuning string as a label row: the string number on the left and the selected
 * note on the right. setView supplies the note list, the string number and the listener. A tap on
 * the row opens NoteSelectorDialog through the enclosing fragment's child fragment manager,
 * passing the current position. The chosen note comes back to the listener, not to this view, and
 * is shown only after setSelectedItemPosition is called.
 */
package com.valvanor.tuner.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.valvanor.tuner.R;
import com.valvanor.tuner.mvp.model.Instrument;
import com.valvanor.tuner.mvp.model.NewString;

import java.util.ArrayList;
import java.util.List;

/**
 * One string of a custom tuning: shows the string number and its note; a tap opens
 * NoteSelectorDialog to pick another note from the list.
 */
public class CustomSpinnerView extends LinearLayout {

    private final TextView stringLabel;
    private final TextView noteLabel;
    /**
     * Starts empty, so a position set before setView shows a blank note rather than failing.
     */
    private List<NewString> notes = new ArrayList<>();
    private int selectedPosition;
    private int stringNumber;
    private NoteSelectorDialog.NoteDialogFragmentListener listener;

    public CustomSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        stringLabel = new TextView(context);
        noteLabel = new TextView(context);
        noteLabel.setGravity(Gravity.END);
        addView(stringLabel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(noteLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setClickable(true);
        setOnClickListener(v -> showNoteSelector());
    }

    public void setView(Instrument instrument, int stringNumber, List<NewString> notes,
                        int selectedPosition, boolean fromPro,
                        NoteSelectorDialog.NoteDialogFragmentListener listener) {
        this.stringNumber = stringNumber;
        this.notes = notes;
        this.listener = listener;
        setSelectedItemPosition(selectedPosition);
        stringLabel.setText(getContext().getString(R.string.custom_tuning_string, stringNumber));
    }

    /**
     * A position outside the list (e.g. -1 for a note not found) selects the first note.
     */
    public void setSelectedItemPosition(int position) {
        // For example, with 6 notes, position 6 or -1 both select index 0; an empty list keeps 0
        // and shows no text.
        selectedPosition = position >= 0 && position < notes.size() ? position : 0;
        noteLabel.setText(notes.isEmpty() ? "" : NoteSelectorDialog.noteText(getSelectedNewString()));
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public NewString getSelectedNewString() {
        // Throws IndexOutOfBoundsException while the list is empty, since position 0 does not
        // exist then.
        return notes.get(selectedPosition);
    }

    private void showNoteSelector() {
        if (notes.isEmpty()) {
            return;
        }
        NoteSelectorDialog dialog = NoteSelectorDialog.newInstance(stringNumber, notes, selectedPosition);
        dialog.setListener(listener);
        // FragmentManager.findFragment throws IllegalStateException unless this view belongs to a
        // fragment. That fragment then becomes the dialog's parent.
        FragmentManager fragmentManager = FragmentManager.findFragment(this).getChildFragmentManager();
        dialog.show(fragmentManager, "note_selector");
    }
}
