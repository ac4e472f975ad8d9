/*
 * Binds the fields and click handlers of AbstractAutoBassUkuleleNotesFragment to views in an
 * inflated layout, and undoes that binding when asked. The constructor looks up eight views by id
 * and stores four as ImageButtons and four as plain Views on the target. Each of the eight views
 * gets a listener that calls one of the target's four string handlers, so a button and its string
 * share a handler. Each view is also kept here so unbind can remove its listener later. unbind may
 * run only once per binding.
 */
package com.valvanor.tuner.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvanor.tuner.R;

public class AbstractAutoBassUkuleleNotesFragment_ViewBinding implements Unbinder {
  private AbstractAutoBassUkuleleNotesFragment target;

  private View lowEButtonView;
  private View aButtonView;
  private View dButtonView;
  private View gButtonView;

  private View gStringView;
  private View dStringView;
  private View aStringView;
  private View lowEStringView;

  /**
   * Each lookup uses Utils.findRequiredView, which throws if the id is absent from source; the
   * quoted text names the field and method in that error.
   */
  @UiThread
  public AbstractAutoBassUkuleleNotesFragment_ViewBinding(AbstractAutoBassUkuleleNotesFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_low_e, "field 'buttonE' and method 'clickFirstString'");
    // castView checks that the found view is an ImageButton before storing it in the target's
    // package-visible field.
    target.buttonE = Utils.castView(view, R.id.button_low_e, "field 'buttonE'", ImageButton.class);
    // Kept so unbind can detach this listener later.
    lowEButtonView = view;
    // ButterKnife's debouncing listener drops a click that follows another before the next
    // main-loop pass, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFirstString();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_a, "field 'buttonA' and method 'clickSecondString'");
    target.buttonA = Utils.castView(view, R.id.button_a, "field 'buttonA'", ImageButton.class);
    aButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSecondString();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_d, "field 'buttonD' and method 'clickThirdString'");
    target.buttonD = Utils.castView(view, R.id.button_d, "field 'buttonD'", ImageButton.class);
    dButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickThirdString();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_g, "field 'buttonG' and method 'clickFourthString'");
    target.buttonG = Utils.castView(view, R.id.button_g, "field 'buttonG'", ImageButton.class);
    gButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFourthString();
      }
    });
    // String views are stored as plain Views, so no cast is needed; tapping the G string runs the
    // same handler as the G button.
    view = Utils.findRequiredView(source, R.id.guitar_string_g, "field 'viewStringG' and method 'clickFourthString'");
    target.viewStringG = view;
    gStringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFourthString();
      }
    });
    view = Utils.findRequiredView(source, R.id.guitar_string_d, "field 'viewStringD' and method 'clickThirdString'");
    target.viewStringD = view;
    dStringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickThirdString();
      }
    });
    view = Utils.findRequiredView(source, R.id.guitar_string_a, "field 'viewStringA' and method 'clickSecondString'");
    target.viewStringA = view;
    aStringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSecondString();
      }
    });
    view = Utils.findRequiredView(source, R.id.guitar_string_low_e, "field 'viewStringLowE' and method 'clickFirstString'");
    target.viewStringLowE = view;
    lowEStringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFirstString();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbstractAutoBassUkuleleNotesFragment target = this.target;
    // A null target means unbind already ran, so a second call fails with an exception instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the binding holds no reference to the fragment afterward.
    this.target = null;

    target.buttonE = null;
    target.buttonA = null;
    target.buttonD = null;
    target.buttonG = null;
    target.viewStringG = null;
    target.viewStringD = null;
    target.viewStringA = null;
    target.viewStringLowE = null;

    // Each listener is removed so the views no longer call back into the fragment, and then the
    // reference here is dropped.
    lowEButtonView.setOnClickListener(null);
    lowEButtonView = null;
    aButtonView.setOnClickListener(null);
    aButtonView = null;
    dButtonView.setOnClickListener(null);
    dButtonView = null;
    gButtonView.setOnClickListener(null);
    gButtonView = null;
    gStringView.setOnClickListener(null);
    gStringView = null;
    dStringView.setOnClickListener(null);
    dStringView = null;
    aStringView.setOnClickListener(null);
    aStringView = null;
    lowEStringView.setOnClickListener(null);
    lowEStringView = null;
  }
}
