package com.valvanor.tuner.mvp.view;

import androidx.lifecycle.LifecycleOwner;

import com.valvanor.tuner.mvp.StringTunings;

import java.util.List;

/**
 * The tune settings screen as its presenter and tunings adapter see it.
 */
public interface SettingsView {

    LifecycleOwner getLifecycleOwner();

    boolean isChromatic();

    void onTuningsDeleted(StringTunings tuning);

    void onTuningDeleteError(StringTunings tuning);

    void onCustomTuningsQueried(List<StringTunings> tunings);

    void onFactoryTuningsQueried(List<StringTunings> tunings);
}
