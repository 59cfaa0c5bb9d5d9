/*
 * Robolectric tests of the CSV export screen reached through HomeScreen.openExport, checking how
 * its download and generate buttons drive requests to standIns.backend() and change that backend's
 * exports array. The first test chains download, generate, reopen, download again and cancel on
 * one activity, so its later steps depend on the export generated earlier being the one listed.
 * The other two tests set the first export's status before opening the screen, since the buttons'
 * labels and actions follow that status when the screen loads. text reads views from whatever
 * fragment MainScreen.shown returns, so it always looks at the current screen.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.testing.HomeScreen;
import com.lanvato.apps.hogar.testing.MainScreen;
import com.lanvato.apps.hogar.testing.StandIns;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** CSV export opened from a sensor's detail toolbar: the last export listed (newest first), downloaded, generated, cancelled, retried. */
@RunWith(RobolectricTestRunner.class)
public class ExportCsvFragmentTest {

    @Rule
    public final StandIns standIns = new StandIns();

    @Test
    public void theListedExportDownloadsToAFileAndANewOneIsGeneratedAndCancelled() throws Exception {
        MainActivity main = HomeScreen.openExport();
        // The download is written under /sdcard/Download as the export id plus .csv; deleting the
        // file first makes the exists check prove this click wrote it.
        File file = new File("/sdcard/Download/1.csv");
        file.delete();
        main.findViewById(R.id.btn_descargar).performClick();
        StandIns.await(() -> file.exists() && file.length() > 0);
        // The file content, read as UTF-8, must begin with the header
        // "timestamp;Temperature.Temperature".
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("timestamp;Temperature.Temperature"));
        file.delete();

        main.findViewById(R.id.btn_generar).performClick();
        // Once generation starts the generate button reads "Cancelar", and the new export sits
        // second in the exports array with status PROCESSING.
        StandIns.await(() -> text(main, R.id.btn_generar).equals("Cancelar"));
        JsonObject generated = standIns.backend().state().getAsJsonArray("exports").get(1).getAsJsonObject();
        assertEquals("PROCESSING", generated.get("status").getAsString());
        String generatedId = generated.get("id").getAsString();

        // Opened again, the export just generated is the last one, and it is the one downloaded.
        main.onBackPressed();
        // Going back returns to the sensor detail, whose btnExport must be shown before it can be
        // clicked again.
        StandIns.await(() -> main.findViewById(R.id.btnExport).isShown());
        main.findViewById(R.id.btnExport).performClick();
        // Waiting for the sensor name as well as the fragment type ensures the export list has
        // loaded before downloading.
        StandIns.await(() -> MainScreen.shown(main) instanceof ExportCsvFragment && text(main, R.id.tv_sensor).contains("Ambiente salon"));
        File last = new File("/sdcard/Download/" + generatedId + ".csv");
        last.delete();
        main.findViewById(R.id.btn_descargar).performClick();
        StandIns.await(() -> last.exists() && last.length() > 0);
        last.delete();

        // Cancel only cancels: the running export is deleted and no other is started.
        main.findViewById(R.id.btn_generar).performClick();
        StandIns.await(() -> text(main, R.id.btn_generar).equals("Cancelar"));
        // A second click while "Cancelar" is shown sends the cancel DELETE, after which the label
        // returns to "Generar CSV".
        main.findViewById(R.id.btn_generar).performClick();
        StandIns.await(() -> standIns.backend().requests().toString().contains("DELETE /life/api/mobile/1/hubs/exports/csv/cancel")
                && text(main, R.id.btn_generar).equals("Generar CSV"));
        // Two export POSTs, one per generate click, and two exports left: the cancel removed the
        // third without starting another.
        assertEquals(2, standIns.backend().received("hubs/sensors/exports").size());
        assertEquals(2, standIns.backend().state().getAsJsonArray("exports").size());
    }

    @Test
    public void anExportInErrorIsRetriedFromTheDownloadButton() throws Exception {
        // An ERROR status on the first export makes the screen show tv_error and relabel the
        // download button "Reintentar".
        standIns.backend().state().getAsJsonArray("exports").get(0).getAsJsonObject().addProperty("status", "ERROR");
        MainActivity main = HomeScreen.openExport();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_error).getVisibility());
        assertEquals("Reintentar", text(main, R.id.btn_descargar));

        main.findViewById(R.id.btn_descargar).performClick();
        // The retry is a fresh POST to hubs/sensors/exports whose body carries measureType
        // Temperature.
        StandIns.await(() -> standIns.backend().received("hubs/sensors/exports").size() == 1);
        assertEquals("Temperature", standIns.backend().lastReceived("hubs/sensors/exports").getAsJsonObject().get("measureType").getAsString());
    }

    @Test
    public void anExportStillProcessingWhenOpenedIsCancelledNotRestarted() throws Exception {
        JsonObject running = standIns.backend().state().getAsJsonArray("exports").get(0).getAsJsonObject();
        running.addProperty("status", "PROCESSING");
        // PROCESSING together with stillProcessing makes the screen open with the generate button
        // already offering cancel.
        running.addProperty("stillProcessing", true);
        MainActivity main = HomeScreen.openExport();
        assertEquals("Cancelar", text(main, R.id.btn_generar));

        main.findViewById(R.id.btn_generar).performClick();
        // Waits for whichever comes first, the cancel DELETE or an export POST, so the next
        // assertion catches a restart instead of timing out.
        StandIns.await(() -> standIns.backend().requests().toString().contains("DELETE /life/api/mobile/1/hubs/exports/csv/cancel")
                || !standIns.backend().received("hubs/sensors/exports").isEmpty());
        assertEquals(0, standIns.backend().received("hubs/sensors/exports").size());
        StandIns.await(() -> text(main, R.id.btn_generar).equals("Generar CSV"));
        // The running export was the only one, so after cancelling the array is empty.
        assertEquals(0, standIns.backend().state().getAsJsonArray("exports").size());
    }

    /**
     * Looks up id inside the current fragment's view and casts it to TextView, so a missing id or
     * a non-text view throws.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) MainScreen.shown(main).getView().findViewById(id)).getText().toString();
    }
}
