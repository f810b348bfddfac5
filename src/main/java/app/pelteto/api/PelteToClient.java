/*
 * Implements PelteToApi by forwarding each request to the REST, OAuth, password or push service
 * and wrapping the returned call so callers receive entities instead of transport types. Single
 * entities are wrapped in ConvertingCall, collection bodies go through mapList to yield their
 * list, and Response-wrapped collections go through mapPaginated or mapSharings, whose
 * PaginatedMapper also reads page links from the Link header. Page-fetching methods take a page
 * link as next and pass it through HttpUtils.stripLeadingSlash. Downloads return the service's
 * DownloadCall unchanged, and the Call.Factory and CookieManager serve only getAuthToken,
 * cancelAll and refreshSession.
 */
package app.pelteto.api;

import android.text.TextUtils;
import android.util.Base64;

import app.http.HttpUtils;
import app.http.progress.ProgressListener;
import app.net.api.PasswordApi;
import app.net.api.PushApi;
import app.net.api.PelteToService;
import app.net.api.ServiceMarker;
import app.net.call.ApiCall;
import app.net.call.ConvertingCall;
import app.net.call.DownloadCall;

import com.google.gson.internal.bind.util.ISO8601Utils;
import com.ixlalor.netkit.net.oauth.OAuthApi;
import com.ixlalor.pelteto.entities.Contact;
import com.ixlalor.pelteto.entities.Group;
import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.ItemAdditionalInfo;
import com.ixlalor.pelteto.entities.ItemSearchResult;
import com.ixlalor.pelteto.entities.ItemToken;
import com.ixlalor.pelteto.entities.Preview;
import com.ixlalor.pelteto.entities.ShareEvent;
import com.ixlalor.pelteto.entities.Sharing;
import com.ixlalor.pelteto.entities.SharingMode;
import com.ixlalor.pelteto.entities.SharingStatus;
import com.ixlalor.pelteto.entities.SharingType;
import com.ixlalor.pelteto.entities.SortOrder;
import com.ixlalor.pelteto.entities.TokenAction;
import com.ixlalor.pelteto.entities.User;
import com.ixlalor.pelteto.rest.entities.Collection;
import com.ixlalor.pelteto.rest.entities.ContactBody;
import com.ixlalor.pelteto.rest.entities.ContactCategory;
import com.ixlalor.pelteto.rest.entities.ContactRestSort;
import com.ixlalor.pelteto.rest.entities.ContactStatus;
import com.ixlalor.pelteto.rest.entities.CreateItemBody;
import com.ixlalor.pelteto.rest.entities.CreateSharingBody;
import com.ixlalor.pelteto.rest.entities.GroupRestSort;
import com.ixlalor.pelteto.rest.entities.IdsBody;
import com.ixlalor.pelteto.rest.entities.IdsResponse;
import com.ixlalor.pelteto.rest.entities.ItemRestSort;
import com.ixlalor.pelteto.rest.entities.ItemSearchIn;
import com.ixlalor.pelteto.rest.entities.ItemSearchType;
import com.ixlalor.pelteto.rest.entities.ItemTokenBody;
import com.ixlalor.pelteto.rest.entities.ItemTokensResponse;
import com.ixlalor.pelteto.rest.entities.ItemType;
import com.ixlalor.pelteto.rest.entities.PaginatedCollection;
import com.ixlalor.pelteto.rest.entities.ParentIdsBody;
import com.ixlalor.pelteto.rest.entities.PushNotificationRegistration;
import com.ixlalor.pelteto.rest.entities.SharingCollection;
import com.ixlalor.pelteto.rest.entities.SharingRestSort;
import com.ixlalor.pelteto.rest.entities.UpdateItemBody;
import com.ixlalor.pelteto.rest.entities.UpdateSharingBody;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Response;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Adapts the REST, OAuth, password and push services to PelteToApi, wrapping raw calls so callers
 * get converted entities, lists or paginated collections instead of transport responses.
 */
final class PelteToClient implements PelteToApi {

    /**
     * Service interfaces the request methods delegate to; each is set once by the constructor and
     * never reassigned.
     */
    private final PelteToService restApi;
    private final OAuthApi oauthApi;
    private final PasswordApi sessionApi;
    private final PushApi pushApi;
    /**
     * Returned as is by getAuthToken and, when it is an OkHttpClient, used by cancelAll to stop
     * pending calls.
     */
    private final Call.Factory httpClientFactory;
    /**
     * Read only by refreshSession, which empties its cookie store.
     */
    private final CookieManager cookieManager;

