/*
 * Holds a login and password pair with value equality and a matching hashCode, and can be passed
 * between Android components as a Parcel, writing and reading both strings in the same order.
 */
package com.ixlalor.pelteto.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class Credentials implements Parcelable {

    public String login;

    public String password;

    public Credentials() {

    }

    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        // Comparing exact classes with getClass means an instance of a subclass is never equal to
        // a plain Credentials.
        if ((o == null) || (Credentials.class != o.getClass())) {
            return false;
        }

        final Credentials that = (Credentials) o;

        // Each field counts as equal when both sides are null or when equals holds on the strings.
        return ((login != null) ? login.equals(that.login) : (that.login == null))
                && ((password != null) ? password.equals(that.password) : (that.password == null));
    }

    @Override
    public int hashCode() {
        int result = (login != null) ? login.hashCode() : 0;
        // Standard 31-multiplier combination in which a null field adds 0; with both fields null
        // the hash is 0, matching the null handling in equals.
        result = (31 * result) + ((password != null) ? password.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Credentials{"
                + "login='" + login + '\''
                + ", password='" + password + '\''
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Login comes first, then password, the same order the Parcel constructor reads them.
        dest.writeString(this.login);
        dest.writeString(this.password);
    }

    public Credentials(final Parcel in) {
        this.login = in.readString();
        this.password = in.readString();
    }

    public static final Creator<Credentials> CREATOR = new Creator<Credentials>() {
        @Override
        public Credentials createFromParcel(final Parcel source) {
            return new Credentials(source);
        }

        @Override
        public Credentials[] newArray(final int size) {
            return new Credentials[size];
        }
    };
}
