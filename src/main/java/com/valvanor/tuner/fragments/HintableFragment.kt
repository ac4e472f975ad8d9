/*
 * Base fragment that shows a one-time hint popup just below a view chosen by the subclass. Once
 * the view exists, a runnable posted to that view checks a boolean preference and shows the popup
 * if it is still on. Any dismissal reached through the listener, including a skip, turns the
 * preference off so the hint is not shown again. Subclasses supply the popup, the preference key
 * and the view id.
 */
package com.valvanor.tuner.fragments

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import com.valvanor.tuner.view.HintView

abstract class HintableFragment(contentLayoutId: Int) : Fragment(contentLayoutId),
    HintView.HintListener, PopupWindow.OnDismissListener {

    private lateinit var window: PopupWindow
    /**
     * Deferred through post, so showHint reads the view's screen position and height after
     * onViewCreated has returned.
     */
    private val hintRun: Runnable = Runnable {
        if (shouldShowHint()) {
            showHint()
        }
    }
    lateinit var preferences: SharedPreferences
    private var triggerView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned in onCreate so it is ready before onViewCreated schedules the hint check.
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        window = getHintWindow()
        window.apply {
            // Every dismissal that reaches this listener clears the hint preference through
            // onDismiss.
            setOnDismissListener(this@HintableFragment)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the layout has no view with this id.
        triggerView = view.findViewById<View?>(getHintableViewId()) as View
        triggerView?.post(hintRun)
    }

    override fun onDestroyView() {
        triggerView?.removeCallbacks(hintRun)
        if (window.isShowing) {
            // Closing with the view is not a user dismissal, so the hint stays on.
            window.setOnDismissListener(null)
            window.dismiss()
            window.setOnDismissListener(this)
        }
        triggerView = null
        super.onDestroyView()
    }

    abstract fun getHintPrefName(): String

    abstract fun getHintWindow(): PopupWindow

    abstract fun getHintableViewId(): Int

    private fun showHint() {
        triggerView?.also {
            val location = IntArray(2)
            it.getLocationOnScreen(location)
            val parentView = it.parent as View
            // The y offset is the view's screen top plus its height, so the popup starts at the
            // view's bottom edge. For example, top 300 and height 120 gives 420.
            window.showAtLocation(
                parentView, Gravity.TOP, 0, location[1]
                        + it.height
            )
        }
    }

    override fun onHintSkipped() {
        // Dismissing here fires onDismiss, which turns the hint off.
        window.dismiss()
    }

    override fun onDismiss() {
        setHintPref(false)
    }

    private fun setHintPref(status: Boolean) {
        preferences.edit().putBoolean(getHintPrefName(), status).apply()
    }

    private fun shouldShowHint(): Boolean {
        // Defaults to true, so the hint shows until the first dismissal.
        return preferences.getBoolean(getHintPrefName(), true)
    }
}
