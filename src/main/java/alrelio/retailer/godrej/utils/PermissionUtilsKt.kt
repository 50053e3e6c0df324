/*
 * Requests Android runtime permissions through RxPermissions and reacts to each answer.
 * requestPermissions resets two file-level counters, then tallies each per-permission response in
 * onNext. The caller's Runnable runs once all are granted, and a rationale dialog follows the last
 * response if any denial can still be explained. A never-ask-again denial offers the app settings
 * screen instead. The shouldShowRationale flag, shared by both dialogs, lets the rationale be
 * shown and re-requested once before it is skipped.
 */
@file:JvmName("PermissionUtilsKt")

package alrelio.retailer.godrej.utils

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import com.tbruyelle.rxpermissions3.Permission
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import alrelio.retailer.godrej.R

/**
 * Starts true. It is set false when the rationale's allow button re-requests, and set true again
 * by the next rationale call or by the settings dialog's allow button.
 */
private var shouldShowRationale: Boolean = true
/**
 * SDK_INT above Q (29) means API 30, which is Android 11, or later.
 */
private val isAndroid11OrLater = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q

fun AppCompatActivity.checkAndAskLoginPermissions() {

    // Above P means API 29 and up. remove on an absent entry changes nothing, so repeated calls
    // leave the list as it is.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
        allPermissions.remove(Manifest.permission.READ_PHONE_STATE)
    }
    if (isAndroid11OrLater) {
        allPermissions.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
    // The runnable is empty, so nothing runs when all are granted. From Android 13 the tray also
    // needs the notifications permission; it is asked for here only, so login does not wait on it.
    requestPermissions(allPermissions + notificationPermissions, Runnable {

    })
}

/**
 * Mutated by checkAndAskLoginPermissions, so loginPermissions reflects those removals only after
 * that has run.
 */
private var allPermissions =
    mutableListOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE)

val cameraAndStoragePermissions =
    if (isAndroid11OrLater) mutableListOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
    else mutableListOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

private val storagePermissions =
    if (isAndroid11OrLater) mutableListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    else mutableListOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

val loginPermissions: List<String>
    get() = allPermissions

val locationPermissions =
    mutableListOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

val phonePermissions =
    mutableListOf(Manifest.permission.CALL_PHONE)

/**
 * Empty below API 33 (TIRAMISU), so adding it to another list leaves that request unchanged there.
 */
private val notificationPermissions =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) listOf(Manifest.permission.POST_NOTIFICATIONS) else listOf()

/**
 * Held at file level rather than per request; requestPermissions zeroes both before asking.
 */
private var grantedCount = 0
private var responseCount = 0

/**
 * Closes any open confirmation dialog before showing this one.
 */
fun AppCompatActivity.showOpenSettingsDialog() {
    Utility.getInstance().dismissConfirmationDialog()
    Utility.getInstance().showConfirmationDialog(this,
        0,
        false, object : AlrelioDialogClick() {
            override fun onSkipClicked() {
                Utility.getInstance().dismissConfirmationDialog()
            }

            override fun onAllowClicked() {
                Utility.getInstance().dismissConfirmationDialog()
                startAppSettingsIntent()
                // Re-arms the rationale so a later denial with rationale can show the dialog
                // again.
                shouldShowRationale = true
            }

        },
        getString(R.string.change_permissions),
        getString(R.string.msg_open_settings_to_allow_permission),
        getString(R.string.go_to_settings), getString(R.string.cancel))
}

fun AppCompatActivity?.requestPermissions(permissions: List<String>, runnable: Runnable) {
    // Reset even when the activity is null or finishing; in that case nothing is requested and the
    // runnable never runs.
    grantedCount = 0
    responseCount = 0
    if (this != null && !isFinishing) {

        // Local to this request, so a denial is remembered across the separate onNext calls until
        // the last response arrives.
        var deniedWithRationale = false
        val rxPermissions = RxPermissions(this)
        rxPermissions
            .requestEach(*permissions.toTypedArray())
            .subscribe(object : Observer<Permission> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {

                }

                // The runnable runs only when every listed permission lands in the first branch.
                // The rationale shows after the last response if any of them landed in the second.
                override fun onNext(permission: Permission) {
                    responseCount++
                    if (permission.granted) {
                        grantedCount++
                        if (grantedCount == permissions.size) {
                            runnable.run()
                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        deniedWithRationale = true
                    } else {
                        //Never asked again selected, redirect to settings
                        showOpenSettingsDialog()
                    }
                    // For example, with [CAMERA, CALL_PHONE], a granted CAMERA gives grantedCount
                    // 1 and responseCount 1. A CALL_PHONE denied with rationale gives
                    // responseCount 2 and deniedWithRationale true, so 2 equals the size: the
                    // rationale shows and the runnable does not run.
                    if (deniedWithRationale && responseCount == permissions.size) {
                        showPermissionRationale(permissions, runnable)
                    }
                }
            })
    }
}

/**
 * Same behaviour as requestPermissions under another name.
 */
fun AppCompatActivity?.runWithPermissions(permissions: List<String>, runnable: Runnable) =
    requestPermissions(permissions, runnable)

/**
 * Wraps a Kotlin lambda in a Runnable so callers can pass a block instead.
 */
fun AppCompatActivity?.requestPermissionsThen(permissions: List<String>, logic: () -> Unit) =
    requestPermissions(permissions, Runnable { logic() })

private fun AppCompatActivity?.startAppSettingsIntent() {
    if (this != null && !isFinishing) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // Builds a package URI for this app so the settings screen opens on its details page.
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }
}

/**
 * The first call shows the dialog, whose allow button asks again with the same list and runnable.
 * Skip only dismisses it and leaves the flag true.
 */
fun AppCompatActivity.showPermissionRationale(permissions: List<String>, runnable: Runnable) {

    if (shouldShowRationale) {
        Utility.getInstance().showConfirmationDialog(this,
            0,
            false, object : AlrelioDialogClick() {
                override fun onSkipClicked() {
                    Utility.getInstance().dismissConfirmationDialog()
                }

                override fun onAllowClicked() {
                    // Cleared before re-requesting so that, if the second ask is again denied with
                    // rationale, the call it triggers takes the else branch and shows no dialog.
                    shouldShowRationale = false
                    Utility.getInstance().dismissConfirmationDialog()
                    requestPermissions(permissions, runnable)

                }

            }, getString(R.string.we_need_your_permissions),
            getString(R.string.permission_rational))

    } else {
        // Re-arms the flag after the skipped dialog, so the next denial with rationale shows it
        // again.
        shouldShowRationale = true
    }

}