    /**
     * Keeps the given collaborators for the lifetime of the client.
     */
    PelteToClient(final CookieManager cookieManager, final Call.Factory httpClientFactory, final PelteToService restApi, final OAuthApi oauthApi,
                   final ServiceMarker markerApi, final PasswordApi sessionApi, final PushApi pushApi) {
        this.cookieManager = cookieManager;
        this.httpClientFactory = httpClientFactory;
        this.restApi = restApi;
        this.oauthApi = oauthApi;
        this.sessionApi = sessionApi;
        this.pushApi = pushApi;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<User> findUsers(List<String> addressMails, boolean includeCDGAddresses) {
        // TextUtils.join uses each element's toString with a comma between, so ["a", "b"] becomes
        // "a,b" and an empty list becomes an empty string.
        String used = TextUtils.join(",", addressMails);
        // The joined addresses and the flag go to getCurrentUser, whose call is wrapped in a
        // ConvertingCall typed to User.
        return new ConvertingCall<>(restApi.getCurrentUser(used, includeCDGAddresses));
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<PaginatedCollection<Item>> listItemsByTokens(List<String> tokens) {
        // The tokens travel in the request body as an IdsBody, and the Response-wrapped reply is
        // turned into a paginated Item collection.
        return mapPaginated(restApi.queryItems(new IdsBody(tokens)));
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<Item> getItemByToken(String token) {
        // Looks the item up by its token with getItem; the reply is wrapped in a ConvertingCall
        // typed to Item.
        return new ConvertingCall<>(restApi.getItem(token));
    }

    /**
     * Hands back the Call.Factory given at construction, not a token string; callers get the same
     * instance every time.
     */
    @Override
    public Call.Factory getAuthToken() {
        return httpClientFactory;
    }

    @Override
    public void refreshSession() {

        // Clears every cookie in the CookieManager's store; no request is sent and the other
        // services are untouched.
        cookieManager.getCookieStore().removeAll();
    }

    /**
     * Any other Call.Factory implementation makes this a no-op.
     */
    @Override
    public void cancelAll() {
        // Only an OkHttp client has a dispatcher holding the pending calls.
        if (httpClientFactory instanceof OkHttpClient) {
            ((OkHttpClient) httpClientFactory).dispatcher().cancelAll();
        }
    }

    @Override
    public ApiCall<Void> ping() {
        // Returns the service's logout call itself, without a ConvertingCall wrapper.
        return restApi.logout();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ApiCall<PaginatedCollection<Sharing>> listSharingsOf(String next) {
        // The page link goes through HttpUtils.stripLeadingSlash before fetchSharingsPage, and the
        // reply goes through mapSharings so its own Link header yields the following page links.
        final String fixedNext = HttpUtils.stripLeadingSlash(next);
        return mapSharings(restApi.fetchSharingsPage(fixedNext));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ApiCall<PaginatedCollection<ItemSearchResult>> searchItemsIn(String next) {
        // Same path as listSharingsOf, but the page holds ItemSearchResult entries and goes
        // through the generic mapPaginated.
        final String fixedNext = HttpUtils.stripLeadingSlash(next);
        return mapPaginated(restApi.fetchItemSearchPage(fixedNext));
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<List<Item>> listItemsRecent(String userId) {
        // The folder tree reply for the user is reduced to its collection list by mapList.
        return mapList(restApi.getItemFolderTree(userId));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DownloadCall downloadItem(String itemToken) {
        // The DownloadCall comes straight from the service with no conversion.
        return restApi.downloadItem(itemToken);
    }

    @Override
    public ApiCall<PaginatedCollection<Group>> listGroupsOf(String next) {
        // Same link handling as listSharingsOf, for group pages.
        final String fixedNext = HttpUtils.stripLeadingSlash(next);
        return mapPaginated(restApi.fetchGroupsPage(fixedNext));
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<Item> getItemShared(String token) {
        // Sends replaceItem with an update body that sets only isFavorite to false and wraps the
        // returned Item call.
        return new ConvertingCall<>(restApi.replaceItem(token, new UpdateItemBody.Builder().isFavorite(false).build()));
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<Item> getItemPreview(String token) {
        // Same as getItemShared, but the body carries lock(false) instead of a favorite flag.
        return new ConvertingCall<>(restApi.replaceItem(token, new UpdateItemBody.Builder().lock(false).build()));
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<Item> getItemThumbnail(String itemToken) {
        // Mirror of getItemShared with isFavorite(true).
        return new ConvertingCall<>(restApi.replaceItem(itemToken, new UpdateItemBody.Builder().isFavorite(true).build()));
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<Item> getItemMeta(String itemToken) {
        // Mirror of getItemPreview with lock(true).
        return new ConvertingCall<>(restApi.replaceItem(itemToken, new UpdateItemBody.Builder().lock(true).build()));
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<Void> deleteItem(String token) {
        // The token is prefixed as a bearer credential, e.g. "abc" becomes "Bearer abc", and the
        // OAuth revoke call is returned unwrapped.
        return oauthApi.revokeToken(String.format("Bearer %s", token));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ApiCall<PaginatedCollection<Item>> listItemsInFolder(String next) {
        // Same link handling as listSharingsOf, for item pages of a folder.
        final String fixedNext = HttpUtils.stripLeadingSlash(next);
        return mapPaginated(restApi.fetchItemsPage(fixedNext));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ApiCall<PaginatedCollection<Contact>> listContactsOf(String next) {
        // Same link handling as listSharingsOf, for contact pages.
        final String fixedNext = HttpUtils.stripLeadingSlash(next);
        return mapPaginated(restApi.fetchContactsPage(fixedNext));
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<ItemAdditionalInfo> getItemInfo(String id) {
        // Fetches the additional info for the id and wraps it as ItemAdditionalInfo.
        return new ConvertingCall<>(restApi.getItemAdditionalInfo(id));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ApiCall<PaginatedCollection<Item>> listItemsPage(String sort, ItemRestSort order, SortOrder name, String id, Integer type) {
        // Arguments are forwarded to listItemChildren in the order received, without renaming or
        // conversion, so their meaning is set by the service signature.
        return mapPaginated(restApi.listItemChildren(sort, order, name, id, type));
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<List<Item>> moveItems(String parentId, String moveFrom, String moveTo) {
        // Creates through createItem under parentId with a folder body built from moveFrom and
        // moveTo, and returns the reply's collection as a list.
        return mapList(restApi.createItem(parentId, CreateItemBody.forFolder(moveFrom, moveTo)));
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<PaginatedCollection<Item>> listOwnedItems(List<String> parentIds) {
        // The parent ids are sent as a ParentIdsBody, and the page of child items is mapped
        // together with its Link header.
        return mapPaginated(restApi.queryChildItems(new ParentIdsBody(parentIds)));
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<List<Item>> listItemsByType(ItemType type) {
        // Lists items of the given ItemType and keeps just the collection's list.
        return mapList(restApi.listItems(type));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DownloadCall downloadRawPreview(String itemToken) {
        // Another unconverted DownloadCall, this time for the raw preview of the item token.
        return restApi.downloadRawPreview(itemToken);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ApiCall<PaginatedCollection<ShareEvent>> listEvents() {
        // Takes no page argument; the first page's Link header fills the returned collection's
        // links.
        return mapPaginated(restApi.listShareEvents());
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<Item> renameItem(String id, String folderName) {
        // Sends replaceItem with a body holding only move(folderName) and wraps the updated Item.
        return new ConvertingCall<>(restApi.replaceItem(id, new UpdateItemBody.Builder().move(folderName).build()));
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<List<Item>> listItemsIn(String folderId) {
        // The item path for folderId is reduced to its list of items by mapList.
        return mapList(restApi.getItemPath(folderId));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ApiCall<Void> removeSharing(String folderId, String groupId, String serveurUrl) {

        // NO_WRAP keeps the Base64 text on one line with no trailing newline; getBytes uses the
        // platform default charset, so "ab" encodes to "YWI=".
        String encode = Base64.encodeToString(serveurUrl.getBytes(), Base64.NO_WRAP);

        // Registers with the push service using an empty list in the third slot, where shareItems
        // passes its caller's list, and the encoded URL last.
        return pushApi.registerDevice(new PushNotificationRegistration(folderId, groupId, new ArrayList<String>(), encode));
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<Void> logout() {
        // Returns the password service's changePassword call unwrapped.
        return sessionApi.changePassword();
    }

    /**
     * Converts the given {@link ApiCall} to a new {@link ApiCall} that returns a list of {@link ItemToken}.
     *
     * @param request {@link ApiCall} returning a {@link ItemTokensResponse}
     * @return {@link ApiCall} returning a list of {@link ItemToken}
     */
    private static ApiCall<List<ItemToken>> mapItemTokens(ApiCall<ItemTokensResponse> request) {
        // Anonymous subclass whose convert returns the response's tokens field as is, so a null
        // field gives a null list.
        return new ConvertingCall<ItemTokensResponse, List<ItemToken>>(request) {
            @Override
            public List<ItemToken> convert(ItemTokensResponse response) {
                return response.tokens;
            }
        };
    }

    /**
     * Converts the given {@link ApiCall} to a new {@link ApiCall} that returns a paginated collection of {@link Sharing}.
     *
     * @param request {@link ApiCall} returning a {@link SharingCollection}
     * @return {@link ApiCall} returning a paginated collection of {@link Sharing}
     */
    private static ApiCall<PaginatedCollection<Sharing>> mapSharings(ApiCall<Response<SharingCollection>> request) {
        // Unlike mapPaginated this is fully typed, so SharingCollection must be a Collection of
        // Sharing for the diamond to compile.
        return new PaginatedMapper<>(request);
    }

    /**
     * Converts the given {@link ApiCall} to a new {@link ApiCall} that returns a paginated collection of an arbitrary type.
     *
     * @param request Original {@link ApiCall}
     * @param <T>     Element type of the result
     * @param <C>     Collection type to be read
     * @return {@link ApiCall} returning a paginated collection of the extracted type
     */
    private static <T, C extends Collection<?>> ApiCall<PaginatedCollection<T>> mapPaginated(final ApiCall<Response<C>> request) {

        // Built as a raw type because C is bounded by Collection<?> and cannot tie its elements to
        // T; the element type is whatever each caller's declared return type says, unchecked by
        // the compiler.
        return new PaginatedMapper(request);
    }

    /**
     * Converts the given {@link ApiCall} to a new {@link ApiCall} that returns a list of {@link String}.
     *
     * @param request {@link ApiCall} returning a {@link IdsResponse}
     * @return {@link ApiCall} returning a list of {@link String}
     */
    private static ApiCall<List<String>> mapIds(ApiCall<IdsResponse> request) {
        // Same pattern as mapItemTokens, returning the response's ids field unchanged.
        return new ConvertingCall<IdsResponse, List<String>>(request) {
            @Override
            public List<String> convert(IdsResponse response) {
                return response.ids;
            }
        };
    }

    /**
     * Converts the given {@link ApiCall} to a new {@link ApiCall} that returns the list held by the collection.
     *
     * @param request Original {@link ApiCall}
     * @param <C>     Collection type to be read
     * @return {@link ApiCall} returning the list of the collection's elements
     */
    private static <T, C extends Collection> ApiCall<List<T>> mapList(ApiCall<C> request) {

        // Raw ListMapper for the same reason as in mapPaginated: the raw Collection bound leaves T
        // unconnected to the elements.
        return new ListMapper(request);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<PaginatedCollection<Item>> listItemsWithIds(String sort, List<String> sharings) {
        // The link given as sort is passed through HttpUtils.stripLeadingSlash and posted with the
        // ids as a ParentIdsBody; the reply is mapped as an Item page.
        return mapPaginated(restApi.queryItemsByUrl(HttpUtils.stripLeadingSlash(sort), new ParentIdsBody(sharings)));
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<List<Item>> listItemsFiltered(String folderId, String name, String filterValue) {
        // Like moveItems, but createItem receives a file body built from name and filterValue.
        return mapList(restApi.createItem(folderId, CreateItemBody.forFile(name, filterValue)));
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<Item> uploadItem(String revision, Long itemTotalSize, InputStream contentStream, ProgressListener listener) {

        // -1 marks an unknown length and is kept if available() throws.
        long streamLength = -1;
        try {
            // available() only counts bytes readable without blocking, so for a network or
            // buffered stream it can be less than the full content, or 0.
            streamLength = contentStream.available();
        } catch (IOException ioe) {
            // Length stays unknown (-1)
        }
        // The stream, its length estimate and the listener go into HttpUtils.createUploadBody with
        // an octet-stream media type.
        final RequestBody body = HttpUtils.createUploadBody(MediaType.parse("application/octet-stream"), contentStream, streamLength, listener);

        // The body is sent with patchItem along with the revision and total size, and the call is
        // wrapped as an Item.
        return new ConvertingCall<>(restApi.patchItem(revision, itemTotalSize, body));
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<List<ItemToken>> createItemTokens(TokenAction action, Set<String> itemIds) {
        // Action and ids go in one ItemTokenBody; mapItemTokens unwraps the tokens list from the
        // reply.
        return mapItemTokens(restApi.createItemTokens(new ItemTokenBody(action, itemIds)));
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public DownloadCall createPreview(Preview preview) {
        // The preview's link is passed through HttpUtils.stripLeadingSlash and downloaded as is;
        // preview must not be null since its link is read directly.
        return restApi.downloadFromUrl(HttpUtils.stripLeadingSlash(preview.link));
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<Item> getItem(String id, String name) {
        // Sends replaceItem with a body holding only rename(name) and wraps the updated Item.
        return new ConvertingCall<>(restApi.replaceItem(id, new UpdateItemBody.Builder().rename(name).build()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ApiCall<List<String>> listUserIds(List<String> emails) {
        // The emails are sent in an IdsBody to deleteItems and mapIds returns the ids field of the
        // reply.
        return mapIds(restApi.deleteItems(new IdsBody(emails)));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ApiCall<PaginatedCollection<ItemSearchResult>> searchItems(String parentId, Set<ItemSearchIn> searchKeys, String query, Date modifiedAfter, Date modifiedBefore, Set<ItemSearchType> itemTypes, String sort, Integer batchSize) {
        // A null set stays null, while an empty set joins to an empty string; {A, B} would join to
        // "A,B" in the set's iteration order.
        String strTypes = itemTypes == null ? null : TextUtils.join(",", itemTypes);
        String strKeys = searchKeys == null ? null : TextUtils.join(",", searchKeys);

        // Each date is formatted by Gson's ISO8601Utils as UTC ISO 8601 text, and a null date is
        // passed as null; other arguments go through unchanged.
        return mapPaginated(restApi.searchItems(parentId, strKeys, query, modifiedAfter == null ? null : ISO8601Utils.format(modifiedAfter),
                modifiedBefore == null ? null : ISO8601Utils.format(modifiedBefore), strTypes, sort, batchSize));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ApiCall<PaginatedCollection<Contact>> listContacts(String sort, Set<ContactCategory> categories, ContactStatus name, String status, ContactRestSort order, SortOrder id, String query, Integer includeSelf) {

        // Categories follow the same null-or-joined rule as the search sets in searchItems.
        String strCategories = categories == null ? null : TextUtils.join(",", categories);

        // The rest of the arguments reach listContacts in the received order, so their meaning is
        // fixed by that service method's parameters.
        return mapPaginated(restApi.listContacts(sort, strCategories, name, status, order, id, query, includeSelf));
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<Contact> updateContact(String sort, ContactBody body) {
        // Sends the contact body for the given key with updateContact and wraps the reply as a
        // Contact.
        return new ConvertingCall<>(restApi.updateContact(sort, body));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ApiCall<PaginatedCollection<Group>> listGroups(String sort, GroupRestSort order, SortOrder name, String id, Integer includeSelf) {
        // Forwards the arguments in order to listContactGroups and maps the Group page with its
        // Link header.
        return mapPaginated(restApi.listContactGroups(sort, order, name, id, includeSelf));
    }


    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<Sharing> createSharing(CreateSharingBody body) {
        // Posts the body with createSharing and wraps the reply as a Sharing.
        return new ConvertingCall<>(restApi.createSharing(body));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ApiCall<PaginatedCollection<Sharing>> listSharings(SharingType sort, SharingMode order, Date pageToken, Date name, SharingStatus id, Integer includeSelf, String status, SharingRestSort ascending, SortOrder owned) {
        // pageToken and name are Dates formatted like the search dates in searchItems, with null
        // kept as null; mapSharings builds the page.
        return mapSharings(restApi.listSharings(sort, order, pageToken == null ? null : ISO8601Utils.format(pageToken), name == null ? null : ISO8601Utils.format(name), id, includeSelf, status, ascending, owned));
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public ApiCall<Sharing> updateSharing(String sort, UpdateSharingBody body) {
        // Sends the update body for the given key and wraps the reply as a Sharing.
        return new ConvertingCall<>(restApi.updateSharing(sort, body));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ApiCall<Void> shareItems(String organisation, String startTime, List<String> os, String shareId) {
        // shareId is encoded the same way as serveurUrl in removeSharing, on one line with no
        // wrapping.
        String encode = Base64.encodeToString(shareId.getBytes(), Base64.NO_WRAP);

        // Unlike removeSharing, the caller's list is passed in the third slot.
        return pushApi.registerDevice(new PushNotificationRegistration(organisation, startTime, os, encode));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ApiCall<PaginatedCollection<Item>> listItems() {
        // Maps the favorite items page, with pagination links taken from its Link header.
        return mapPaginated(restApi.listFavoriteItems());
    }
}
