/*
 * Robolectric tests of FeedbackActivity, the form a worker uses to send a work result, and of the
 * camera, preview, recorder and scan screens it opens. Each test logs in as the first worker with
 * every permission it needs granted. It opens the form with the extras the accepted-order screens
 * send, fills it through taps, list dialogs and activity results, and then checks the server's
 * state with direct HTTP calls. The helpers are static and package-visible so other tests can
 * drive the form the same way. Background work, such as photo saves, is held back with
 * ShadowPausedAsyncTask so each test decides when it runs.
 */
package com.galrolix.kingforerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galrolix.hplib.util.FileCache;
import com.galrolix.kingforerepair.activity.*;
import com.galrolix.kingforerepair.bean.ImageInfo;
import com.galrolix.kingforerepair.util.PrefsUtil;

import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** A work result with photos and voice, sent from the feedback form. */
public class FeedbackJobsTest extends ServerTestBase {

    /**
     * Granting the permissions up front keeps the form, the camera and the recorder from stopping
     * at permission prompts.
     */
    @Before
    public void logInAsWorker() throws Exception {
        logIn("13800000001", "123456");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    /** The form as the accepted-order screens open it for an order in progress. */
    static FeedbackActivity feedback(String orderId, String areaId, int type) {
        // The same extra keys that AcceptedJobsTest checks on the intents the app builds.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("structId", areaId).putExtra("type", type).putExtra("deviceId", orderId);
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class, it).setup().get();
        // Runs the work the form posted while it was set up.
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void set(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Waits for a list dialog, taps its items, then its OK button when it has one. */
    static void choose(int... items) throws Exception {
        // List dialogs appear after a server reply, so this waits for one. Checking getItems tells
        // a list dialog apart from a progress dialog, which is also a MaterialDialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() != null);
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Lets the dialog's RecyclerView lay out its rows; before that,
        // findViewHolderForAdapterPosition returns null.
        idle();
        for (int i : items) {
            d.getRecyclerView().findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        // A list that closes on a tap has no visible OK button, while one that needs confirming
        // has one. choose() with no items just presses OK.
        if (d.getActionButton(DialogAction.POSITIVE).getVisibility() == View.VISIBLE) {
            d.getActionButton(DialogAction.POSITIVE).performClick();
        }
        idle();
    }

    /** A small JPEG the test makes in the app's cache. */
    static File jpeg(String name) throws Exception {
        // A 64 by 48 blue bitmap, saved as JPEG at quality 90 in the app's cache directory.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Adds a photo through the grid's add cell and the gallery, as the user does. */
    static void addFromGallery(FeedbackActivity a, File photo) throws Exception {
        RecyclerView grid = a.findViewById(R.id.rv_photo);
        // The add cell sits after the photos, at adapter position count; for example, with two
        // photos it is cell 2.
        int count = a.photoAdapter.getItems().size();
        grid.findViewHolderForAdapterPosition(count).itemView.performClick();
        // Item 1 of the source list is the gallery; item 0 opens the camera, as
        // takesTwoPhotosInOneSecondWithTheCamera shows.
        choose(1);
        Intent pick = shadowOf(a).getNextStartedActivity();
        // Returns the file's uri as the gallery's result, just as the picker would.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        assertEquals(count + 1, a.photoAdapter.getItems().size());
    }

    static String get(String path) throws Exception {
        // Calls the test server directly with OkHttp, bypassing the app, to read state or to
        // change it.
        return new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.getPort() + path).build())
                .execute().body().string();
    }

    @Test
    public void submitsRepairResultAndFinishShowsIt() throws Exception {
        FeedbackActivity a = feedback("O029", "S3", 1);
        tap(a, R.id.tv_process_method);
        choose(0);
        assertEquals("更换", text(a, R.id.tv_process_method));
        tap(a, R.id.tv_repairman);
        choose(0);
        // The repairman field shows each chosen name followed by a semicolon.
        assertEquals("李收费;", text(a, R.id.tv_repairman));
        set(a, R.id.et_use_material, "弯");
        // After 弯 has been typed into the material field, the drop-down lists matching materials;
        // picking the first adds one row to the used list, and it shows later as 弯头.
        tap(a, R.id.img_ic_down);
        choose(0);
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.rv_use_list)).getAdapter().getItemCount());
        set(a, R.id.et_num, "2");
        set(a, R.id.et_device_num, "DEV-7");
        set(a, R.id.et_remark, "阀门已换");
        set(a, R.id.et_pay_money, "30");
        addFromGallery(a, jpeg("f1.jpg"));
        tap(a, R.id.btn_commit);
        waitUntil(a::isFinishing);
        // Sending succeeds with result code 11, which each sending test checks.
        assertEquals(11, shadowOf(a).getResultCode());
        // On success the order leaves the rstate=2 list and shows up in the rstate=4 list.
        assertFalse(get("/owner/findFeedBackOwnerListFn?userId=101&rstate=2").contains("O029"));
        assertTrue(get("/owner/findFeedBackOwnerListFn?userId=101&rstate=4").contains("O029"));

