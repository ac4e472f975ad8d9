/*
 * Dagger module whose three unscoped providers each read the Settings singleton at call time: the
 * current instrument, the instrument list and the current tuning. Nothing is cached, so injected
 * values match what Settings holds at injection.
 */
package com.valvanor.tuner.dagger;

import android.arch.lifecycle.MutableLiveData;

import com.valvanor.tuner.mvp.StringTunings;
import com.valvanor.tuner.mvp.model.Instrument;
import com.valvanor.tuner.mvp.model.Settings;

import dagger.Provides;

import java.util.List;

@dagger.Module
public class TuningModule {
	@Provides
	MutableLiveData<Instrument> getCurrentInstrument() {
		return Settings.getSingleton().getCurrentInstrument();
	}

	@Provides
	List<Instrument> getInstruments() {
		return Settings.getSingleton().getInstruments();
	}

	@Provides
	StringTunings getCurrentTuning() {
		return Settings.getSingleton().getCurrentTuning();
	}
}
