/*
 * Launch screen that chooses which activity starts the game. If a Unity player already exists it
 * finishes at once. Otherwise it shows a black layout and tries to load a LoadActivity2 class by
 * name from two packages. When the stored version code differs from the current one it deletes a
 * cached files.txt, and it always saves the current version. enterGame then starts the loaded
 * class, or UnityPlayerActivity when neither name resolves, and finishes. The class also has an
 * APK download-and-install flow and a permission request path whose outcomes lead back to
 * enterGame.
 */
package com.jalleria.game;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.dalsatec.sdk.Manager;
import com.dalsatec.sdk.downLoad.DownFile;
import com.dalsatec.sdk.downLoad.DownFileCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LoadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //检测如果已经存在unity界面activity则直接销毁
        if (UnityPlayerActivity.getUnityPlayer() != null) {
            // The return matters: without it the rest of onCreate would launch a second game
            // screen over the running one.
            this.finish();
            return;
        }

        LinearLayout container = new LinearLayout(this);
        container.setBackgroundColor(Color.BLACK);
        this.setContentView(container);

        try {
            // A ClassNotFoundException is swallowed and leaves loadClass null, which the next
            // block tests.
            loadClass = Class.forName("com.jalleria.qiuqiu2.LoadActivity2");
        } catch (Exception e) {}

        try {

            if (loadClass == null) {
                // Tried only when the first name failed; if both fail, enterGame falls back to
                // UnityPlayerActivity.
                loadClass = Class.forName("com.jalleria.qiuqiu21.LoadActivity2");
            }

        } catch (Exception e) {

        }

        //如果版本号与存储的不一致，则删除旧的 files.txt
        String versionCode = GameApplication.getDataByName("versionCode");
        // The int is joined to "" so equals compares text; on a first run the stored value is "",
        // which never matches, so files.txt is deleted if one exists.
        String versionCodeNow = Manager.getVersionCode(GameApplication.instance) + "";
        if (versionCode.equals(versionCodeNow) == false) {
            // For example, with gameName "Ball" this is <external files dir>/ball/files.txt.
            String filePath = getExternalFilesDir("").getPath() + File.separator + GameApplication.gameName.toLowerCase() + File.separator + "files.txt";
            if (new File(filePath).exists()) {
                new File(filePath).delete();
            }


        }
        // Saved on every launch, so a later launch with the same version skips the deletion.
        GameApplication.saveDataByName("versionCode", versionCodeNow);


        // Every branch calls enterGame, so launch does not depend on the package name or the SDK
        // level.
        if (getPackageName().equals("com.jalleria.fangkuaishahe")) {
            enterGame();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                enterGame();
            } else {
                enterGame();
            }
        }
    }

    /**
     * Assigned in onCreate before enterGame reads it; null selects UnityPlayerActivity.
     */
    Class loadClass = null;

    private void enterGame() {

        if (loadClass == null) {
            Intent i = new Intent(this, UnityPlayerActivity.class);
            startActivity(i);
        } else {
            Intent i = new Intent(this, loadClass);
            overridePendingTransition(0, 0);
            startActivity(i);
        }

        overridePendingTransition(0, 0);
        // Finishing removes this black screen from the back stack.
        this.finish();
    }

    /**
     * The progress bar runs from 0 to 100 and DownFile's onProgress values are written into it
     * directly. Each listener callback goes through runOnUiThread, so dialog changes happen on the
     * UI thread whichever thread DownFile reports from. Success closes the dialog and hands the
     * file path to showInstallDialog; failure only closes the dialog.
     */
    public void showDownDialog(String url, JSONObject obj) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMax(100);
        dialog.setProgress(0);
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle("下载中");
        dialog.show();

        DownFile df = new DownFile(this);
        df.setDownFileCompleteListener(new DownFileCompleteListener() {
            @Override
            public void onDownLoadComplete(String path) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                        showInstallDialog(path);
                    }
                });
            }

            @Override
            public void onDownLoadFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                    }
                });
            }

            @Override
            public void onProgress(int i) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setProgress(i);
                    }
                });

            }
        });
        df.downFile(url, obj);
    }

    public void showInstallDialog(String filePath) {
        // The installer starts at once, and the non-cancelable dialog below lets the user start it
        // again after leaving it.
        install(filePath);
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle("下载完成，点击进行安装");
        ab.setPositiveButton("安装", new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int which) {
                install(filePath);
            }
        });
        Dialog d = ab.create();
        d.setCancelable(false);
        d.show();
    }

    public void install(String filePath) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        //判读版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //参数1 上下文, 参数2 在AndroidManifest中的android:authorities值, 参数3  共享的文件, 即apk包的file类
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", new File(filePath));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * When false, a denied permission still leads into the game; when true, denial shows a
     * rationale dialog and waits.
     */
    public boolean mustCheck = false;

    /**
     * Collects the three permissions not yet granted and asks for them in one request with code
     * 1024, which onRequestPermissionsResult checks. If none are missing, it enters the game
     * straight away.
     */
    private void checkAndRequestPermission() {

        List<String> lackedPermission = new ArrayList<String>();

        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.INTERNET);
        }

        // 权限都已经有了，那么直接初始化即可
        if (lackedPermission.size() == 0) {
            enterGame();
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以初始化
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * An empty result array has no denial, so it counts as all granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            enterGame();
        } else {
            boolean shouldExplain = false;

            // The first denied permission whose rationale would not be shown, which Android
            // reports after a "don't ask again" denial, enters the game and stops. If every denial
            // still allows a rationale, shouldExplain stays true.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        shouldExplain = true;
                    } else {
                        enterGame();
                        return;
                    }
                }
            }


            // The rationale dialog appears only with mustCheck set, and its button repeats the
            // same request with code 1024.
            if (shouldExplain && mustCheck) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("您好，亲爱的");
                dialog.setMessage("为了更好的运行，我需要这个权限，麻烦您了，授权一下，精彩即将开始！");
                dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ActivityCompat.requestPermissions(LoadActivity.this, permissions, 1024);
                    }
                });

                dialog.setCancelable(false);
                dialog.create().show();
            }

            // Also reached when the request code is not 1024: with no denials, shouldExplain stays
            // false and the game starts.
            if (!mustCheck) {
                enterGame();
            }

        }
    }
}
