/*
 * Robolectric tests of the album screen reached from the flight screen. They cover the phone
 * album, then the drone album over an FTP rig, over a USB remote that reads a temporary folder,
 * and through DroneHarness replaying scripted UDP replies. Each test finds list cells by caption
 * with Album.item and waits with Album.waitFor. setUp first clears the shared settings, because
 * Setting and BaseApplication are singletons that outlive a single test.
 */
package com.bravetra.activity;

import static com.bravetra.activity.Album.item;
import static com.bravetra.activity.Album.status;
import static com.bravetra.activity.Album.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bravetra.entity.Setting;
import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.model.PlayInfo;
import com.valdelix.gpspro.R;
import com.valdelix.gpspro.dev.DroneHarness;
import com.valdelix.gpspro.dev.FtpRig;
import com.valdelix.gpspro.activity.control.VisonActivity;
import com.valdelix.gpspro.dev.UsbRemoteStandIn;
import com.valdelix.gpspro.ftp.PhotoFtpClient;
import com.valdelix.gpspro.ftp.VideoFtpClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {

    @Rule
    public TemporaryFolder drone = new TemporaryFolder();

    @Before
    public void setUp() {
        // Starts every test with the drone tab hidden and no USB remote, whatever an earlier test
        // left.
        Setting.getInstance().showRemoteAlbum(false);
        BaseApplication.getInstance().setUsbRemote(null);
    }

    @Test
    public void flightScreenOpensThePhoneAlbumAndBackReturnsToIt() throws Exception {
        VisonActivity flight = Robolectric.buildActivity(VisonActivity.class).setup().get();
        File dir = new File(BaseApplication.SAVE_PATH);
        Album.jpeg(new File(dir, "a.jpg"));
        Album.file(new File(dir, "b.mp4"), 1000);
        flight.findViewById(R.id.btn_media).performClick();
        // The album button both starts the album and finishes the flight screen.
        assertTrue(flight.isFinishing());
        // The album is built from the intent the flight screen actually started, not from
        // Album.open.
        MediaActivity album = Robolectric.buildActivity(MediaActivity.class,
                shadowOf(flight).getNextStartedActivity()).setup().get();
        waitFor(() -> item(album, "a.jpg") != null && item(album, "b.mp4") != null);
        // the drone's album is off until a drone has configured it
        assertEquals(View.GONE, album.findViewById(R.id.media_tab_drone).getVisibility());
        album.findViewById(R.id.media_back).performClick();
        // Back starts the flight screen again rather than only finishing.
        Intent back = shadowOf(album).getNextStartedActivity();
        assertEquals(VisonActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(album.isFinishing());
    }

    @Test
    public void droneAlbumOverWifiListsDownloadsAndDeletes() throws Exception {
        // The try block closes the rig's server whatever the outcome.
        try (FtpRig ftp = new FtpRig()) {
            File photo = Album.jpeg(new File(ftp.root, "picture/20240501-120000_0.jpg"));
            Album.jpeg(new File(ftp.root, "picture/20240501-120000_0.thm"));
            File video = Album.file(new File(ftp.root, "video/20240501-120500.mp4"), 300_000);
            Album.jpeg(new File(ftp.root, "video/20240501-120500.thm"));
            Setting.getInstance().showRemoteAlbum(true);
            MediaActivity album = Album.open();
            album.findViewById(R.id.media_tab_drone).performClick();
            waitFor(() -> item(album, photo.getName()) != null && item(album, video.getName()) != null);
            // Listing the drone also fetched each thumbnail into the local picture folder and the
            // local video thumbnail folder.
            assertTrue(new File(PhotoFtpClient.getPictureDirectory(), "20240501-120000_0.thm").length() > 0);
            assertTrue(new File(VideoFtpClient.getVideoThumDirectory(), "20240501-120500.thm").length() > 0);

            item(album, video.getName()).performClick();
            waitFor(() -> status(album).startsWith("Saved"));
            // The downloaded copy in the save folder must match the server file byte for byte.
            assertArrayEquals(Files.readAllBytes(video.toPath()),
                    Files.readAllBytes(new File(BaseApplication.SAVE_PATH, video.getName()).toPath()));

            item(album, photo.getName()).performLongClick();
            // Deletion proceeds only after the confirmation dialog's positive button is pressed.
            confirm();
            waitFor(() -> item(album, photo.getName()) == null);
            // The file is gone from the server root, not only from the list.
            assertFalse(photo.exists());
        }
    }

    @Test
    public void droneAlbumOverUsbListsDownloadsWithProgressStopsAndDeletes() throws Exception {
        File card = drone.getRoot();
        Album.jpeg(new File(card, "20240501_120000.thm"));
        // 4 << 20 is 4 MiB, big enough that the download is still running when the first progress
        // status shows.
        File big = Album.file(new File(card, "20240501_120000.mp4"), 4 << 20);
        Album.jpeg(new File(card, "20240501_130000.thm"));
        File small = Album.file(new File(card, "20240501_130000.mp4"), 5000);
        // The remote reads the card folder, so the album lists and deletes real files in it.
        BaseApplication.getInstance().setUsbRemote(new UsbRemoteStandIn(card));
        Setting.getInstance().showRemoteAlbum(true);
        MediaActivity album = Album.open();
        album.findViewById(R.id.media_tab_drone).performClick();
        waitFor(() -> item(album, "20240501_120000") != null && item(album, "20240501_130000") != null);
        // USB thumbnails are cached in a video subfolder of the activity's external cache dir.
        assertTrue(new File(album.getExternalCacheDir(), "video/20240501_130000.thm").length() > 0);

        // a tap while it downloads stops it, drops the part and reads the list again
        File saved = new File(BaseApplication.SAVE_PATH, big.getName());
        item(album, "20240501_120000").performClick();
        // The pattern accepts 1 to 99 percent, so the download has begun but not finished when the
        // second tap lands.
        waitFor(() -> status(album).matches("Downloading [1-9][0-9]?% .*"));
        item(album, "20240501_120000").performClick();
        // Checked with no wait, so the partial file is already gone when the click returns.
        assertFalse(saved.exists());
        waitFor(() -> item(album, "20240501_120000") != null);

        item(album, "20240501_120000").performClick();
        // A tap on an idle cell starts a full download.
        waitFor(() -> status(album).startsWith("Saved"));
        assertArrayEquals(Files.readAllBytes(big.toPath()), Files.readAllBytes(saved.toPath()));

        item(album, "20240501_130000").performLongClick();
        confirm();
        // The condition covers both the list and the file on the card.
        waitFor(() -> item(album, "20240501_130000") == null && !small.exists());
    }

    @Test
    public void hisiCameraListsItsAlbumFromItsRepliesAndDeletes() throws Exception {
        // The harness is closed at the end of the block; await is given anchored patterns of what
        // the app should send.
        try (DroneHarness drone = DroneHarness.of("hisi")) {
            hisiAlbum(album -> {
                // Captions contain the full camera paths, as the listing replies give them.
                waitFor(() -> item(album, "/app/sd/photo/IMG_0001.JPG") != null
                        && item(album, "/app/sd/photo/IMG_0002.JPG") != null && item(album, "/app/sd/video/VID_0001.MP4") != null);
                item(album, "IMG_0002.JPG").performLongClick();
                confirm();
                // The expected frame is a fixed prefix followed by each byte of the deleted path
                // in two-digit lowercase hex, each preceded by a space; ^ and $ make the pattern
                // cover the whole line.
                StringBuilder sent = new StringBuilder("^udp: ff 35 19 0a 29");
                for (byte b : "/app/sd/photo/IMG_0002.JPG".getBytes()) {
                    sent.append(String.format(" %02x", b));
                }
                drone.await(sent + "$");
                // No wait here: the cell must already be gone once the frame has been seen.
                assertNull(item(album, "IMG_0002.JPG"));
            });
        }
    }

    @Test
    public void hisiCameraRefusingItsNameListShowsTheAlbumFailed() throws Exception {
        // Starts from the scripted replies that the harness normally uses and changes one of them.
        List<String> frames = Files.readAllLines(Paths.get("stubs/drone/hisi.txt"));
        // The reply to the request line with this prefix is replaced so that its last byte is ff;
        // every other line is kept.
        frames.replaceAll(line -> line.startsWith("ff 35 19 0a 27 01 >") ? "ff 35 19 0a 27 01 > ff 35 19 0a 27 ff" : line);
        try (DroneHarness drone = DroneHarness.with(frames.toArray(new String[0]))) {
            hisiAlbum(album -> {
                // Waits until that request was sent before expecting the failure status.
                drone.await("^udp: ff 35 19 0a 27 01 ");
                waitFor(() -> status(album).equals(album.getString(R.string.media_fail)));
            });
        }
    }

    /** Once the Hisi camera has identified itself: flight screen ▸ Album ▸ the drone's tab. */
    private static void hisiAlbum(AlbumCheck check) throws Exception {
        // Blocks until the app has identified the camera and turned the drone album on.
        DroneHarness.until(() -> PlayInfo.isHisi() && Setting.getInstance().isShowRemoteAlbum());
        // Closing the controller at the end of the block ends the flight screen.
        try (ActivityController<VisonActivity> flight = Robolectric.buildActivity(VisonActivity.class).setup()) {
            flight.get().findViewById(R.id.btn_media).performClick();
            MediaActivity album = Robolectric.buildActivity(MediaActivity.class,
                    shadowOf(flight.get()).getNextStartedActivity()).setup().get();
            album.findViewById(R.id.media_tab_drone).performClick();
            check.on(album);
        }
    }

    /**
     * Like a Consumer but allowed to throw, so lambdas can call waitFor and await directly.
     */
    private interface AlbumCheck {
        void on(MediaActivity album) throws Exception;
    }

    /**
     * Clicks the positive button of the latest dialog, which must be an androidx AlertDialog or
     * the cast fails.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

}
