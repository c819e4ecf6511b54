/*
 * Drives voice messages through the bridge against FileServer, a local upload server on port 18081
 * that keeps each upload in its files map by key. The reply to a yuYinStart call comes only after
 * the following yuYinStop, so each part saves the start's id from lastId and awaits the reply
 * under that id. Recording files are written by hand at YuYin.record_path, and playback is checked
 * on the shadow of YuYin's MediaPlayer.
 */
package com.dalsatec.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.dalsatec.sdk.qiniu.QiNiu;
import com.dalsatec.sdk.yuyin.YuYin;

import localserver.FileServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Job 15: a voice message is recorded, uploaded to the local file server, downloaded and played. */
public class VoiceMessageTest extends GameTest {

    @Test
    public void recordingIsUploadedThenDownloadedAndPlayed() throws Exception {
        FileServer server = new FileServer(18081);
        try {
            startGame();
            call("yuYinStart", "");
            String recorded = lastId;
            // MediaRecorder writes no file here: the recording is put where YuYin records.
            byte[] voice = "a recorded voice".getBytes(StandardCharsets.UTF_8);
            Files.write(Paths.get(YuYin.record_path), voice);
            call("yuYinStop", "");
            await(() -> reply(recorded) != null);
            // The upload is answered as QiNiu.host followed by its key, voice/1.aac for this first
            // upload.
            assertEquals(QiNiu.host + "voice/1.aac", reply(recorded));
            assertArrayEquals(voice, server.files.get("voice/1.aac"));

            // The shadow player needs media info for the download path, here 1000 ms long with no
            // preparation delay, before it can start.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(YuYin.download_path), new ShadowMediaPlayer.MediaInfo(1000, 0));
            MediaPlayer player = ReflectionHelpers.getField(Manager.yuYin, "mPlayer");
            call("yuYinPlay", reply(recorded));
            await(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
            assertArrayEquals(voice, Files.readAllBytes(Paths.get(YuYin.download_path)));

            call("yuYinStart", "");
            String tooLong = lastId;
            // 1024 * 1024 + 1 is 1,048,577 bytes, one byte over a mebibyte; this is refused with a
            // toast, nothing more is uploaded and the start call gets no reply.
            Files.write(Paths.get(YuYin.record_path), new byte[1024 * 1024 + 1]);
            call("yuYinStop", "");
            await(() -> ShadowToast.getLatestToast() != null);
            assertEquals("语音文件过大，上传失败", ShadowToast.getTextOfLatestToast());
            assertEquals(1, server.files.size());
            assertNull(reply(tooLong));

            call("yuYinStart", "");
            String tooSoon = lastId;
            // A recorder whose stop throws stands for a stop right after the start; the start call
            // then gets an empty reply.
            ReflectionHelpers.setField(Manager.yuYin, "mRecorder", new MediaRecorder() {
                @Override
                public void stop() {
                    throw new IllegalStateException("stopped right after the start");
                }
            });
            call("yuYinStop", "");
            await(() -> reply(tooSoon) != null);
            assertEquals("", reply(tooSoon));
        } finally {
            server.stop();
        }
    }
}
