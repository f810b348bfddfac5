package com.ixlalor.pelteto.entities;

import app.util.b_2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Identity is the id alone. deepEquals compares every field.
 */
public class User {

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
     * Gson maps the "$" key to an embedded list, "@" to a link and "@=" to a template link. The
     * other linked members below follow the same pattern.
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
     * Only id is compared, so two copies of one user with different details or loaded parts are
     * still equal. Use deepEquals to detect any change.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof User && b_2.a(id, ((User) o).id);
    }

    /**
     * Compares every declared field, including the link strings and embedded objects. A field
     * added to the class must also be added here, or differences in it go unnoticed.
     */
    public boolean deepEquals(Object o) {
        if (!(o instanceof User)) {
            return false;
        }
        User that = (User) o;
        return b_2.a(id, that.id)
                && b_2.a(type, that.type)
                && b_2.a(displayName, that.displayName)
                && b_2.a(firstName, that.firstName)
                && b_2.a(lastName, that.lastName)
                && b_2.a(email, that.email)
                && b_2.a(phone, that.phone)
                && b_2.a(address, that.address)
                && b_2.a(city, that.city)
                && b_2.a(zipcode, that.zipcode)
                && b_2.a(country, that.country)
                && b_2.a(company, that.company)
                && b_2.a(department, that.department)
                && b_2.a(function, that.function)
                && b_2.a(login, that.login)
                && b_2.a(credentials, that.credentials)
                && b_2.a(language, that.language)
                && b_2.a(timeZone, that.timeZone)
                && signatureEnabled == that.signatureEnabled
                && b_2.a(signature, that.signature)
                && b_2.a(allowedActions, that.allowedActions)
                && b_2.a(allowedSharingTypes,
                        that.allowedSharingTypes)
                && b_2.a(rootItems, that.rootItems)
                && b_2.a(collaborativeItems,
                        that.collaborativeItems)
                && b_2.a(storage, that.storage)
                && b_2.a(configuration, that.configuration)
                && b_2.a(storageLink, that.storageLink)
                && b_2.a(rootItemsTemplateLink,
                        that.rootItemsTemplateLink)
                && b_2.a(collaborativeItemsLink,
                        that.collaborativeItemsLink)
                && b_2.a(configurationLink,
                        that.configurationLink)
                && b_2.a(rootItemsLink, that.rootItemsLink)
                && b_2.a(workspace, that.workspace);
    }

}
