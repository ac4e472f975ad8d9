/*
 * Offers the notes a custom-tuning string can take as a scrolling radio list. newInstance stores
 * the string number, notes and selected position in the arguments, so the dialog survives
 * re-creation. Checking a note plays its MIDI tone at the reference pitch from SettingsHelper. OK
 * stops playback and reports the checked position, Cancel only stops playback.
 */
package com.valvanor.tuner.customui;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.valvanor.tuner.R;
import com.valvanor.tuner.TunerApp;
import com.valvanor.tuner.audioplayer.AudioPlayer;
import com.valvanor.tuner.databinding.NoteSelectorItemBinding;
import com.valvanor.tuner.mvp.model.NewString;
import com.valvanor.tuner.utils.SettingsHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Lists the notes a string can take; choosing one plays it at the reference pitch, OK reports
 * the choice to the listener (or to the parent fragment after a re-creation).
 */
public class NoteSelectorDialog extends AppCompatDialogFragment {

    private static final String STRING_NUMBER = "string_number";
    private static final String NOTES = "notes";
    private static final String SELECTED = "selected";

    public interface NoteDialogFragmentListener {
        void onDialogConfirm(int stringNumber, int dialogBtnClickedPosition);
    }

    @Inject
    SettingsHelper settingsHelper;

    private NoteDialogFragmentListener listener;

    /**
     * The list is copied into an ArrayList because the Bundle stores Parcelable ArrayLists.
     */
    public static NoteSelectorDialog newInstance(int stringNumber, List<NewString> notes, int selected) {
        Bundle args = new Bundle();
        args.putInt(STRING_NUMBER, stringNumber);
        args.putParcelableArrayList(NOTES, new ArrayList<>(notes));
        args.putInt(SELECTED, selected);
        NoteSelectorDialog dialog = new NoteSelectorDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The name followed by the octave; for example, name A with octave 4 gives A4.
     */
    static String noteText(NewString note) {
        return note.name + note.octave;
    }

    public void setListener(NoteDialogFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TunerApp.getApplication().getApplicationComponent().inject(this);
        // A listener set through setListener is lost when the fragment is re-created. The parent
        // fragment, such as the one whose child manager showed this dialog, then receives the
        // result if it implements the interface.
        if (listener == null && getParentFragment() instanceof NoteDialogFragmentListener) {
            listener = (NoteDialogFragmentListener) getParentFragment();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        int stringNumber = args.getInt(STRING_NUMBER);
        List<NewString> notes = args.getParcelableArrayList(NOTES);
        RadioGroup group = new RadioGroup(requireContext());
        for (int i = 0; i < notes.size(); i++) {
            RadioButton button = NoteSelectorItemBinding.inflate(getLayoutInflater(), group, true).getRoot();
            // Button ids are list positions plus one, so the selected position maps to id position
            // + 1 and the confirmed id maps back by subtracting one.
            button.setId(i + 1);
            button.setText(noteText(notes.get(i)));
        }
        group.check(args.getInt(SELECTED) + 1);
        // The listener is attached after the initial check, so opening the dialog plays nothing;
        // each later change plays the newly checked note.
        group.setOnCheckedChangeListener((g, checkedId) ->
                AudioPlayer.getInstance().playNote(notes.get(checkedId - 1).midiTone, settingsHelper.getRefPitch(), null));
        ScrollView scrollView = new ScrollView(requireContext());
        scrollView.addView(group);
        return new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.custom_tuning_string, stringNumber))
                .setView(scrollView)
                .setPositiveButton(R.string.ok, (d, which) -> {
                    // Playback is stopped before reporting, so a note still sounding does not
                    // outlive the dialog.
                    AudioPlayer.getInstance().stopPlayback();
                    if (listener != null) {
                        listener.onDialogConfirm(stringNumber, group.getCheckedRadioButtonId() - 1);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> AudioPlayer.getInstance().stopPlayback())
                .create();
    }
}