        // The chosen repairman must be stored in the order's owerusers field.
        assertTrue(get("/owner/getMyOwnerInfoByIdFn?Id=O029").contains("\"owerusers\":\"李收费:102:13800000002;\""));
        // FinishActivity reads the order to show from the preference key ID.
        PrefsUtil.setString("ID", "O029");
        FinishActivity f = Robolectric.buildActivity(FinishActivity.class).setup().get();
        waitUntil(() -> "更换".equals(text(f, R.id.handling)));
        assertEquals("2", text(f, R.id.service_num));
        assertTrue(text(f, R.id.maintain_people).contains("李收费"));
        assertTrue(text(f, R.id.use_material).contains("弯头"));
        assertEquals("阀门已换", text(f, R.id.tv_finish_detail_word));
        RecyclerView strip = (RecyclerView) f.findViewById(R.id.recycler_view_sb);
        assertEquals(1, strip.getAdapter().getItemCount());
        idle();
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_finish).performClick();
        // Tapping a photo starts the viewer with a "pic" list of URLs. The URL must point at the
        // test server's files path, which shows the photo was uploaded.
        String url = shadowOf(f).getNextStartedActivity().getStringArrayListExtra("pic").get(0);
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.getPort() + "/files/"));
    }

    @Test
    public void refusesWithoutMethodOrPhotoAndRetriesAFailedSend() throws Exception {
        FeedbackActivity a = feedback("O027", "S1", 1);
        // Sending is refused first for a missing method, and then, once one is chosen, for a
        // missing photo.
        tap(a, R.id.btn_commit);
        assertEquals("请选择处理方式", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.tv_process_method);
        choose();
        assertEquals("", text(a, R.id.tv_process_method)); // OK with nothing chosen keeps the field empty
        tap(a, R.id.tv_process_method);
        choose(1);
        tap(a, R.id.btn_commit);
        assertEquals("请添加照片", ShadowToast.getTextOfLatestToast());
        addFromGallery(a, jpeg("retry.jpg"));
        // The server refuses the result, so the form must offer a retry dialog.
        tap(a, R.id.btn_commit); // O027 is accepted but not started: the server refuses
        waitUntil(() -> "提交失败，请重试".equals(title(ShadowDialog.getLatestDialog())));
        // Apart from the retry dialog, every dialog, the progress dialog included, must be closed.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(d == ShadowDialog.getLatestDialog() || !d.isShowing()); // no progress left up
        }
        get("/owner/editOwnerBeginRstateVal?ownerId=O027");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The order is started on the server before OK is pressed, so the retry goes through.
        waitUntil(a::isFinishing);
        assertEquals(11, shadowOf(a).getResultCode());
    }

    /**
     * Returns the text of a MaterialDialog that is showing, and null for any other dialog, so
     * waits can pass over progress and other dialogs.
     */
    static String title(android.app.Dialog d) {
        return d instanceof MaterialDialog && d.isShowing() ? String.valueOf(((MaterialDialog) d).getContentView().getText()) : null;
    }

    @Test
    public void maintenanceSendsDefaultsAndGoesToCheck() throws Exception {
        FeedbackActivity a = feedback("E028", "S2", 0);
        // The abnormal-report button is hidden for maintenance (type 0).
        assertEquals(View.GONE, a.findViewById(R.id.btn_unusual).getVisibility());
        set(a, R.id.et_num, "0");
        // The quantity was typed as 0 and no repairman or unit was chosen.
        addFromGallery(a, jpeg("e28.jpg"));
        tap(a, R.id.btn_commit);
        waitUntil(a::isFinishing);
        String my = get("/equip/getMyEquipInfoByIdFn?Id=E028");
        // The server must store a quantity of 1, the unit 个 and an empty owerusers field.
        assertTrue(my, my.contains("\"nums\":1,") && my.contains("\"unitname\":\"个\"") && my.contains("\"owerusers\":\"\""));
        assertTrue(get("/equip/findFeedBackEquipListFn?userId=101&rstate=4").contains("E028"));
    }

    @Test
    public void reportsAbnormalOrder() throws Exception {
        FeedbackActivity a = feedback("O030", "S1", 1);
        tap(a, R.id.tv_process_method);
        choose(1);
        addFromGallery(a, jpeg("f2.jpg"));
        // Reporting an abnormal order means picking a reason from the list; item 0 is saved as
        // slarname.
        tap(a, R.id.btn_unusual);
        choose(0);
        waitUntil(a::isFinishing);
        assertEquals(11, shadowOf(a).getResultCode());
        // The order must then show in the worker's error grid.
        assertTrue(get("/owner/findOwnerUserErrorGridFn?page=1&userId=101").contains("O030"));
        assertTrue(get("/owner/getMyOwnerInfoByIdFn?Id=O030").contains("\"slarname\":\"业主不在家\""));
    }

    @Test
    public void takesTwoPhotosInOneSecondWithTheCamera() throws Exception {
        FeedbackActivity a = feedback("O028", "S2", 1);
        ((RecyclerView) a.findViewById(R.id.rv_photo)).findViewHolderForAdapterPosition(0).itemView.performClick();
        choose(0);
        // Registers a camera with ShadowCamera so CameraActivity has one to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        CameraActivity cam = Robolectric.buildActivity(CameraActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // Reads the activity's private camera by reflection to drive its preview callback.
        java.lang.reflect.Field f = CameraActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(cam);
        Camera.Size size = camera.getParameters().getPreviewSize();
        ImageView thumb = cam.findViewById(R.id.preview_little);
        List<Runnable> saves = new ArrayList<>();
        // The executor only collects each AsyncTask's work into saves, so the test decides when a
        // photo is saved.
        ShadowPausedAsyncTask.overrideExecutor(saves::add);
        for (int shot = 0; shot < 2; shot++) {
            tap(cam, R.id.action_button);
            // A preview frame of width × height × 3 / 2 bytes, the size of an NV21 frame: 640 ×
            // 480 gives 460800.
            shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
            save(saves); // the thumb still shows the shot before
            // Once the save has run but before the main looper has, the thumbnail still holds the
            // previous shot (or nothing), and that bitmap must not be recycled.
            assertTrue(thumb.getDrawable() == null || !((BitmapDrawable) thumb.getDrawable()).getBitmap().isRecycled());
            idle();
            assertTrue(thumb.getDrawable() != null);
        }
        // Brings back the default executor so later AsyncTasks run normally.
        ShadowPausedAsyncTask.overrideExecutor(null);
        tap(cam, R.id.bt_commit);
        assertEquals(2, a.photoAdapter.getItems().size());
        String first = a.photoAdapter.getItems().get(0).getPath();
        // Two shots taken within one second must still get different file paths.
        assertFalse(first.equals(a.photoAdapter.getItems().get(1).getPath()));
        assertTrue(new File(first).exists());
        // The form must unregister from EventBus when the app closes.
        closeApp();
        assertFalse(EventBus.getDefault().isRegistered(a));
    }

    /** Runs the held photo save on a thread of its own and waits for it. */
    static void save(List<Runnable> saves) throws InterruptedException {
        // Takes the oldest held save and runs it off the main thread; join returns only after it
        // has finished.
        Thread t = new Thread(saves.remove(0));
        t.start();
        t.join();
    }

    static Camera camera(CameraActivity cam) throws Exception {
        java.lang.reflect.Field f = CameraActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        return (Camera) f.get(cam);
    }

    static void shoot(CameraActivity cam) throws Exception {
        Camera.Size size = camera(cam).getParameters().getPreviewSize();
        tap(cam, R.id.action_button);
        shadowOf(camera(cam)).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
    }

    @Test
    public void cameraLetsGoWhenLeftAndOpensAgainOnReturn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        List<Runnable> saves = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(saves::add);
        // The camera permission is denied at first, so setup opens no camera.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<CameraActivity> c = Robolectric.buildActivity(CameraActivity.class,
                new Intent(app, CameraActivity.class).putExtra("type", 0)).setup();
        CameraActivity cam = c.get();
        tap(cam, R.id.action_button); // no camera without the permission: nothing happens
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Pausing and resuming opens the camera now that it is allowed.
        c.pause().resume(); // granted in the settings meanwhile
        Camera first = camera(cam);
        shoot(cam);
        save(saves);
        idle();
        // After a shot is saved, the cancel button shows.
        assertEquals(View.VISIBLE, cam.findViewById(R.id.bt_cancle).getVisibility());
        c.pause();
        // Leaving the screen must release the camera, and coming back must open a fresh one.
        assertTrue(shadowOf(first).isReleased());
        c.resume();
        assertFalse(shadowOf(camera(cam)).isReleased());
        tap(cam, R.id.bt_cancle);
        shoot(cam);
        // If the screen is left while a photo is still being saved, the save fails with the
        // save_photo_failed toast.
        c.pause(); // left while the photo is saved
        save(saves);
        idle();
        assertEquals(cam.getString(R.string.save_photo_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void methodFieldAsksOnceWhenTheServerHasNone() throws Exception {
        // Counts every request the replacement server receives.
        AtomicInteger asked = new AtomicInteger();
        // Every request gets a successful reply with an empty list, so no handling method is ever
        // available.
        HttpServer none = answerAllWith("{\"success\":true,\"data\":[]}", asked);
        try {
            FeedbackActivity a = feedback("O027", "S1", 1);
            // The form fetches the methods once when it opens.
            waitUntil(() -> asked.get() > 0); // the silent preload
            tap(a, R.id.tv_process_method);
            long end = System.currentTimeMillis() + 1000;
            waitUntil(() -> System.currentTimeMillis() > end);
            // A tap with nothing cached must ask exactly once more. Waiting a full second catches
            // any repeat: one preload plus one ask gives 2.
            assertEquals(2, asked.get());
        } finally {
            useStandIn(none);
        }
    }

    @Test
    public void picksCompressesPreviewsAndRemovesAPhoto() throws Exception {
        FeedbackActivity a = feedback("O028", "S2", 1);
        addFromGallery(a, jpeg("f4.jpg"));
        ImageInfo picked = a.photoAdapter.getItems().get(0);
        // Compression runs in the background; getUpLoadPath stays null until the compressed file
        // is written.
        waitUntil(() -> picked.getUpLoadPath() != null);
        assertTrue(new File(picked.getUpLoadPath()).exists());
        RecyclerView grid = a.findViewById(R.id.rv_photo);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        PreviewImageActivity p = Robolectric.buildActivity(PreviewImageActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ViewPager pager = p.findViewById(R.id.hvp_content);
        // The preview gets one page for the one photo.
        assertEquals(1, pager.getAdapter().getCount());
        idle();
        // The delete icon in the grid cell removes the photo from the adapter.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_del).performClick();
        idle();
        assertEquals(0, a.photoAdapter.getItems().size());
    }

    /** Holds the record button for over two seconds of microphone input. */
    static void record(FeedbackActivity a) throws Exception {
        View b = a.findViewById(R.id.arb_recorder);
        // The press starts at 0 ms and the release comes at 3000 ms.
        b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Holding for a second makes the press a long one, which starts recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the press turns long
        // The countdown showing 57" in the record dialog means recording has started.
        waitUntil(() -> "57\"".equals(String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_record_time)).getText())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        b.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 5, 5, 0));
        // Once recording ends, the voice bar shows in place of the button.
        waitUntil(() -> a.findViewById(R.id.ll_recoder).getVisibility() == View.VISIBLE);
    }

    @Test
    public void recordsPlaysDeletesAndSendsAVoiceNote() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                // Sleeping size / 32 ms matches 16-bit mono sound at 16 kHz, which is 32 bytes per
                // ms; for example, 3200 bytes take 100 ms.
                try { Thread.sleep(size / 32); } catch (InterruptedException e) { return 0; } // a microphone's pace at 16 kHz
                // Writes a sine wave of amplitude 8000 as little-endian 16-bit samples, so the
                // recorder hears sound and not silence.
                for (int i = 0; i + 1 < size; i += 2) {
                    short v = (short) (8000 * Math.sin(i / 8.0));
                    buf[offset + i] = (byte) v;
                    buf[offset + i + 1] = (byte) (v >> 8);
                }
                return size;
            }
        });
        FeedbackActivity a = feedback("E029", "S3", 0);
        record(a);
        // The recording must last between 3 and 9 seconds.
        assertTrue(text(a, R.id.tv_voice_num_time).matches("[3-9]\""));
        assertEquals(View.GONE, a.findViewById(R.id.arb_recorder).getVisibility());
        // The recorder writes its MP3 file into FileCache's lameMp3 folder. Giving it 1000 ms of
        // media info lets ShadowMediaPlayer play it.
        File mp3 = new File(FileCache.getSubDir("lameMp3")).listFiles()[0];
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        tap(a, R.id.ll_recoder);
        // A dialog shows while the note plays and closes once its one second is over.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A long press asks whether to delete; OK deletes the file and brings the record button
        // back.
        a.findViewById(R.id.ll_recoder).performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertFalse(mp3.exists());
        assertEquals(View.VISIBLE, a.findViewById(R.id.arb_recorder).getVisibility());
        record(a);
        addFromGallery(a, jpeg("f6.jpg"));
        tap(a, R.id.btn_commit);
        waitUntil(a::isFinishing);
        String my = get("/equip/getMyEquipInfoByIdFn?Id=E029");
        // Pulls the musicfile URL out of the order and strips the server host, so get can fetch
        // the uploaded voice note; it must be over 1000 bytes.
        String url = my.replaceAll(".*\"musicfile\":\"([^\"]*)\".*", "$1").replace("http://127.0.0.1:" + server.getPort(), "");
        assertTrue(get(url).length() > 1000);
    }

    @Test
    public void scansTheDeviceCode() throws Exception {
        FeedbackActivity a = feedback("O028", "S2", 1);
        tap(a, R.id.iv_device_code);
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner returns its code in the SCAN_RESULT extra, and the form puts it in the
        // device number field.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "DEV-0042"));
        assertEquals("DEV-0042", text(a, R.id.et_device_num));
    }

    /** A photo's width survives its JSON, two local photos stay apart, and sizes read under a comma locale. */
    @Test
    public void photoInfoKeepsWidthTellsPhotosApartAndSizesUnderACommaLocale() throws Exception {
        ImageInfo shot = new ImageInfo();
        shot.setWidth(640);
        // The width must survive a trip through toJSONObject and createEntertainmentImageInfo.
        assertEquals(640f, ImageInfo.createEntertainmentImageInfo(shot.toJSONObject().toString()).getWidth(), 0f);

        ImageInfo first = new ImageInfo();
        first.setPath("/photos/a.jpg");
        ImageInfo second = new ImageInfo();
        second.setPath("/photos/b.jpg");
        // Two photos with different paths must not count as equal.
        assertFalse(first.equals(second));

        File photo = File.createTempFile("size", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[5]);
        }
        Locale locale = Locale.getDefault();
        // Under a German locale, which uses a comma as decimal separator, the size must still come
        // out as 5.0 for a 5-byte file. finally restores the locale for the other tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(5.0, FileCache.getFormattedSize(photo.getPath(), 1), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
