/*
 * Tests the address book screens end to end against a local server seeded in startServer, reaching
 * each screen through the AddressBookScreens helpers. Each test clicks its way to a screen, then
 * checks the texts and visibility of its views. Results are checked two ways: onServer reads a
 * contact back through the session's REST client, and onDevice reads it from the app's contact
 * repository. rowTexts flattens each laid-out row to its visible texts so list order and letter
 * headers can be compared as plain strings. One test restarts the server with the default seed.
 */
package com.ixlalor.mobile.contacts;

import static com.ixlalor.mobile.contacts.AddressBookScreens.find;
import static com.ixlalor.mobile.contacts.AddressBookScreens.idle;
import static com.ixlalor.mobile.contacts.AddressBookScreens.openFromMore;
import static com.ixlalor.mobile.contacts.AddressBookScreens.rowWithText;
import static com.ixlalor.mobile.contacts.AddressBookScreens.waitFor;
import static com.ixlalor.mobile.contacts.AddressBookScreens.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.ixlalor.malakoff.mytransfert.R;
import com.ixlalor.mobile.ViewTrees;
import com.ixlalor.mobile.PostFilesApplication;
import com.ixlalor.mobile.ViewIds;
import com.ixlalor.mobile.addressbook.mvp.contacts.ContactDetailsFragment;
import com.ixlalor.mobile.addressbook.mvp.user.ContactEditFragment;
import com.ixlalor.mobile.ui.common.DetailsCellView;
import com.ixlalor.mobile.ui.common.DetailsSectionView;
import com.ixlalor.mobile.ui.common.components.BadgeView;
import com.ixlalor.mobile.ui.common.components.TextInputCell;
import com.ixlalor.mobile.ui.home.HomeActivity;
import com.ixlalor.pelteto.entities.Contact;
import com.ixlalor.pelteto.rest.entities.ContactBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.pelteto.api.PelteToApi;
import io.reactivex.schedulers.Schedulers;
import stub.server.SeedData;
import stub.server.StandInServer;

