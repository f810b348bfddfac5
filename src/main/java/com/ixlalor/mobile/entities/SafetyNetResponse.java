/*
 * Holds seven values named after the fields of a SafetyNet attestation payload. These are the
 * package name, APK and certificate digests, nonce, timestamp and two integrity verdicts. Every
 * field is final and only exposed through a getter, so a value cannot be reassigned after
 * construction. The certificate list reference is stored and returned as it is, not copied.
 */
package com.ixlalor.mobile.entities;

import java.util.List;

public final class SafetyNetResponse {
    private final List<String> apkCertificateDigestSha256;
    private final String apkDigestSha256;
    private final String apkPackageName;
    private final boolean basicIntegrity;
    private final boolean ctsProfileMatch;
    private final String nonce;
    private final long timestampMs;

    /**
     * The parameter order differs from the field order. Callers pass nonce and timestamp first,
     * and ctsProfileMatch before basicIntegrity, so swapping the two booleans compiles silently.
     */
    public SafetyNetResponse(String nonce, long timestampMs, String apkPackageName,
            List<String> apkCertificateDigestSha256, String apkDigestSha256,
            boolean ctsProfileMatch, boolean basicIntegrity) {
        this.nonce = nonce;
        this.timestampMs = timestampMs;
        this.apkPackageName = apkPackageName;
        this.apkCertificateDigestSha256 = apkCertificateDigestSha256;
        this.apkDigestSha256 = apkDigestSha256;
        this.ctsProfileMatch = ctsProfileMatch;
        this.basicIntegrity = basicIntegrity;

    }

    /**
     * Returns the same list instance that was passed to the constructor.
     */
    public final List<String> getApkCertificateDigestSha256() {
        return apkCertificateDigestSha256;
    }

    public final String getApkDigestSha256() {
        return apkDigestSha256;
    }

    public final String getApkPackageName() {
        return apkPackageName;
    }

    public final boolean getBasicIntegrity() {
        return basicIntegrity;
    }

    public final boolean getCtsProfileMatch() {
        return ctsProfileMatch;
    }

    public final String getNonce() {
        return nonce;
    }

    public final long getTimestampMs() {
        return timestampMs;
    }
}
