/*
 * Stateless helpers for dp and px conversion, screen and status bar sizes, network checks, asset
 * JSON loading, keyboard and accessibility actions, and note-name text. Each call reads what it
 * needs from the Context, Activity or View passed in. The only kept state is in the delegate
 * returned by viewBinding, which caches one binding per property. The wrappers near the end
 * forward to the plain functions, so their results match.
 */
package com.valvanor.tuner.utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowInsets
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.valvanor.tuner.metronome.Metronome
import java.io.IOException
import java.io.InputStream
import kotlin.math.roundToInt
import org.json.JSONArray
import org.json.JSONException
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun convertDpToPx(dp: Float, context: Context): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, context.resources
            .displayMetrics
    )
}

fun convertPxToDp(px: Float, context: Context): Float {
    // Dividing densityDpi by 160 gives the density factor, so with densityDpi 480, 90px becomes 90
    // / 3 = 30dp.
    return px / (context.resources.displayMetrics.densityDpi / 160f)
}

@Suppress("DEPRECATION")
fun getScreenHeight(activity: Activity?): Int {
    val metrics = DisplayMetrics()
    // With a null activity the safe calls skip getMetrics, and the fresh DisplayMetrics is
    // returned untouched.
    activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
    return metrics.heightPixels
}

@Suppress("DEPRECATION")
fun getScreenWidth(activity: Activity?): Int {
    // On Android 11 and later the width is the window bounds minus the left and right system bar
    // insets, so a 1080px window with a 48px bar on one side gives 1032. Both branches require a
    // non-null activity.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = activity!!.windowManager.currentWindowMetrics
        val insets = windowMetrics.windowInsets
            .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
        windowMetrics.bounds.width() - insets.left - insets.right
    } else {
        val metrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        metrics.widthPixels
    }
}

/**
 * Gets the status bar height
 */
fun getStatusBarHeight(context: Context?): Int {
    var result = 0
    // An id of 0 means the platform dimension was not found and sends control to the fallback; for
    // example, density 3.5 gives ceil(84.0) = 84px.
    val resourceId = context!!.resources.getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId > 0) {
        result = context.resources.getDimensionPixelSize(resourceId)
    } else {
        // Default is normally 24dp
        result = Math.ceil(24.toDouble() * context.resources.displayMetrics.density).toInt()
    }
    return result
}

fun Context.checkIfConnected(ifConnected: () -> Unit, ifDisconnected: () -> Unit) {
    val connectivityManager =
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // A null activeNetworkInfo counts as disconnected, so exactly one callback runs on each call.
    val networkInfo = connectivityManager.activeNetworkInfo
    if (networkInfo != null && networkInfo.isConnected) {
        ifConnected()
    } else {
        ifDisconnected()
    }
}

val Context.inflater: LayoutInflater
    get() = LayoutInflater.from(this)

inline fun <T> T.withMetronome(receiver: Metronome, block: Metronome.(T) -> Unit) {
    block.invoke(receiver, this)
}

fun Context.getJSONAsset(filePath: String): JSONArray? {
    val json: String = try {
        val inputStream: InputStream = assets.open(filePath)
        val size: Int = inputStream.available()
        val buffer = ByteArray(size)
        inputStream.read(buffer)
        inputStream.close()
        String(buffer, charset("UTF-8"))
    } catch (ex: IOException) {
        // An unreadable asset returns null from the whole function, and text that is not a JSON
        // array returns null from the second try.
        return null
    }
    return try {
        JSONArray(json)
    } catch (ex: JSONException) {
        null
    }
}

/**
 * Shows keyboard for this [View].
 */
fun View.showKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    requestFocus()
    imm.showSoftInput(this, 0)
}

/**
 * Hides keyboard for this [View]. Returns true if layout was changed.
 */
fun View.hideKeyboard(): Boolean {
    return try {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Returns what hideSoftInputFromWindow reports; any RuntimeException is turned into false.
        imm.hideSoftInputFromWindow(windowToken, 0)
    } catch (ignored: RuntimeException) {
        false
    }
}

/**
 * Moves accessibility focus on this [View].
 */
@Suppress("DEPRECATION")
fun View.accessibilityFocus(): View {
    performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
    return this
}

/**
 * Convert String values ('#' and 'b') to equivalent unicode versions
 * @param pre the pre-converted String
 * @return the converted String
 */
fun convertStringToUnicode(pre: String): String {
    // Every lowercase 'b' becomes a flat sign and every '#' a sharp sign, and then adjacent pairs
    // merge into double signs, so "Ebb" ends as E followed by a double flat.
    return pre.replace('b', '\u266D').replace('#', '\u266F')
        .replace("\u266D\u266D", "𝄫").replace("\u266F\u266F", "𝄪")
        .replace("\u1d12A", "𝄪").replace("\u1d12B", "𝄫")
}

fun getNotationFromMidi(midi: Int): String {
    if (midi >= 0) {
        // The pitch class is midi modulo 12 and the octave is midi / 12 - 1, so 60 gives "C4" and
        // 69 gives "A4". Names always use sharps.
        val noteNumbers = midi % 12
        val notes = arrayOf("C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B")
        val noteName = notes[noteNumbers]
        val octave = midi / 12 - 1
        return noteName + octave
    }
    return " "
}

fun getChordLibraryCompatString(pre: String): String {
    val chars = pre.toCharArray()

    // Only single flat and sharp signs map back to 'b' and '#'. The double signs are surrogate
    // pairs whose halves match neither, so they pass through.
    for (i in chars.indices) {
        val ch = chars[i]
        if (ch == '\u266D') {
            chars[i] = 'b'
        } else if (ch == '\u266F') {
            chars[i] = '#'
        }
    }

    return String(chars)
}

fun powInt(value: Int, power: Int): Int { // Basic power function
    // Rounds the double result, so 3 and 4 give 81; values above Int.MAX_VALUE clamp to it.
    return Math.pow(value.toDouble(), power.toDouble()).roundToInt()
}

// The forms that callers use beside the plain functions above
@JvmName("dpToPx") fun Float.convertDpToPx(context: Context): Float = convertDpToPx(this, context)

fun convertPxToDp(px: Int, context: Context): Float = convertPxToDp(px.toFloat(), context)

/**
 * Without the JvmName, this extension would compile to the same JVM signature as
 * getScreenWidth(Activity?) and clash. The same holds for the wrappers that follow.
 */
@JvmName("screenWidthOf") fun Activity?.getScreenWidth(): Int = getScreenWidth(this)

@JvmName("chordLibraryCompatString") fun String.getChordLibraryCompatString(): String = getChordLibraryCompatString(this)

@JvmName("intPow") fun Int.powInt(power: Int): Int = powInt(this, power)

@JvmName("checkConnection") fun checkIfConnected(context: Context, onSuccess: () -> Unit, onError: () -> Unit) =
    context.checkIfConnected(onSuccess, onError)

/** Binds the fragment's current view with [bind], again whenever the view is recreated. */
fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T) = object : ReadOnlyProperty<Fragment, T> {
    private var binding: T? = null
    // The cached binding is reused while the fragment has no view, or while its root is the
    // current view. After the view is recreated, bind runs on the new view and replaces the cache.
    // With no view and no cache, requireView throws.
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        binding?.takeIf { thisRef.view == null || it.root === thisRef.view } ?: bind(thisRef.requireView()).also { binding = it }
}
