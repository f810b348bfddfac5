package com.ixlalor.pelteto.entities;

import app.util.ObjectUtils;

import java.util.Arrays;

/**
 * Contains the library configuration.
 */
public class Configuration {

    /** SMS configuration. */
    public SMSConfiguration sms;
    /** Secure mobile configuration. */
    public SecureMobileConfiguration secureMobile;
    /** Memo parameters. */
    public MemoConfiguration memo;
    /** Address book configuration. */
    public AddressBookConfiguration addressBook;
    /** Can modify profile configuration */
    public CanModifyAccountConfiguration canModifyAccount;
    /** Share configuration */
    public ShareConfiguration share;
    /** Has watermarks configuration */
    public WatermarkConfiguration hasWatermark;

    /**
     * Two configurations are equal only when all seven sections match, each compared through
     * ObjectUtils.safeEquals.
     */
    @Override
    public boolean equals(final Object o) {
        // instanceof is false for null, so null needs no separate check.
        if (!(o instanceof Configuration)) {
            return false;
        }
        final Configuration config = (Configuration) o;
        return (ObjectUtils.safeEquals(sms, config.sms))
                && (ObjectUtils.safeEquals(secureMobile, config.secureMobile))
                && (ObjectUtils.safeEquals(memo, config.memo))
                && (ObjectUtils.safeEquals(addressBook, config.addressBook))
                && (ObjectUtils.safeEquals(canModifyAccount, config.canModifyAccount))
                && (ObjectUtils.safeEquals(share, config.share))
                && (ObjectUtils.safeEquals(hasWatermark, config.hasWatermark));
    }

    @Override
    public int hashCode() {
        // Only the sections whose own hashCode agrees with their equals.
        return Arrays.hashCode(new Object[] { sms, share, hasWatermark });
    }

}
