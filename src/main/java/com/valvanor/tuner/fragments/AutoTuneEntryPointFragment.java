/*
 * Hosts the auto-tune screen: creating the view builds a mic-permission presenter and an auto-tune
 * presenter, binds the child views with ButterKnife and builds a TuneAnimations helper over them.
 * The auto-tune presenter drives the screen through the AutoTuneView callbacks, which set the
 * status text, detected note, tuning circle position and colour, RMS bar, arrows and clock.
 * TuneAnimations reports animation ends back through this fragment, which passes them to the
 * presenter. Permission checks run on start and when the fragment becomes visible to the user, and
 * auto-tune launches once they finish while the fragment is visible. A guitar or bass/ukulele
 * notes child fragment is swapped into a frame layout and kept for later string-selection updates.
 */
package com.valvanor.tuner.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valvanor.tuner.R;
import com.valvanor.tuner.activities.TuneActivity;
import com.valvanor.tuner.customui.TuneAnimations;
import com.valvanor.tuner.mvp.presenter.AutoTunePresenter;
import com.valvanor.tuner.mvp.presenter.CheckMicPermissionPresenter;
import com.valvanor.tuner.mvp.view.AutoTuneView;
import com.valvanor.tuner.mvp.view.InitialLaunchView;
import com.valvanor.tuner.utils.UiUtils;

/**
 * Entry point for auto-tune module.
 */
