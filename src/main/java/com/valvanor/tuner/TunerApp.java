package com.valvanor.tuner;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.bugsnag.android.Bugsnag;
import com.valvanor.fcsdk.FenderConnectSDK;
import com.valvanor.tuner.dagger.ApplicationModule;
import com.valvanor.tuner.dagger.component.ApplicationComponent;
import com.valvanor.tuner.dagger.component.DaggerApplicationComponent;
import com.valvanor.tuner.metronome.Metronome;
import com.valvanor.tuner.mvp.model.NewString;
import com.valvanor.tuner.notifications.NotificationUtils;

import app.avo.inspector.AvoInspector;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The application: builds the object graph once, injects itself, and gives static access to the
 * instance, its context and its resources.
 */
public class TunerApp extends Application {

    private static TunerApp application;

    private ApplicationComponent applicationComponent;
    private AvoInspector avoInspector;

    @Inject
    NotificationUtils notifUtils;

    @Inject
    AppDatabase db;

    @Inject
    ArrayList<NewString> pitches;

    @Inject
    Metronome metronome;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Crash reporting is started first: the account code sets its user on sign-in.
        Bugsnag.start(this);
        // The account package keeps its session in this application's preferences.
        FenderConnectSDK.init(this);
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        applicationComponent.inject(this);
        avoInspector = new AvoInspector(this);
    }

    public static TunerApp getApplication() {
        return application;
    }

    public static Context getContext() {
        return application.getApplicationContext();
    }

    public static Resources getApplicationResources() {
        return application.getResources();
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    public AvoInspector getAvoInspector() {
        return avoInspector;
    }
}
