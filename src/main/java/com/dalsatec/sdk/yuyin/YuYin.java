/*
 * Records a short microphone clip to a fixed private file, plays it back, uploads it and reports
 * the uploaded URL to a YuYinListener. startRecord must run first: it stores the listener and
 * configures the shared MediaRecorder. stopRecord then stops the recorder on a worker thread,
 * plays the clip and uploads it with this object as the upload listener, and onUploadOver forwards
 * the URL. Remote clips download to a second fixed file and share the same MediaPlayer.
 */
package com.dalsatec.sdk.yuyin;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;
import android.widget.Toast;

import com.dalsatec.sdk.downLoad.DownFile;
import com.dalsatec.sdk.downLoad.DownFileCompleteListener;
import com.dalsatec.sdk.qiniu.QiNiu;
import com.dalsatec.sdk.qiniu.QiNiuListener;

import java.io.File;

public class   YuYin  implements QiNiuListener {
    private String TAG = YuYin.class.getName();

    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    /**
     * These paths are static, so all instances share the two files and the latest constructor call
     * sets them.
     */
    public static String record_path;
    public static String download_path;
    private Activity context;


    private YuYinListener listener;

    public YuYin(Activity context) {

        this.context = context;
        this.mPlayer = new MediaPlayer();
        this.mRecorder = new MediaRecorder();
        File file = context.getFileStreamPath("sound.aac");
        record_path = file.getAbsolutePath();

        File file2 = context.getFileStreamPath("sound1.aac");
        download_path = file2.getAbsolutePath();
    }



    /**
     * reset() lets the recorder be reused, and the setters keep the order MediaRecorder needs:
     * source and format before encoder and file. A prepare or start failure reports an empty
     * string.
     */
    public void startRecord(YuYinListener recordFinishListener) {
        this.listener = recordFinishListener;
        this.mRecorder.reset();
        this.mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        this.mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        this.mRecorder.setAudioChannels(1);
        this.mRecorder.setMaxFileSize(100 * 1024);
        this.mRecorder.setAudioSamplingRate(8000);

        this.mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        this.mRecorder.setOutputFile(record_path);
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            Log.e(TAG, "prepare() failed");
            recordFinishListener.onRecordOver("");
        }
    }

    /**
     * A stop that throws, for example when no recording is running, reports an empty URL.
     */
    public void stopRecord() {
        new Thread() {
            @Override
            public void run() {
                try {
                    mRecorder.stop();
                    playSoundLocal(record_path);

                    // A file over 1024 * 1024 = 1,048,576 bytes gets a toast on the UI thread, no
                    // upload and no listener call.
                    if( new File(record_path).length() > 1024 * 1024){

                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "语音文件过大，上传失败", Toast.LENGTH_SHORT).show();
                            }
                        });

                        return;
                    }

                    QiNiu.SubmitPostStatic(record_path, YuYin.this);
                }
                catch (Exception e){
                    onUploadOver("");
                }
            }
        }.start();
    }

    /**
     * The null check covers a stopRecord call without a prior startRecord.
     */
    @Override
    public void onUploadOver(String url) {
        if (this.listener != null)
            this.listener.onRecordOver(url);
    }

    public void playSoundLocal(String url) {
        try {
            this.mPlayer.reset();
            this.mPlayer.setDataSource(url);
            this.mPlayer.prepare();
            this.mPlayer.start();
        }
        catch (Exception e){

        }
    }


    /**
     * Download failures are ignored; on success the file path the downloader reports is played.
     */
    public void playSoundUrl(String url){
        DownFile downFile = new DownFile(context);

        downFile.downFile(url, download_path);

        downFile.setDownFileCompleteListener(new DownFileCompleteListener() {
            @Override
            public void onDownLoadFail() {
            }

            @Override
            public void onDownLoadComplete(String fileName) {
                YuYin.this.playSoundLocal(fileName);
            }
        });


    }


    /**
     * stop() on a player that never started can throw IllegalStateException, which is swallowed
     * here.
     */
    public void stopPlay() {
        try {
            this.mPlayer.stop();

        } catch (Exception e) {
        }
    }
}
