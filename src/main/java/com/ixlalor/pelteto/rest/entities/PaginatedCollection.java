/*
 * An immutable page of results together with its first, last, next and previous links, put
 * together through the nested Builder. The links are set one by one on the builder, and the
 * element list is supplied only when build is called.
 */
package com.ixlalor.pelteto.rest.entities;

import android.text.TextUtils;

import java.util.List;

public final class PaginatedCollection<E> {

    /**
     * Link fields stay null until set; build can be called several times with different lists, and
     * each page then shares the same links.
     */
    public static final class Builder<E> {

        private String next;
        private String previous;
        private String first;
        private String last;

        public PaginatedCollection<E> build(List<E> collection) {
            // The constructor's order is next, previous, first, last, unlike the order of the
            // builder's fields.
            return new PaginatedCollection<>(collection, next, previous, first, last);
        }

        public Builder<E> first(String first) {
            this.first = first;
            return this;
        }

        public Builder<E> last(String last) {
            this.last = last;
            return this;
        }

        public Builder<E> next(String next) {
            this.next = next;
            return this;
        }

        public Builder<E> previous(String previous) {
            this.previous = previous;
            return this;
        }
    }

    public final String first;
    public final String last;
    public final String next;
    public final String previous;
    public final List<E> collection;

    /**
     * Uses TextUtils.isEmpty, so a null or "" next link both mean there is no further page;
     * "?page=2" gives true.
     */
    public boolean hasMore() {
        return !TextUtils.isEmpty(next);
    }

    private PaginatedCollection(List<E> collection, String next, String previous, String first, String last) {
        this.collection = collection;
        this.next = next;
        this.previous = previous;
        this.first = first;
        this.last = last;
    }
}
