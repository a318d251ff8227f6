package com.velmero.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.data.EmojiRepository;
import com.ixdetec.bqmmsdk.data.SdkManager;
import com.talletra.LocalServer;
import com.talletra.MainActivity;
import com.valnezo.store.StoreManager;
import com.valnezo.store.activity.DTStorePackageDetailActivity;
import com.valnezo.store.activity.DTStorePackageListActivity;
import com.valnezo.store.activity.DTStorePackageSettingActivity;
import com.valnezo.store.activity.DTStorePackageSortingActivity;
import com.valnezo.store.data.UserStore;
import com.valnezo.store.emoji.StorePackage;
import com.valnezo.store.keyboard.panel.PackageTabStrip;
import com.valnezo.store.keyboard.panel.StickerPanelView;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.valnezo.store.widget.DTStoreMessageView;
import com.velmero.common.login.AuthInfo;
import com.velmero.im.R;
import com.zentezo.im5.sdk.IM5Client;
import com.zentezo.im5.sdk.auth.AuthStatus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;


/**
 * Stickers in a chat, from the app's start against the server stand-in (its sticker store): the
 * keyboard opens and puts emojis into the input and takes them out, a package downloaded from the
 * store shows in the keyboard of the chat that opened it and gives a sticker that both users'
 * bubbles show, and the packages deleted in settings and sorted on the sorting page are what the
 * keyboard shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StickerTest {
    @Rule
    public final LocalServer local = new LocalServer();
    private AuthInfo me;
    private AuthInfo other;

    @Before
    public void signedIn() throws Exception {
        me = local.signUp("13600000001", "小满", 1);
        other = local.signUp("13600000002", "阿青", 0);
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.signIn(me);
        Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        providers.setAccessible(true);
        ((Map<?, ?>) providers.get(null)).clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> IM5Client.getInstance().getCurrentAuthStatus() == AuthStatus.LOGINED
                && SdkManager.getInstance().getContext() == app);
        // the emoji SDK keeps one database and user store per process: nothing downloaded or sorted yet
        EmojiRepository repository = EmojiRepository.getInstance();
        for (EmojiPackage p : repository.getAllPackages()) {
            repository.deletePackage(p.getGuid());
            repository.deleteEmojisByPackage(p.getGuid());
        }
        StoreManager.useUserStoreRaw(store -> ((UserStore) store).savePackageOrder(new ArrayList<>()));
    }

    @Test
    public void keyboardOpensAndPutsEmojisInAndTakesThemOut() throws Exception {
        ChatActivity chat = openChat();
        DTStoreKeyboard keyboard = openKeyboard(chat);
        StickerPanelView page = keyboard.keyboardPager.pageMiddle;
        assertEquals(View.VISIBLE, page.emojiView.getVisibility());
        // the preview popup's art
        assertNotNull(page.popup.getContentView().getBackground());
        // the package tabs end at the keyboard's right edge, so the last ones show
        assertEquals(keyboard.getWidth(), keyboard.gridPanel.getRight());

        tap(page, page.getWidth() / 14f, page.getHeight() / 6f);
        assertEquals("\uD83D\uDE00", input(chat).etContent.getText().toString());
        // the grid's last cell deletes
        tap(page, page.getWidth() * 13 / 14f, page.getHeight() * 5 / 6f);
        assertEquals("", input(chat).etContent.getText().toString());
    }

    @Test
    public void downloadedStickerIsSentAndBothBubblesShowIt() throws Exception {
        ChatActivity chat = openChat();
        DTStoreKeyboard keyboard = openKeyboard(chat);
        download(openStore(keyboard), 0);
        await(() -> local.server.emojiDownloads("p1") == 1);

        // the keyboard of the chat that opened the store shows the package
        awaitEquals(List.of("喵喵"), () -> keyboardPackages(keyboard));
        tapTab(keyboard, 0);
        StickerPanelView page = keyboard.keyboardPager.pageMiddle;
        tap(page, page.getWidth() / 8f, page.getHeight() / 4f);
        await(() -> !local.server.imMessages(me.getUserId(), other.getUserId()).isEmpty());
        String held = local.server.imMessages(me.getUserId(), other.getUserId()).get(0);
        assertTrue(held, held.contains("\"emojiCode\":\"p1c0\""));
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        awaitEquals(List.of("me p1c0"), () -> stickers(list));

        // what the other user got, sent back to this one, shows in a received bubble
        local.server.sendIm(other.getUserId(), me.getUserId(), 10001, held);
        awaitEquals(List.of("me p1c0", "her p1c0"), () -> stickers(list));
    }

    @Test
    public void shorterPackagePageShowsNoStickerOfTheOneBefore() throws Exception {
        DTStoreKeyboard keyboard = openKeyboard(openChat());
        DTStorePackageListActivity store = openStore(keyboard);
        download(store, 0);
        download(store, 1);
        awaitEquals(List.of("喵喵", "汪汪"), () -> keyboardPackages(keyboard));
        tapTab(keyboard, 0);
        StickerPanelView page = keyboard.keyboardPager.pageMiddle;
        assertEquals("加油", page.stickerGrid.labels[2].getText().toString());

        // the same panel shows the 2-sticker page: its third cell is empty
        tapTab(keyboard, 1);
        assertEquals("再见", page.stickerGrid.labels[1].getText().toString());
        assertEquals("", page.stickerGrid.labels[2].getText().toString());
        assertEquals(View.GONE, page.stickerGrid.cells[2].imageView.getVisibility());
    }

    @Test
    public void packageDeletedInSettingsLeavesTheKeyboard() throws Exception {
        DTStorePackageListActivity store = openStore(openKeyboard(openChat()));
        download(store, 0);
        download(store, 1);
        DTStorePackageSettingActivity settings = openSettings(store);
        await(() -> settings.loader != null && settings.loader.packages.size() == 2);
        View row = settings.loader.getView(1, null, settings.packageListView);
        ((com.ixdetec.bqmmsdk.packagelist.PackageListAdapter.PackageViewHolder) row.getTag()).deleteButton.performClick();
        await(() -> settings.loader.packages.size() == 1);

        assertEquals(List.of("汪汪"), keyboardPackages(openKeyboard(openChat())));
    }

    @Test
    public void orderSavedInSortingIsTheKeyboardsOrder() throws Exception {
        DTStorePackageListActivity store = openStore(openKeyboard(openChat()));
        download(store, 0);
        download(store, 1);
        DTStorePackageSettingActivity settings = openSettings(store);
        settings.sortButton.performClick();
        DTStorePackageSortingActivity sorting = started(settings, DTStorePackageSortingActivity.class);
        await(() -> sorting.adapter != null && sorting.adapter.getItems().size() == 2);
        sorting.dataSource.dropListener.drop(1, 0);
        sorting.sortButton.performClick();

        assertEquals(List.of("汪汪", "喵喵"), keyboardPackages(openKeyboard(openChat())));
    }

    @Test
    public void downloadOfflineIsRefused() throws Exception {
        DTStorePackageDetailActivity detail = openDetail(openStore(openKeyboard(openChat())), 0);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        detail.downLoadButton.performClick();
        assertEquals("当前网络不可用", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.downLoadButton.isEnabled());
    }

    private ChatActivity openChat() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("targetId", other.getUserId()).putExtra("nickname", "阿青").putExtra("portrait", "");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().visible().get();
        await(() -> input(chat) != null);
        return chat;
    }

    private static com.dorvinia.cylavik.kit.databinding.FragmentBottomInputBinding input(ChatActivity chat) {
        BottomInputFragment fragment = (BottomInputFragment) chat.getSupportFragmentManager().findFragmentById(R.id.fragment_bottom_input);
        return fragment == null || fragment.getView() == null ? null : fragment.getViewBinding();
    }

    /** The emoji button opens the sticker keyboard, which starts on its emoji page. */
    private static DTStoreKeyboard openKeyboard(ChatActivity chat) throws InterruptedException {
        DTStoreKeyboard keyboard = input(chat).dtKeyboard;
        assertEquals(View.GONE, keyboard.getVisibility());
        input(chat).iconEmoji.performClick();
        await(() -> keyboard.isKeyboardVisible() && keyboard.keyboardPager.pageMiddle.getWidth() > 0);
        return keyboard;
    }

    private static DTStorePackageListActivity openStore(DTStoreKeyboard keyboard) throws InterruptedException {
        keyboard.backgroundView.performClick();
        DTStorePackageListActivity store = started((Activity) keyboard.getContext(), DTStorePackageListActivity.class);
        await(() -> store.adapter != null);
        return store;
    }

    /** Opens the store's package at index on its detail page. */
    private static DTStorePackageDetailActivity openDetail(DTStorePackageListActivity store, int index) throws InterruptedException {
        // the list's header, the category, then its packages
        store.expandableListView.performItemClick(null, 2 + index, index);
        DTStorePackageDetailActivity detail = started(store, DTStorePackageDetailActivity.class);
        await(() -> detail.emojis != null && !detail.emojis.isEmpty());
        return detail;
    }

    /** Downloads the store's package at index on its detail page. */
    private static void download(DTStorePackageListActivity store, int index) throws InterruptedException {
        DTStorePackageDetailActivity detail = openDetail(store, index);
        detail.downLoadButton.performClick();
        await(() -> EmojiRepository.getInstance().findPackagesByGuid(detail.emojiPackage.getGuid()).size() == 1);
    }

    @SuppressWarnings("unchecked")
    private static DTStorePackageSettingActivity openSettings(DTStorePackageListActivity store) {
        Map<String, Integer> parts = (Map<String, Integer>) store.rootView.getTag();
        Map<String, Integer> title = (Map<String, Integer>) store.findViewById(parts.get("storeListViewTitleView")).getTag();
        store.findViewById(title.get("titleViewImageViewAdd")).performClick();
        return started(store, DTStorePackageSettingActivity.class);
    }

    private static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static List<String> keyboardPackages(DTStoreKeyboard keyboard) {
        List<String> names = new ArrayList<>();
        for (Object p : PackageTabStrip.getPackages(keyboard.gridPanel)) {
            names.add(((StorePackage) p).name);
        }
        return names;
    }

    /** Taps the tab of the downloaded package at index (the strip's slots: a blank, emojis, collection, packages). */
    private static void tapTab(DTStoreKeyboard keyboard, int index) throws InterruptedException {
        PackageTabStrip strip = keyboard.gridPanel;
        int slot = index + 1 + PackageTabStrip.getHeaderCount(strip) - strip.startIndex;
        tap(strip, (slot + 0.5f) * strip.getCellSize() + strip.scrollPosition, strip.getHeight() / 2f);
        await(() -> keyboard.keyboardPager.pageMiddle.page.stickers != null);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // a tab near the strip's right edge scrolls into view frame by frame, on the clock that
        // only the test moves: a second passes, so that the scroll ends
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row: who wrote it and the code of the sticker its bubble has found. */
    private static List<String> stickers(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View bubble = row.findViewById(R.id.chat_text);
            rows.add((row.findViewById(R.id.icon_status) != null ? "me " : "her ") + (bubble instanceof DTStoreMessageView
                    ? ((DTStoreMessageView) bubble).messageTextView.getCode() : bubble));
        }
        return rows;
    }

    private static void awaitEquals(Object expected, Supplier<Object> actual) throws InterruptedException {
        for (int i = 0; i < 200 && !expected.equals(actual.get()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(expected, actual.get());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
