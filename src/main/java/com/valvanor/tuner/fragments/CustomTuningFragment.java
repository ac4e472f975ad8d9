/*
 * Lets the user build or edit a custom tuning by picking an instrument, a note per string and
 * sharp or flat naming, then saving it through CustomTuningPresenter. Navigation arguments read in
 * onCreate set the edit mode, the tuning id and the strings to preselect; onViewCreated then
 * checks the instrument radio button, and the resulting onCheckedChanged call fills the spinners
 * with note lists from the presenter. Changes to the flats switch or a note dialog rebuild all
 * spinners while keeping their current positions. Saving requires a logged-in account; the
 * presenter answers through one of the close callbacks, which pass results to the previous back
 * stack entry and navigate up.
 */
package com.valvanor.tuner.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.valvanor.tuner.R;
import com.valvanor.tuner.activities.HomeActivity;
import com.valvanor.tuner.audioplayer.AudioPlayer;
import com.valvanor.tuner.customui.CustomSpinnerView;
import com.valvanor.tuner.customui.NoteSelectorDialog;
import com.valvanor.tuner.databinding.FragmentCustomTuningBinding;
import com.valvanor.tuner.fenderconnect.FCAccountManager;
import com.valvanor.tuner.mvp.model.Instrument;
import com.valvanor.tuner.mvp.model.NewString;
import com.valvanor.tuner.mvp.presenter.CustomTuningPresenter;
import com.valvanor.tuner.utils.AnalyticsHelper;
import com.valvanor.tuner.utils.ExtensionsKt;
import com.valvanor.tuner.utils.NavigationUtils;
import com.segment.analytics.Properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomTuningFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, NoteSelectorDialog.NoteDialogFragmentListener, CustomTuningPresenter.CreateTuningView {

    /**
     * Spinner position used whenever no stored selection exists: for every spinner outside edit
     * mode, and for the fifth and sixth strings when an edited tuning has fewer than five or six
     * strings.
     */
    private static final int DEFAULT_SELECTION = 5;
    /**
     * Assigned to the switch in initView so onCheckedChanged can tell it apart from the four radio
     * buttons, which keep their layout ids.
     */
    private static final int SWITCH_ID = 101;
    /**
     * Keys written into the previous back stack entry's SavedStateHandle by the close callbacks,
     * for the screen below to read after navigateUp.
     */
    public static final String SAVE_SUCCEEDED = "Saved";
    public static final String SAVE_TUNING_ID = "created_id";
    public static final String UPDATE_SUCCEEDED = "update_success";
    public static final String SAVE_INSTRUMENT = "saved_instrument";

    private FragmentCustomTuningBinding binding;

    /**
     * Holds the selected instrument type and edit flag, supplies note lists, and calls back into
     * close once a save or update finishes.
     */
    CustomTuningPresenter presenter;
    private RadioButton electricGuitar, acousticGuitar, ukulele, bass;
    private CustomSpinnerView first, second, third, fourth, fifth, sixth;
    private EditText tuningName;
    private Switch flatsSwitch;
    private MenuItem save;
    /**
     * fromPro is passed unchanged to every spinner's setView; isEdit switches preselection, the
     * title, the initial save state and the presenter's mode.
     */
    private boolean fromPro, isEdit;
    private CustomTuningFragmentArgs args;
    private String tuningId;
    private NavController navController;
    /**
     * Stored strings of the tuning being edited, as a fixed-size list backed by the argument
     * array. They stay null when no strings were passed, so edit mode needs them: onViewCreated
     * and getStringSelectionList read them without a null check.
     */
    private List<NewString> customTuningStrings;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        presenter = new CustomTuningPresenter(this);
        args = CustomTuningFragmentArgs.fromBundle(getArguments());
        fromPro = args.getFromPro();
        isEdit = args.getIsEdit();
        tuningId = args.getTuningId();
        if (args.getTuningStrings() != null) {
            customTuningStrings = Arrays.asList(args.getTuningStrings());
        }
        // The presenter needs the mode before any save, because the single
        // createOrEditCustomTuning call covers both creating and updating.
        presenter.setEdit(isEdit);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCustomTuningBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for the whole view lifetime, because the close callbacks and the login interstitial
        // navigate with it.
        navController = Navigation.findNavController(view);
        initView();

        electricGuitar.setOnCheckedChangeListener(this);
        acousticGuitar.setOnCheckedChangeListener(this);
        bass.setOnCheckedChangeListener(this);
        ukulele.setOnCheckedChangeListener(this);

        // In edit mode the flats switch is turned on if any stored note name has the flat sign, so
        // the spinner lists use flat names matching the stored names.
        if (isEdit) {
            HomeActivity activity = (HomeActivity) getActivity();
            activity.updateTitle(getString(R.string.edit_custom_tuning));
            tuningName.setText(args.getTuningName());
            boolean hasFlats = false;
            for (int i = 0; i < customTuningStrings.size(); i++) {
                if (customTuningStrings.get(i).name.contains("♭")) {
                    hasFlats = true;
                    break;
                }
            }
            if (hasFlats) {
                flatsSwitch.setChecked(true);
            }
        }
        // Attached only after the edit-mode setChecked above, so that call does not run the switch
        // branch of onCheckedChanged before an instrument is chosen and the spinners are filled.
        flatsSwitch.setOnCheckedChangeListener(this);

        // Call event handlers manually to load the GUI.
        int instrumentIndex = args.getInstrument();
        // The argument is an ordinal into Instrument.values(); an index outside the enum throws
        // ArrayIndexOutOfBoundsException. Checking a radio button fires onCheckedChanged, which
        // sets the presenter's instrument and fills the spinners.
        Instrument inst = Instrument.values()[instrumentIndex];
        switch (inst) {
            case ELECTRIC:
                electricGuitar.setChecked(true);
                break;
            case ACOUSTIC:
                acousticGuitar.setChecked(true);
                break;
            case BASS:
                bass.setChecked(true);
                break;
            case UKULELE:
                ukulele.setChecked(true);
                break;
            default:
                break;
        }
    }

    private void initView() {
        tuningName = binding.tuningName;

        // The switch is checked for flat note names, despite the binding name.
        flatsSwitch = binding.sharpSwitch.getSwitch();
        flatsSwitch.setId(SWITCH_ID);

        electricGuitar = binding.radioElectric;
        acousticGuitar = binding.radioAcoustic;
        ukulele = binding.radioUkulele;
        bass = binding.radioBass;

        first = binding.first;
        second = binding.second;
        third = binding.third;
        fourth = binding.fourth;
        fifth = binding.fifth;
        sixth = binding.sixth;

        tuningName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The menu may not be inflated yet when text first changes, hence the null check.
                // After that an empty name disables saving and any text enables it.
                if (save != null) {
                    save.setEnabled(!s.toString().isEmpty());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Done on the keyboard only hides it and consumes the action; other actions fall through
        // to default handling.
        tuningName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                ExtensionsKt.hideKeyboard(tuningName);
                return true;
            }
            return false;
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.custom_tuning_menu, menu);
        // Assumes the save action is the first item of custom_tuning_menu. It starts enabled only
        // in edit mode, where the name is already filled in; in create mode it waits for the text
        // watcher.
        save = menu.getItem(0);
        save.setEnabled(isEdit);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            if (FCAccountManager.INSTANCE.isUserLoggedIn()) {
                // Shadows the field: the strings are read from the spinners now, four for bass and
                // ukulele and six for guitars. The order is first to sixth spinner.
                List<NewString> customTuningStrings = new ArrayList<>();
                Instrument instrument = presenter.getInstrumentType();

                customTuningStrings.add(first.getSelectedNewString());
                customTuningStrings.add(second.getSelectedNewString());
                customTuningStrings.add(third.getSelectedNewString());
                customTuningStrings.add(fourth.getSelectedNewString());
                if (instrument == Instrument.ACOUSTIC || instrument == Instrument.ELECTRIC) {
                    customTuningStrings.add(fifth.getSelectedNewString());
                    customTuningStrings.add(sixth.getSelectedNewString());
                }

                presenter.createOrEditCustomTuning(customTuningStrings, tuningName.getText().toString(), tuningId);
                // Kept disabled after sending so the request cannot be repeated; only a later edit
                // of the name field turns it back on.
                save.setEnabled(false);
            } else {
                // Logged-out users see an interstitial instead of saving, and the event is tracked
                // with the section it came from.
                AnalyticsHelper.trackScreen("Viewed Interstitial Screen",
                        new Properties().putValue("Section", "Save custom tunings"));
                NavigationUtils.navigateSafely(navController, R.id.custom_tuning_fragment, R.id.interstitial_dialog);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void close(boolean saveSucceeded, String createdId, Instrument inst) {
        NavBackStackEntry prevEntry = navController.getPreviousBackStackEntry();
        SavedStateHandle savedState = prevEntry.getSavedStateHandle();
        savedState.set(SAVE_SUCCEEDED, saveSucceeded);
        if (!createdId.isEmpty()) {
            savedState.set(SAVE_TUNING_ID, createdId);
        }
        savedState.set(SAVE_INSTRUMENT, inst.getValue());
        navController.navigateUp();
    }

    @Override
    public void close(boolean updateSucceeded) {
        navController.getPreviousBackStackEntry().getSavedStateHandle().set(UPDATE_SUCCEEDED, updateSucceeded);
        navController.navigateUp();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        stopAudioPlayback();
        switch (buttonView.getId()) {
            case SWITCH_ID:
                // Switching between sharp and flat names keeps each spinner at its current
                // position and only swaps the note lists. For example, with the electric layout
                // and positions [5,5,5,5,5,5], flipping the switch reloads the electric lists and
                // reapplies those six positions.
                List<Integer> selection = new ArrayList<>();
                selection.add(first.getSelectedItemPosition());
                selection.add(second.getSelectedItemPosition());
                selection.add(third.getSelectedItemPosition());
                selection.add(fourth.getSelectedItemPosition());
                if (presenter.getInstrumentType() == Instrument.BASS) {
                    setSpinnersFourStrings(presenter.getNoteList(Instrument.BASS, isChecked), selection);
                } else if (presenter.getInstrumentType() == Instrument.UKULELE) {
                    setSpinnersFourStrings(presenter.getNoteList(Instrument.UKULELE, isChecked), selection);
                } else if (presenter.getInstrumentType() == Instrument.ACOUSTIC) {
                    List<List<NewString>> acousticNotes = presenter.getNoteList(Instrument.ACOUSTIC, isChecked);
                    selection.add(fifth.getSelectedItemPosition());
                    selection.add(sixth.getSelectedItemPosition());
                    setSpinnersSixString(acousticNotes, selection);
                } else {
                    List<List<NewString>> electricNotes = presenter.getNoteList(Instrument.ELECTRIC, isChecked);
                    selection.add(fifth.getSelectedItemPosition());
                    selection.add(sixth.getSelectedItemPosition());
                    setSpinnersSixString(electricNotes, selection);
                }
                break;
            case R.id.radio_acoustic:
                // Radio buttons also report being unchecked; only the newly checked button acts,
                // so each change of instrument rebuilds the spinners once.
                if (buttonView.isChecked()) {
                    presenter.setInstrumentType(Instrument.ACOUSTIC);
                    List<List<NewString>> acousticSharpListStubs = presenter.getNoteList(Instrument.ACOUSTIC, flatsSwitch.isChecked());
                    setSpinnersSixString(acousticSharpListStubs, getStringSelectionList(acousticSharpListStubs, Instrument.ACOUSTIC));
                    fifth.setVisibility(View.VISIBLE);
                    sixth.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.radio_electric:
                if (buttonView.isChecked()) {
                    presenter.setInstrumentType(Instrument.ELECTRIC);
                    List<List<NewString>> electricSharpListStubs = presenter.getNoteList(Instrument.ELECTRIC, flatsSwitch.isChecked());
                    setSpinnersSixString(electricSharpListStubs, getStringSelectionList(electricSharpListStubs, Instrument.ELECTRIC));
                    fifth.setVisibility(View.VISIBLE);
                    sixth.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.radio_bass:
                if (buttonView.isChecked()) {
                    presenter.setInstrumentType(Instrument.BASS);
                    List<List<NewString>> bassTuningSimpleListStubs = presenter.getNoteList(Instrument.BASS, flatsSwitch.isChecked());
                    setSpinnersFourStrings(bassTuningSimpleListStubs, getStringSelectionList(bassTuningSimpleListStubs, Instrument.BASS));
                    fifth.setVisibility(View.GONE);
                    sixth.setVisibility(View.GONE);
                }
                break;
            case R.id.radio_ukulele:
                if (buttonView.isChecked()) {
                    presenter.setInstrumentType(Instrument.UKULELE);
                    List<List<NewString>> ukuleleTuningSimpleList = presenter.getNoteList(Instrument.UKULELE, flatsSwitch.isChecked());
                    setSpinnersFourStrings(ukuleleTuningSimpleList, getStringSelectionList(ukuleleTuningSimpleList, Instrument.UKULELE));
                    fifth.setVisibility(View.GONE);
                    sixth.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Returns null outside edit mode, which makes setSpinnersSixString and setSpinnersFourStrings
     * use DEFAULT_SELECTION for every spinner. In edit mode each stored note name is looked up in
     * the matching spinner's list, so at least four stored strings are needed.
     */
    private List<Integer> getStringSelectionList(List<List<NewString>> aeasSharpListStubs, Instrument instType) {
        List<Integer> stringSelectionList = null;
        if (isEdit) {
            stringSelectionList = new ArrayList<>();
            stringSelectionList.add(findItemPosition(aeasSharpListStubs.get(0), customTuningStrings.get(0).name));
            stringSelectionList.add(findItemPosition(aeasSharpListStubs.get(1), customTuningStrings.get(1).name));
            stringSelectionList.add(findItemPosition(aeasSharpListStubs.get(2), customTuningStrings.get(2).name));
            stringSelectionList.add(findItemPosition(aeasSharpListStubs.get(3), customTuningStrings.get(3).name));
            if (instType == Instrument.ACOUSTIC || instType == Instrument.ELECTRIC) {
                // A four-string tuning edited as a guitar has only four stored strings, so the
                // fifth and sixth spinners get position 5 while the first four still match by
                // name.
                stringSelectionList.add(customTuningStrings.size() > 4 ? findItemPosition(aeasSharpListStubs.get(4), customTuningStrings.get(4).name) : DEFAULT_SELECTION);
                stringSelectionList.add(customTuningStrings.size() > 5 ? findItemPosition(aeasSharpListStubs.get(5), customTuningStrings.get(5).name) : DEFAULT_SELECTION);
            }
        }
        return stringSelectionList;
    }

    /**
     * Returns the index of the first entry whose name equals the given name exactly, or -1 if none
     * matches. The -1 is passed on unchanged as the spinner position.
     */
    private int findItemPosition(List<NewString> list, String name) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The number passed to each spinner counts down from 6 for the first to 1 for the sixth.
     * getViewBySpinnerNumber inverts this to find a spinner from a dialog's string number. Both
     * lists need at least six entries.
     */
    public void setSpinnersSixString(List<List<NewString>> acousticNotes, List<Integer> selections) {
        first.setView(presenter.getInstrumentType(), 6, acousticNotes.get(0), selections != null ? selections.get(0) : DEFAULT_SELECTION, fromPro, this);
        second.setView(presenter.getInstrumentType(), 5, acousticNotes.get(1), selections != null ? selections.get(1) : DEFAULT_SELECTION, fromPro, this);
        third.setView(presenter.getInstrumentType(), 4, acousticNotes.get(2), selections != null ? selections.get(2) : DEFAULT_SELECTION, fromPro, this);
        fourth.setView(presenter.getInstrumentType(), 3, acousticNotes.get(3), selections != null ? selections.get(3) : DEFAULT_SELECTION, fromPro, this);
        fifth.setView(presenter.getInstrumentType(), 2, acousticNotes.get(4), selections != null ? selections.get(4) : DEFAULT_SELECTION, fromPro, this);
        sixth.setView(presenter.getInstrumentType(), 1, acousticNotes.get(5), selections != null ? selections.get(5) : DEFAULT_SELECTION, fromPro, this);
    }

    /**
     * Four-string variant: the first spinner gets number 4 down to 1 for the fourth. The fifth and
     * sixth spinners are left unchanged here, and the radio handlers hide them.
     */
    public void setSpinnersFourStrings(List<List<NewString>> strings, List<Integer> selections) {
        first.setView(presenter.getInstrumentType(), 4, strings.get(0), selections != null ? selections.get(0) : DEFAULT_SELECTION, fromPro, this);
        second.setView(presenter.getInstrumentType(), 3, strings.get(1), selections != null ? selections.get(1) : DEFAULT_SELECTION, fromPro, this);
        third.setView(presenter.getInstrumentType(), 2, strings.get(2), selections != null ? selections.get(2) : DEFAULT_SELECTION, fromPro, this);
        fourth.setView(presenter.getInstrumentType(), 1, strings.get(3), selections != null ? selections.get(3) : DEFAULT_SELECTION, fromPro, this);
    }

    public void stopAudioPlayback() {
        AudioPlayer.getInstance().stopPlayback();
    }

    @Override
    public void onDialogConfirm(int stringNumber, int dialogBtnClickedPosition) {
        Instrument instrument = presenter.getInstrumentType();
        CustomSpinnerView changedSpinner = getViewBySpinnerNumber(instrument, stringNumber);
        changedSpinner.setSelectedItemPosition(dialogBtnClickedPosition);

        // Update all the spinners.
        List<List<NewString>> noteList = presenter.getNoteList(instrument, flatsSwitch.isChecked());
        List<Integer> selection = new ArrayList<>();
        selection.add(first.getSelectedItemPosition());
        selection.add(second.getSelectedItemPosition());
        selection.add(third.getSelectedItemPosition());
        selection.add(fourth.getSelectedItemPosition());
        // Four positions are read first for every instrument; the two guitars add the fifth and
        // sixth before the six-spinner rebuild.
        switch (instrument) {
            case ELECTRIC:
            case ACOUSTIC:
                selection.add(fifth.getSelectedItemPosition());
                selection.add(sixth.getSelectedItemPosition());
                setSpinnersSixString(noteList, selection);
                break;
            case BASS:
            case UKULELE:
                setSpinnersFourStrings(noteList, selection);
                break;
        }
    }

    /**
     * Maps a string number to a spinner by its distance from the instrument's string count. If
     * getNumberOfStrings returns 6, number 6 gives 0 and the first spinner, and number 1 gives 5
     * and the sixth; on a four-string instrument, 4 gives the first and 1 the fourth. Any distance
     * outside 1 to 5 returns the first spinner.
     */
    public CustomSpinnerView getViewBySpinnerNumber(Instrument instrument, int spinnerNumber) {
        switch (Math.abs(instrument.getNumberOfStrings() - spinnerNumber)) {
            case 1:
                return second;
            case 2:
                return third;
            case 3:
                return fourth;
            case 4:
                return fifth;
            case 5:
                return sixth;
            default:
                return first;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding once the view is gone; the cached view fields are assigned again by
        // initView when a new view is created.
        binding = null;
    }
}
