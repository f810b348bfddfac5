package app.pelteto.api;

import app.net.call.ConvertingCall;
import app.net.call.ApiCall;

import com.ixlalor.pelteto.rest.entities.Collection;

import java.util.List;

/**
 * Maps the {@link Collection} result of a call to its list.
 */
final class ListMapper<T, C extends Collection<T>> extends ConvertingCall<C, List<T>> {

    ListMapper(ApiCall<C> request) {
        super(request);
    }

    @Override
    public final List<T> convert(C response) {
        // Returns the body's own collection list, not a copy; a null collection is passed through
        // as null.
        return getCollection(response);
    }

    /**
     * Maps the given response to a {@link List}.
     *
     * @param response Mapped response
     * @return List of items
     */
    public List<T> getCollection(C response) {
        return response.collection;
    }
}
