package app.net.api;

/**
 * Marker interface.
 */
public interface ServiceMarker {

}
