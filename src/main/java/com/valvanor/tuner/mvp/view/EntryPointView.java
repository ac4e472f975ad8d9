package com.valvanor.tuner.mvp.view;

import androidx.lifecycle.LifecycleOwner;

/**
 * The screen that hosts the app's entry point (HomeActivity).
 */
public interface EntryPointView {

    LifecycleOwner getLifeCycle();

}
