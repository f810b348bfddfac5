// Stand-in for Play Services' com.google.android.gms.safetynet.SafetyNetApi: the attestation
// response holding the JWS result.
package com.google.android.gms.safetynet;

public interface SafetyNetApi {

    class AttestationResponse {
        private final String jwsResult;

        AttestationResponse(String jwsResult) {
            this.jwsResult = jwsResult;
        }

        public String getJwsResult() {
            return jwsResult;
        }
    }
}
