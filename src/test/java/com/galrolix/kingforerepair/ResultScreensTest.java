/*
 * Robolectric tests of the finished, check and abnormal result screens, run against the stub
 * server from ServerTestBase. A @Before step logs in, grants the call permission and, guarded by a
 * static flag, posts three results as multipart forms. Each test then opens the screen for one of
 * those records and polls with waitUntil until the server data reaches its views. It then checks
 * the text, the photo strip, voice playback, dialing and the error toasts. The static helpers
 * tapPhoto, playVoice, photo and musicUrl are shared by the tests.
 */
package com.galrolix.kingforerepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.galrolix.kingforerepair.FeedbackJobsTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.FrameLayout;

import com.galrolix.kingforerepair.activity.AbnormalActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galrolix.kingforerepair.activity.CheckActivity;
import com.galrolix.kingforerepair.activity.FinishActivity;
import com.galrolix.kingforerepair.activity.ImagePreviewActivity;
import com.galrolix.kingforerepair.adapter.AbnormalImageAdapter;
import com.galrolix.kingforerepair.util.PrefsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.Arrays;

import com.sun.net.httpserver.HttpServer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The screens that show a submitted result, with its photos and voice. */
public class ResultScreensTest extends ServerTestBase {
    /**
     * Set only after all three posts succeed, so later tests skip posting and rely on the stub
     * server still holding those records.
     */
    private static boolean submitted;

