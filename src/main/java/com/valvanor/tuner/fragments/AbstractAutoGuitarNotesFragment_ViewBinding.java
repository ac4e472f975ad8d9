/*
 * Connects a guitar notes fragment's six tuning buttons and six string views from an inflated
 * layout to its fields, and routes clicks to the fragment's six string click methods. Each button
 * shares a handler with its matching string view, so tapping either selects the same string. The
 * constructor does all lookups and listener wiring. unbind undoes both and can run only once per
 * binding.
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

public class AbstractAutoGuitarNotesFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields get the views; unbind sets it to null, which marks the bindings as
   * cleared.
   */
  private AbstractAutoGuitarNotesFragment target;

  /**
   * Each view is also kept in its own field, so unbind can still detach its listener after the
   * fragment's fields are nulled.
   */
  private View lowEButtonView;

  private View aButtonView;

  private View dButtonView;

  private View gButtonView;

  private View bButtonView;

  private View highEButtonView;

  /**
   * The six string views are held the same way as the buttons, in the order they are bound below.
   */
  private View highEStringView;

  private View bStringView;

  private View gStringView;

  private View dStringView;

  private View aStringView;

  private View lowEStringView;

  @UiThread
  public AbstractAutoGuitarNotesFragment_ViewBinding(final AbstractAutoGuitarNotesFragment target,
      View source) {
    // The target is stored first so unbind can reach it; the six buttons are bound from low E to
    // high E, then the string views from high E back down to low E.
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.button_low_e, "field 'buttonE' and method 'clickFirstString'");
    // castView checks that the found view is an ImageButton before it is assigned to the typed
    // field.
    target.buttonE = Utils.castView(view, R.id.button_low_e, "field 'buttonE'", ImageButton.class);
    lowEButtonView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that follow too closely on one it has
    // just handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Low E button maps to the first string, as does the low E string view bound last.
        target.clickFirstString();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_a, "field 'buttonA' and method 'clickSecondString'");
    target.buttonA = Utils.castView(view, R.id.button_a, "field 'buttonA'", ImageButton.class);
    aButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSecondString();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_d, "field 'buttonD' and method 'clickThirdString'");
    target.buttonD = Utils.castView(view, R.id.button_d, "field 'buttonD'", ImageButton.class);
    dButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickThirdString();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_g, "field 'buttonG' and method 'clickFourthString'");
    target.buttonG = Utils.castView(view, R.id.button_g, "field 'buttonG'", ImageButton.class);
    gButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickFourthString();
      }
    });
    // The B button calls click5thString, the same handler as the B string view.
    view = Utils.findRequiredView(source, R.id.button_b, "field 'buttonB' and method 'click5thString'");
    target.buttonB = Utils.castView(view, R.id.button_b, "field 'buttonB'", ImageButton.class);
    bButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click5thString();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_high_e, "field 'buttonTopE' and method 'click6thString'");
    target.buttonTopE = Utils.castView(view, R.id.button_high_e, "field 'buttonTopE'", ImageButton.class);
    highEButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click6thString();
      }
    });
    // String views are kept as plain View, so no cast is needed; the high E string shares
    // click6thString with the high E button.
    view = Utils.findRequiredView(source, R.id.guitar_string_high_e, "field 'viewStringHighE' and method 'click6thString'");
    target.viewStringHighE = view;
    highEStringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click6thString();
      }
    });
    view = Utils.findRequiredView(source, R.id.guitar_string_b, "field 'viewStringB' and method 'click5thString'");
    target.viewStringB = view;
    bStringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click5thString();
      }
    });
    view = Utils.findRequiredView(source, R.id.guitar_string_g, "field 'viewStringG' and method 'clickFourthString'");
    target.viewStringG = view;
    gStringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickFourthString();
      }
    });
    view = Utils.findRequiredView(source, R.id.guitar_string_d, "field 'viewStringD' and method 'clickThirdString'");
    target.viewStringD = view;
    dStringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickThirdString();
      }
    });
    view = Utils.findRequiredView(source, R.id.guitar_string_a, "field 'viewStringA' and method 'clickSecondString'");
    target.viewStringA = view;
    aStringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSecondString();
      }
    });
    // Last binding: the low E string view, paired with the low E button's clickFirstString
    // handler.
    view = Utils.findRequiredView(source, R.id.guitar_string_low_e, "field 'viewStringLowE' and method 'clickFirstString'");
    target.viewStringLowE = view;
    lowEStringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickFirstString();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local first, so clearing the field does not lose the reference
    // needed below.
    AbstractAutoGuitarNotesFragment target = this.target;
    // A second call to unbind fails here instead of trying to null fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the views be freed after the fragment's view is
    // destroyed.
    target.buttonE = null;
    target.buttonA = null;
    target.buttonD = null;
    target.buttonG = null;
    target.buttonB = null;
    target.buttonTopE = null;
    target.viewStringHighE = null;
    target.viewStringB = null;
    target.viewStringG = null;
    target.viewStringD = null;
    target.viewStringA = null;
    target.viewStringLowE = null;

    // The anonymous listeners hold the fragment, so removing them drops that reference from each
    // view.
    lowEButtonView.setOnClickListener(null);
    lowEButtonView = null;
    aButtonView.setOnClickListener(null);
    aButtonView = null;
    dButtonView.setOnClickListener(null);
    dButtonView = null;
    gButtonView.setOnClickListener(null);
    gButtonView = null;
    bButtonView.setOnClickListener(null);
    bButtonView = null;
    highEButtonView.setOnClickListener(null);
    highEButtonView = null;
    highEStringView.setOnClickListener(null);
    highEStringView = null;
    bStringView.setOnClickListener(null);
    bStringView = null;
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
