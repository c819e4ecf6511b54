/*
 * Asks a server whether a newer build exists and guides the player through updating. Unless the
 * app is one specific package, the constructor starts a background thread that sends the game id,
 * package name and version code, then passes the JSON reply to checkUpdate. If the installed build
 * is older, the Unity player is paused and a dialog offers a download. DownFile fetches the file
 * behind a progress bar; a failure leads to a retry dialog, and completion launches the installer.
 * The ignore button resumes play, except when the build is below the required minimum.
 */
package com.dalsatec.sdk.versionCheck;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalleria.game.UnityPlayerActivity;
import com.lidashuconfig.Ini;
import com.dalsatec.sdk.Manager;
import com.dalsatec.sdk.downLoad.DownFile;
import com.dalsatec.sdk.downLoad.DownFileCompleteListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class VersionCheck {
    private Activity activity;
    private static String urlStr = Ini.versionCheckUrl;

    public VersionCheck(Activity activity) {
        this.activity = activity;
        // For this package the check is skipped and no request is sent.
        if( activity.getPackageName().equals("com.jalleria.fangkuaishahe")){
            return;
        }

        // 验证版本更新
        sendRequestWithHttpURLConnection();
    }


    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. On any
     * exception it returns a fixed error message instead of throwing, so callers always get a
     * non-null string.
     */
    public static String readAssetsTxt(Context context, String fileName){
        try {
            //Return an AssetManager instance for your application's package
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "utf-8");
        }
        catch (Exception e) {
            e.printStackTrace();
            return "读取错误，请检查文件名";
        }
    }

    public String getGameUpdateId(){
        // Takes the second dash-separated piece of the "ini" asset, so "abc-42-x" gives "42"; text
        // with no dash, including the read-error message, gives an empty id.
        String[] datas = readAssetsTxt(activity,"ini").split("-");
        if (datas.length < 2){
            return "";
        }
        return datas[1];
    }

    public static int getVersionCode(Context mContext) {
        int versionCode = 0;

        try {
            // Left at 0 when the package lookup fails.
            versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    // 验证更新
    private void sendRequestWithHttpURLConnection() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The request goes out two seconds after construction; an interrupted sleep is
                    // only logged, and the request still runs.
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HttpsURLConnection connection = null;
                try {
                    // Builds a query such as urlStr?id=42&package=com.example&vercode=7, with the
                    // values appended as they are.
                    URL url = new URL(urlStr + "?id=" + getGameUpdateId() + "&package=" + activity.getPackageName() + "&vercode=" + getVersionCode(activity));
                    // The cast requires an https URL; any other scheme throws here and, like
                    // network and parse errors, is only logged, so no dialog appears.
                    connection = (HttpsURLConnection) url.openConnection();
                    connection.setInstanceFollowRedirects(true);
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    InputStream in = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    // Runs on this worker thread; checkUpdate moves all dialog work to the UI
                    // thread itself.
                    checkUpdate(response.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    // 检测更新
    private void checkUpdate(final String str) {
        // getIntValue gives 0 for a missing key, so a reply without buildCodeNowAndroid never
        // shows a dialog when the version code is non-negative.
        JSONObject data = JSON.parseObject(str);
        int buildCodeNowAndroid = data.getIntValue("buildCodeNowAndroid");
        final int buildCodeMinAndroid = data.getIntValue("buildCodeMinAndroid");
        final String buildCode_androidDownUrl = data.getString("buildCode_androidDownUrl");
        final String headerStr = data.getString("android_headers");

        final int versionCode = Manager.getVersionCode(activity);
        // Example: installed 5, current 7, minimum 6 shows the dialog and refuses the ignore
        // button; installed 6 shows it and allows ignoring; installed 7 or higher shows nothing.
        if (versionCode < buildCodeNowAndroid){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The game is paused before the dialog and resumed only on the allowed
                        // ignore path; any exception while building the dialog is swallowed, and
                        // then no dialog is shown.
                        UnityPlayerActivity.getUnityPlayer().pause();
                        AlertDialog.Builder aBuilder = new AlertDialog.Builder(activity);
                        aBuilder.setTitle("注意");
                        aBuilder.setMessage("发现新版本，是否更新？不更新游戏可能会有异常错误。");
                        // The negative button starts the download; headers come from
                        // android_headers, and a missing or unparsable value becomes an empty
                        // object, so DownFile always gets a non-null map.
                        aBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                JSONObject headers = null;
                                if ( headerStr!=null ){
                                    try {
                                        headers = JSON.parseObject(headerStr);
                                    }catch ( Exception e ){
                                    }
                                }

                                if(headers == null){
                                    headers = new JSONObject();
                                }

                                showDownDialog( buildCode_androidDownUrl, headers );
                            }
                        });
                        aBuilder.setPositiveButton("忽略", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                if( versionCode < buildCodeMinAndroid){
                                    Toast.makeText(activity, "重要版本，不能忽略", Toast.LENGTH_SHORT).show();

                                    // Running checkUpdate again with the same reply parses it
                                    // again and shows a new dialog, so a mandatory update cannot
                                    // be dismissed and the game stays paused.
                                    checkUpdate(str);
                                }else{
                                    UnityPlayerActivity.getUnityPlayer().resume();
                                }
                            }
                        });
                        Dialog updateDialog = aBuilder.create();
                        // Not cancelable, so the back key or a tap outside cannot skip the choice.
                        updateDialog.setCancelable(false);
                        updateDialog.show();
                    }catch (Exception e){

                    }
                }
            });
        }
    }


    // 显示下载框
    public void showDownDialog(final String url , final JSONObject object){

        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMax(100);
        dialog.setProgress(0);
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle("下载中");
        dialog.show();

        DownFile df = new DownFile(activity);
        df.setDownFileCompleteListener(new DownFileCompleteListener() {
            @Override
            public void onDownLoadComplete(final String filePath) {
                // Every listener callback posts to the UI thread before touching dialogs, because
                // runOnUiThread queues the work when it is called from another thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                        showInstallDialog( filePath );
                    }
                });
            }

            @Override
            public void onDownLoadFail() {
                // 重试
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                        // The progress dialog is closed first so only one dialog is on screen; the
                        // retry reuses the same url and headers.
                        showRetryDialog( url , object);
                    }
                });
            }

            @Override
            public void onProgress(final int progress) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setProgress(progress);
                    }
                });
            }
        });

        df.downFile(url , object);
    }

    // 显示重试下载框
    public void showRetryDialog( final String url , final JSONObject object ){
        AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
        builder2.setTitle("下载失败，点击确定重新下载");
        builder2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                // Each retry starts a new progress dialog and a new DownFile, so the
                // fail-and-retry loop can repeat without limit.
                showDownDialog( url ,object);
            }
        });
        Dialog retryDialog = builder2.create();
        retryDialog.setCancelable(false);
        retryDialog.show();
    }

    // 下载完毕安装
    public void showInstallDialog(final String filePath){
        // The installer is launched at once, and the non-cancelable dialog left behind lets the
        // player launch it again after backing out.
        install(filePath);

        AlertDialog.Builder aBuilder = new AlertDialog.Builder(activity);
        aBuilder.setTitle("下载完成，点击进行安装");
        aBuilder.setPositiveButton("安装", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                install(filePath);
            }
        });
        Dialog installDialog = aBuilder.create();
        installDialog.setCancelable(false);
        installDialog.show();
    }

    public void install(String filePath){
        Intent	intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//在Android 7.0以上
            //             将路径文件转换成content类型的路径格式
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getPackageName() + ".fileprovider", new File(filePath));
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Older versions accept a plain file URI.
            intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        }

        activity.startActivity(intent);
    }
}
