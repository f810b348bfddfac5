// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId. No server exists here: the
// instance id and token are random values made on first use; a newly made token is announced to
// the messaging services as Firebase does (FirebaseMessagingService.newToken).
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.security.SecureRandom;
import java.util.Base64;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private static final SecureRandom random = new SecureRandom();

    private String id;
    private String token;

    FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** The instance id, made on first use. */
    public synchronized String getId() {
        if (id == null) {
            id = randomString(16);
        }
        return id;
    }

    /** The id and token, made if missing; the task is already complete. */
    public Task<InstanceIdResult> getInstanceId() {
        final String currentId = getId();
        final String currentToken = getToken();
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return currentId;
            }

            @Override
            public String getToken() {
                return currentToken;
            }
        });
    }

    /** The registration token, made (and announced) on first use. */
    @Deprecated
    public String getToken() {
        String created = null;
        String current;
        synchronized (this) {
            if (token == null) {
                token = getId() + ":" + randomString(96);
                created = token;
            }
            current = token;
        }
        if (created != null) {
            FirebaseMessagingService.newToken(created);
        }
        return current;
    }

    /** Forgets the id and its token; the next use makes new ones. */
    public synchronized void deleteInstanceId() {
        id = null;
        token = null;
    }

    private static String randomString(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }
}
