/*
 * Describes a person entry, either a user or a contact, that Gson fills from JSON and that can be
 * passed between Android components as a Parcel, together with its Credentials and its list of
 * Group objects. It has two kinds of equality. equals and hashCode look only at id, so collections
 * treat entries with the same id as one contact. deepEquals compares every field. writeToParcel
 * and the Parcel constructor list the fields in the same order, and the nested Credentials and
 * groups go through their own parceling.
 */
package com.ixlalor.pelteto.entities;

import static app.util.ObjectUtils.safeEquals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ixlalor.pelteto.serializers.json.adapters.EnumWithUnknownTypeAdapterFactory.UnknownConstantAware;

import java.util.ArrayList;
import java.util.Date;

/**
 * This class describes a contact.
 */
public class Contact implements Parcelable {

    /**
     * isUnknownConstant returns true only for UNKNOWN, so code that works on UnknownConstantAware
     * enums can tell it apart from USER and CONTACT.
     */
    public enum ContactType implements UnknownConstantAware {
        USER,
        CONTACT,
        UNKNOWN;

        @Override public boolean isUnknownConstant() {
            return this == UNKNOWN;
        }
    }

    public String firstName;
    public String lastName;
    public String email;

    public ContactType type;

    public String id;
    public String displayName;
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

    public Date expirationDate;

    public String language;

    public boolean isOpen;

    public boolean isLocked;

    public boolean isPublic;

    public boolean isSmsAuthent;

    public boolean isMine;

    @SerializedName("$groups")
    public ArrayList<Group> groups;

    @SerializedName("@avatar")
    public String avatarLink;

    @SerializedName("@=groups")
    public String groupsLink;

    public Contact() {

    }

    // ------------------------------------------
    // Overrides
    // ------------------------------------------
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Test if the given object is deeply equal to this one (all fields are compared).
     *
     * @param object
     *            : The object to test
     * @return true if the given object equals this contact
     */
    public boolean deepEquals(final Object object) {
        if (object == null || !(object instanceof Contact)) {
            return false;
        }
        final Contact contact = (Contact) object;
        // Compares all fields, but the groups lists are compared by ArrayList equality, which
        // calls Group.equals, and that looks only at ids. So two contacts whose groups share ids
        // but differ in name or count still count as deeply equal.
        return (safeEquals(firstName, contact.firstName)) && (safeEquals(lastName, contact.lastName))
                && (safeEquals(email, contact.email)) && (safeEquals(type, contact.type))
                && (safeEquals(id, contact.id)) && (safeEquals(displayName, contact.displayName))
                && (safeEquals(phone, contact.phone)) && (safeEquals(address, contact.address))
                && (safeEquals(city, contact.city)) && (safeEquals(zipcode, contact.zipcode))
                && (safeEquals(country, contact.country)) && (safeEquals(company, contact.company))
                && (safeEquals(department, contact.department)) && (safeEquals(function, contact.function))
                && (safeEquals(login, contact.login)) && (safeEquals(credentials, contact.credentials))
                && (safeEquals(expirationDate, contact.expirationDate)) && (safeEquals(language, contact.language))
                && (isOpen == contact.isOpen) && (isLocked == contact.isLocked) && (isPublic == contact.isPublic)
                && (isSmsAuthent == contact.isSmsAuthent) && (isMine == contact.isMine)
                && (safeEquals(groups, contact.groups)) && (safeEquals(avatarLink, contact.avatarLink))
                && (safeEquals(groupsLink, contact.groupsLink));
    }

    @Override
    public boolean equals(final Object o) {
        // Identity is the id alone: two contacts with the same id but different names are equal.
        // This matches hashCode, so sets and map keys hold one entry per id.
        return (o != null) && (o instanceof Contact) && (safeEquals(id, ((Contact) o).id));
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0; any other id uses the String hash, which keeps equal ids in the
        // same bucket.
        return (id != null) ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Shows only five of the fields, one per line.
        return "firstName : " + firstName + "\n"
                + "lastName : " + lastName + "\n"
                + "email : " + email + "\n"
                + "type : " + type + "\n"
                + "id : " + id;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        // The type travels as its constant name, or as null; the reader turns it back with
        // valueOf, which throws IllegalArgumentException for any string that is not a constant
        // name.
        dest.writeString(this.type == null ? null : this.type.name());
        dest.writeString(this.id);
        dest.writeString(this.displayName);
        dest.writeString(this.phone);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.zipcode);
        dest.writeString(this.country);
        dest.writeString(this.company);
        dest.writeString(this.department);
        dest.writeString(this.function);
        dest.writeString(this.login);
        // The credentials are stored with their class name and come back through Credentials' own
        // parceling; null stays null.
        dest.writeParcelable(this.credentials, flags);
        // -1 marks a missing date; otherwise the date goes out as epoch milliseconds and is
        // rebuilt from them.
        dest.writeLong(this.expirationDate != null ? this.expirationDate.getTime() : -1);
        dest.writeString(this.language);
        dest.writeByte((byte) (this.isOpen ? 1 : 0));
        dest.writeByte((byte) (this.isLocked ? 1 : 0));
        dest.writeByte((byte) (this.isPublic ? 1 : 0));
        dest.writeByte((byte) (this.isSmsAuthent ? 1 : 0));
        dest.writeByte((byte) (this.isMine ? 1 : 0));
        // writeList writes each element together with its type, so each Group is parcelled through
        // its own writeToParcel.
        dest.writeList(this.groups);
        dest.writeString(this.avatarLink);
        dest.writeString(this.groupsLink);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; any change to one side must
     * be mirrored on the other.
     */
    protected Contact(final Parcel in) {
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        String tmp = in.readString();
        this.type = (tmp == null) ? null : ContactType.valueOf(tmp);
        this.id = in.readString();
        this.displayName = in.readString();
        this.phone = in.readString();
        this.address = in.readString();
        this.city = in.readString();
        this.zipcode = in.readString();
        this.country = in.readString();
        this.company = in.readString();
        this.department = in.readString();
        this.function = in.readString();
        this.login = in.readString();
        this.credentials = in.readParcelable(Credentials.class.getClassLoader());
        long tmpExpirationDate = in.readLong();
        // A stored -1 becomes null again, and any other value becomes a Date at those
        // milliseconds.
        this.expirationDate = tmpExpirationDate == -1 ? null : new Date(tmpExpirationDate);
        this.language = in.readString();
        this.isOpen = in.readByte() != 0;
        this.isLocked = in.readByte() != 0;
        this.isPublic = in.readByte() != 0;
        this.isSmsAuthent = in.readByte() != 0;
        this.isMine = in.readByte() != 0;
        // The class loader passed here resolves the element classes recorded by writeList when the
        // list is rebuilt.
        this.groups = in.readArrayList(Contact.class.getClassLoader());
        this.avatarLink = in.readString();
        this.groupsLink = in.readString();
    }

    /**
     * Android unparcels Contact through this field, which it finds by the name CREATOR.
     */
    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(final Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(final int size) {
            return new Contact[size];
        }
    };

}
