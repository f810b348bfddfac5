/*
 * Declares the client operations against the service: session control, item listing, lookup,
 * upload and download, sharing, contacts, groups, events and search. Most operations return an
 * ApiCall typed with the decoded result, so the request is described by the method and run later
 * through that wrapper. Three operations return a DownloadCall for raw content instead. Paged
 * listings return PaginatedCollection, and several of them take a cursor string and a limit to
 * move through pages. Filter and sort choices are passed as enums and sets of enums from the rest
 * entities package.
 */
package app.pelteto.api;

import app.net.call.ApiCall;
import app.net.call.DownloadCall;
import app.http.progress.ProgressListener;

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
import com.ixlalor.pelteto.rest.entities.ContactBody;
import com.ixlalor.pelteto.rest.entities.ContactCategory;
import com.ixlalor.pelteto.rest.entities.ContactRestSort;
import com.ixlalor.pelteto.rest.entities.ContactStatus;
import com.ixlalor.pelteto.rest.entities.CreateSharingBody;
import com.ixlalor.pelteto.rest.entities.GroupRestSort;
import com.ixlalor.pelteto.rest.entities.ItemRestSort;
import com.ixlalor.pelteto.rest.entities.ItemSearchIn;
import com.ixlalor.pelteto.rest.entities.ItemSearchType;
import com.ixlalor.pelteto.rest.entities.ItemType;
import com.ixlalor.pelteto.rest.entities.PaginatedCollection;
import com.ixlalor.pelteto.rest.entities.SharingRestSort;
import com.ixlalor.pelteto.rest.entities.UpdateSharingBody;

import okhttp3.Call;

import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Instances come from PelteToApiBuilder.createClient. Base URL, language and user agent must be
 * set on the builder before then.
 */
public interface PelteToApi {
    /**
     * Returns an OkHttp Call.Factory, the type OkHttp uses to turn a Request into a Call, so
     * callers can issue requests outside the typed methods.
     */
    Call.Factory getAuthToken();

    /**
     * Returns void rather than an ApiCall, so the caller gets no call object to enqueue or cancel.
     */
    void refreshSession();

    /**
     * Cancels every queued and running call of the underlying HTTP client.
     */
    void cancelAll();

    ApiCall<User> findUsers(List<String> ids, boolean includeTags);

    /**
     * With a Void result the call reports only success or an error, and there is no decoded body.
     */
    ApiCall<Void> ping();

    ApiCall<List<Item>> listItemsRecent(String itemId);

    ApiCall<List<Item>> moveItems(String newParentId, String newSharingId, String body);

    ApiCall<List<Item>> listItemsFiltered(String itemId, String typeFilter, String sortOrder);

    ApiCall<List<Item>> listItemsIn(String itemId);

    ApiCall<Void> removeSharing(String id, String sharingId, String recipientId);

    ApiCall<Item> renameItem(String id, String newName);

    ApiCall<List<Item>> listItemsByType(ItemType type);

    ApiCall<Item> getItem(String itemId, String range);

    /**
     * Takes a Set, so each item id appears at most once. The one TokenAction applies to every id
     * in the set, and the result is a list of tokens.
     */
    ApiCall<List<ItemToken>> createItemTokens(TokenAction action, Set<String> itemIds);

    ApiCall<PaginatedCollection<Item>> listOwnedItems(List<String> itemIds);

    ApiCall<Sharing> createSharing(CreateSharingBody payload);

    ApiCall<ItemAdditionalInfo> getItemInfo(String id);

    ApiCall<PaginatedCollection<Item>> listItemsByTokens(List<String> tokens);

    /**
     * The content is read from the given InputStream, and progressListener is the hook from the
     * HTTP progress package. size is a boxed Long, so it can be null at compile time.
     */
    ApiCall<Item> uploadItem(String itemId, Long size, InputStream stream, ProgressListener progressListener);

    ApiCall<Item> getItemByToken(String tokenId);

    /**
     * Returns a DownloadCall instead of an ApiCall, like downloadItem and createPreview, for
     * content that is not decoded into an entity.
     */
    DownloadCall downloadRawPreview(String itemId);

    ApiCall<PaginatedCollection<Sharing>> listSharingsOf(String userId);

    ApiCall<Contact> updateContact(String contactId, ContactBody payload);

    ApiCall<PaginatedCollection<Item>> listItemsInFolder(String folderId);

    ApiCall<Item> getItemPreview(String itemId);

    ApiCall<Item> getItemMeta(String itemId);

    ApiCall<PaginatedCollection<ShareEvent>> listEvents();

    ApiCall<Void> logout();

    ApiCall<PaginatedCollection<Item>> listItemsWithIds(String parentId, List<String> itemIds);

    /**
     * size is a String while limit is a boxed Integer. cursor and limit select the page, and sort
     * and order set how it is ranked.
     */
    ApiCall<PaginatedCollection<Item>> listItemsPage(String size, ItemRestSort sort, SortOrder order, String cursor, Integer limit);

    ApiCall<List<String>> listUserIds(List<String> emailList);

    ApiCall<Item> getItemThumbnail(String itemId);

    ApiCall<PaginatedCollection<Group>> listGroupsOf(String userId);

    DownloadCall downloadItem(String itemId);

    ApiCall<Item> getItemShared(String itemId);

    ApiCall<PaginatedCollection<ItemSearchResult>> searchItemsIn(String itemId);

    /**
     * Takes nine filters: type, mode, a start and end Date range, status, page limit and cursor,
     * and sort field and direction.
     */
    ApiCall<PaginatedCollection<Sharing>> listSharings(SharingType sharingType, SharingMode sharingMode, Date startDate, Date endDate, SharingStatus status, Integer limit, String cursor, SharingRestSort sort, SortOrder sortOrder);

    ApiCall<PaginatedCollection<Item>> listItems();

    ApiCall<Void> shareItems(String parentId, String providedPassword, List<String> emails, String description);

    ApiCall<Sharing> updateSharing(String sharingId, UpdateSharingBody payload);

    /**
     * Builds a download from a Preview value rather than from an item id string.
     */
    DownloadCall createPreview(Preview peltetoType);

    ApiCall<Void> deleteItem(String sharingId);

    ApiCall<PaginatedCollection<Contact>> listContactsOf(String userId);

    ApiCall<PaginatedCollection<Group>> listGroups(String cursor, GroupRestSort sort, SortOrder order, String groupId, Integer limit);

    /**
     * categories is a Set, so several categories can be requested in one call. The other filters
     * are single values, with cursor and addition as the paging inputs.
     */
    ApiCall<PaginatedCollection<Contact>> listContacts(String cursor, Set<ContactCategory> categories, ContactStatus status, String usersOnly, ContactRestSort sort, SortOrder order, String fetchCats, Integer addition);

    /**
     * searchIn and types are Sets, so a query can span several scopes and item types at once. The
     * Date pair bounds the results by time.
     */
    ApiCall<PaginatedCollection<ItemSearchResult>> searchItems(String query, Set<ItemSearchIn> searchIn, String cursor, Date startDate, Date endDate, Set<ItemSearchType> types, String filter, Integer advanced);
}
