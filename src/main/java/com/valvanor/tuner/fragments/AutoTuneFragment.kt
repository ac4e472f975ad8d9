package com.valvanor.tuner.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.valvanor.tuner.R
import com.valvanor.tuner.activities.HomeActivity
import com.valvanor.tuner.customui.TuneAnimations
import com.valvanor.tuner.databinding.FragmentAutoTuneBinding
import com.valvanor.tuner.mvp.StringTunings
import com.valvanor.tuner.mvp.presenter.AutoTunePresenter
import com.valvanor.tuner.mvp.view.AutoTuneView
import com.valvanor.tuner.utils.AnalyticsHelper
import com.valvanor.tuner.utils.NavigationUtils
import com.valvanor.tuner.utils.viewBinding
import com.valvanor.tuner.view.ProNoteButtonsView

class AutoTuneFragment : BaseTunerFragment(R.layout.fragment_auto_tune),
    AutoTuneView, TuneAnimations.TuneAnimationListener, ProNoteButtonsView.ProNoteClickListener {
    // Private fields
    private val binding by viewBinding(FragmentAutoTuneBinding::bind)
    private lateinit var animator: TuneAnimations
    private lateinit var notes: ProNoteButtonsView
    private lateinit var presenter: AutoTunePresenter
    private var permissionToRecordAccepted = false
    private var stoppingAudio = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = AutoTunePresenter(this)

        /*
         * Observe the AutoTunePresenter's currentTuning LiveData object
         */
        presenter.getCurrentTuning().observe(this) { stringTunings ->
            /*
             * Tell the fragment which StringTunings are currently
             * selected, falling back to the standard tuning of the current instrument
             */
            val targetTuning = stringTunings
                ?: factoryTuningHelper.getStandardTuning(
                    settingsHelper.getCurrentInstrument()
                )
            // A null emission falls back to the instrument's standard tuning, so the code below
            // always works with a non-null tuning.
            onSelectedTuningAvailable(targetTuning)

            /*
             * Tell the presenter the midi notes of the currently selected StringTunings
             */
            presenter.setCurrentMidiNotes(targetTuning.getMidiNotes())

            // Safe to dereference here because the observer uses the fragment as its lifecycle
            // owner. It only delivers once the fragment is started, which is after onViewCreated
            // has created notes.
            notes!!.setTuning(targetTuning)

            /*
             * If the user is using the chromatic tuner, override the title text to be the chromatic
             * tuner title text. Otherwise, just display the name of the current StringTunings
             */
            val title: String
            // In chromatic mode the title ignores the selected tuning name.
            title = if (settingsHelper.isChromatic()) {
                getString(R.string.chromatic_title)
            } else {
                targetTuning.tuning.name
            }
            (activity as HomeActivity).updateTitle(title)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        /*
         * Reset the rms / level indicator
         */
        binding?.rmsLevelMeter?.progress = 0

        /*
         * Set the views for our animator so we can run the animations in the fragment
         */
        val animBuilder = TuneAnimations.Builder(this)
        animBuilder.leftArrow(binding!!.leftIndicator)
        animBuilder.rightArrow(binding!!.rightIndicator)
        animBuilder.fenderPick(binding!!.pick)
        animBuilder.currentNote(binding!!.noteLabel)
        animBuilder.counterClock(binding!!.clockBall)
        animBuilder.greenSplashBorder(binding!!.selectedBall)
        // The clock drawable must implement Animatable, or this cast throws.
        animBuilder.animatedClockDrawable(binding!!.clockBall.drawable as Animatable)
        animator = animBuilder.build()

        /*
         * The note buttons are created programmatically and added to their container.
         */
        notes = ProNoteButtonsView(context, false)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Full width and wrapped height, with the buttons centred in their container.
        params.gravity = Gravity.CENTER
        notes!!.layoutParams = params
        binding!!.noteButtons?.addView(notes)
        binding!!.stringsView?.setInstrument(settingsHelper.getCurrentInstrument(), factoryTuningHelper)
    }

    /*
     * Checks for the record audio permission and starts audio capture when it is granted.
     */
    override fun onStart() {
        super.onStart()

        if (activity != null) {
            // Capture starts here only if the permission is already held. Otherwise it waits for
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(
                    activity!!, permissions[0]
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(permissions, REQUEST_RECORD_AUDIO_PERMISSION)
            } else {
                presenter!!.startAudioCapture()
            }
        }

        // Runs on every start, whether or not the permission has been granted yet.
        presenter!!.setupDependencies()
    }

    /*
     *  Sets all of the listeners for the different UI components.
     */
    override fun onResume() {
        super.onResume()

        /*
         * Sets the view to this fragment, so that the presenter can push
         * updates to the UI.
         */
        presenter!!.setView(this)

        /*
         * Set the current StringTunings id that the presenter keeps track of.
         */
        presenter!!.setCurrTuningId(settingsHelper.getCurrentTuningId())

        /*
         * Always update Views based on the user's setting values.
         */
        presenter!!.updateViewFromSettings()
        // Re-read on every resume so a reference pitch changed on the settings screen takes effect
        // on return.
        notes.setRelativeFrequency(settingsHelper.getRefPitch())

        /*
         * Set up the ProNoteClickListener onto the notes Views
         * so it can start and stop audio when the user touches or
         * lets go of a note button.
         */
        notes.setListener(this)
        // Applied again on resume because the instrument may have changed in settings since
        // onViewCreated.
        binding!!.stringsView?.setInstrument(settingsHelper.getCurrentInstrument(), factoryTuningHelper)
    }

    /*
     * Detach the view from the presenter and stop audio capture and playback.
     */
    override fun onPause() {
        super.onPause()
        // Detaching the view stops the presenter from pushing updates to a paused UI. onResume
        // attaches it again.
        presenter!!.setView(null)
        presenter!!.stopAudioCapture()
        presenter!!.stopAudioPlayback()
        // Removing the listener means note presses cannot reach the presenter while paused.
        notes.setListener(null)
    }

    override fun onSettingsItemSelected() {
            // Passes the current destination id to navigateSafely along with the settings action.
            NavigationUtils.navigateSafely(
                findNavController(),
                R.id.auto_tuner_fragment,
                AutoTuneFragmentDirections.navigateToTuneSettings()
            )
    }

    override fun trackScreen() {
        AnalyticsHelper.trackScreen("Auto")
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // The presenter decides the recording state from menu visibility. Playback is stopped
        // whenever visibility changes.
        presenter!!.handleRecordingInitState(menuVisible)
        presenter!!.stopAudioPlayback()
    }

    override fun setTopStatusText(message: String?) {
        val tuningMessage = binding!!.tuningMessage
        // Returns without a change when the view or the message is missing, so the previous text
        // stays on screen.
        if (tuningMessage == null || message == null) {
            return
        }

        tuningMessage.text = message
    }

    override fun showToast(message: String?) {
        if (message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows the drawable of the currently detected note.
     *
     * @param noteDrawableId - the resource id of the drawable to represent the note
     */
    override fun updateCurrentNoteText(noteDrawableId: Int) {
        // Stop the Fender pick animation
        animator.stopFenderPick()

        binding!!.noteLabel?.apply {
            // Set the notes view to visible
            visibility = View.VISIBLE
            // Show the drawable for the detected note
            setImageResource(noteDrawableId)
        }
    }

    override fun resetNoteButtons() {
        notes.reset()
    }

    override fun resetStringViews() {
        binding!!.stringsView?.reset()
    }

    override fun updateNoteButton(midiNote: Int) {
        val index =
            notes.selectButtonWithMidi(midiNote)
        // -1 means no button matches midiNote, so no string is triggered.
        if (index != -1) {
            binding.stringsView?.triggerString(index)
        }
    }

    override fun setTuningCirclePosition(position: Int) {
        // Moving the circle ends the pick animation first, so both are not shown at once.
        stopFenderPickAnimation()
        binding!!.progressBall?.animate()?.translationX(position.toFloat())
    }

    override fun hideTuningCircle() {
        binding!!.progressBall?.visibility = View.INVISIBLE
    }

    override fun showTuningCircle() {
        animator.stopFenderPick()
        binding!!.progressBall?.visibility = View.VISIBLE
    }

    override fun setTuneCircleGreen() {
        binding!!.progressBall?.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(), presenter!!.getInTuneCircleDrawable(true)
            )
        )
    }

    override fun setTuneCircleOrange() {
        binding!!.progressBall?.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(), presenter!!.getInTuneCircleDrawable(false)
            )
        )
    }

    override fun hideFenderPick() {
        animator.stopFenderPick()
    }

    override fun startAnimatingFenderPick() {
        // The progress ball is hidden while the pick animates.
        binding!!.progressBall?.visibility = View.INVISIBLE
        animator.startFenderPick()
    }

    override fun animateLeftArrowIndicator() {
        animator.animateLeftArrow()
    }

    override fun animateRightArrowIndicator() {
        animator.animateRightArrow()
    }

    override fun stopArrowIndicators() {
        animator.stopAllArrows()
    }

    override fun updateRmsLevel(percentLevel: Double) {
        // Scales the fraction to whole dots, truncating. For example, 0.5 with 10 dots gives 5,
        // and 0.99 with 10 dots gives 9.
        binding!!.rmsLevelMeter?.progress = (percentLevel * binding!!.rmsLevelMeter.getDotCount()).toInt()
    }

    override fun startNoteFadeOutAnimation() {
        animator.startNoteFadeOut()
    }

    override fun stopNoteFadeOutAnimation() {
        animator.stopNoteFadeOut()
    }

    override fun stopFenderPickAnimation() {
        animator.stopFenderPick()
    }

    override fun stopClockAnimation() {
        animator.stopClockAnimation()
    }

    override fun hideCurrentNote() {
        binding!!.noteLabel?.visibility = View.INVISIBLE
    }

    override fun hideBorderCircle() {
        binding!!.selectedBall?.visibility = View.INVISIBLE
    }

    override fun hideClockAnimation() {
        binding!!.clockBall?.visibility = View.INVISIBLE
    }

    override fun startClockAnimation(midiNote: Int) {
        animator.startInTuneClock(midiNote)
    }

    override fun setEndingAnimation() {
        animator.setEndingTune()
    }

    override fun isFenderPickVisible(): Boolean {
        return binding!!.pick?.visibility == View.VISIBLE
    }

    override fun setBassUkeView(tuning: StringTunings) {
        notes.visibility = View.VISIBLE
    }

    override fun setGuitarTune(tuning: StringTunings) {
        notes.visibility = View.VISIBLE
    }

    override fun setChromaticView(isChromatic: Boolean) {
        // INVISIBLE rather than GONE keeps the layout space reserved in chromatic mode.
        val visibility = if (isChromatic) View.INVISIBLE else View.VISIBLE
        binding!!.noteButtons?.visibility = visibility
        binding!!.stringsView?.visibility = visibility
    }

    override fun onSelectedTuningAvailable(tuning: StringTunings?) {
        // A null tuning is ignored, so the presenter keeps its current tuning view.
        if (tuning != null) {
            presenter!!.setTuningView(tuning)
        }
    }

    /*
     * TuneAnimationListener callback methods
     */
    override fun onFinalAnimationStarted() {
        presenter!!.handleFinalSplashAnimationStarted()
    }

    override fun onNotifyNoteFadeOutFinished() {
        presenter!!.handleNoteFadeOutAnimationFinished()
    }

    override fun onFinalAnimationFinished() {
        presenter!!.handleFinalAnimationFinished()
    }

    override fun onFinalClockAnimationFinished(midiNoteInTune: Int) {
        presenter!!.handleClockInTuneAnimationFinished(midiNoteInTune)
    }

    /*
     * ProNoteClickListener callback methods
     */
    override fun onNotePressed(index: Int) {
        // Play the note and turn off audio capture / detection
        if (!stoppingAudio) {
            // Playback and capture are never both left running. Presses that land inside the 50 ms
            // window after a release are ignored.
            presenter!!.playNote(index)
            presenter!!.stopAudioCapture()
        }
    }

    override fun onNoteReleased(index: Int) {
        // Turn audio capture / detection back on
        if (!stoppingAudio) {
            // Set before stopping playback so a second release in the same window does not restart
            // capture twice.
            stoppingAudio = true
            presenter!!.stopAudioPlayback()
            presenter!!.startAudioCapture()
            // Blocks note presses and releases for 50 ms after capture restarts, so a quick press
            // cannot start playback while capture is still coming back up. The no-argument Handler
            // posts the reset to the current thread's looper.
            Handler().postDelayed({ stoppingAudio = false}, 50)
        }
    }

    /**
     * Handles the result of the record audio permission request.
     * @param requestCode - the code of the permissions response
     * @param permissions - the requested permissions
     * @param grantResults - The grant results for the corresponding permissions
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_RECORD_AUDIO_PERMISSION -> {
                /*
                 * If the recording permissions have been granted, then go
                 * ahead and start capturing the user's guitar.
                 * If request is cancelled, the result arrays are empty.
                 */
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter!!.startAudioCapture()
                } else {
                    NavigationUtils.navigateSafely(
                        findNavController(),
                        R.id.auto_tuner_fragment,
                        AutoTuneFragmentDirections.showRecordAudioDialog()
                    )
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onAllStringsTuned() {
        NavigationUtils.navigateSafely(
            findNavController(),
            R.id.auto_tuner_fragment,
            AutoTuneFragmentDirections.showRatingPromptDialog()
        )
    }

    companion object {
        // Private static fields
        private val permissions = arrayOf(
            Manifest.permission.RECORD_AUDIO
        )
        /**
         * Matched in onRequestPermissionsResult. Any other request code is passed to super.
         */
        private const val REQUEST_RECORD_AUDIO_PERMISSION = 200
    }
}
