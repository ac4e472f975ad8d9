/*
 * Builds a snapshot of the running app and device to attach to activity stream events. The
 * companion factory reads the app version from the PackageManager, device fields from Build, and
 * locale and local time from helpers, then fills the data class. Platform and OS are both fixed to
 * "android".
 */
package com.valvanor.fcsdk.data.model.activitystream

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.valvanor.fcsdk.utils.getAndroidDeviceId
import com.valvanor.fcsdk.utils.getRFC3339FormattedLocalDate
import java.util.Locale

data class ActivityContext(
    val applicationName: String,
    val applicationPlatform: String,
    val applicationVersion: String,
    val deviceID: String,
    val deviceManufacturer: String,
    val deviceModel: String,
    val deviceOS: String,
    val deviceOSVersion: String,
    val locale: String,
    val localTime: String
) {
    companion object {
        /**
         * Looking up the app's own package can throw NameNotFoundException, which passes straight
         * to the caller.
         */
        @Throws(PackageManager.NameNotFoundException::class)
        fun defaultInfo(context: Context, applicationName: ApplicationName): ActivityContext {
            val packageInfo = context.packageManager
                ?.getPackageInfo(context.packageName, 0)
            // A missing package manager or a null versionName leaves the version as an empty
            // string.
            var versionName = ""
            if (packageInfo != null) {
                versionName = packageInfo.versionName ?: ""
            }

            val name = applicationName.value

            val deviceManufacturer = Build.MANUFACTURER
            val deviceModel = Build.MODEL
            val deviceOSVersion = Build.VERSION.RELEASE
            // Joins language and country with a hyphen, e.g. "en-US"; an empty country gives
            // "en-".
            val locale = "${Locale.getDefault().language}-${Locale.getDefault().country}"
            val localTime = getRFC3339FormattedLocalDate()
            return ActivityContext(
                name,
                "android",
                versionName,
                context.getAndroidDeviceId(),
                deviceManufacturer,
                deviceModel,
                "android",
                deviceOSVersion,
                locale,
                localTime
            )
        }
    }
}
