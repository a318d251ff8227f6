package com.velmero.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylavik.upload.FiupManager;
import com.cylavik.upload.FiupSession;
import com.cylavik.upload.exception.UploadException;
import com.dorvinia.cylavik.library.glide.cdn.CdnKeeper;
import com.dorvinia.cylavik.library.glide.netstate.ImageNoNetResumer;
import com.google.gson.JsonParser;
import com.lzy.imagepicker.bean.ImageItem;
import com.qiniu.android.storage.UploadManager;
import com.talletra.LocalServer;
import com.velmero.common.login.AuthInfo;
import com.velmero.common.login.LoginManger;
import com.velmero.user.userinfo.edit.EditInformationActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import app.image.glide.ImageConfig;
import app.net.cdn.CdnProfileUtils;
import app.server.UploadRequests;
import app.user.UserManager;
import kotlin.Unit;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Uploads and images against the API server stand-in: a portrait picked on the profile edit
 * screen is compressed, uploaded and shown from its URL; a FiUp upload cut on the way resumes from
 * its Qiniu record; a picture CDN URL with a size rule is fetched resized, from the next CDN host
 * when the first is down, once the network returns.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadsAndImagesTest {
    @Rule
    public final LocalServer local = new LocalServer();
    private AuthInfo me;

    @Before
    public void signIn() throws Exception {
        me = local.signUp("13800000001", "小满", 1);
        LoginManger.INSTANCE.saveAuthInfo(me);
    }

    @Test
    public void aPickedPortraitIsUploadedAndShownFromItsUrl() throws Exception {
        cacheSelf();
        EditInformationActivity screen = Robolectric.buildActivity(EditInformationActivity.class).setup().get();
        ((ViewGroup) await(() -> cell(screen)).getParent()).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ImageItem item = new ImageItem();
        item.setUri(Uri.fromFile(picture("portrait.png")));
        shadowOf(screen).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", new ArrayList<>(Collections.singletonList(item))));
        // the album is bound anew, so the cell is looked up again
        await(() -> shown(cell(screen)) ? true : null);

        screen.finish();
        String url = await(() -> {
            String held = local.post(local.host("userHost") + "/user/getSelfUserInfo", "{}", me.getSessionKey()).get("portrait").getAsString();
            return held.contains("/files/") ? held : null;
        });
        assertTrue(local.server.fileRequests().contains(url.substring(url.indexOf("/files/"))));
    }

    @Test
    public void aCutUploadResumesFromItsRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the start's init read the upload host before the rule pointed it here: init as the next start does
        FiupManager.INSTANCE.init(app, local.host("uploadHost"));
        File clip = new File(app.getCacheDir(), "clip.bin");
        byte[] bytes = new byte[UploadManager.BLOCK_SIZE + 1000];
        new Random(7).nextBytes(bytes);
        Files.write(clip.toPath(), bytes);
        List<Object[]> ends = new CopyOnWriteArrayList<>();
        local.server.cutQiniuBlock(2);
        enqueue(clip, ends);
        await(() -> ends.size() == 1 ? true : null);
        assertEquals(FiupManager.CODE_NETWORK, ((UploadException) ends.get(0)[2]).getCode());

        enqueue(clip, ends);
        await(() -> ends.size() == 2 ? true : null);
        assertEquals(true, ends.get(1)[0]);
        try (Response file = new OkHttpClient().newCall(new Request.Builder()
                .url(new String((byte[]) ends.get(1)[1], StandardCharsets.UTF_8)).build()).execute()) {
            assertArrayEquals(bytes, file.body().bytes());
        }
        assertEquals(2, local.server.qiniuBlocks());
    }

    @Test
    public void aSizedCdnPictureComesFromTheNextHostOnceTheNetworkReturns() throws Exception {
        Request upload = UploadRequests.createUploadRequest(picture("cdn.png")).newBuilder().header("sessionKey", me.getSessionKey()).build();
        String stored;
        try (Response answer = new OkHttpClient().newCall(upload).execute()) {
            stored = JsonParser.parseString(answer.body().string()).getAsJsonObject().get("data").getAsString();
        }
        String name = stored.substring(stored.lastIndexOf('/') + 1, stored.lastIndexOf('.'));
        local.post(local.host("userHost") + "/user/updateUserPortraitInfo",
                "{\"portrait\":\"http://cdn.imagecdn.example/files/" + name + "_100x100.png\"}", me.getSessionKey());
        cacheSelf();
        String down;
        try (ServerSocket closed = new ServerSocket(0)) {
            down = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        CdnProfileUtils.savePicHosts(down, Arrays.asList(down, "http://127.0.0.1:" + local.server.port() + "/"));
        ImageNoNetResumer.sNoNetFailCase.clear();
        try {
            network(false);
            EditInformationActivity screen = Robolectric.buildActivity(EditInformationActivity.class).setup().get();
            ImageView portrait = await(() -> cell(screen));
            await(() -> ImageNoNetResumer.sNoNetFailCase.get(portrait.getId()));
            assertFalse(shown(portrait));

            network(true);
            await(() -> shown(portrait) ? true : null);
            assertEquals(Collections.singleton("/files/" + name + "_280x280.png"), new HashSet<>(local.server.fileRequests()));
            // a larger side that reaches the limit (640 on wifi) asks for webp
            assertEquals("http://cdn.imagecdn.example/files/p_640x640.webp",
                    ImageConfig.getInstance().resizeRule.resize("http://cdn.imagecdn.example/files/p_100x100.png", 700, 700));
        } finally {
            CdnKeeper.cdnList = null;
        }
    }

    private void enqueue(File file, List<Object[]> ends) {
        new FiupSession.Builder("clip", (id, ok, extra, e) -> {
            ends.add(new Object[]{ok, extra, e});
            return Unit.INSTANCE;
        }).token("up-token").path(file.getPath()).enqueue();
    }

    /** As the start-up's IM task does once signed in: the screens read the cached self user. */
    private static void cacheSelf() {
        UserManager.INSTANCE.setCurrentUser(null);
        UserManager.INSTANCE.getUser().blockingFirst();
    }

    private static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The album's first cell, the portrait. */
    private static ImageView cell(EditInformationActivity screen) {
        ViewGroup album = screen.findViewById(R.id.info_edit_lay_album_lsv);
        return album.getChildCount() == 0 ? null : album.getChildAt(0).findViewById(R.id.info_album_item_img);
    }

    /** A loaded picture: the placeholder is 48 pixels wide, the picture 64 scaled to the cell's 256. */
    private static boolean shown(ImageView image) {
        return image != null && image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 48;
    }

    /** The network goes down or comes back (wifi), as the system broadcasts it. */
    private static void network(boolean up) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI,
                0, up, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the answer from other threads is there. */
    private static <T> T await(Callable<T> what) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            T value = what.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
