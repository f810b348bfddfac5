// Stand-in for Play Services' com.google.android.gms.safetynet.SafetyNetClient. No attestation
// service exists here: attest answers with a JWS (header.payload.signature) whose payload echoes
// the nonce and package and reports a device passing both checks. The signature part is an
// unkeyed SHA-256 of header.payload, not a real signature.
package com.google.android.gms.safetynet;

import android.content.Context;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SafetyNetClient {
    private final Context context;

    SafetyNetClient(Context context) {
        this.context = context;
    }

    public Task<SafetyNetApi.AttestationResponse> attest(byte[] nonce, String apiKey) {
        try {
            JSONObject header = new JSONObject().put("alg", "RS256");
            JSONObject payload = new JSONObject()
                    .put("nonce", Base64.encodeToString(nonce, Base64.NO_WRAP))
                    .put("timestampMs", System.currentTimeMillis())
                    .put("apkPackageName", context.getPackageName())
                    .put("apkCertificateDigestSha256", new JSONArray())
                    .put("apkDigestSha256", "")
                    .put("ctsProfileMatch", true)
                    .put("basicIntegrity", true);
            String signed = encode(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                    + encode(payload.toString().getBytes(StandardCharsets.UTF_8));
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(signed.getBytes(StandardCharsets.UTF_8));
            return Tasks.forResult(new SafetyNetApi.AttestationResponse(signed + "." + encode(digest)));
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
