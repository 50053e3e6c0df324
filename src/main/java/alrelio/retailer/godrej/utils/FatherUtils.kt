@file:JvmName("FatherUtilsKt")

package alrelio.retailer.godrej.utils

import android.content.Context
import android.os.Build
import java.io.File

/**
 * Not rooted: no su binary in the usual places and a release-signed build.
 */
const val ROOT_STATUS_NOT_ROOTED = 0

/**
 * Rooted: an su binary or Superuser app was found, or the system is built with test keys.
 */
const val ROOT_STATUS_ROOTED = 3

private val suPaths = listOf("/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
    "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
    "/data/local/su", "/su/bin/su")

/**
 * Returns ROOT_STATUS_ROOTED (3) when the device looks rooted, else ROOT_STATUS_NOT_ROOTED (0).
 */
fun getRootStatus(context: Context): Int {
    val testKeys = Build.TAGS?.contains("test-keys") == true
    val suFound = suPaths.any { File(it).exists() }
    return if (testKeys || suFound) ROOT_STATUS_ROOTED else ROOT_STATUS_NOT_ROOTED
}
