/*
 * Runs the tuner's settings screen: instrument radio buttons, either a chromatic switch or a loop
 * switch, a success-sound switch, a reference-pitch row, and a list of factory and custom tunings.
 * Choosing an instrument writes it to settingsHelper. Its live instrument value then makes the
 * presenter query both tuning lists, and the results return through onFactoryTuningsQueried and
 * onCustomTuningsQueried into the adapter. A long press on a tuning starts an action mode for
 * deleting or editing custom tunings, and every other control is disabled until that mode ends.
 * Results from screens navigated to from here arrive through keys in this back stack entry's
 * SavedStateHandle and are shown as snackbars.
 */
package com.valvanor.tuner.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvanor.fcsdk.data.manager.FCAccountManager;
import com.valvanor.tuner.AppDatabase;
import com.valvanor.tuner.R;
import com.valvanor.tuner.TunerApp;
import com.valvanor.tuner.adapters.TuningsAdapter;
import com.valvanor.tuner.audioplayer.AudioPlayer;
import com.valvanor.tuner.databinding.FragmentSettingsTuneBinding;
import com.valvanor.tuner.mvp.StringTunings;
import com.valvanor.tuner.mvp.model.Instrument;
import com.valvanor.tuner.mvp.model.NewString;
import com.valvanor.tuner.mvp.presenter.SettingsPresenter;
import com.valvanor.tuner.mvp.view.SettingsView;
import com.valvanor.tuner.utils.NavigationUtils;
import com.valvanor.tuner.utils.SettingsHelper;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import javax.inject.Inject;

