package com.ixlalor.mobile.contacts;

import static app.auth.SignedInSession.restClient;
import static app.auth.SignedInSession.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.pelteto.api.PelteToApi;

import com.ixlalor.mobile.data.common.AppDatabase;
import com.ixlalor.mobile.group.GroupQuery;
import com.ixlalor.mobile.group.GroupRemoteSource;
import com.ixlalor.mobile.group.GroupSortOrder;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import stub.server.SeedData;
import stub.server.StandInServer;

/** The address book (contacts with their groups, and the group list) is copied from the server into the database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressBookSyncTest {

    private StandInServer server;
    private AppDatabase database;

    @Before
    public void start() throws Exception {
        SeedData seed = SeedData.sample();
        seed.defaultPageSize = 1; // one contact or group per page
        server = StandInServer.start(seed);
        Application app = RuntimeEnvironment.getApplication();
        database = AppDatabase.Companion.createDatabase(app, new File(app.getFilesDir(), "contacts.db"));
    }

    @After
    public void stop() {
        database.close();
        server.stop();
    }

    @Test
    public void contactsAndGroupsAreSyncedWithMembership() throws Exception {
        PelteToApi api = restClient(RuntimeEnvironment.getApplication(), signIn(server));
        ContactRemoteDataSource contacts = new ContactRemoteDataSource(api, database.createContactRepository());
        GroupRemoteSource groups = new GroupRemoteSource(api, database.createGroupRepository());

        contacts.sync(ContactQuery.AllContactsQuery.INSTANCE).subscribeOn(Schedulers.io()).blockingGet();
        groups.sync(GroupQuery.AllGroupsQuery.INSTANCE).subscribeOn(Schedulers.io()).blockingGet();

        Set<String> all = contacts.query(ContactQuery.AllContactsQuery.INSTANCE, ContactSortOrder.LAST_NAME_AND_FIRST_NAME, SortOrder.ASC)
                .subscribeOn(Schedulers.io()).blockingGet().stream().map(c -> c.id).collect(Collectors.toSet());
        assertTrue(all.containsAll(Arrays.asList("c-carol", "c-dave")));
        Set<String> partners = contacts.query(new ContactQuery.WithGroup("g-partners"), ContactSortOrder.LAST_NAME_AND_FIRST_NAME, SortOrder.ASC)
                .subscribeOn(Schedulers.io()).blockingGet().stream().map(c -> c.id).collect(Collectors.toSet());
        assertEquals(new HashSet<>(Arrays.asList("c-carol", "c-dave")), partners);
        List<String> groupNames = groups.query(GroupQuery.AllGroupsQuery.INSTANCE, GroupSortOrder.NAME, SortOrder.ASC)
                .subscribeOn(Schedulers.io()).blockingGet().stream().map(g -> g.name).collect(Collectors.toList());
        assertEquals(Arrays.asList("Partners", "Team"), groupNames);
    }
}
