/*
 * Asks for Android runtime permissions and reports the outcome to an OtherCallCallBack as the
 * string "true" or "false". Single requests use request code 1 and keep their callback on the
 * instance. Multi-permission requests use code 2 and the static permissionsCallBack.
 * onRequestPermissionsResult picks the callback by code, so a code-1 result must reach the same
 * instance that asked. On refusal a toast is shown, and when needJump is set the app's system
 * settings page is opened.
 */
package com.dalsatec.sdk.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.dalsatec.sdk.otherCall.OtherCallCallBack;

/**
 * 关于安卓6.0 需要授权的可以使用此方法
 *
 * 1.设置manifest 2.在主activty中添加onRequestPermissionsResult //
 * 此方法是权限接受处理回调的方法，其中要全局静态变量必须获得，这里用回调的方式返回是否成功
 *
 */
public class PermissionCheckAndGet {

    /**
     * Shared by all instances and by checkAndGetPermission; each constructor call replaces it.
     */
    public static Activity activity;
    /**
     * Callback of the last code-1 request on this instance. It is stored on the UI thread just
     * after the request is issued.
     */
    private OtherCallCallBack callBack;
    /** Static, so the static checkAndGetPermission can store it for the handling instance. */
    private static OtherCallCallBack permissionsCallBack;
    private boolean needJump = false;// 权限被拒绝后是否需要手动跳转

    public PermissionCheckAndGet(Activity activity) {
        PermissionCheckAndGet.activity = activity;
    }


    public boolean checkPermissionGranted(String permission) {
        // Below API 23 permissions are granted at install, so true is returned without a check.
        boolean flag = true;
        // 6.0才用动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检测是否有权限
            flag = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return flag;
    }

    public void requestPermission(final String permission, final OtherCallCallBack callBack) {

        // Reset on each single request. checkAndGets and checkAndGetPermission never set it, so
        // code-2 results see whatever the last single request left on this instance.
        needJump = false;
        // The result arrives later, with code 1, through onRequestPermissionsResult.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // 判断是否需要解释该权限
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    // 不需要解释：被拒绝后需跳转到设置界面
                    needJump = true;
                    // shouldShowRequestPermissionRationale is false both on a first request and
                    // after "don't ask again". A refusal in either case therefore opens settings.
                    // Both branches make the same request and differ only in needJump.
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
                    PermissionCheckAndGet.this.callBack = callBack;
                } else {
                    // 需要解释
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
                    PermissionCheckAndGet.this.callBack = callBack;
                }
            }
        });
    }

    public void checkAndGet(final String permission, String tip, final OtherCallCallBack callBack) {

        // When the permission is missing, the request is made only after the user taps the dialog
        // button. Closing the dialog any other way leaves callBack uncalled.
        if (!checkPermissionGranted(permission)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(tip);
            builder.setTitle("帮助");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    requestPermission(permission, callBack);
                }
            });

            // The dialog is shown on the UI thread, so this method may be called from any thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.create().show();
                }
            });

        } else {
            // 已有权限，直接返回true即可
            callBack.onReturn("true");
        }
    }

    public void checkAndGets(String[] permissions, final OtherCallCallBack callBack) {
        // The static callback is replaced even when the list is empty. A null or empty list
        // answers "true" at once, with no system request.
        permissionsCallBack = callBack;
        if (permissions == null || permissions.length == 0) {
            callBack.onReturn("true");
        } else {
            ActivityCompat.requestPermissions(activity, permissions, 2);
        }
    }

    public static void checkAndGetPermission(String[] permissions, final OtherCallCallBack callBack) {
        // Uses the static activity, so a constructor must have run first. The result arrives under
        // code 2 and goes to permissionsCallBack.
        permissionsCallBack = callBack;
        ActivityCompat.requestPermissions(activity, permissions, 2);
    }

    // 处理结果
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Must be forwarded from the Activity's own onRequestPermissionsResult. "true" only when
        // every permission is granted; an empty result array, from an interrupted request, is a
        // refusal.
        if (requestCode == 1) {
            // 单个
            if (allGranted(grantResults)) {

                // Null if this instance never made a code-1 request; then nothing is reported.
                if (callBack != null) {
                    callBack.onReturn("true");
                }
            } else {
                showToast("权限已拒绝");
                // Settings open only for a request made without rationale. The "false" reply is
                // still sent either way.
                if (needJump) {
                    final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);

                    // 跳转至应用界面
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.startActivity(intent);
                        }
                    });
                }

                if (callBack != null) {
                    callBack.onReturn("false");
                }

            }
        } else if (requestCode == 2) {
            // 多个
            if (allGranted(grantResults)) {
                if (permissionsCallBack != null) {
                    permissionsCallBack.onReturn("true");
                }

            } else {
                showToast("权限已拒绝");

                if (needJump) {
                    final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);

                    // 跳转至应用界面
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.startActivity(intent);
                        }
                    });
                }

                if (permissionsCallBack != null) {
                    permissionsCallBack.onReturn("false");
                }
            }
        }
    }

    /**
     * Stops at the first non-granted entry. For example, {GRANTED, DENIED} gives false, {GRANTED,
     * GRANTED} gives true and {} gives false.
     */
    private static boolean allGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }

    private void showToast(final String string) {
        // Posted to the UI thread, so result handling can call this from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, string, Toast.LENGTH_LONG).show();
            }
        });
    }

}