public class TuneSettingsFragment extends Fragment
        implements CompoundButton.OnCheckedChangeListener,
        SettingsView, TuningsAdapter.TuningAdapterListener {
    /**
     * Shared by the switch listeners, the action-mode callback and the presenter callbacks, so it
     * must be created before any of them can fire.
     */
    TuningsAdapter adapter;
    private RadioButton electricGuitar;
    private RadioButton acousticGuitar;
    private RadioButton bass;
    private RadioButton ukulele;

    private Switch chromatic;
    private Switch loop;
    private Switch successSound;
    private LinearLayout referencePitch;

    private RecyclerView tuningsList;

    private NavController navController;
    private SettingsPresenter presenter;
    /**
     * Non-null only while the delete/edit action mode is open; onItemClicked and onItemLongClicked
     * both branch on it.
     */
    private ActionMode deleteActionMode;
    private int deletedTuningPosition;

    /**
     * fromAuto picks which switch is shown (chromatic when true, loop when false); fromPro is
     * passed to the adapter and to the custom-tuning screen.
     */
    private boolean fromAuto;
    private boolean fromPro;

    @Inject
    SettingsHelper settingsHelper;
    @Inject
    AppDatabase database;
    private FragmentSettingsTuneBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first because settingsHelper and database are used from
        // onViewCreated onward.
        TunerApp.getApplication().getApplicationComponent().inject(this);
        AudioPlayer.getInstance().stopPlayback();
        presenter = new SettingsPresenter(this);
        // fromBundle supplies defaults when a key is missing: fromAuto becomes true and fromPro
        // becomes false.
        fromAuto = TuneSettingsFragmentArgs.fromBundle(getArguments()).getFromAuto();
        fromPro = TuneSettingsFragmentArgs.fromBundle(getArguments()).getFromPro();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSettingsTuneBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navController = Navigation.findNavController(view);
        electricGuitar = binding.radioElectric;
        acousticGuitar = binding.radioAcoustic;
        bass = binding.radioBass;
        ukulele = binding.radioUkulele;

        tuningsList = binding.tuningList;

        // The saved instrument is checked before the radio listeners are attached, so restoring it
        // does not write the same instrument back through onCheckedChanged.
        loadInstrumentType();
        // Runs after the radio buttons are bound because the chromatic branch enables or disables
        // them right away; it leaves exactly one of chromatic and loop non-null.
        setChromaticLoopSwitch(fromAuto);

        successSound = binding.layoutSuccessSound.getSwitch();
        // The switch shows the inverse of the setting, and the listener writes the inverse back.
        // For example, with the sound enabled the switch starts unchecked, and checking it calls
        // setSuccessSound(false).
        successSound.setChecked(!settingsHelper.successSoundEnabled());
        successSound.setOnCheckedChangeListener((buttonView, isChecked) ->
                settingsHelper.setSuccessSound(!successSound.isChecked())
        );

        referencePitch = binding.layoutReferencePitch.getRoot();
        boolean isLoggedIn = FCAccountManager.Companion.getInstance(TunerApp.getApplication()).isUserLoggedIn();
        // The row is clickable and fully opaque only for a logged-in user; otherwise it is
        // disabled and drawn at 30% alpha.
        referencePitch.setEnabled(isLoggedIn);
        referencePitch.setAlpha(isLoggedIn ? 1.0f : 0.3f);
        referencePitch.setOnClickListener(v ->
                NavigationUtils.navigateSafely(
                        navController,
                        R.id.tune_settings_fragment,
                        TuneSettingsFragmentDirections.navigateToReferencePitch()));

        adapter = new TuningsAdapter(this, settingsHelper, this, fromPro);
        tuningsList.setAdapter(adapter);
        // chromatic exists only when fromAuto is true, so the guard is needed; in that mode the
        // tuning list starts disabled if chromatic is on.
        if(fromAuto) adapter.setEnabled(!chromatic.isChecked());

        electricGuitar.setOnCheckedChangeListener(this);
        acousticGuitar.setOnCheckedChangeListener(this);
        bass.setOnCheckedChangeListener(this);
        ukulele.setOnCheckedChangeListener(this);

        tuningsList.setFocusable(false);
        tuningsList.setNestedScrollingEnabled(false);
        tuningsList.setLayoutManager(new LinearLayoutManager(requireContext()));

        // get values everytime that instrument changes
        settingsHelper.getLiveCurrentInstrument().observe(getViewLifecycleOwner(), instrument -> {
            // Both lists are requested again for the new instrument, and the results arrive later
            // through the SettingsView callbacks.
            presenter.getFactoryTuningsByInstrument(instrument);
            presenter.getCustomTuningsByInstrument(instrument);
        });
        // get values everytime that the custom tunings change
        database.tuningDAO().getObservableCustomTunings().observe(getViewLifecycleOwner(), customTunings -> {
            // The emitted list itself is ignored; any change to the custom tunings table triggers
            // a new query filtered by the current instrument.
            presenter.getCustomTuningsByInstrument(settingsHelper.getCurrentInstrument());
        });

        // Screens that return here report their results through this entry's SavedStateHandle
        // under the keys observed below.
        SavedStateHandle savedStateHandle = navController.getCurrentBackStackEntry().getSavedStateHandle();
        LiveData<Boolean> tuningSaved = savedStateHandle.getLiveData("Saved");
        tuningSaved.observe(getViewLifecycleOwner(), created -> {
            int resId = created ? R.string.snackbar_save_success : R.string.snackbar_save_failed;
            Snackbar.make(binding.getRoot(), resId, Snackbar.LENGTH_SHORT) .show();
            if(created) {
                // On success, the returned id and the instrument's raw value make the new tuning
                // current, but only when the id is non-empty.
                String tuningId = savedStateHandle.<String>getLiveData("created_id").getValue();
                int rawValue = savedStateHandle.<Integer>getLiveData("saved_instrument").getValue();
                if(tuningId != null && !tuningId.isEmpty()) {
                    settingsHelper.setCurrentTuningId(tuningId, rawValue);
                    adapter.notifyDataSetChanged();
                }
            }
            // Removing the key stops a recreated view's observer from getting a fresh LiveData
            // holding the old result, so the snackbar is not replayed.
            savedStateHandle.remove("Saved");
        });

        LiveData<Boolean> tuningUpdated = savedStateHandle.getLiveData("update_success");
        tuningUpdated.observe(getViewLifecycleOwner(), success -> {
            int resId = success ? R.string.snackbar_tuning_update_success : R.string.snackbar_tuning_update_failed;
            Snackbar.make(binding.getRoot(), resId, Snackbar.LENGTH_SHORT).show();
            // Cleared for the same reason as "Saved", so the update snackbar appears once.
            savedStateHandle.remove("update_success");
        });

        // mark section headers as accessibility headings
        ViewCompat.setAccessibilityHeading(binding.instrumentHeader, true);
        ViewCompat.setAccessibilityHeading(binding.referencePitchHeader, true);
    }

    @Override
    public void onResume() {
        // The pitch can change on the reference-pitch screen, so the label is refreshed on every
        // resume; the value is cast to int, so 440.5 is shown as 440.
        super.onResume();
        // update ref pitch when coming back from other fragment
        binding.layoutReferencePitch.selectedPitch.setText(getString(
                R.string.reference_pitch_selection,
                (int) settingsHelper.getRefPitch()));
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * When setter is true the chromatic switch is shown and the loop row is hidden; when it is
     * false the reverse happens. The hidden switch's field stays null, which is why later code
     * checks chromatic and loop for null.
     */
    private void setChromaticLoopSwitch(boolean setter) {
        if(setter) {
            chromatic = binding.layoutChromatic.getSwitch();
            chromatic.setChecked(settingsHelper.isChromatic());
            binding.layoutLoop.setVisibility(View.GONE);
            chromatic.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Turning chromatic on disables both the instrument radios and the tuning list;
                // turning it off enables them again.
                settingsHelper.setChromatic(chromatic.isChecked());
                setInstrumentSwitch(!chromatic.isChecked());
                adapter.setEnabled(!chromatic.isChecked());
            });

            // Applies the stored state once, because setChecked above ran before the listener
            // existed.
            setInstrumentSwitch(!chromatic.isChecked());
        }

        else {
            loop = binding.layoutLoop.getSwitch();
            loop.setChecked(settingsHelper.isLooping());
            binding.layoutChromatic.setVisibility(View.GONE);
            loop.setOnCheckedChangeListener((buttonView, isChecked) -> {
                settingsHelper.setLooping(loop.isChecked());
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled, and the presenter logs the user in when
        // the "authentication" extra is true.
        if (resultCode  == Activity.RESULT_OK && requestCode == 1) {
            boolean loginPop = data.getBooleanExtra("authentication", false);
            data.getBooleanExtra("created", false);
            if(loginPop) {
                presenter.logInUser();
            }
        }
    }

    private void setInstrumentSwitch(Boolean value) {
        bass.setEnabled(value);
        electricGuitar.setEnabled(value);
        acousticGuitar.setEnabled(value);
        ukulele.setEnabled(value);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Instrument instrument = null;
        // Changing the selection in a radio group fires this for both the button that turns off
        // and the one that turns on; only the checked button maps to an instrument, so one write
        // happens per change. An unknown id leaves instrument null, and nothing is written.
        if(buttonView.isChecked()) {
            switch (buttonView.getId()) {
                case R.id.radio_electric: instrument = Instrument.ELECTRIC; break;
                case R.id.radio_acoustic: instrument = Instrument.ACOUSTIC; break;
                case R.id.radio_bass: instrument = Instrument.BASS; break;
                case R.id.radio_ukulele: instrument = Instrument.UKULELE; break;
            }
        }
        if(instrument != null) {
            settingsHelper.setCurrentInstrument(instrument);
        }
    }

    private void loadInstrumentType() {
        Instrument type = settingsHelper.getCurrentInstrument();
        // There is no default branch, so an instrument outside these four leaves every radio
        // unchecked.
        switch (type) {
            case ELECTRIC: electricGuitar.setChecked(true); break;
            case BASS: bass.setChecked(true); break;
            case ACOUSTIC: acousticGuitar.setChecked(true); break;
            case UKULELE: ukulele.setChecked(true); break;
        }
    }

    @Override
    public boolean isChromatic() {
        // Returns false in loop mode, where chromatic is null.
        return chromatic != null && chromatic.isChecked();
    }

    @Override
    public void onTuningsDeleted(StringTunings oldSelectedTuning) {
        String currentTuningId = settingsHelper.getCurrentTuningId();
        // The selection falls back to standard tuning when the custom count is 1, when no current
        // tuning id is set, or when the deleted tuning was the current one. For example, deleting
        // the selected custom tuning with id "x" while current id is "x" resets to standard.
        if (adapter.getCustomTuningCount() == 1 ||
                TextUtils.isEmpty(currentTuningId) ||
                currentTuningId.equals(oldSelectedTuning.tuning.id)) {
            settingsHelper.setToStandardTuning();
            adapter.notifyDataSetChanged();
        }

        String tuningName = oldSelectedTuning.tuning.name;
        Snackbar.make(
                binding.getRoot(),
                tuningName + " deleted",
                Snackbar.LENGTH_LONG)
                .setActionTextColor(ContextCompat.getColor(requireContext(), R.color.customTuningUndoButtonColor))
                .show();
    }

    @Override
    public void onTuningDeleteError(StringTunings tuning) {
        Toast.makeText(
                requireContext(),
                getString(R.string.tuning_delete_failed, tuning.tuning.name),
                Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public void onCustomTuningsQueried(List<StringTunings> response) {
        // The adapter holds the custom list and the factory list separately and replaces each one
        // when its query returns.
        adapter.setCustomTunings(response);
    }

    @Override
    public void onFactoryTuningsQueried(List<StringTunings> response) {
        adapter.setFactoryTunings(response);
    }

    /**
     * Returns null when no action mode is open.
     */
    public ActionMode getDeleteActionMode() {
        return deleteActionMode;
    }

    @Override
    public void onCreateTuningClicked() {
        TuneSettingsFragmentDirections.NavigateToCustomTuning dir =
                TuneSettingsFragmentDirections.navigateToCustomTuning();
        // The instrument is passed as its raw value through getValue().
        dir.setInstrument(settingsHelper.getCurrentInstrument().getValue());
        dir.setFromPro(fromPro);

        NavigationUtils.navigateSafely(navController, R.id.tune_settings_fragment, dir);
    }

    private void showEditCustomTuning(StringTunings customTuning) {
        // Finishing the mode first runs onDestroyActionMode, which resets the adapter's selection
        // and re-enables the controls before navigating away; this must only be called while the
        // mode is open.
        deleteActionMode.finish();
        TuneSettingsFragmentDirections.NavigateToCustomTuning dir = TuneSettingsFragmentDirections
                .navigateToCustomTuning()
                .setInstrument(settingsHelper.getCurrentInstrument().getValue());

        dir.setFromPro(fromPro);
        dir.setIsEdit(true);
        dir.setTuningId(customTuning.tuning.id);
        dir.setTuningName(customTuning.tuning.name);
        // The strings are copied into an array for the navigation argument.
        dir.setTuningStrings(customTuning.strings.toArray(new NewString[0]));
        NavigationUtils.navigateSafely(navController, R.id.tune_settings_fragment, dir);
    }

    // TuningAdapter Listener
    @Override
    public void onItemClicked(int viewType, int position, StringTunings tuning) {
        // While the action mode is open, a tap changes the selection instead of switching the
        // current tuning.
        if(deleteActionMode != null) {
            // only custom tunings can be selected while in action mode
            if (viewType == 3) {
                onMultiChoiceItemSelection(position, tuning);
            }
        } else {
            // Outside action mode, a tap makes the tuning current, and a full refresh redraws the
            // selection marker.
            settingsHelper.setCurrentTuning(tuning);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onItemLongClicked(int viewType, int position, StringTunings tuning) {
        deleteActionMode = getDeleteActionMode();
        // Only one action mode can be open at a time, so a long press during one returns false and
        // is not consumed.
        if (deleteActionMode != null) {
            return false;
        }

        deleteActionMode = ((AppCompatActivity) getActivity())
                .startSupportActionMode(new ActionMode.Callback() {
                    @Override
                    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                        actionMode.getMenuInflater().inflate(R.menu.action_mode, menu);
                        // While the mode is open, the adapter is in action mode and every other
                        // settings control is disabled.
                        adapter.setInActionMode(true);

                        // set disabled while in deletion screen
                        setInstrumentSwitch(false);
                        if (chromatic != null) {
                            chromatic.setEnabled(false);
                        }
                        if (loop != null) {
                            loop.setEnabled(false);
                        }
                        successSound.setEnabled(false);
                        return true;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.action_mode_delete:
                                // The position is recorded, the presenter deletes the selected
                                // custom tuning, and the mode closes; the outcome comes back
                                // through onTuningsDeleted or onTuningDeleteError.
                                deletedTuningPosition = adapter.getSelectedPosition();
                                presenter.deleteCustomTuning(adapter.getCustomTuningAtPosition(deletedTuningPosition));
                                actionMode.finish();
                                return true;
                            case R.id.action_mode_edit:
                                showEditCustomTuning(adapter.getCustomTuningAtPosition(adapter.getSelectedPosition()));
                                return true;
                            default:
                                return false;
                        }
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode actionMode) {
                        // Cleared first so the next long press can open a new mode; then every
                        // control disabled in onCreateActionMode is enabled again.
                        deleteActionMode = null;

                        adapter.setInActionMode(false);
                        adapter.resetSelection();

                        setInstrumentSwitch(true);
                        if (chromatic != null) {
                            chromatic.setEnabled(true);
                        }
                        if (loop != null) {
                            loop.setEnabled(true);
                        }
                        successSound.setEnabled(true);
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                        // Returns false to report that the menu was not changed.
                        return false;
                    }
                });

        // The long-pressed item becomes the first selection.
        onMultiChoiceItemSelection(position, tuning);
        return true;
    }

    private void onMultiChoiceItemSelection(int position, StringTunings tuning) {
        adapter.setSelection(position);
        // When the adapter reports no selection (-1) after the update, the mode closes; otherwise
        // its title shows the selected tuning's name.
        if (adapter.getSelectedPosition() == -1) {
            deleteActionMode.finish();
        }
        else {
            deleteActionMode.setTitle(tuning.tuning.name);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding holds views that are destroyed here, and the observers are tied to the view
        // lifecycle, so they stop too.
        binding = null;
    }
}
