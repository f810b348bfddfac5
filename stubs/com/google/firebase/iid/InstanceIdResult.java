// Stand-in for Firebase's com.google.firebase.iid.InstanceIdResult: an instance id and its token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
