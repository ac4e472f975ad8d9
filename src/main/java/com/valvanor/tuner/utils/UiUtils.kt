/*
 * Stateless helpers for screen size, density labels, resource strings, colors, drawables and asset
 * fonts, resolving resources through the application context held by TunerApp.
 */
package com.valvanor.tuner.utils

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.Typeface
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.valvanor.tuner.TunerApp
import java.util.Hashtable
import kotlin.jvm.JvmStatic

object UiUtils {

    private const val TYPEFACE_FOLDER = "fonts"
    private const val TYPEFACE_EXTENSION = ".ttf"

    private const val DRAWABLE_FOLDER_NAME = "drawable"

    private val sTypeFaces = Hashtable<String, Typeface>(4)

    /**
     * getSize reports the area available to the app, which can exclude system decorations such as
     * the navigation bar, unlike getRealSize in the WindowManager overload.
     */
    fun getTouchableWindowSize(activity: Activity): Point {
        val display = activity.windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size
    }

    /**
     * Height over width: a 1080 by 2340 point gives 2340 / 1080 ≈ 2.17, and a zero width gives
     * Infinity from float division.
     */
    fun getAspectRatio(size: Point): Float {
        return size.y.toFloat() / size.x
    }

    fun getTouchableWindowSize(windowManager: WindowManager): Point {
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getRealSize(size)
        return size
    }

    /**
     * Only exact matches of the listed density buckets get a label; any other densityDpi, such as
     * 420, returns an empty string.
     */
    fun getDpi(context: Context): String {
        val densityDpi = context.resources.displayMetrics.densityDpi
        when (densityDpi) {
            DisplayMetrics.DENSITY_LOW -> return "ldpi (low) ~" + DisplayMetrics.DENSITY_LOW + "dpi"
            DisplayMetrics.DENSITY_MEDIUM -> return "mdpi (medium) ~" + DisplayMetrics.DENSITY_MEDIUM + "dpi"
            DisplayMetrics.DENSITY_HIGH -> return "hdpi (high) ~" + DisplayMetrics.DENSITY_HIGH + "dpi"
            DisplayMetrics.DENSITY_XHIGH -> return "xhdpi (extra-high) ~" + DisplayMetrics.DENSITY_XHIGH + "dpi"
            DisplayMetrics.DENSITY_XXHIGH -> return "xxhdpi (extra-extra-high) ~" + DisplayMetrics.DENSITY_XXHIGH + "dpi"
            DisplayMetrics.DENSITY_XXXHIGH -> return "xxxhdpi (extra-extra-extra-high) ~" + DisplayMetrics.DENSITY_XXXHIGH + "dpi"
            else -> return ""
        }
    }

    @JvmStatic
    fun getTextFromId(resourceId: Int): String {
        // 0 is never a valid resource ID, so it maps to an empty string instead of a lookup that
        // would throw.
        return if (resourceId == 0) {
            ""
        } else TunerApp.getApplicationResources().getString(resourceId)

    }

    fun getTypeFace(fontType: String): Typeface {
        val context = TunerApp.getContext()
        // Reads fonts/<fontType> from assets, so the caller must pass the file extension; a new
        // Typeface is created on every call.
        return Typeface.createFromAsset(context.assets, TYPEFACE_FOLDER + '/'.toString() + fontType)
    }

    fun getColor(@ColorRes resourceId: Int): Int {
        val context = TunerApp.getContext()
        return ContextCompat.getColor(context, resourceId)
    }

    @JvmStatic
    fun getDrawableIdFromString(stringId: String?): Int {
        val context = TunerApp.getContext()
        // getIdentifier returns 0 when no drawable has that name, and the elvis also yields 0 when
        // there is no context.
        return context?.resources?.getIdentifier(
            stringId,
            DRAWABLE_FOLDER_NAME,
            context.packageName
        )
            ?: 0
    }
}
