/*
 * Checks that refreshing a folder follows every page the server returns into the local database
 * and removes rows the server stops listing. Each test starts a StandInServer from sample seed
 * data with two items per page, signs a REST client in against it, and backs the repository with a
 * database file in the app's files directory. Reads and syncs run on the io scheduler and block
 * until done, so every assertion sees a finished sync.
 */
package com.ixlalor.mobile.items;

import static app.auth.SignedInSession.restClient;
import static app.auth.SignedInSession.signIn;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.pelteto.api.PelteToApi;

import com.ixlalor.mobile.data.common.AppDatabase;
import com.ixlalor.pelteto.entities.SortOrder;

import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import stub.server.SeedData;
import stub.server.StandInServer;

/** Browsing: a folder's refresh follows the server's pages into the local database (the item actions: FileActionsTest). */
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

    /**
     * Returns the child names in name-and-directory order, ascending, so expected lists can be
     * compared in a fixed order.
     */
    private List<String> local(ItemQuery query) {
        return repository.query(query, ItemSortOrder.NAME_AND_DIR, SortOrder.ASC).subscribeOn(Schedulers.io()).blockingGet()
                .stream().map(item -> item.name).collect(Collectors.toList());
    }

    private void syncChildren(String folderId) {
        repository.sync(new ItemQuery.ChildrenQuery(folderId)).subscribeOn(Schedulers.io()).blockingGet();
    }

    @Test
    public void folderRefreshFollowsPagesAndDropsItemsGoneFromServer() throws Exception {
        syncChildren("alice-files");
        // Three children at two per page means a sync that stopped after the first page would
        // leave one name out of this list.
        assertEquals(Arrays.asList("Photos", "Projects", "readme.txt"), local(new ItemQuery.ChildrenQuery("alice-files")));

        api.listUserIds(Collections.singletonList("i-readme")).execute(); // deleted from another device
        // This second sync must remove readme.txt from the local rows, not only add or update what
        // the server still lists.
        syncChildren("alice-files");
        assertEquals(Arrays.asList("Photos", "Projects"), local(new ItemQuery.ChildrenQuery("alice-files")));
    }
}
