/*
 * Base fragment for six-string guitar tuners. It pairs six note buttons with six string views and
 * labels the buttons from an array of six MIDI notes. On a tap it highlights the chosen pair and
 * asks the TunePresenter to play that string's note. Subclasses return the layout from
 * getRootView, and ButterKnife then binds the fields and sends a tap on either a button or its
 * string to one handler. setAutoTunePresenter and setStringNotes must be called before the view is
 * created, because labeling runs once in onCreateView and every click path uses the presenter.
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

public abstract class AbstractAutoGuitarNotesFragment extends AbstractNotesFragment {

    private TunePresenter autoTunePresenter;
    /**
     * Stays null until setStringNotes is called; while it is null, no button gets a label.
     */
    private int[] stringMidiNotes;
    private View rootView;
    private Unbinder unbinder;

    @BindView(R.id.button_low_e)
    ImageButton buttonE;
    @BindView(R.id.button_a)
    ImageButton buttonA;
    @BindView(R.id.button_d)
    ImageButton buttonD;
    @BindView(R.id.button_g)
    ImageButton buttonG;
    @BindView(R.id.button_b)
    ImageButton buttonB;
    @BindView(R.id.button_high_e)
    ImageButton buttonTopE;

    @BindView(R.id.guitar_string_g)
    View viewStringG;
    @BindView(R.id.guitar_string_d)
    View viewStringD;
    @BindView(R.id.guitar_string_a)
    View viewStringA;
    @BindView(R.id.guitar_string_low_e)
    View viewStringLowE;
    @BindView(R.id.guitar_string_high_e)
    View viewStringHighE;
    @BindView(R.id.guitar_string_b)
    View viewStringB;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = getRootView(inflater, container);
        // Binding must happen before updateStringNotes, which reads the bound button fields.
        unbinder = ButterKnife.bind(this, rootView);
        updateStringNotes();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding, nulling the view fields and click listeners, after the
        // base class has torn down the view.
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
        // The indexes 0 to 5 passed to playNote run low E, A, D, G, B, high E, the same order used
        // for the labels.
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

    @OnClick({R.id.button_b, R.id.guitar_string_b})
    public void click5thString() {
        updateSelectedString(buttonB.getId(), R.id.guitar_string_b);
        autoTunePresenter.playNote(4);
    }

    @OnClick({R.id.button_high_e, R.id.guitar_string_high_e})
    public void click6thString() {
        updateSelectedString(buttonTopE.getId(), R.id.guitar_string_high_e);
        autoTunePresenter.playNote(5);
    }

    // Highlights the clicked button and its string, clearing all others
    @Override
    void updateSelectedString(int buttonEventId, int viewStringId) {
        // The ids are resolved from rootView, so these lookups only work while the view created in
        // onCreateView is current.
        ImageButton imageButton = rootView.findViewById(buttonEventId);
        View view = rootView.findViewById(viewStringId);  // a string in view

        unSelectButtons();
        unSelectViews();

        // The selected look is the presenter's drawable for true; unSelectButtons gives every
        // button the drawable for false.
        imageButton.setBackground(autoTunePresenter.getNoteDrawable(true));
        // Colors are resolved from the activity here, so getActivity() must be non-null, which
        // means the fragment must be attached.
        view.setBackgroundColor(ContextCompat.getColor(getActivity(),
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
        buttonB.setBackground(autoTunePresenter.getNoteDrawable(false));
        buttonTopE.setBackground(autoTunePresenter.getNoteDrawable(false));
    }

    private void unSelectViews() {
        int greyColor = ContextCompat.getColor(getActivity(),
                R.color.noteGrayBackground);

        viewStringLowE.setBackgroundColor(greyColor);
        viewStringA.setBackgroundColor(greyColor);
        viewStringD.setBackgroundColor(greyColor);
        viewStringG.setBackgroundColor(greyColor);
        viewStringB.setBackgroundColor(greyColor);
        viewStringHighE.setBackgroundColor(greyColor);

    }

    private void updateStringNotes() {
        // Requires exactly six notes; a four-string array, such as a bass tuning, leaves every
        // button unlabeled.
        if (stringMidiNotes == null || stringMidiNotes.length != 6) return;

        setButtonImageText(buttonE, 0, stringMidiNotes);
        setButtonImageText(buttonA, 1, stringMidiNotes);
        setButtonImageText(buttonD, 2, stringMidiNotes);
        setButtonImageText(buttonG, 3, stringMidiNotes);
        setButtonImageText(buttonB, 4, stringMidiNotes);
        setButtonImageText(buttonTopE, 5, stringMidiNotes);
    }

    /**
     * Called first in onCreateView; the returned layout must contain all twelve ids bound above.
     */
    public abstract View getRootView(LayoutInflater inflater,
                                                            ViewGroup container);
}