/** The address book screens alice reaches from the More tab: groups, contacts, a contact's details and its edit form. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookScreensTest {

    /**
     * Reassigned by one test, so stopServer stops whichever server is current.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Spinners tell their listener of a selection as a device does (on a change, not on every setSelection call).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // A fresh seed per test: server-side changes made by one test never reach the next.
        SeedData seed = SeedData.sample();
        seed.workspaceType = "EXTRANET"; // version 5: contacts show their account type
        seed.mainUser().smsEnabled = true; // contacts may be asked for an SMS code
        seed.addContact("c-erin", "Erin", "Noel", "erin@other.example", "alice", false); // in no group
        // The seed's fields above are set before the server starts.
        server = StandInServer.start(seed);
    }

    @After
    public void stopServer() {
        // Cleared so that other test classes in the same JVM get the default spinner behavior.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        server.stop();
    }

    /** Job 1: the groups come from the server, a page at a time, sectioned by initial; a group opens its own contacts, and one who left it leaves only the group. */
    @Test
    public void groupListShowsTheServersGroupsByInitialAndOpensAGroupsContacts() throws Exception {
        // With one item a page, the two groups and their two headers only all appear if the list
        // keeps loading further pages.
        server.seed().defaultPageSize = 1; // one group or contact a page
        HomeActivity home = openFromMore(server, "Groups");
        com.ixlalor.mobile.groups2.AddressBookFragment groups = waitForScreen(home, com.ixlalor.mobile.groups2.AddressBookFragment.class);
        RecyclerView list = groups.requireView().findViewById(ViewIds.rvAddressBook);
        // waitFor hands back the row itself, clicked below.
        View partners = waitFor("the Partners group", () -> rowWithText(list, "Partners"));

        // Headers are single letters; a group row joins its name and count with a space, so
        // "Partners" and "2 contacts" become "Partners 2 contacts".
        assertEquals(Arrays.asList("P", "Partners 2 contacts", "T", "Team 2 contacts"), rowTexts(list));
        partners.performClick();

        com.ixlalor.mobile.addressbook2.AddressBookFragment contacts = waitForScreen(home, com.ixlalor.mobile.addressbook2.AddressBookFragment.class);
        assertEquals("Partners", ((Toolbar) contacts.requireView().findViewById(ViewIds.toolbar)).getTitle().toString());
        RecyclerView contactList = contacts.requireView().findViewById(ViewIds.rvAddressBook);
        // A Boolean condition: the wait ends only once both rows are laid out.
        waitFor("the group's contacts", () -> rowWithText(contactList, "Dave") != null && rowWithText(contactList, "Carol") != null);
        // The contact seeded in no group must not appear in a group's list.
        assertNull(rowWithText(contactList, "Erin"));

        ContactBody leave = new ContactBody(); // Dave leaves Partners on the server and stays a contact
        leave.groupIds = new ArrayList<>();
        ((PostFilesApplication) RuntimeEnvironment.getApplication()).getUserSessionManager().getSession().getRestClient().updateContact("c-dave", leave).execute();
        // Back to the groups list, then the group is opened again so its contacts reload from the
        // server.
        home.onBackPressed();
        RecyclerView groupsAgain = waitForScreen(home, com.ixlalor.mobile.groups2.AddressBookFragment.class).requireView().findViewById(ViewIds.rvAddressBook);
        waitFor("the Partners group", () -> rowWithText(groupsAgain, "Partners")).performClick();
        RecyclerView partnersAgain = waitForScreen(home, com.ixlalor.mobile.addressbook2.AddressBookFragment.class).requireView().findViewById(ViewIds.rvAddressBook);
        waitFor("Dave to leave the group", () -> rowWithText(partnersAgain, "Carol") != null && rowWithText(partnersAgain, "Dave") == null);
        // Leaving a group on the server keeps the contact in the device's repository under its
        // name.
        assertEquals("Dave", onDevice("c-dave").firstName);
    }

    /** Job 2: all contacts under their last name's letter; a contact opens its details. */
    @Test
    public void contactListShowsLetterHeadersAndOpensAContactsDetails() throws Exception {
        HomeActivity home = openFromMore(server, "Contacts");
        com.ixlalor.mobile.addressbook2.AddressBookFragment contacts = waitForScreen(home, com.ixlalor.mobile.addressbook2.AddressBookFragment.class);
        assertEquals("Contacts", ((Toolbar) contacts.requireView().findViewById(ViewIds.toolbar)).getTitle().toString());
        RecyclerView list = contacts.requireView().findViewById(ViewIds.rvAddressBook);
        View erin = waitFor("Erin", () -> rowWithText(list, "Erin"));

        List<String> rows = rowTexts(list);
        int dupont = rows.indexOf("Carol Dupont carol@partner.example Partner");
        // The header sits right before its first row; if the row text is absent, indexOf gives -1
        // and get(-2) throws.
        assertEquals("D", rows.get(dupont - 1));
        // subList(k, k + 2) takes the header at index k and the row right after it.
        assertEquals(Arrays.asList("L", "Dave Leroy dave@client.example Client"), rows.subList(rows.indexOf("L"), rows.indexOf("L") + 2));
        assertEquals(Arrays.asList("N", "Erin Noel erin@other.example"), rows.subList(rows.indexOf("N"), rows.indexOf("N") + 2));
        erin.performClick();

        ContactDetailsFragment details = waitForScreen(home, ContactDetailsFragment.class);
        waitFor("Erin's details", () -> "Erin Noel".contentEquals(((CollapsingToolbarLayout) details.requireView().findViewById(ViewIds.collapsingToolbar)).getTitle()));
    }

    /** Job 3: a contact's details show its fields, account type and groups. */
    @Test
    public void contactDetailsShowFieldsAccountAndGroups() throws Exception {
        ContactDetailsFragment details = openDetails(openFromMore(server, "Contacts"), "Carol");
        View view = details.requireView();
        // Only the first name is waited for; the other cells are then read once, assuming they
        // fill in together.
        waitFor("Carol's fields", () -> "Carol".contentEquals(cell(view, ViewIds.firstNameCell)));

        assertEquals("Dupont", cell(view, ViewIds.lastNameCell));
        assertEquals("carol@partner.example", cell(view, ViewIds.emailCell));
        assertEquals("Partner", cell(view, ViewIds.companyCell));
        assertEquals(View.GONE, view.findViewById(ViewIds.phoneCell).getVisibility());
        assertEquals("Guest contact", ((TextView) view.findViewById(ViewIds.contactUserTypeTextView)).getText().toString());
        // The account card shows because the seed's workspace type is EXTRANET.
        assertEquals(View.VISIBLE, ((DetailsSectionView) view.findViewById(ViewIds.accountSection)).getSectionParent().getVisibility());
        ViewGroup badges = view.findViewById(ViewIds.groupsContainer);
        assertEquals(1, badges.getChildCount());
        assertEquals("Partners", ((BadgeView) badges.getChildAt(0)).getTitle());
        assertEquals(View.VISIBLE, view.findViewById(ViewIds.fabEdit).getVisibility());
    }

    /** Outside an extranet 5 workspace the details hide the account card only, not the contact's other cards. */
    @Test
    public void contactDetailsWithoutAccountKeepTheOtherCards() throws Exception {
        // The session that openFromMore signs in below targets this new server, since it is
        // created first.
        server.stop();
        server = StandInServer.start(SeedData.sample()); // a premium workspace
        ContactDetailsFragment details = openDetails(openFromMore(server, "Contacts"), "Dave");
        View view = details.requireView();
        waitFor("Dave's fields", () -> "Dave".contentEquals(cell(view, ViewIds.firstNameCell)));

        assertEquals(View.GONE, ((DetailsSectionView) view.findViewById(ViewIds.accountSection)).getSectionParent().getVisibility());
        // isShown is true only when the view and all its ancestors are visible, so hiding the
        // account card hid none of the cards holding these.
        assertTrue(view.findViewById(ViewIds.firstNameCell).isShown());
        assertTrue(view.findViewById(ViewIds.groupsContainer).isShown());
    }

    /** Job 4: the edit form shows the server's field errors on their fields, then sends a valid change and keeps it locally. */
    @Test
    public void contactEditShowsFieldErrorsThenSavesTheChange() throws Exception {
        ContactEditFragment edit = openEdit(openFromMore(server, "Contacts"), "Carol");
        View form = edit.requireView();

        TextInputCell phone = form.findViewById(R.id.cell_edit_phone);
        phone.setValue("call me!");
        submit(form);
        // The error text comes back from the server and is shown on the phone field's
        // TextInputLayout.
        waitFor("the phone error", () -> "This value is invalid".equals(String.valueOf(ViewTrees.first(phone, TextInputLayout.class).getError())));
        // Only the field the server named gets an error.
        assertNull(ViewTrees.first(form.findViewById(R.id.cell_edit_email), TextInputLayout.class).getError());
        // The server still holds an empty phone: the rejected submit stored nothing.
        assertEquals("", onServer(null, "c-carol").phone);

        phone.setValue("+33 1 23 45 67 89");
        ViewGroup badges = form.findViewById(R.id.groupsContainer);
        badges.getChildAt(0).performClick(); // removes Partners
        // A removed badge is hidden, not detached, so index 0 still addresses it.
        assertEquals(View.GONE, badges.getChildAt(0).getVisibility());
        // Advances the main looper's clock 700 ms so the delayed work the removal posts runs
        // before the submit.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS); // the removal's undo snackbar
        submit(form);
        // The form leaving its fragment manager is the sign that the save finished.
        waitFor("the edit form to close", () -> !edit.isAdded());

        assertEquals("+33 1 23 45 67 89", onServer(null, "c-carol").phone);
        // null means the contact no longer appears in that group's listing, while the other member
        // still does.
        assertNull(onServer("g-partners", "c-carol"));
        assertEquals("Dave", onServer("g-partners", "c-dave").firstName);
        Contact saved = onDevice("c-carol");
        assertEquals("+33 1 23 45 67 89", saved.phone);
        // The local copy may carry either no group list or an empty one.
        assertTrue(saved.groups == null || saved.groups.isEmpty());
    }

    /** A contact made a collaborator needs a password: the form says so on the password field and sends nothing. */
    @Test
    public void contactEditAsCollaboratorWithoutPasswordIsRefusedOnItsField() throws Exception {
        ContactEditFragment edit = openEdit(openFromMore(server, "Contacts"), "Carol");
        View form = edit.requireView();

        ((TabLayout) form.findViewById(R.id.contactTypeTabLayout)).getTabAt(1).select();
        idle();
        TextInputCell login = form.findViewById(R.id.cell_edit_login);
        assertTrue(login.isShown());
        assertEquals("carol@partner.example", login.getValue().toString());
        submit(form);

        // Asserted without waiting right after submit, so the error is set on the main thread
        // during the submit itself.
        assertEquals("This field is required", String.valueOf(ViewTrees.first(form.findViewById(R.id.cell_edit_password), TextInputLayout.class).getError()));
        assertNull(ViewTrees.first(login, TextInputLayout.class).getError());
        assertTrue(edit.isAdded());
        // No login on the server: the refused form sent nothing.
        assertNull(onServer(null, "c-carol").login);
        // Each try advances the clock 500 ms; the form runs as a dialog, so its snackbar is looked
        // up in the dialog's window.
        waitFor("its error snackbar to time out, so the next test's snackbar is not queued behind it", () -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return edit.requireDialog().getWindow().getDecorView().findViewById(ViewIds.snackbar_text) == null;
        });
    }

    /** Job 4: a group added from the autocomplete, a removal undone from its snackbar, SMS sign-in and the options all reach the server in one submit. */
    @Test
    public void contactEditSendsGroupsSmsAndOptionsInOneSubmit() throws Exception {
        ContactEditFragment edit = openEdit(openFromMore(server, "Contacts"), "Carol");
        View form = edit.requireView();

        AutoCompleteTextView groupField = form.findViewById(R.id.groupsTextView);
        // The suggestions load asynchronously; typing before they arrive would filter an empty
        // adapter.
        waitFor("the group suggestions", () -> groupField.getAdapter().getCount() > 0);
        groupField.setText("tea");
        groupField.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the search key opens the suggestions
        // Exactly one suggestion left for "tea", so position 0 below is that group.
        waitFor("the Team suggestion", () -> groupField.isPopupShowing() && groupField.getAdapter().getCount() == 1);
        groupField.setListSelection(0);
        // Completes from the selected suggestion as a tap on it would.
        groupField.performCompletion();
        idle();
        ViewGroup badges = form.findViewById(R.id.groupsContainer);
        // The new badge is appended after the existing one at index 0.
        assertEquals("Team", ((BadgeView) badges.getChildAt(1)).getTitle());
        badges.getChildAt(0).performClick(); // removes Partners, then undoes it from the snackbar
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        // The undo action view appears only once the snackbar is shown, so it is waited for and
        // then clicked.
        waitFor("the undo action", () -> edit.requireDialog().getWindow().getDecorView().<View>findViewById(ViewIds.snackbar_action)).performClick();
        idle();
        // Undo shows the badge again, so the original group is kept in the submit.
        assertEquals(View.VISIBLE, badges.getChildAt(0).getVisibility());

        ((TabLayout) form.findViewById(R.id.contactTypeTabLayout)).getTabAt(1).select(); // a collaborator may sign in with an SMS code
        idle();
        ((TextInputCell) form.findViewById(R.id.cell_edit_password)).setValue("Carol-Pass1");
        ((TextInputCell) form.findViewById(R.id.cell_edit_phone)).setValue("+33 6 12 34 56 78");
        assertTrue(form.findViewById(R.id.cell_edit_auth_sms).isShown());
        ViewTrees.first(form.findViewById(R.id.cell_edit_auth_sms), CompoundButton.class).performClick();
        // With real spinner selection on, the listener fires only if position 0 differs from the
        // current one.
        ViewTrees.first(form.findViewById(R.id.cell_edit_visibility), Spinner.class).setSelection(0); // private
        ViewTrees.first(form.findViewById(R.id.cell_edit_language), Spinner.class).setSelection(0); // French, the workspace's first language
        form.findViewById(R.id.calendarImageView).performClick();
        // The picker is the most recent dialog, opened by the calendar click.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from zero: 0 is January, giving the 2030-01-15 checked below.
        picker.updateDate(2030, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        submit(form);
        waitFor("the edit form to close", () -> !edit.isAdded());

        Contact carol = onServer(null, "c-carol");
        assertTrue(carol.isSmsAuthent);
        assertEquals("carol@partner.example", carol.credentials.login);
        assertFalse(carol.isPublic);
        assertEquals("fr", carol.language);
        // Formatted in the default time zone, so the check compares the calendar day, not the
        // exact instant.
        assertEquals("2030-01-15", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(carol.expirationDate));
        // The contact appears in both group listings: the undone removal kept the first group and
        // the completion added the second.
        assertEquals("Carol", onServer("g-partners", "c-carol").firstName);
        assertEquals("Carol", onServer("g-team", "c-carol").firstName);
    }

    /** Job 2 on a tablet: the list opens its first contact inline, and a tapped one (bob, a collaborator, with his login) replaces it there. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void twoPaneContactListShowsDetailsInline() throws Exception {
        // The sw600dp qualifier gives a smallest width of 600 dp, selecting the two-pane layout.
        HomeActivity home = openFromMore(server, "Contacts");
        com.ixlalor.mobile.addressbook2.AddressBookFragment contacts = waitForScreen(home, com.ixlalor.mobile.addressbook2.AddressBookFragment.class);
        View inline = contacts.requireView().findViewById(ViewIds.containerDetails);
        // The first contact's details appear inline with no tap.
        waitFor("Carol's details inline", () -> "Carol Dupont".equals(String.valueOf(title(contacts))));
        assertEquals(View.VISIBLE, inline.getVisibility());

        RecyclerView list = contacts.requireView().findViewById(ViewIds.rvAddressBook);
        waitFor("Bob", () -> rowWithText(list, "Bob")).performClick();
        waitFor("Bob's details inline", () -> "Bob Durand".equals(String.valueOf(title(contacts))));
        // Inline details live in the list fragment's child manager, and getShowsDialog false
        // confirms they are embedded, not a dialog.
        ContactDetailsFragment details = find(contacts.getChildFragmentManager(), ContactDetailsFragment.class);
        assertFalse(details.getShowsDialog());
        // The id cell shows the collaborator's login.
        assertEquals("bob", cell(details.requireView(), ViewIds.idCell));
    }

    private static CharSequence title(androidx.fragment.app.Fragment contacts) {
        ContactDetailsFragment details = find(contacts.getChildFragmentManager(), ContactDetailsFragment.class);
        // null while the inline details are absent or have no view; String.valueOf turns it into
        // "null", so the callers' waits keep polling.
        if (details == null || details.getView() == null) return null;
        return ((CollapsingToolbarLayout) details.requireView().findViewById(ViewIds.collapsingToolbar)).getTitle();
    }

    /** The contact as the app keeps it on the device, or null. */
    private static Contact onDevice(String contactId) {
        // blockingGet waits on the test thread for the query run on the io scheduler; the main
        // looper is not idled meanwhile.
        List<Contact> kept = ((PostFilesApplication) RuntimeEnvironment.getApplication()).getUserSessionManager().getSession().getManagersContainer().getContactRepository()
                .query(new ContactQuery.WithId(contactId), null, null).subscribeOn(Schedulers.io()).blockingGet();
        // The first match, or null when the device holds no such contact.
        return kept.isEmpty() ? null : kept.get(0);
    }

    /** The contact as the server lists it (in the group when one is given), or null. */
    private Contact onServer(String groupId, String contactId) throws Exception {
        PelteToApi api = ((PostFilesApplication) RuntimeEnvironment.getApplication()).getUserSessionManager().getSession().getRestClient();
        // A linear scan of the first answer by id; a null group id lists contacts outside any one
        // group.
        for (Contact contact : api.listContacts(groupId, null, null, null, null, null, null, null).execute().collection) {
            if (contact.id.equals(contactId)) return contact;
        }
        return null;
    }

    private static ContactDetailsFragment openDetails(HomeActivity home, String name) throws InterruptedException {
        com.ixlalor.mobile.addressbook2.AddressBookFragment contacts = waitForScreen(home, com.ixlalor.mobile.addressbook2.AddressBookFragment.class);
        RecyclerView list = contacts.requireView().findViewById(ViewIds.rvAddressBook);
        // Clicks the first laid-out row containing the name anywhere in its texts.
        waitFor(name, () -> rowWithText(list, name)).performClick();
        return waitForScreen(home, ContactDetailsFragment.class);
    }

    /** The contact's details, then their edit button: the edit form. */
    private static ContactEditFragment openEdit(HomeActivity home, String name) throws InterruptedException {
        ContactDetailsFragment details = openDetails(home, name);
        // The edit button is waited for because it shows only once the details have loaded.
        waitFor("the edit button", () -> details.requireView().findViewById(ViewIds.fabEdit).getVisibility() == View.VISIBLE);
        details.requireView().findViewById(ViewIds.fabEdit).performClick();
        return waitForScreen(home, ContactEditFragment.class);
    }

    private static void submit(View form) {
        Toolbar toolbar = form.findViewById(R.id.toolbar);
        // performIdentifierAction returns false when the menu has no such item or nothing handles
        // it, which fails the test here.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.contact_menu_edit_submit, 0));
        // Runs the work the submit posts on the main looper; server answers may still need a
        // waitFor.
        idle();
    }

    private static String cell(View view, int id) {
        CharSequence text = ((DetailsCellView) view.findViewById(id)).getText();
        // null when the cell shows no text.
        return text == null ? null : text.toString();
    }

    /** Each row's visible texts, joined by spaces. */
    private static List<String> rowTexts(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (View row : AddressBookScreens.rows(list)) rows.add(String.join(" ", texts(row, new ArrayList<>())));
        return rows;
    }

    private static List<String> texts(View view, List<String> into) {
        // Hidden views and their whole subtree are skipped, so hidden texts never show up in the
        // comparisons.
        if (view.getVisibility() != View.VISIBLE) return into;
        // Empty TextViews are skipped, so joining never yields double spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }
}
