/*
 * Holds a user account as read from JSON with Gson, including profile text, credentials,
 * permissions and embedded or linked related resources. Identity rests on id alone: equals and
 * hashCode look only at id, so two User objects with the same id but different profile data count
 * as equal in sets and maps. deepEquals is the separate check that compares every field when a
 * full content comparison is needed. All fields are public and mutable, so callers fill and change
 * them directly.
 */
package com.ixlalor.pelteto.entities;

import app.util.ObjectUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class User {

    /**
     * Seven configuration key names kept as a shared constant; only the array reference is final,
     * so its elements can still be reassigned by any caller.
     */
    @SuppressWarnings("unused")
    public static final String[] configurations = new String[] { "sms",
            "secureMobile", "memo", "addressBook", "canModifyAccount",
            "share", "hasWatermark" };

    public String id;
    public String type;
    public String displayName;
    public String firstName;
    public String lastName;
    public String email;
    public String phone;
    public String address;
    public String city;
    public String zipcode;
    public String country;
    public String company;
    public String department;
    public String function;
    public String login;
    public Credentials credentials;
    public String language;
    public String timeZone;
    public boolean signatureEnabled;
    public String signature;
    public ArrayList<AllowedAction> allowedActions;
    public ArrayList<SharingType> allowedSharingTypes;
    /**
     * The same resource can arrive under three JSON keys: the "$" key fills the embedded list, the
     * "@" key a plain link string, and the "@=" key a template link string, each into its own
     * field.
     */
    @SerializedName("$rootItems")
    public ArrayList<Item> rootItems;
    @SerializedName("@rootItems")
    public String rootItemsLink;
    @SerializedName("@=rootItems")
    public String rootItemsTemplateLink;
    @SerializedName("$collaborativeItems")
    public ArrayList<Item> collaborativeItems;
    @SerializedName("@collaborativeItems")
    public String collaborativeItemsLink;
    @SerializedName("$storage")
    public Storage storage;
    @SerializedName("@storage")
    public String storageLink;
    @SerializedName("$configuration")
    public Configuration configuration;
    @SerializedName("@configuration")
    public String configurationLink;
    @SerializedName("$workspace")
    public Workspace workspace;

    /**
     * Compares only id through ObjectUtils.safeEquals, so this stays consistent with hashCode,
     * which also hashes id alone.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof User && ObjectUtils.safeEquals(id, ((User) o).id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, matching the id-only equals above.
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Full field-by-field comparison, covering the embedded lists, storage, configuration,
     * workspace and every link string; the boolean signatureEnabled is compared with == and every
     * other field through ObjectUtils.safeEquals, stopping at the first mismatch.
     */
    public boolean deepEquals(Object o) {
        if (!(o instanceof User)) {
            return false;
        }
        User that = (User) o;
        return ObjectUtils.safeEquals(id, that.id)
                && ObjectUtils.safeEquals(type, that.type)
                && ObjectUtils.safeEquals(displayName, that.displayName)
                && ObjectUtils.safeEquals(firstName, that.firstName)
                && ObjectUtils.safeEquals(lastName, that.lastName)
                && ObjectUtils.safeEquals(email, that.email)
                && ObjectUtils.safeEquals(phone, that.phone)
                && ObjectUtils.safeEquals(address, that.address)
                && ObjectUtils.safeEquals(city, that.city)
                && ObjectUtils.safeEquals(zipcode, that.zipcode)
                && ObjectUtils.safeEquals(country, that.country)
                && ObjectUtils.safeEquals(company, that.company)
                && ObjectUtils.safeEquals(department, that.department)
                && ObjectUtils.safeEquals(function, that.function)
                && ObjectUtils.safeEquals(login, that.login)
                && ObjectUtils.safeEquals(credentials, that.credentials)
                && ObjectUtils.safeEquals(language, that.language)
                && ObjectUtils.safeEquals(timeZone, that.timeZone)
                && signatureEnabled == that.signatureEnabled
                && ObjectUtils.safeEquals(signature, that.signature)
                && ObjectUtils.safeEquals(allowedActions, that.allowedActions)
                && ObjectUtils.safeEquals(allowedSharingTypes,
                        that.allowedSharingTypes)
                && ObjectUtils.safeEquals(rootItems, that.rootItems)
                && ObjectUtils.safeEquals(collaborativeItems,
                        that.collaborativeItems)
                && ObjectUtils.safeEquals(storage, that.storage)
                && ObjectUtils.safeEquals(configuration, that.configuration)
                && ObjectUtils.safeEquals(storageLink, that.storageLink)
                && ObjectUtils.safeEquals(rootItemsTemplateLink,
                        that.rootItemsTemplateLink)
                && ObjectUtils.safeEquals(collaborativeItemsLink,
                        that.collaborativeItemsLink)
                && ObjectUtils.safeEquals(configurationLink,
                        that.configurationLink)
                && ObjectUtils.safeEquals(rootItemsLink, that.rootItemsLink)
                && ObjectUtils.safeEquals(workspace, that.workspace);
    }

}
