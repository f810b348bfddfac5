/*
 * Declares the Retrofit endpoints for items, sharings, contacts, groups, search, users and
 * downloads. Most list calls take optional query filters plus position and count, and return the
 * full HTTP Response so callers can read status and headers as well as the body. Later pages are
 * fetched through the fetch…Page methods by passing a page URL. The Accept media type on each
 * method selects the representation: basic, full, search or raw octet-stream bytes.
 */
package app.net.api;

import app.net.call.ApiCall;
import app.net.call.DownloadCall;

import com.ixlalor.pelteto.entities.Contact;
import com.ixlalor.pelteto.entities.Item;
import com.ixlalor.pelteto.entities.ItemAdditionalInfo;
import com.ixlalor.pelteto.entities.Sharing;
import com.ixlalor.pelteto.entities.SharingMode;
import com.ixlalor.pelteto.entities.SharingStatus;
import com.ixlalor.pelteto.entities.SharingType;
import com.ixlalor.pelteto.entities.SortOrder;
import com.ixlalor.pelteto.entities.User;
import com.ixlalor.pelteto.rest.entities.ContactBody;
import com.ixlalor.pelteto.rest.entities.ContactCollection;
import com.ixlalor.pelteto.rest.entities.ContactRestSort;
import com.ixlalor.pelteto.rest.entities.ContactStatus;
import com.ixlalor.pelteto.rest.entities.CreateItemBody;
import com.ixlalor.pelteto.rest.entities.CreateSharingBody;
import com.ixlalor.pelteto.rest.entities.GroupCollection;
import com.ixlalor.pelteto.rest.entities.GroupRestSort;
import com.ixlalor.pelteto.rest.entities.IdsBody;
import com.ixlalor.pelteto.rest.entities.IdsResponse;
import com.ixlalor.pelteto.rest.entities.ItemCollection;
import com.ixlalor.pelteto.rest.entities.ItemRestSort;
import com.ixlalor.pelteto.rest.entities.ItemSearchResultCollection;
import com.ixlalor.pelteto.rest.entities.ItemTokenBody;
import com.ixlalor.pelteto.rest.entities.ItemTokensResponse;
import com.ixlalor.pelteto.rest.entities.ItemType;
import com.ixlalor.pelteto.rest.entities.ParentIdsBody;
import com.ixlalor.pelteto.rest.entities.ShareEventCollection;
import com.ixlalor.pelteto.rest.entities.SharingCollection;
import com.ixlalor.pelteto.rest.entities.SharingRestSort;
import com.ixlalor.pelteto.rest.entities.UpdateItemBody;
import com.ixlalor.pelteto.rest.entities.UpdateSharingBody;

import okhttp3.RequestBody;

