package com.talreren.permission

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.melvilor.english.R
import com.melvilor.english.base.WordListActivity
import com.melvilor.english.widget.dialog.PermissionDialogs
import com.talreren.permission.lib.ZAPermission
import com.talreren.permission.ui.IPermissionUIAction
import com.talreren.permission.ui.PermissionListImpl
import com.talreren.permission.ui.ZAPermissionUI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class ZAPermissionTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private var granted: List<String>? = null
    private var denied: List<String>? = null

    private fun request(vararg permissions: String) = ZAPermission.with(activity).permission(*permissions)
        .onGranted { granted = it }.onDenied { denied = it }.start()

    @Test
    fun alreadyGrantedPermissionsCallTheGrantedAction() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        request(Manifest.permission.CAMERA)
        assertEquals(listOf(Manifest.permission.CAMERA), granted)
        assertNull(denied)
    }

    @Test
    fun permissionsTheUserDeniesCallTheDeniedActionWithThem() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        val results = asked.requestedPermissions.map {
            if (it == Manifest.permission.CAMERA) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }.toIntArray()
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results)
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), denied)
        assertNull(granted)
    }

    @Test
    fun aRequestTheSystemCancelsCallsTheDeniedAction() {
        request(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode, arrayOf(), intArrayOf())
        assertEquals(listOf(Manifest.permission.CAMERA), denied)
        assertNull(granted)
    }

    @Test
    fun grantedOverlayWithoutAGrantedActionDoesNotReportDenied() {
        ShadowSettings.setCanDrawOverlays(true)
        var deniedCalled = false
        ZAPermission.with(activity).overlay().onDenied { deniedCalled = true }.start()
        assertEquals(false, deniedCalled)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun permissionDialogGoesToTheAppSettingsPage() {
        val screen = Robolectric.buildActivity(WordListActivity::class.java).setup().get()
        PermissionDialogs.showPermissionDialog(screen, R.string.permission_setting, R.string.loading, null)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        assertEquals("package:com.melvilor.english", started.dataString)
    }

    @Test
    fun permissionListShowsThreeRowsAndReportsClose() {
        var closed = false
        val ui = ZAPermissionUI(activity, PermissionListImpl(), object : IPermissionUIAction {
            override fun onSubmitClick(displayer: ZAPermissionUI, unSelectedPermission: Array<String>) {}
            override fun onCloseClick(displayer: ZAPermissionUI) { closed = true }
        })
        ui.show()
        val list = ui.findViewById<ListView>(com.talreren.permission.R.id.lvPermissions)
        assertEquals(3, list.adapter.count)
        val row = list.adapter.getView(2, null, list)
        assertEquals("录制音频权限", row.findViewById<TextView>(com.talreren.permission.R.id.tvTitle).text.toString())
        ui.findViewById<TextView>(com.talreren.permission.R.id.tvClose).performClick()
        assertEquals(true, closed)
    }
}
