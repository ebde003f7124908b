/*
 * A confirmation dialog for a download. showDialog builds the fragment, keeps the listener on the
 * instance and the URL in its arguments, fills any missing texts from string resources, and hands
 * everything to the base class's showDialog. On the positive button, below Android 10 it first
 * checks for external storage write access and requests it through an activity result launcher if
 * missing; from Android 10 on it goes straight to the download step. That step passes the URL to
 * the listener and then dismisses the dialog.
 */
package com.ixnerex.whitelabel.commons.ui.dialogs

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.ixnerex.whitelabel.commons.R

class ConfirmDownloadDialogFragment : BaseDialogFragment() {

    interface OnStartDownloadListener {
        fun onStartDownload(dialog: ConfirmDownloadDialogFragment, downloadUrl: String)
    }

    private var onStartDownloadListener: OnStartDownloadListener? = null

    private fun isExternalStoragePermissionGranted(context: Context): Boolean {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Registered in a property initializer, so it exists before the fragment starts, as
     * registerForActivityResult requires. A grant continues to the same download step as an
     * already held permission, while a denial only shows a toast and leaves the dialog open.
     */
    private val requestPermission: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                startDownloadFile()
            } else {
                Toast.makeText(requireContext(), getString(R.string.wl_download_permission_denied), Toast.LENGTH_SHORT).show()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is not kept in the arguments, so a dialog recreated by the system has none
        // and closes rather than offer a confirm that would start nothing.
        if (onStartDownloadListener == null) dismissAllowingStateLoss()
    }

    override fun onPositiveClick() {
        // Below API 29 writing to external storage needs the runtime permission; from API 29 on
        // this code asks for none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val context = requireContext()
            if (isExternalStoragePermissionGranted(context)) {
                startDownloadFile()
            } else {
                requestPermission.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        } else {
            startDownloadFile()
        }
    }

    private fun startDownloadFile() {
        // Without the argument the listener receives an empty string rather than null.
        val downloadUrl = arguments?.getString(DOWNLOAD_URI_ARGUMENT) ?: ""
        // The listener is only set by showDialog; a dialog recreated without it closes in onCreate.
        onStartDownloadListener?.onStartDownload(this, downloadUrl)
        if (dismissWhenStartDownloadFile()) {
            dismiss()
        }
    }

    /**
     * Always true, so the dialog closes after each download it starts.
     */
    private fun dismissWhenStartDownloadFile() = true

    companion object {

        private const val DOWNLOAD_URI_ARGUMENT = "DOWNLOAD_URI_ARGUMENT"

        fun showDialog(
            fragmentActivity: FragmentActivity,
            downloadUri: String,
            onStartDownloadListener: OnStartDownloadListener,
            title: String? = null,
            message: String? = null,
            negativeOption: String? = null,
            positiveOption: String? = null
        ) {
            val confirmDialog = ConfirmDownloadDialogFragment()
            // Set directly on the instance before showing, so it lives only in this object and not
            // in the arguments bundle.
            confirmDialog.onStartDownloadListener = onStartDownloadListener

            val bundle = Bundle()
            bundle.putString(DOWNLOAD_URI_ARGUMENT, downloadUri)

            // Each null text falls back to a string resource, so callers can pass only the URL and
            // the listener.
            val alertTitle = title ?: fragmentActivity.getString(R.string.wl_download_confirm_title)
            val alertMessage = message ?: fragmentActivity.getString(R.string.wl_download_confirm_message)
            val alertPositiveOption = positiveOption ?: fragmentActivity.getString(R.string.wl_download_confirm)
            val alertNegativeOption = negativeOption ?: fragmentActivity.getString(R.string.wl_download_cancel)

            // The bundle carries only the URL; the four texts go to the base showDialog as
            // separate arguments, along with the class name string.
            showDialog(fragmentActivity, confirmDialog, "ConfirmDownloadDialogFragment", alertTitle, alertMessage, alertNegativeOption, alertPositiveOption, bundle)
        }
    }

}
