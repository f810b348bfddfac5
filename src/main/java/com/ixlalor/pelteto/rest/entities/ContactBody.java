/*
 * Request body for creating or editing a contact, with plain public fields that the caller fills
 * before sending.
 */
package com.ixlalor.pelteto.rest.entities;

import com.ixlalor.pelteto.entities.Contact;
import com.ixlalor.pelteto.entities.Credentials;

import java.util.Date;
import java.util.List;

public class ContactBody {

    public Contact.ContactType type;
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
    public String language;
    /**
     * These flags use Boolean rather than boolean, so each can stay null and be told apart from an
     * explicit false.
     */
    public Boolean isPublic;
    public Boolean isSmsAuthent;
    public String displayName;
    public Credentials credentials;
    public Boolean canExpire;
    public Date expirationDate;
    public Boolean isLocked;
    public Boolean isOpen;
    public List<String> groupIds;
}
