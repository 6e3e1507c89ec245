/*
 * Checks a set of runtime permissions and runs onGranted at once if all are already held.
 * Permissions that need a rationale get one dialog each; those accepted are requested together
 * after the last dialog is answered, while the rest are requested immediately. The activity must
 * forward its result to onRequestPermissionsResult, which runs onGranted or onNotGranted. The
 * callbacks are fields, so a new check replaces those from an earlier one.
 */
package com.vallenor.library.util;

import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions, showing a rationale dialog for those that need one.
 */

public class PermissionsUtils {

    private static final boolean DEBUG = false;
    private static final String TAG = PermissionsUtils.class.getSimpleName();
    /**
     * onRequestPermissionsResult ignores results that carry any other request code.
     */
    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 1337;

    private final LibAbstractActivity activity;
    private Runnable onGranted;
    private Runnable onNotGranted;
    /**
     * Set by a rationale dialog's cancel button and cleared at the start of each check that has
     * missing permissions.
     */
    boolean denied;

    public PermissionsUtils(LibAbstractActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true without a request when the list is empty, and false once the system request has
     * been issued.
     */
    private boolean requestPermissions(List<String> permissions) {
        if (permissions.size() > 0) {
            ActivityCompat.requestPermissions(activity,
                    permissions.toArray(new String[0]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS
            );
            return false;
        } else {
            return true;
        }
    }

    /**
     * permissions and messages are parallel arrays: messages[i] is the rationale for
     * permissions[i]. If onNotGranted is null and warnMessageRes is 0, the onNotGranted from an
     * earlier call is kept.
     */
    public void checkForPermissions(String[] permissions, int[] messages, Runnable onGranted, Runnable onNotGranted, @StringRes final int warnMessageRes) {
        this.onGranted = onGranted;
        if(onNotGranted != null) {
            this.onNotGranted = onNotGranted;
        } else if(warnMessageRes != 0) {
            this.onNotGranted = new Runnable() {
                @Override
                public void run() {
                    activity.warningToast(warnMessageRes);
                }
            };
        }

        ArrayList<String> needed = new ArrayList<>();
        AsyncHandler asyncHandler = new AsyncHandler();
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            // Each missing permission goes to exactly one list: the rationale dialogs or the
            // immediate request.
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    asyncHandler.addAsync(i);
                } else {
                    needed.add(permission);
                }
                allGranted = false;
            }
        }

        // An empty array also counts as all granted, so onGranted runs with no request.
        if (allGranted) {
            onGranted.run();
            return;
        }

        denied = false;
        //show a rationale dialog for each permission that needs one
        final List<String> pending = new ArrayList<>();
        // This getter sets pendingCount to the number of dialogs. Each grant click decrements it,
        // and only the click that reaches 0 sends the collected list: with two dialogs both
        // granted, the count goes 2→1→0 and one request carries both. Cancel does not decrement,
        // so after any cancel the pending list is not sent.
        for (final Integer asyncPermissionIndex : asyncHandler.getAsyncPermissionsNeededOfDialog()) {
            final String permission = permissions[asyncPermissionIndex];
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.dialog_permissions_rationale_title)
                    .setMessage(messages[asyncPermissionIndex])
                    .setPositiveButton(R.string.dialog_permissions_rationale_grant,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    pending.add(permission);
                                    if (asyncHandler.answerDialog() == 0)
                                        requestPermissions(pending);
                                }
                            })
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    //avoid asking the permissions:
                                    denied = true;
                                    if(PermissionsUtils.this.onNotGranted != null) {
                                        PermissionsUtils.this.onNotGranted.run();
                                    }
                                }
                            });
            activity.showDialog(dialog);
            // Only stops the loop if the cancel handler has already run by the time showDialog
            // returns.
            if(denied) {
                break;
            }
        }

        //request the permissions that need no rationale
        requestPermissions(needed);
    }

    /**
     * Only grantResults[0] decides the outcome, so with several permissions the first one alone
     * picks the callback. An empty array counts as not granted, and a null onNotGranted is
     * skipped.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PermissionsUtils.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            Runnable runnable = null;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                runnable = onGranted;
            } else {
                runnable = onNotGranted;
                if(runnable == null) {
                    return;
                }
            }
            runnable.run();
        }

    }

    /**
     * Tracks which permission indices need a rationale and how many of their dialogs are still
     * unanswered.
     */
    private class AsyncHandler {
        final List<Integer> asyncIndices = new ArrayList<>();
        int pendingCount;

        public void addAsync(int permissionIndex) {
            asyncIndices.add(permissionIndex);
        }

        public int answerDialog() {
            return --pendingCount;
        }

        public List<Integer> getAsyncPermissionsNeededOfDialog() {
            pendingCount = asyncIndices.size();
            return asyncIndices;
        }
    }

}
