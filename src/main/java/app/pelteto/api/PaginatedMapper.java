package app.pelteto.api;

import app.net.call.ConvertingCall;
import app.net.call.ApiCall;

import com.ixlalor.pelteto.rest.entities.Collection;
import com.ixlalor.pelteto.rest.entities.PaginatedCollection;

import j.r;

/**
 * Builds a PaginatedCollection from two sources: the links come from the response's Link header,
 * the elements from the body's collection.
 */
final class PaginatedMapper<T, C extends Collection<T>> extends ConvertingCall<r<C>, PaginatedCollection<T>> {


    PaginatedMapper(ApiCall<r<C>> request) {
        super(request);
    }

    @Override
    public final PaginatedCollection<T> convert(r<C> response) {

        return mapPage(response);
    }

    /**
     * Maps the given response to a {@link PaginatedCollection}.
     *
     * @param response Mapped response
     * @return Paginated collection
     */
    public PaginatedCollection<T> mapPage(r<C> response) {
        // If the header yields no links, the elements are still returned.
        return PelteToUtils.<T>parsePagination(response).build(response.a().collection);
    }
}
