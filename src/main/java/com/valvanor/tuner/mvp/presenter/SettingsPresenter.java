/*
 * Each instrument query replaces the screen's previous LiveData of that kind, so at most one
 * factory query and one custom query feed the view at a time. Deleting runs through an Rx chain
 * that touches the database only after the server accepts the delete, and reports back on the main
 * thread. Sign-in fetches the account's tunings with a callback and stores them through the
 * helper.
 */
package com.valvanor.tuner.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.valvanor.fcsdk.Model.JSONAPIDecorator;
import com.valvanor.fcsdk.Model.PostTuning;
import com.valvanor.fcsdk.Model.TuningResponse;
import com.valvanor.tuner.AppDatabase;
import com.valvanor.tuner.TunerApp;
import com.valvanor.tuner.mvp.StringTunings;
import com.valvanor.tuner.mvp.model.Instrument;
import com.valvanor.tuner.mvp.view.SettingsView;
import com.valvanor.tuner.network.CustomTuningsAPI;
import com.valvanor.tuner.utils.CustomTuningHelper;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the tunings of the settings screen and deletes custom tunings on the account server and
 * in the database.
 */
public class SettingsPresenter {

    /**
     * Package-private so the injector in this package can assign it; null until the constructor's
     * inject call has run.
     */
    @Inject
    AppDatabase database;

    @Inject
    CustomTuningHelper customTuningHelper;

    private final SettingsView view;
    /**
     * The last factory and custom queries, kept only so the next query can detach the view from
     * them; null before the first query.
     */
    private LiveData<List<StringTunings>> factoryTunings;
    private LiveData<List<StringTunings>> customTunings;

    public SettingsPresenter(SettingsView view) {
        this.view = view;
        // Must run before any query or delete, since those read database without a null check.
        TunerApp.getApplication().getApplicationComponent().inject(this);
    }

    public void getFactoryTuningsByInstrument(Instrument instrument) {
        factoryTunings = observe(factoryTunings, instrument, false, view::onFactoryTuningsQueried);
    }

    public void getCustomTuningsByInstrument(Instrument instrument) {
        customTunings = observe(customTunings, instrument, true, view::onCustomTuningsQueried);
    }

    /**
     * Follows the instrument's tunings while the screen is started, in place of the previous
     * query, so tunings written later (e.g. the factory ones at first start) show up too.
     */
    private LiveData<List<StringTunings>> observe(LiveData<List<StringTunings>> previous, Instrument instrument,
                                                  boolean isCustom, Observer<List<StringTunings>> observer) {
        if (previous != null) {
            // removeObservers drops every observer this lifecycle owner placed on the old
            // LiveData; without it, switching from bass to ukulele would leave the bass query
            // still calling the view whenever its rows change.
            previous.removeObservers(view.getLifecycleOwner());
        }
        LiveData<List<StringTunings>> tunings =
                database.tuningDAO().getObservableTuningsByInstrument(instrument.toString(), isCustom);
        tunings.observe(view.getLifecycleOwner(), observer);
        return tunings;
    }

    /**
     * Deletes on the server first; only a success removes the local rows.
     */
    public void deleteCustomTuning(StringTunings tuning) {
        CustomTuningsAPI.INSTANCE.getRetrofitService()
                .deleteCustomTuning(new JSONAPIDecorator<PostTuning>("custom-tuning", tuning.tuning.id, null))
                .map(response -> {
                    // A non-2xx reply such as 404 leaves the local row in place and maps to false,
                    // which reaches the view as a delete error.
                    if (response.isSuccessful()) {
                        database.tuningDAO().deleteStringTuning(tuning);
                    }
                    return response.isSuccessful();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deleted -> {
                    if (deleted) {
                        view.onTuningsDeleted(tuning);
                    } else {
                        view.onTuningDeleteError(tuning);
                    }
                }, error -> view.onTuningDeleteError(tuning));
    }

    /**
     * After a sign-in from this screen: brings in the user's custom tunings.
     */
    public void logInUser() {
        CustomTuningsAPI.INSTANCE.getRetrofitService().getCustomTuning().enqueue(new Callback<TuningResponse>() {
            @Override
            public void onResponse(Call<TuningResponse> call, Response<TuningResponse> response) {
                // An unsuccessful reply and a failed call are both dropped without telling the
                // view.
                if (response.isSuccessful()) {
                    customTuningHelper.insertCustomTunings(response);
                }
            }

            @Override
            public void onFailure(Call<TuningResponse> call, Throwable t) {
            }
        });
    }
}
