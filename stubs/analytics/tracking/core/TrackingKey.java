// Stand-in for the analytics SDK's tracking property keys, as the app names them.
package analytics.tracking.core;

public enum TrackingKey {
    USER_ID
}