import retrofit2.http.PATCH;
import retrofit2.http.PUT;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface PelteToService {

    /**
     * This endpoint lists the sharings.
     */
    @GET("v1/sharings")
    @Headers("Accept: application/vnd.ixlalor.api.basic+json")
    ApiCall<Response<SharingCollection>> listSharings(
            @Query("type") SharingType type,
            @Query("mode") SharingMode mode,
            @Query("startDate") String startDate,
            @Query("endDate") String endDate,
            @Query("status") SharingStatus status,
            @Query("count") Integer count,
            @Query("position") String position,
            @Query("sort") SharingRestSort sort,
            @Query("order") SortOrder order);

    /**
     * This endpoint lists the favorite items.
     */
    @GET("favorite-items")
    @Headers("Accept: application/vnd.ixlalor.api.basic+json")
    ApiCall<Response<ItemCollection>> listFavoriteItems();

    /**
     * This endpoint lists the contact groups.
     */
    @GET("contact-groups")
    @Headers("Accept: application/vnd.ixlalor.api.basic+json")
    ApiCall<Response<GroupCollection>> listContactGroups(
            @Query("contactId") String contactId,
            @Query("sort") GroupRestSort sort,
            @Query("order") SortOrder order,
            @Query("position") String position,
            @Query("count") Integer count);

    /**
     * This endpoint returns the children of an element.
     */
    @GET("items/{id}/children")
    @Headers("Accept: application/vnd.ixlalor.api.full+json")
    ApiCall<Response<ItemCollection>> listItemChildren(
            @Path("id") String itemId,
            @Query("sort") ItemRestSort sort,
            @Query("order") SortOrder order,
            @Query("position") String position,
            @Query("count") Integer count);

    /**
     * This endpoint lists the tree of folder to access to an item.
     */
    @GET("items/{id}/folder-tree")
    @Headers("Accept: application/vnd.ixlalor.api.full+json")
    ApiCall<ItemCollection> getItemFolderTree(@Path("id") String itemId);

    /**
     * This endpoint lists the path of an item.
     */
    @GET("items/{id}/path")
    @Headers("Accept: application/vnd.ixlalor.api.full+json")
    ApiCall<ItemCollection> getItemPath(@Path("id") String itemId);

    /**
     * This endpoint returns the additional infos of an item
     */
    @GET("items/{id}/additional-infos")
    @Headers("Accept: application/vnd.ixlalor.api.full+json")
    ApiCall<ItemAdditionalInfo> getItemAdditionalInfo(@Path("id") String itemId);

    /**
     * This endpoint lists the items.
     */
    @GET("items")
    @Headers("Accept: application/vnd.ixlalor.api.basic+json")
    ApiCall<ItemCollection> listItems(@Query("type") ItemType type);

    /**
     * This endpoint returns the details of an item.
     */
    @GET("items/{id}")
    @Headers("Accept: application/vnd.ixlalor.api.basic+json")
    ApiCall<Item> getItem(@Path("id") String itemId);

    /**
     * Every filter is optional, since a null drops its query parameter; categories is one
     * preformatted string, and order uses the same SortOrder type as the other list calls, written
     * fully qualified.
     */
    @GET("contacts")
    @Headers("Accept: application/vnd.ixlalor.api.full+json")
    ApiCall<Response<ContactCollection>> listContacts(
            @Query("groupId") String groupId,
            @Query("categories") String categories,
            @Query("status") ContactStatus status,
            @Query("pattern") String pattern,
            @Query("sort") ContactRestSort sort,
            @Query("order") com.ixlalor.pelteto.entities.SortOrder sort_order,
            @Query("position") String position,
            @Query("count") Integer count);

    /**
     * The Java parameter names differ from the wire names: search_in becomes in, folder_id becomes
     * folderId, start_date becomes after and end_date becomes before. Dates and type are plain
     * strings, so formatting them is the caller's job.
     */
    @GET("search/items")
    @Headers("Accept: application/vnd.ixlalor.api.search+json")
    ApiCall<Response<ItemSearchResultCollection>> searchItems(
            @Query("q") String query,
            @Query("in") String search_in,
            @Query("folderId") String folder_id,
            @Query("after") String start_date,
            @Query("before") String end_date,
            @Query("type") String type,
            @Query("position") String position,
            @Query("count") Integer count);

    /**
     * User management endpoints
     */
    @GET("users/me")
    @Headers({"Accept: application/vnd.ixlalor.api.full+json", "Authorize-Request: true"})
    ApiCall<User> getCurrentUser(
            @Query("configuration") String configuration,
            @Query("collaborativeItems") boolean flag);

    /**
     * Returns no body, so only the call's outcome matters; it sends the same Authorize-Request
     * header as getCurrentUser.
     */
    @GET("logout")
    @Headers("Authorize-Request: true")
    ApiCall<Void> logout();

    /**
     * Download management
     */
    @GET("items/{id}")
    @Headers("Accept: application/octet-stream")
    @Streaming
    DownloadCall downloadItem(@Path("id") String itemId);

    /**
     * Like downloadItem, this streams the response so large payloads are not buffered whole in
     * memory; downloadItem shares the items/{id} path with getItem and differs only by asking for
     * octet-stream instead of JSON.
     */
    @GET("items/{id}/rawpreview")
    @Headers("Accept: application/octet-stream")
    @Streaming
    DownloadCall downloadRawPreview(@Path("id") String itemId);

    @GET
    @Headers("Accept: application/octet-stream")
    @Streaming
    DownloadCall downloadFromUrl(@Url String url);

    /**
     * Paging
     */
    @GET
    @Headers("Accept: application/vnd.ixlalor.api.basic+json")
    ApiCall<Response<SharingCollection>> fetchSharingsPage(@Url String pageUrl);

    /**
     * Each fetch…Page method reuses the Accept type of the matching list call, so a later page is
     * parsed into the same collection type as the first one; this one pairs with listItemChildren.
     */
    @GET
    @Headers("Accept: application/vnd.ixlalor.api.full+json")
    ApiCall<Response<ItemCollection>> fetchItemsPage(@Url String pageUrl);

    /**
     * Pairs with listContactGroups and its basic representation.
     */
    @GET
    @Headers("Accept: application/vnd.ixlalor.api.basic+json")
    ApiCall<Response<GroupCollection>> fetchGroupsPage(@Url String pageUrl);

    /**
     * Pairs with listContacts and its full representation.
     */
    @GET
    @Headers("Accept: application/vnd.ixlalor.api.full+json")
    ApiCall<Response<ContactCollection>> fetchContactsPage(@Url String pageUrl);

    /**
     * Pairs with searchItems and keeps the search media type.
     */
    @GET
    @Headers("Accept: application/vnd.ixlalor.api.search+json")
    ApiCall<Response<ItemSearchResultCollection>> fetchItemSearchPage(@Url String pageUrl);

    /**
     * Queries: filter is given in the request body
     */
    @Headers("Content-Type: application/vnd.ixlalor.query+json")
    @POST("items")
    ApiCall<Response<ItemCollection>> queryItems(@Body IdsBody filter);

    /**
     * Queries: filter is given in the request body
     */
    @Headers("Accept: application/vnd.ixlalor.api.full+json")
    @POST("items/children")
    ApiCall<Response<ItemCollection>> queryChildItems(@Body ParentIdsBody filter);

    /**
     * Paging
     */
    @Headers("Accept: application/vnd.ixlalor.api.full+json")
    @POST
    ApiCall<Response<ItemCollection>> queryItemsByUrl(@Url String pageUrl, @Body ParentIdsBody filter);

    /**
     * Items management
     */
    @POST("items/tokens")
    ApiCall<ItemTokensResponse> createItemTokens(@Body ItemTokenBody body);

    /**
     * Deletion goes through POST with the id list in the body, not through DELETE; the reply lists
     * ids in an IdsResponse.
     */
    @Headers("Accept: application/vnd.ixlalor.api.basic+json")
    @POST("items/delete")
    ApiCall<IdsResponse> deleteItems(@Body IdsBody filters);

    /**
     * The body describes the new item, and the reply is an ItemCollection rather than a single
     * Item; itemId fills the path and is URL-encoded by Retrofit.
     */
    @Headers("Accept: application/vnd.ixlalor.api.full+json")
    @POST("items/{id}")
    ApiCall<ItemCollection> createItem(
            @Path("id") String itemId,
            @Body CreateItemBody newItem);

    /**
     * Uses PATCH with a JSON UpdateItemBody and returns the updated Item in its full
     * representation.
     */
    @Headers("Accept: application/vnd.ixlalor.api.full+json")
    @PATCH("items/{id}")
    ApiCall<Item> replaceItem(
            @Path("id") String itemId,
            @Body UpdateItemBody item);

    /**
     * Uploads raw bytes with PUT: a RequestBody is sent as-is, without the JSON converter, and
     * offset goes out as a query parameter that is dropped when null. No Accept header is set
     * here.
     */
    @PUT("items/{id}")
    ApiCall<Item> patchItem(
            @Path("id") String itemId,
            @Query("offset") Long offset,
            @Body RequestBody itemData);

    /**
     * Sharings management
     */
    @POST("v1/sharings")
    ApiCall<Sharing> createSharing(@Body CreateSharingBody newSharing);

    /**
     * Changes an existing sharing with PATCH, sending the UpdateSharingBody; createSharing posts
     * to the same collection path without an id.
     */
    @PATCH("v1/sharings/{id}")
    ApiCall<Sharing> updateSharing(
            @Path("id") String shareId,
            @Body UpdateSharingBody sharing);

    /**
     * Contacts management
     */
    @PATCH("contacts/{id}")
    ApiCall<Contact> updateContact(
            @Path("id") String contactId,
            @Body ContactBody contact);

    /**
     * Share events management
     */
    @GET("activities/sharing/lastUploadOnCollaborative")
    @Headers("Accept: application/vnd.ixlalor.api.basic+json")
    ApiCall<Response<ShareEventCollection>> listShareEvents();

}
