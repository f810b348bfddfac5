/*
 * Converts a call that yields a raw Retrofit Response into a PaginatedCollection:
 * PelteToUtils.parsePagination reads first, last, next and previous links from the response's Link
 * header, and the builder then receives the body's collection list as the page's items.
 */
package app.pelteto.api;

import app.net.call.ConvertingCall;
import app.net.call.ApiCall;

import com.ixlalor.pelteto.rest.entities.Collection;
import com.ixlalor.pelteto.rest.entities.PaginatedCollection;

import retrofit2.Response;

final class PaginatedMapper<T, C extends Collection<T>> extends ConvertingCall<Response<C>, PaginatedCollection<T>> {


    PaginatedMapper(ApiCall<Response<C>> request) {
        super(request);
    }

    @Override
    public final PaginatedCollection<T> convert(Response<C> response) {

        return mapPage(response);
    }

    /**
     * Maps the given response to a {@link PaginatedCollection}.
     *
     * @param response Mapped response
     * @return Paginated collection
     */
    public PaginatedCollection<T> mapPage(Response<C> response) {
        return PelteToUtils.<T>parsePagination(response).build(response.body().collection);
    }
}
