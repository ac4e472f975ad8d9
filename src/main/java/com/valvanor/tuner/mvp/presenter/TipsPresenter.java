/*
 * Turns each Tip into a new TipsItemFragment whose arguments carry that tip under the key "TIP",
 * one fragment per tip in list order. It also declares the string constants allowed for the
 * TypesTips annotation.
 */
package com.valvanor.tuner.mvp.presenter;

import android.os.Bundle;
import android.support.annotation.StringDef;

import com.valvanor.fcsdk.Model.Tip;
import com.valvanor.tuner.fragments.TipsItemFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class TipsPresenter {

    /**
     * SOURCE retention makes TypesTips a lint-only check; it restricts annotated strings to the
     * four constants below and has no effect at run time.
     */
    @StringDef ({GET_STARTED, TUNING, TONE, AMPLIFIER_KNOBS})
    @Retention (RetentionPolicy.SOURCE)
    public @interface TypesTips{}
    public static final String GET_STARTED= "tuningTips";
    public static final String TUNING = "tuningTips2";
    public static final String TONE = "toneTips";
    public static final String AMPLIFIER_KNOBS = "amplifierKnobs";


    /**
     * An empty list gives an empty list; a null list throws.
     */
    public List<TipsItemFragment> getTips (List<Tip> tips) {
        ArrayList<TipsItemFragment>  fragments = new ArrayList<>();

        for (int i=0; i<tips.size(); i++) {
            TipsItemFragment fragment = new TipsItemFragment();
            Bundle bundle = new Bundle();
            // The receiving fragment has to read the same "TIP" key to get the tip back.
            bundle.putParcelable("TIP", tips.get(i));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        return fragments;
    }

}
