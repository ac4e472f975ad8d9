/*
 * Base fragment for four-string tuners that pairs each of four note buttons with a matching string
 * view and highlights the pair the user picks. Subclasses supply the layout through getRootView.
 * ButterKnife binds the buttons and strings and sends a click on either a button or its string to
 * the same handler. Each handler marks that pair as selected and asks the TunePresenter to play
 * the string's note by index 0 to 3. The presenter must be set with setAutoTunePresenter, and the
 * notes with setStringNotes, before the view is created.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valvanor.tuner.R;
import com.valvanor.tuner.mvp.presenter.TunePresenter;

/**
 * Used for Auto Bass and Ukulele Tuner
 */
public abstract class AbstractAutoBassUkuleleNotesFragment extends AbstractNotesFragment {

    private TunePresenter autoTunePresenter;
    /**
     * Starts as a length-4 array, so the length check in updateStringNotes passes even if
     * setStringNotes is never called; setStringNotes replaces it without checking its length.
     */
    private int[] stringMidiNotes = new int[4];
    private Unbinder unbinder;
    private View rootView;

    @BindView(R.id.button_low_e)
    ImageButton buttonE;
    @BindView(R.id.button_a)
    ImageButton buttonA;
    @BindView(R.id.button_d)
    ImageButton buttonD;
    @BindView(R.id.button_g)
    ImageButton buttonG;

    @BindView(R.id.guitar_string_g)
    View viewStringG;
    @BindView(R.id.guitar_string_d)
    View viewStringD;
    @BindView(R.id.guitar_string_a)
    View viewStringA;
    @BindView(R.id.guitar_string_low_e)
    View viewStringLowE;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = getRootView(inflater, container);
        unbinder = ButterKnife.bind(this, rootView);
        // Labels are applied only here, so notes passed to setStringNotes after the view exists do
        // not appear until the view is created again.
        updateStringNotes();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and their click listeners once the view is gone; a second
        // unbind on the same binding throws IllegalStateException.
        unbinder.unbind();
    }

    public void setAutoTunePresenter(TunePresenter autoTunePresenter) {
        this.autoTunePresenter = autoTunePresenter;
    }

    @Override
    public void setStringNotes(int[] stringMidiNotes) {
        this.stringMidiNotes = stringMidiNotes;
    }

    @OnClick({R.id.button_low_e, R.id.guitar_string_low_e})
    public void clickFirstString() {
        updateSelectedString(buttonE.getId(), R.id.guitar_string_low_e);
        // The index passed to playNote follows button order low E, A, D, G as 0 to 3, the same
        // index used for that button's label in updateStringNotes.
        autoTunePresenter.playNote(0);
    }

    @OnClick({R.id.button_a, R.id.guitar_string_a})
    public void clickSecondString() {
        updateSelectedString(buttonA.getId(), R.id.guitar_string_a);
        autoTunePresenter.playNote(1);
    }

    @OnClick({R.id.button_d, R.id.guitar_string_d})
    public void clickThirdString() {
        updateSelectedString(buttonD.getId(), R.id.guitar_string_d);
        autoTunePresenter.playNote(2);
    }

    @OnClick({R.id.button_g, R.id.guitar_string_g})
    public void clickFourthString() {
        updateSelectedString(buttonG.getId(), R.id.guitar_string_g);
        autoTunePresenter.playNote(3);
    }



    @Override
    void updateSelectedString(int buttonEventId, int viewStringId) {

        ImageButton imageButton = rootView.findViewById(buttonEventId);
        View view = rootView.findViewById(viewStringId);  // a string in view

        // Clearing all four pairs first leaves exactly one button and one string highlighted after
        // the call.
        unSelectButtons();
        unSelectViews();

        imageButton.setBackground(autoTunePresenter.getNoteDrawable(true));
        view.setBackgroundColor(ContextCompat.getColor(getActivity().getApplicationContext(),
                R.color.noteGreenSelected));
    }

    @Override
    public void unSelectAllStrings() {
        unSelectButtons();
        unSelectViews();
    }

    private void unSelectButtons() {
        buttonE.setBackground(autoTunePresenter.getNoteDrawable(false));
        buttonA.setBackground(autoTunePresenter.getNoteDrawable(false));
        buttonD.setBackground(autoTunePresenter.getNoteDrawable(false));
        buttonG.setBackground(autoTunePresenter.getNoteDrawable(false));
    }

    private void unSelectViews() {
        int greyColor = ContextCompat.getColor(getActivity().getApplicationContext(),
                R.color.noteGrayBackground);

        viewStringLowE.setBackgroundColor(greyColor);
        viewStringA.setBackgroundColor(greyColor);
        viewStringD.setBackgroundColor(greyColor);
        viewStringG.setBackgroundColor(greyColor);
    }

    private void updateStringNotes() {
        // Skips labeling when the array is missing or does not hold exactly four notes, for
        // example a six-string tuning.
        if (stringMidiNotes == null || stringMidiNotes.length != 4) return;

        setButtonImageText(buttonE, 0, stringMidiNotes);
        setButtonImageText(buttonA, 1, stringMidiNotes);
        setButtonImageText(buttonD, 2, stringMidiNotes);
        setButtonImageText(buttonG, 3, stringMidiNotes);
    }

    protected abstract View getRootView(LayoutInflater inflater,
                                        ViewGroup container);
}
