// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId. No server exists here: the
// instance id and its registration token are random values made on first use of the id, which is
// kept in the app's preferences as Firebase keeps it; the new token is handed to the app's
// messaging service (FirebaseMessagingService.newToken), as the auto-initialised SDK does.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.security.SecureRandom;
import java.util.Base64;

public class FirebaseInstanceId {
    private static final SecureRandom random = new SecureRandom();

    private final SharedPreferences store;

    FirebaseInstanceId(SharedPreferences store) {
        this.store = store;
    }

    /** The instance of the running application. */
    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(ActivityThread.currentApplication()
                .getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE));
    }

    /** The instance id; the first use makes it and a registration token, which it hands over. */
    public String getId() {
        String id;
        String token = null;
        synchronized (FirebaseInstanceId.class) {
            id = store.getString("id", null);
            if (id == null) {
                id = randomString(16);
                token = id + ":" + randomString(96);
                store.edit().putString("id", id).commit();
            }
        }
        if (token != null) {
            FirebaseMessagingService.newToken(token);
        }
        return id;
    }

    /** Forgets the id and its token; the next use makes new ones. */
    public void deleteInstanceId() {
        store.edit().remove("id").commit();
    }

    private static String randomString(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
}
