package com.valvanor.fcsdk.Base;

// Lays foundation for each view and/or "Dialog Fragment" in the SDK
public interface BaseView<T> {
    // Allow "View" to be able to change presenter (model)
    void setPresenter(T presenter);

    /**
     * Lets a view close every open dialog, not only itself.
     */
    void closeAllDialogs();
}
