/*
 * Robolectric tests of the home camera card, run on a tall screen so the card stays in the window.
 * They play each camera's stream and switch cameras through the selector popup, rename a camera,
 * and start and stop a recording. They also check that a refused recording changes nothing, that
 * push-to-talk uploads the recorded file, and that full screen hands its recording state back to
 * the card. `card` finds the camera view in row 1 of the home list. The tests assert on the
 * player's HLS URI and on the requests and bodies that the StandIns backend received.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.FullscreenStreamActivity;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.testing.HomeScreen;
import com.lanvato.apps.hogar.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The cameras card of the home screen, on a screen tall enough to show it below the devices card (a card scrolled out
 * of the window is detached, which stops its stream and recordings).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class CameraViewTest {

    /**
     * A new StandIns per test instance; its backend serves the camera list, streams and recording
     * calls.
     */
    @Rule
    public final StandIns standIns = new StandIns();

    private static CameraView card(MainActivity main) {
        // The camera card is in row 1 of the home list.
        return (CameraView) HomeScreen.row(HomeScreen.list(main), 1).findViewById(R.id.viewCamera);
    }

    private static String streamOf(CameraView card) {
        // The player's media source, read as an HLS source, gives the URI being streamed.
        return ((HlsMediaSource) card.camera.simpleExoPlayerView.getPlayer().getMediaSource()).getUri().toString();
    }

    @Test
    public void playLoadsTheCamerasStreamAndThePopupSwitchesToAnotherCamera() throws Exception {
        // Adds a second camera, 22, copied from the first. The stream asserted later is the
        // backend's base URL plus /live/22/index.m3u8.
        JsonObject garden = standIns.backend().state().getAsJsonArray("cameras").get(0).getAsJsonObject().deepCopy();
        garden.addProperty("id", "22");
        garden.addProperty("name", "Camara jardin");
        garden.addProperty("url", "${base}/live/22/index.m3u8");
        standIns.backend().state().getAsJsonArray("cameras").add(garden);
        MainActivity main = HomeScreen.open();
        CameraView card = card(main);
        // The card shows the camera name in lower case, as the rename test also shows.
        assertEquals("camara salon", card.camera.camName.getText().toString());

        // Play sets the stream right away. Once the progress bar hides, the playlist has been
        // fetched once.
        card.camera.btnPlay.performClick();
        assertEquals(standIns.backend().baseUrl() + "/live/21/index.m3u8", streamOf(card));
        StandIns.await(() -> card.camera.progressBarLoadCamera.getVisibility() == View.GONE);
        assertEquals(1, standIns.backend().received("live/21/index.m3u8").size());

        card.camera.cameraSelector.performClick();
        // The selector opens a popup; its first ListView holds the cameras, and position 1 is the
        // added one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView cameras = firstList(popup.getContentView());
        cameras.performItemClick(cameras.getChildAt(1), 1, 1);
        assertEquals("camara jardin", card.camera.camName.getText().toString());
        // Playing again after the switch streams the selected camera's URL.
        card.camera.btnPlay.performClick();
        assertEquals(standIns.backend().baseUrl() + "/live/22/index.m3u8", streamOf(card));
    }

    @Test
    public void renameReachesTheBackEndAndTheCard() throws Exception {
        MainActivity main = HomeScreen.open();
        CameraView card = card(main);
        card.camera.editAlias.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittextDialog)).setText("Entrada");
        // OK sends the alias update for sensor 21, with the typed alias in the body. The card then
        // shows it in lower case.
        dialog.findViewById(R.id.buttonOK).performClick();
        StandIns.await(() -> "entrada".equals(card.camera.camName.getText().toString()));
        assertTrue(standIns.backend().requests().stream().anyMatch(r -> r.contains("hubs/sensors/update") && r.contains("sensorId=21")));
        assertEquals("Entrada", standIns.backend().lastReceived("hubs/sensors/update").getAsJsonObject().get("alias").getAsString());
    }

    @Test
    public void recordStartsAndStopsOnTheVideoServer() throws Exception {
        MainActivity main = HomeScreen.open();
        CameraView card = card(main);
        // The first tap starts a recording with one rec request. The icon becomes the stop glyph
        // and the label becomes "stop".
        card.camera.lyGrabarVideo.performClick();
        StandIns.await(() -> main.getString(R.string.fa_stop).equals(card.camera.btnGrabarVideo.getText().toString()));
        assertEquals(1, standIns.backend().received("live/21/rec").size());
        assertEquals(main.getString(R.string.stop), card.camera.txtGrabarVideo.getText().toString());

        // The second tap sends rec_stop, and the icon returns to the circle glyph.
        card.camera.lyGrabarVideo.performClick();
        StandIns.await(() -> main.getString(R.string.fa_circle).equals(card.camera.btnGrabarVideo.getText().toString()));
        assertEquals(1, standIns.backend().received("live/21/rec_stop").size());
    }

    @Test
    public void aRefusedRecordingLeavesTheRecordButtonAsItWas() throws Exception {
        MainActivity main = HomeScreen.open();
        CameraView card = card(main);
        // Only the next rec request gets a 500.
        standIns.backend().answerNext("live/21/rec", 500);
        card.camera.lyGrabarVideo.performClick();
        StandIns.await(() -> standIns.backend().received("live/21/rec").size() == 1);
        // After the refused request, waits 500 ms more, so any late icon change would be seen
        // before the check.
        long end = System.currentTimeMillis() + 500;
        StandIns.await(() -> System.currentTimeMillis() > end);
        assertEquals(main.getString(R.string.fa_circle), card.camera.btnGrabarVideo.getText().toString());
    }

    @Test
    public void pushToTalkUploadsWhatTheMicrophoneRecorded() throws Exception {
        MainActivity main = HomeScreen.open();
        CameraView card = card(main);
        // Holding the button down starts recording and shows the recording label.
        press(card.camera.btnGrabarAudio, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, card.camera.txtGrabarAudio.getVisibility());
        // The card's recording path gets 2048 zero bytes, written by the test in place of the
        // microphone.
        File recorded = new File(card.mAudioRecFileName); // what the microphone writes while held
        recorded.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(recorded)) {
            out.write(new byte[2048]);
        }
        // Advances the main looper 5 s while the button is held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Releasing uploads the file, then deletes it.
        press(card.camera.btnGrabarAudio, MotionEvent.ACTION_UP);

        StandIns.await(() -> !recorded.exists());
        JsonObject upload = standIns.backend().lastReceived("audio/21").getAsJsonObject();
        // The upload is larger than the 2048-byte file because the multipart form adds its
        // boundaries and part headers.
        assertTrue(upload.toString(), upload.get("size").getAsInt() > 2048);
        assertTrue(upload.get("Content-Type").getAsString().startsWith("multipart/form-data"));
    }

    @Test
    public void fullScreenReturnsWhetherItIsRecordingToTheCard() throws Exception {
        MainActivity main = HomeScreen.open();
        CameraView card = card(main);
        card.camera.btnFullScreen.performClick();
        // Full screen is started for a result. The test builds that activity itself from the same
        // intent.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<FullscreenStreamActivity> full = Robolectric.buildActivity(FullscreenStreamActivity.class, request).setup();
        TextView rec = full.get().findViewById(R.id.txt_grabar_video);
        rec.performClick();
        // Recording from full screen sends one rec request to the video server.
        StandIns.await(() -> main.getString(R.string.stop).equals(rec.getText().toString()));
        assertEquals(1, standIns.backend().received("live/21/rec").size());

        // Back sets the result, which is handed to the main activity by hand. RESULT_OK then makes
        // the card show the stop glyph.
        full.get().onBackPressed();
        shadowOf(main).receiveResult(request, shadowOf(full.get()).getResultCode(), shadowOf(full.get()).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(full.get()).getResultCode());
        assertEquals(main.getString(R.string.fa_stop), card.camera.btnGrabarVideo.getText().toString());
    }

    private static void press(View view, int action) {
        // A single-pointer event at (1, 1), with the same down and event times and no meta state.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /**
     * Depth-first search for the first ListView in child order; null if there is none.
     */
    private static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = firstList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
