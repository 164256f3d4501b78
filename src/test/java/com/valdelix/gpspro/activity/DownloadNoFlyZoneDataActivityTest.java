/*
 * Robolectric tests of the no-fly-zone download screen against an HTTP server on the loopback
 * address. The first test starts on the flight screen, turns hospitals off in the zone settings
 * and presses update. It then follows the started intent into the download screen and checks the
 * saved area file and the one path requested. Back on the flight screen, it checks which shapes
 * MapProbe finds drawn on the map. The second test answers 404 and checks that the progress dialog
 * closes with the failure toast. Each test points the app at its own server through the nofly.url
 * system property and undoes both in finally.
 */
package com.valdelix.gpspro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.activity.control.VisonActivity;
import com.valdelix.gpspro.dev.MapProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+zh")
public class DownloadNoFlyZoneDataActivityTest {

    // a military point zone at the phone, a hospital point 500 m east, a power plant polygon; the flight
    // screen drops the file's last collection, hence the empty one at the end
    private static final String ZONES = "[{\"features\":["
            + "{\"id\":\"m\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[116.39,39.9]},"
            + "\"properties\":{\"category\":\"groundHazard\",\"detailedCategory\":\"military\",\"radius\":300}},"
            + "{\"id\":\"h\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[116.396,39.9]},"
            + "\"properties\":{\"category\":\"groundHazard\",\"detailedCategory\":\"hospital\",\"radius\":200}},"
            + "{\"id\":\"p\",\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[[[116.38,39.89],[116.385,39.89],[116.38,39.895]]]},"
            + "\"properties\":{\"category\":\"groundHazard\",\"detailedCategory\":\"power plant\"}}]},"
            + "{\"features\":[]}]";

    @Test
    public void zoneUpdateDownloadsAreaFileAndFlightMapDrawsAllowedZones() throws Exception {
        // Paths the server was asked for; the handler appends from the server's own thread, and
        // the list is read only after the download screen has finished.
        List<String> asked = new ArrayList<>();
        // Port 0 lets the system pick a free port, read back through getAddress().getPort() when
        // building the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same ZONES body with status 200 and its exact byte length, so the
        // test can check which path was asked rather than what each one returns.
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            byte[] body = ZONES.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Base URL for the download; the request that reaches the server is this path with the
        // grid cell appended, as asserted below.
        System.setProperty("nofly.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/nofly/jsondataCN");
        // Puts the phone's fix on the military zone's point; the position picks the grid cell in
        // the requested path.
        MapProbe.phoneAt(116.39, 39.9);
        try (ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            // Settings > Zone: hospitals off, then update
            flight.get().findViewById(R.id.btn_setting).performClick();
            idle();
            Dialog settings = ShadowDialog.getLatestDialog();
            RecyclerView tabs = settings.findViewById(R.id.recycler_view);
            // getChildAt counts laid-out children, not adapter positions, so this needs the fourth
            // tab to be on screen without scrolling.
            tabs.getChildAt(3).findViewById(R.id.iv_setting).performClick();
            idle();
            settings.findViewById(R.id.hospital_switch).performClick();
            View update = settings.findViewById(R.id.update_btn);
            // performClick fires even on a hidden view, so this check is what shows the update
            // button is really offered.
            assertEquals(View.VISIBLE, update.getVisibility());
            update.performClick();
            idle();
            // The update click starts another activity; Robolectric records the intent instead of
            // launching it, and getNextStartedActivity takes it off that record.
            Intent next = shadowOf(flight.get()).getNextStartedActivity();
            assertEquals(DownloadNoFlyZoneDataActivity.class.getName(), next.getComponent().getClassName());
            // Paused and stopped as when the download screen covers it; restart().resume() below
            // brings it back and makes it read the new file.
            flight.pause().stop();

            // Built from the recorded intent, so the download screen gets whatever the flight
            // screen put in it.
            try (ActivityController<DownloadNoFlyZoneDataActivity> download =
                         Robolectric.buildActivity(DownloadNoFlyZoneDataActivity.class, next).setup()) {
                download.get().findViewById(R.id.download_btn).performClick();
                // The download runs off the main thread and the screen finishes itself when done,
                // so this polls instead of idling once.
                waitFor(() -> download.get().isFinishing());
                assertEquals(download.get().getString(R.string.text_download_finish), ShadowToast.getTextOfLatestToast());
                File area = new File(download.get().getExternalFilesDir(null), "area.111.txt");
                // The saved file must equal the served body byte for byte.
                assertEquals(ZONES, new String(Files.readAllBytes(area.toPath()), StandardCharsets.UTF_8));
            }
            // the phone's cell of the 100 x 100 grid: longitude column 69, latitude row 72
            assertEquals(List.of("/nofly/jsondataCN6972"), asked);

            // back on the flight screen the file is read and the zones the switches allow are drawn
            flight.restart().resume();
            // The map is the parent view of map_cover; MapProbe searches it for drawn shapes.
            ViewGroup map = (ViewGroup) flight.get().findViewById(R.id.map_cover).getParent();
            // The file is read in the background, so this waits for the polygon before counting
            // circles.
            waitFor(() -> !MapProbe.rings(map, MapProbe.POLYGON).isEmpty());
            List<double[]> circles = MapProbe.shapes(map, MapProbe.CIRCLE, 0);
            // A single circle: the hospital point is gone because its switch was turned off, and
            // only the military zone remains as centre longitude, latitude and radius 300.
            assertEquals(1, circles.size());
            assertArrayEquals(new double[]{116.39, 39.9, 300}, circles.get(0), 1e-9);
            // The power plant ring comes back as flat longitude, latitude pairs of its three
            // corners, in file order.
            assertArrayEquals(new double[]{116.38, 39.89, 116.385, 39.89, 116.38, 39.895},
                    MapProbe.rings(map, MapProbe.POLYGON).get(0), 1e-9);
        } finally {
            // Cleared so a later test does not reach this server after it stops.
            System.clearProperty("nofly.url");
            server.stop(0);
        }
    }

    @Test
    public void aFailedDownloadClosesItsProgressAndSaysSo() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Length -1 sends the 404 with no body.
        server.createContext("/", exchange -> exchange.sendResponseHeaders(404, -1));
        server.start();
        System.setProperty("nofly.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/nofly/jsondataCN");
        MapProbe.phoneAt(116.39, 39.9);
        // Started with no intent, directly rather than from the flight screen.
        try (ActivityController<DownloadNoFlyZoneDataActivity> download =
                     Robolectric.buildActivity(DownloadNoFlyZoneDataActivity.class).setup()) {
            download.get().findViewById(R.id.download_btn).performClick();
            // Captured right after the click, while the progress dialog is the newest one, before
            // the download ends and closes it.
            Dialog progress = ShadowDialog.getLatestDialog();
            waitFor(() -> !progress.isShowing());
            assertEquals(download.get().getString(R.string.失败), ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("nofly.url");
            server.stop(0);
        }
    }

    /**
     * Runs only the main-looper tasks already due, without moving the looper clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 10 s of real time (background threads at work). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms real sleep plus 200 ms of looper time: about 10 s real and
        // 40 s on the looper clock. The condition is checked before each round, so one that
        // already holds costs nothing.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // Turns a timeout into a failed assertion instead of letting the test go on.
        assertTrue(condition.getAsBoolean());
    }
}