public class AutoTuneEntryPointFragment extends android.app.Fragment implements AutoTuneView,
    InitialLaunchView, TuneAnimations.TuneAnimationListener {

  /**
   * Font file name resolved through UiUtils for the status text.
   */
  private static final String TITLE_FONT = "futura_pt_heavy.ttf";

  // Max progress value for the progress bar that visualizes RMS input.
  private static final int MAX_PROGRESS_BAR = 40;

  /**
   * Bound fields are package-private so the binding class can assign them; they are null after
   * onDestroyView, which is why many callbacks check them first.
   */
  @BindView(R.id.image_view_current_note)
  ImageView currentNoteDetected;

  @BindView(R.id.text_view_auto_tune_status)
  TextView topStatusText;

  @BindView(R.id.image_view_circle_tuning)
  ImageView tuningCircle;

  @BindView(R.id.image_view_pluck_string)
  ImageView fenderPick;

  @BindView(R.id.left_indicator)
  ImageView leftArrow;

  @BindView(R.id.right_indicator)
  ImageView rightArrow;

  @BindView(R.id.image_view_animated_clock)
  ImageView clockViewAnimation;

  @BindView(R.id.border_circle_button)
  ImageView greenSplash;

  @BindView(R.id.frame_layout_button_notes)
  FrameLayout buttons;

  @BindView(R.id.progress_bar_rms_level)
  ProgressBar decibelLevel;

  /** Animation objects for this fragment. */
  private TuneAnimations tuneAnimations;

  /**
   * Both presenters stay null until onCreateView, so callbacks that can arrive earlier check them
   * before use.
   */
  private AutoTunePresenter autoTunePresenter;
  private CheckMicPermissionPresenter checkMicPermissionPresenter;
  /**
   * Set by setGuitarTune or setBassUkeView; the string-selection methods read it without a null
   * check and expect one of those to have run first.
   */
  private AbstractNotesFragment lastVisibleFragment;
  /**
   * Returned by ButterKnife.bind and used in onDestroyView to clear the bound views.
   */
  private Unbinder unbinder;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // New presenters are created each time the view is created, so they replace any from an
    // earlier view.
    checkMicPermissionPresenter = new CheckMicPermissionPresenter(this);
    autoTunePresenter = new AutoTunePresenter(this);
    View rootView = inflater.inflate(R.layout.fragment_auto_tune, container, false);
    // Binding has to come before the typeface change and initializeAnimations, because both use
    // bound views.
    unbinder = ButterKnife.bind(this, rootView);
    topStatusText.setTypeface(UiUtils.getTypeFace(TITLE_FONT));
    initializeAnimations();
    return rootView;
  }

  @Override
  public void onStart() {
    super.onStart();
    // The permission check starts before the auto-tune presenter's onCreate runs.
    checkMicPermissionPresenter.checkMicPermissions();
    autoTunePresenter.onCreate();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (autoTunePresenter == null) {
      return;
    }
    // Refreshes the screen from the stored settings on every resume.
    autoTunePresenter.updateViewFromSettings();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (autoTunePresenter == null) {
      return;
    }
    // Clears the playing-note state and stops capture, so the microphone is not read while the
    // fragment is paused.
    autoTunePresenter.setUserPlayingNote(false);
    autoTunePresenter.stopAudioCapture();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The unbinder is null when no view was ever created, so there is nothing to unbind.
    if (unbinder == null) {
      return;
    }
    unbinder.unbind();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Both presenters are created together in onCreateView, so the permission presenter being set
    // means the auto-tune presenter is set too.
    if (isVisibleToUser && checkMicPermissionPresenter != null) {
      checkMicPermissionPresenter.checkMicPermissions();
      autoTunePresenter.setUserPlayingNote(false);
    } else if (autoTunePresenter != null && !isVisibleToUser) {
      autoTunePresenter.stopAudioCapture();
    }
  }

  @Override
  public void setMenuVisibility(boolean visible) {
    super.setMenuVisibility(visible);
    if (autoTunePresenter == null) {
      return;
    }
    // Passes the menu visibility to the presenter and stops playback on every visibility change,
    // shown or hidden.
    autoTunePresenter.handleRecordingInitState(visible);
    autoTunePresenter.stopAudioPlayback();
  }

  @Override
  public void setTopStatusText(final String statusText) {
    // Presenter calls can arrive after unbind, once the view field is null.
    if (topStatusText == null) {
      return;
    }
    topStatusText.setText(statusText);
  }

  @Override
  public void showToaster(String toastText) {
    Toast.makeText(getActivity(), toastText, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void updateCurrentNoteText(int drawableId) {
    if (currentNoteDetected == null) {
      return;
    }
    // Showing a detected note stops the pluck-pick animation first.
    tuneAnimations.stopFenderPick();
    currentNoteDetected.setVisibility(View.VISIBLE);
    currentNoteDetected.setImageResource(drawableId);
  }

  @Override
  public void unsSelectAllStrings() {
    lastVisibleFragment.unSelectAllStrings();
  }

  @Override
  public void updateClickableNote(int stringIndex, int noteRelativeIndex) {
    // Skips the update while the child notes fragment has no view.
    if (lastVisibleFragment.getView() == null) {
      return;
    }
    lastVisibleFragment.updateSelectedString(stringIndex, noteRelativeIndex);
  }

  @Override
  public void setTuningCirclePosition(int horizontalTranslation) {
    if (tuningCircle == null) {
      return;
    }
    // translationX animates to an absolute offset from the circle's layout position, not a
    // cumulative shift.
    stopFenderPickAnimation();
    tuningCircle.animate().translationX(horizontalTranslation);
  }

  @Override
  public void hideTuningCircle() {
    if (tuningCircle == null) {
      return;
    }
    tuningCircle.setVisibility(View.INVISIBLE);
  }

  @Override
  public void showTuningCircle() {
    // Both views are bound and cleared together, so a null here means the view is gone.
    if (tuningCircle == null || fenderPick == null) {
      return;
    }
    tuneAnimations.stopFenderPick();
    tuningCircle.setVisibility(View.VISIBLE);
  }

  @Override
  public void setTuneCircleGreen() {
    if (tuningCircle == null || fenderPick == null) {
      return;
    }
    // true asks the presenter for the in-tune drawable; setTuneCircleOrange passes false for the
    // other one.
    tuningCircle.setBackground(autoTunePresenter.getInTuneCircleDrawable(true));
  }

  @Override
  public void setTuneCircleOrange() {
    if (tuningCircle == null || fenderPick == null) {
      return;
    }
    tuningCircle.setBackground(autoTunePresenter.getInTuneCircleDrawable(false));
  }

  @Override
  public void hideFenderPick() {
    if (fenderPick == null) {
      return;
    }
    tuneAnimations.stopFenderPick();
  }

  @Override
  public void updateRmsLevel(final int rmsLevel) {
    if (decibelLevel == null) {
      return;
    }
    // Example: rmsLevel 55 gives 0.55, then (int)(0.55 * 40) = 22; rmsLevel 100 fills the bar at
    // 40, and ProgressBar clamps anything above its max.
    decibelLevel.setMax(MAX_PROGRESS_BAR);
    // Scale the 0-100 level to the range of the progress bar.
    final double percentage = rmsLevel / 100.0;
    final int currentLevel = (int) (percentage * MAX_PROGRESS_BAR);
    decibelLevel.setProgress(currentLevel);
  }

  @Override
  public synchronized void animateLeftArrowIndicator() {
    tuneAnimations.animateLeftArrow();
  }

  @Override
  public synchronized void animateRightArrowIndicator() {
    tuneAnimations.animateRightArrow();
  }

  @Override
  public void stopArrowIndicators() {
    tuneAnimations.stopAllArrows();
  }

  @Override
  public void startAnimatingFenderPick() {
    // Hide the tuning circle while the fender pick is being animated.
    tuningCircle.setVisibility(View.INVISIBLE);
    // Animate the fender pick.
    tuneAnimations.startFenderPick();
  }

  @Override
  public void stopFenderPickAnimation() {
    tuneAnimations.stopFenderPick();
  }

  @Override
  public void startNoteFadeOutAnimation() {
    tuneAnimations.startNoteFadeOut();
  }

  @Override
  public void stopNoteFadeOutAnimation() {
    tuneAnimations.stopNoteFadeOut();
  }

  @Override
  public void startClockAnimation(final int clockDelay) {
    tuneAnimations.startInTuneClock(clockDelay);
  }

  @Override
  public void stopClockAnimation() {
    tuneAnimations.stopClockAnimation();
  }

  @Override
  public void setEndingAnimation() {
    // Handle final In-Tune animation.
    tuneAnimations.setEndingTune();
  }

  /**
   * The listener callbacks below only forward animation events from TuneAnimations to the
   * presenter.
   */
  @Override
  public void onNotifyNoteFadeOutFinished() {
    autoTunePresenter.handleNoteFadeOutAnimationFinished();
  }

  @Override
  public void onFinalAnimationStarted() {
    autoTunePresenter.handleFinalSplashAnimationStarted();
  }

  @Override
  public void onFinalAnimationFinished() {
    autoTunePresenter.handleFinalAnimationFinished();
  }

  @Override
  public void onFinalClockAnimationFinished(final int delayTime) {
    autoTunePresenter.handleClockInTuneAnimationFinished(delayTime);
  }

  @Override
  public boolean isFenderPickVisible() {
    // Reads the bound view directly, so the view must still exist.
    return fenderPick.getVisibility() == View.VISIBLE;
  }

  @Override
  public boolean isFragmentVisible() {
    // True only when this fragment is visible and the host activity also reports the auto fragment
    // as visible.
    return isAutoFragmentVisible();
  }

  @Override
  public void setGuitarTune(final int[] stringNotes) {
    // Shows the button area, then puts a new guitar notes fragment into it that shares this
    // presenter, so string clicks reach it.
    buttons.setVisibility(View.VISIBLE);
    AutoTuneAutoGuitarNotesFragment notesFragment = new AutoTuneAutoGuitarNotesFragment();
    notesFragment.setAutoTunePresenter(autoTunePresenter);
    notesFragment.setStringNotes(stringNotes);
    CustomFragmentManager.setFragment(getFragmentManager(), notesFragment, R.id.frame_layout_button_notes);
    // Remembered so later string-selection calls go to the fragment now on screen.
    lastVisibleFragment = notesFragment;
  }

  @Override
  public void setBassUkeView(final int[] stringNotes) {
    // Same flow as setGuitarTune, but with the bass/ukulele fragment, which picks its own layout.
    buttons.setVisibility(View.VISIBLE);
    AutoTuneAutoBassUkuleleNotesFragment notesFragment =
        new AutoTuneAutoBassUkuleleNotesFragment();
    notesFragment.setAutoTunePresenter(autoTunePresenter);
    notesFragment.setStringNotes(stringNotes);
    CustomFragmentManager
        .setFragment(getFragmentManager(), notesFragment, R.id.frame_layout_button_notes);
    lastVisibleFragment = notesFragment;
  }

  @Override
  public void setChromaticView() {
    // Nothing to remove when no notes fragment has been shown yet.
    if (lastVisibleFragment == null) {
      return;
    }

    // Removes the notes fragment and hides its container, leaving only the chromatic display.
    getFragmentManager().beginTransaction().remove(lastVisibleFragment).commit();
    buttons.setVisibility(View.GONE);
  }

  @Override
  public void hideCurrentNote() {
    currentNoteDetected.setVisibility(View.INVISIBLE);
  }

  @Override
  public void hideBorderCircle() {
    greenSplash.setVisibility(View.INVISIBLE);
  }

  @Override
  public void hideClockAnimation() {
    clockViewAnimation.setVisibility(View.INVISIBLE);
  }

  @Override
  public void displayDialogPermission(String title, String message, String positiveButtonText,
      String negativeButtonText) {
    // The activity is read once so the button lambda can use it later; no activity means the
    // fragment is detached and no dialog is shown.
    final Activity activity = getActivity();
    if (activity == null) {
      return;
    }
    new AlertDialog.Builder(getActivity())
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveButtonText, (dialogInterface, i) -> {
          // Opens the app settings so the user can grant microphone access there.
          checkMicPermissionPresenter.displayAppSettings(activity);
        })
        .setNegativeButton(negativeButtonText, (dialog, which) -> {
          // Nothing to do here.
        })
        .show();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // The presenter receives the result before the framework's default handling.
    checkMicPermissionPresenter.onRequestPermissionsResult(requestCode, grantResults);
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onMicPermissionsFinished() {
    // Auto-tune launches only while the fragment is visible; otherwise the next
    // visibility-triggered check starts it.
    if (isVisible()) {
      autoTunePresenter.launchAutoTune();
    }
  }

  @Override
  public void setCurrentTuning(final String tuningString) {
    // The host must be an AppCompatActivity here and a TuneActivity further down, or the casts
    // fail.
    AppCompatActivity activity = (AppCompatActivity) getActivity();
    if (activity == null) {
      return;
    }
    ActionBar actionBar = activity.getSupportActionBar();
    if (actionBar == null) {
      return;
    }
    ((TuneActivity)activity).setCurrentTuning(tuningString);
    actionBar.setTitle(tuningString);
  }

  /** Initializes all of the animation objects for this view. */
  private void initializeAnimations() {
    // The clock view's drawable must be an AnimatedVectorDrawable for this cast to work.
    AnimatedVectorDrawable animatedDrawable = (AnimatedVectorDrawable) clockViewAnimation.getDrawable();

    // Create the animation manager object.
    tuneAnimations = new TuneAnimations.Builder(this)
        .letArrow(leftArrow)
        .rightArrow(rightArrow)
        .fenderPick(fenderPick)
        .currentNote(currentNoteDetected)
        .counterClock(clockViewAnimation)
        .greenSplashBorder(greenSplash)
        .animatedClockDrawable(animatedDrawable)
        .build();
  }

  private boolean isAutoFragmentVisible() {
    TuneActivity autoTuneActivity = (TuneActivity) getActivity();
    // A detached fragment has no activity, which counts as not visible.
    boolean isAutoFragmentVisible = autoTuneActivity != null ? autoTuneActivity.isAutoFragmentVisible() : false;
    return isVisible() && isAutoFragmentVisible;
  }

  @Override
  public Fragment getAutoTuneFragment() {
    // Gives the presenters this fragment as a Fragment.
    return this;
  }
}
