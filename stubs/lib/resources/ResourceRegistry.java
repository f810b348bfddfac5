// Stand-in for lib.resources.ResourceRegistry (in-house resource library, absent): keeps the
// resources read so far, in registration order.
package lib.resources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ResourceRegistry {
    private static final List<StreamReader> READERS = new ArrayList<>();

    private ResourceRegistry() {
    }

    public static synchronized void register(StreamReader reader) {
        READERS.add(reader);
    }

    public static synchronized List<StreamReader> getRegistered() {
        return Collections.unmodifiableList(new ArrayList<>(READERS));
    }
}
