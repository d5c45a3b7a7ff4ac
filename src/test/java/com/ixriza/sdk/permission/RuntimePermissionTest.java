/*
 * Checks the runtime permission flow. A request started from the application context opens
 * PermissionActivity in a new task. That screen shows a reason dialog and, once it is accepted,
 * asks the system. The test then feeds the answer to onRequestPermissionsResult. A denial shows a
 * denied dialog with three buttons: positive asks again, neutral opens the app's settings, and
 * negative closes the screen and reports the denied list. Permissions already held are granted at
 * once, with no screen. The listener appends each outcome to results.
 */
package com.ixriza.sdk.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.ixriza.sdk.base.R;
import com.ixriza.sdk.base.permission.IxriZaPermission;
import com.ixriza.sdk.base.permission.PermissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RuntimePermissionTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void onGranted() {
            results.add("granted");
        }

        @Override
        public void onDenied(List<String> deniedPermissions) {
            results.add("denied " + deniedPermissions);
        }
    };

    /** Starts the screen RuntimePermission asked for and presses the reason dialog's button. */
    private PermissionActivity openScreenAndAcceptReason(String reason) {
        // Takes the intent that the request started. The flag check below is needed because the
        // request was made from the application context, not an activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        // The system request appears only after the reason dialog's positive button is pressed.
        clickLatestDialog(reason, DialogInterface.BUTTON_POSITIVE);
        return activity;
    }

    /**
     * Checks that the newest dialog shows the expected message, presses the button and runs the
     * main looper so its effects happen.
     */
    private static void clickLatestDialog(String message, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives every asked permission the same result and delivers them to the screen in one call.
     */
    private static void answer(PermissionActivity activity, String[] permissions, int result) {
        int[] results = new int[permissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(1001, permissions, results);
    }

    @Test
    public void baseRequestGrantedByTheUserReportsGranted() {
        // Nothing is reported until the user has answered.
        IxriZaPermission.requestBasePermissionsWithNewLtIdCompatible(app, listener);
        assertTrue(results.isEmpty());

        PermissionActivity activity = openScreenAndAcceptReason(app.getString(R.string.sdk_need_base_permission_tooltip));
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);

        // Granting in the shadow too keeps later permission checks in line with the answer given.
        shadowOf(app).grantPermissions(asked);
        answer(activity, asked, PackageManager.PERMISSION_GRANTED);

        assertEquals(Collections.singletonList("granted"), results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedRequestShowsDeniedDialogRetryAsksAgainAndCloseReportsTheDeniedList() {
        PermissionManager.requestCameraPermission(app, listener);
        // Storage is already granted, so the screen asks only for CAMERA.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionActivity activity = openScreenAndAcceptReason(app.getString(R.string.sdk_permission_camera_tooltip));
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        String[] asked = first.requestedPermissions;
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), Arrays.asList(asked));

        answer(activity, asked, PackageManager.PERMISSION_DENIED);
        String denied = app.getString(R.string.sdk_permission_camera_denied_tooltip);
        // retry asks the system again
        clickLatestDialog(denied, DialogInterface.BUTTON_POSITIVE);
        // A new request object shows that retry really asked the system again.
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        answer(activity, asked, PackageManager.PERMISSION_DENIED);
        // settings opens the app's details screen
        clickLatestDialog(denied, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        // Neither opening settings nor retrying reports anything to the listener.
        assertTrue(results.isEmpty());

        // Returning from settings without the permission leads back to the denied dialog. Closing
        // it reports CAMERA as denied and finishes the screen.
        activity.onActivityResult(1002, Activity.RESULT_CANCELED, null);
        clickLatestDialog(denied, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Collections.singletonList("denied [" + Manifest.permission.CAMERA + "]"), results);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionsAlreadyHeldAreGrantedAtOnceWithoutAScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PermissionManager.requestBasePermissions(app, listener);

        // The listener is called synchronously, and no screen is started.
        assertEquals(Collections.singletonList("granted"), results);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(PermissionManager.checkPermissions(app, Manifest.permission.READ_PHONE_STATE));
        // checkPermissions is true only when every permission listed is held.
        assertFalse(PermissionManager.checkPermissions(app, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA));
    }
}