    /** Sends results for O029 (finished), O030 (abnormal) and E028 (to check) as the form does. */
    @Before
    public void submitResults() throws Exception {
        // Runs before the flag check, so every test starts with a fresh session; logIn also
        // destroys activities left open and clears the old session.
        logIn("13800000001", "123456");
        // Granted again each time because refusedDialAuthorizesThroughSettings denies it, and the
        // dial checks need the permission present.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        if (submitted) {
            return;
        }
        byte[] jpeg = java.nio.file.Files.readAllBytes(FeedbackJobsTest.jpeg("result.jpg").toPath());
        // Each row is {record id, tables value, endpoint infix}; for example
        // {"O030","owner","Error"} posts xid=O030 and tables=owner to /handle/adHandleErrorFileFn,
        // which is what makes O030 the abnormal order.
        for (String[] o : new String[][]{{"O029", "owner", "Info"}, {"O030", "owner", "Error"}, {"E028", "equip", "Info"}}) {
            // The same fields go to every record, which is why the tests below can expect
            // identical text (3, 已修好, EC-9) on every screen; the voice part is 2000 zero bytes
            // labelled audio/mpeg.
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("mode", "维修").addFormDataPart("nums", "3").addFormDataPart("unitName", "处")
                    .addFormDataPart("equipCode", "EC-9").addFormDataPart("owerUsers", "李收费:102:13800000002;")
                    .addFormDataPart("remark", "已修好").addFormDataPart("useMaterials", "").addFormDataPart("userId", "101")
                    .addFormDataPart("tables", o[1]).addFormDataPart("xid", o[0])
                    .addFormDataPart("slarname", "业主不在家").addFormDataPart("slarcode", "E01")
                    .addFormDataPart("musicFile", "v.mp3", RequestBody.create(MediaType.parse("audio/mpeg"), new byte[2000]))
                    .addFormDataPart("imgFile", "a.jpg", RequestBody.create(MediaType.parse("image/jpeg"), jpeg))
                    .build();
            // Posts with a fresh OkHttpClient straight to the stub server's port, outside the
            // app's own request code.
            String answer = new OkHttpClient().newCall(new Request.Builder().post(body)
                    .url("http://127.0.0.1:" + server.getPort() + "/handle/adHandle" + o[2] + "FileFn").build()).execute().body().string();
            // The server reply is the failure message, so a rejected post shows why.
            assertTrue(answer, answer.contains("\"success\":true"));
        }
        submitted = true;
    }

    /** Taps the first result photo and returns the preview intent it starts. */
    static Intent tapPhoto(Activity a) {
        RecyclerView strip = (RecyclerView) a.findViewById(R.id.recycler_view_sb);
        // Lets the RecyclerView lay out first; without it findViewHolderForAdapterPosition(0)
        // returns null.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one item, because each record was posted with a single imgFile.
        assertEquals(1, strip.getAdapter().getItemCount());
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_finish).performClick();
        // Robolectric records the started intent instead of launching it, so the preview activity
        // must be built from it by the caller.
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        return preview;
    }

    /** Taps the voice button: the play window shows, the note plays once and the window closes. */
    static void playVoice(Activity a, int id, String url) {
        // Registers the URL with a 1000 ms duration and no preparation delay; ShadowMediaPlayer
        // rejects data sources it has no info for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        a.findViewById(id).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Advancing two seconds of looper time passes the 1000 ms clip, so completion fires and
        // the play window is expected to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void finishedRepairShowsResultPhotoVoiceAndDials() throws Exception {
        // The screen picks its record from the "ID" preference; the intent only carries position
        // 0.
        PrefsUtil.setString("ID", "O029");
        FinishActivity f = Robolectric.buildActivity(FinishActivity.class, new Intent().putExtra("position", 0)).setup().get();
        // The details come back on another thread, so the test polls until the first field is
        // filled before reading the rest.
        waitUntil(() -> "维修".equals(text(f, R.id.handling)));
        assertEquals("3", text(f, R.id.service_num));
        assertEquals("已修好", text(f, R.id.tv_finish_detail_word));
        assertTrue(text(f, R.id.maintain_people).endsWith(";李收费;"));
        Intent preview = tapPhoto(f);
        // The preview intent carries the photo URLs as the "pic" string list.
        String url = preview.getStringArrayListExtra("pic").get(0);
        ImagePreviewActivity p = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        // The pager page and its drawable appear only after the image loads asynchronously, so
        // photo returning null is polled rather than treated as a failure.
        waitUntil(() -> photo(p) != null && photo(p).getDrawable() != null);
        assertTrue(url.startsWith("http://127.0.0.1:" + server.getPort() + "/files/"));
        // The URL is read from the server's detail reply, so the test registers exactly the source
        // the screen will play.
        playVoice(f, R.id.fl_voice, musicUrl("/owner/getMyOwnerInfoByIdFn?Id=O029"));
        f.findViewById(R.id.tv_phone).performClick();
        Intent dial = shadowOf(f).getNextStartedActivity();
        // ACTION_DIAL, not a settings detour, because @Before granted CALL_PHONE.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + text(f, R.id.tv_phone), dial.getDataString());
    }

    static ImageView photo(ImagePreviewActivity p) {
        // Assumes the ViewPager is the activity's content root.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
        // Null until the pager has added a page, which lets waitUntil poll it.
        return pager.getChildCount() == 0 ? null : (ImageView) pager.getChildAt(0);
    }

    static String musicUrl(String detail) throws Exception {
        // Keeps only the musicfile value, e.g. {"musicfile":"/files/v.mp3","id":1} gives
        // /files/v.mp3; with no such key, or a reply spanning lines (. stops at newlines), nothing
        // matches and the whole body comes back unchanged.
        return FeedbackJobsTest.get(detail).replaceAll(".*\"musicfile\":\"([^\"]*)\".*", "$1");
    }

    @Test
    public void maintenanceCheckDetails() throws Exception {
        // This screen takes its record from the deviceID extra rather than the preference.
        CheckActivity c = Robolectric.buildActivity(CheckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CheckActivity.class).putExtra("deviceID", "E028")).setup().get();
        waitUntil(() -> "EC-9".equals(text(c, R.id.tv_check_detail_code)));
        assertEquals("已修好", text(c, R.id.tv_check_detail_word));
        // startsWith, since the shown count may carry text after the number 3.
        assertTrue(text(c, R.id.tv_check_detail_num).startsWith("3"));
        assertNotNull(tapPhoto(c).getStringArrayListExtra("pic").get(0));
        playVoice(c, R.id.fl_voice_length, musicUrl("/equip/getMyEquipInfoByIdFn?Id=E028"));
    }

    @Test
    public void errorPageInsteadOfDetailsIsReported() throws Exception {
        // Points the app's server property at a server answering every request with an HTML error
        // page; the hit counter is not checked here.
        HttpServer page = answerAllWith("<html>502 Bad Gateway</html>", new AtomicInteger());
        try {
            PrefsUtil.setString("ID", "O029");
            // Only setup is needed: creating the screen sends its request, and the failure shows
            // as a toast.
            Robolectric.buildActivity(FinishActivity.class, new Intent().putExtra("position", 0)).setup();
            waitUntil(() -> "获取数据失败!".equals(ShadowToast.getTextOfLatestToast()));
            Robolectric.buildActivity(CheckActivity.class, new Intent().putExtra("deviceID", "E028")).setup();
            waitUntil(() -> "加载数据失败!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // In finally so the stub server is restored and the error server stopped even when a
            // wait times out; otherwise later tests would call a dead port.
            useStandIn(page);
        }
    }

    @Test
    public void abnormalOrderShowsReasonAndPhoto() throws Exception {
        PrefsUtil.setString("ID", "O030");
        AbnormalActivity a = Robolectric.buildActivity(AbnormalActivity.class, new Intent().putExtra("position", 0)).setup().get();
        waitUntil(() -> "业主不在家".equals(text(a, R.id.tv_abnormal_reason)));
        assertEquals("已修好", text(a, R.id.tv_abnormal_detail_word));
        RecyclerView strip = a.findViewById(R.id.recycler_view_sb);
        // Idles so the strip is laid out and position 0 has a holder.
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks the whole row, unlike tapPhoto, which clicks the image inside it.
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ImagePreviewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Refused the call permission, the dialog's 授权 opens the app's settings, and coming back granted dials. */
    @Test
    public void refusedDialAuthorizesThroughSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Denied before the screen opens, so tapping the phone number shows the permission dialog
        // instead of dialing.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        PrefsUtil.setString("ID", "O030");
        AbnormalActivity a = Robolectric.buildActivity(AbnormalActivity.class, new Intent().putExtra("position", 0)).setup().get();
        waitUntil(() -> "业主不在家".equals(text(a, R.id.tv_abnormal_reason)));
        a.findViewById(R.id.tv_phone).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The result code is RESULT_CANCELED, as a return from settings gives; the dial that
        // follows shows the screen checks the permission again rather than the code.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
    }

    /** A photo that loads late stays out of a row already bound to another photo. */
    @Test
    public void latePhotoStaysOutOfARecycledRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String late = Uri.fromFile(FeedbackJobsTest.jpeg("late.jpg")).toString();
        // Never read from disk: it exists only as the memory-cache entry put in below.
        String cached = "file:///cached.jpg";
        Bitmap shown = Bitmap.createBitmap(4, 4, Bitmap.Config.RGB_565);
        // The key is the URI plus the target size, so the adapter must request 960x720 for this
        // entry to hit.
        ImageLoader.getInstance().getMemoryCache().put(cached + "_960x720", shown);
        AbnormalImageAdapter adapter = new AbnormalImageAdapter(app, Arrays.asList(late, cached));
        // One holder bound twice imitates a recycled row.
        AbnormalImageAdapter.ViewHolder holder = adapter.newViewHolder(new FrameLayout(app), 0);
        // The first bind starts an asynchronous load of the late file; the second rebinds the same
        // view to the cached bitmap before that load ends.
        adapter.bindImage(holder, 0);
        adapter.bindImage(holder, 1);
        // Waits until the late bitmap has been decoded into the memory cache, i.e. its load has
        // finished.
        waitUntil(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(late, ImageLoader.getInstance().getMemoryCache()).isEmpty());
        // Runs any display task the late load posted to the main thread before checking the view.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView image = holder.itemView.findViewById(R.id.image_finish);
        assertEquals(shown, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }
}
