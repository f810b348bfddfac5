package com.ixlalor.mobile.items;

import static app.auth.SignedInSession.restClient;
import static app.auth.SignedInSession.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.pelteto.api.PelteToApi;

import com.ixlalor.mobile.data.common.AppDatabase;
import com.ixlalor.mobile.managers.UploadManager;
import com.ixlalor.mobile.managers.download.ItemDownloadManager;
import com.ixlalor.mobile.ui.common.SchedulerProvider;
import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.SortOrder;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import stub.server.SeedData;
import stub.server.StandInServer;

/** Browsing and item actions: each change reaches the server and the local database; uploads go through ItemDownloadManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemRepository3Test {

    private StandInServer server;
    private PelteToApi api;
    private AppDatabase database;
    private ItemRepository3 repository;

    @Before
    public void start() throws Exception {
        SeedData seed = SeedData.sample();
        seed.defaultPageSize = 2; // a folder of three children takes two pages
        server = StandInServer.start(seed);
        Application app = RuntimeEnvironment.getApplication();
        api = restClient(app, signIn(server));
        database = AppDatabase.Companion.createDatabase(app, new File(app.getFilesDir(), "items.db"));
        repository = new ItemRepository3(api, database.createItemRepository());
    }

    @After
    public void stop() {
        database.close();
        server.stop();
    }

    private List<String> local(ItemQuery query, boolean ids) {
        return repository.query(query, ItemSortOrder.NAME_AND_DIR, SortOrder.ASC).subscribeOn(Schedulers.io()).blockingGet()
                .stream().map(item -> ids ? item.id : item.name).collect(Collectors.toList());
    }

    private void syncChildren(String folderId) {
        repository.sync(new ItemQuery.ChildrenQuery(folderId)).subscribeOn(Schedulers.io()).blockingGet();
    }

    @Test
    public void folderRefreshFollowsPagesAndDropsItemsGoneFromServer() throws Exception {
        syncChildren("alice-files");
        assertEquals(Arrays.asList("Photos", "Projects", "readme.txt"), local(new ItemQuery.ChildrenQuery("alice-files"), false));

        api.listUserIds(Collections.singletonList("i-readme")).execute(); // deleted from another device
        syncChildren("alice-files");
        assertEquals(Arrays.asList("Photos", "Projects"), local(new ItemQuery.ChildrenQuery("alice-files"), false));
    }

    @Test
    public void createRenameAndDeleteReachServerAndDatabase() {
        syncChildren("alice-files");

        repository.moveItem("alice-files", "Drafts").subscribeOn(Schedulers.io()).blockingAwait();
        repository.renameItem("i-readme", "welcome.txt").subscribeOn(Schedulers.io()).blockingAwait();
        repository.deleteItems(Collections.singletonList("f-photos")).subscribeOn(Schedulers.io()).blockingAwait();

        List<String> expected = Arrays.asList("Drafts", "Projects", "welcome.txt");
        assertEquals(expected, server.childNames("alice-files").stream().sorted().collect(Collectors.toList()));
        assertEquals(expected, local(new ItemQuery.ChildrenQuery("alice-files"), false));
    }

    @Test
    public void favoriteIsSetAndClearedOnServerAndInDatabase() throws Exception {
        repository.getItem("i-notes").subscribeOn(Schedulers.io()).blockingGet();
        assertTrue(api.getItemByToken("i-notes").execute().isFavorite);
        assertEquals(Collections.singletonList("i-notes"), local(ItemQuery.TrashQuery.INSTANCE, true));

        repository.getItemById("i-notes").subscribeOn(Schedulers.io()).blockingGet();
        assertFalse(api.getItemByToken("i-notes").execute().isFavorite);
        assertEquals(Collections.emptyList(), local(ItemQuery.TrashQuery.INSTANCE, true));
    }

    @Test
    public void uploadedBytesAreStoredAndDownloadedBack() throws Exception {
        byte[] bytes = new byte[100_000];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31);
        ItemDownloadManager uploads = new ItemDownloadManager(repository, SchedulerProvider.AppSchedulers.INSTANCE);
        Single<UploadManager.UploadState> end = uploads.observeState().firstOrError().cache();
        end.subscribe((state, error) -> { });

        uploads.uploadFile("f-projects", "data.bin", new ByteArrayInputStream(bytes));

        // the bound only turns a never-reported end into a failure instead of a hang
        assertSame(UploadManager.UploadState.Idle.INSTANCE, end.timeout(60, TimeUnit.SECONDS).blockingGet());
        String id = repository.query(new ItemQuery.ChildrenQuery("f-projects"), ItemSortOrder.NAME_AND_DIR, SortOrder.ASC)
                .subscribeOn(Schedulers.io()).blockingGet().stream().filter(item -> item.name.equals("data.bin")).findFirst().get().id;
        assertArrayEquals(bytes, server.fileBytes(id));
        ByteArrayOutputStream downloaded = new ByteArrayOutputStream();
        api.createUpload(id).writeTo(downloaded, null);
        assertArrayEquals(bytes, downloaded.toByteArray());
    }
}
