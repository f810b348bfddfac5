/*
 * Request body for changing an item, set up through the nested Builder.
 */
package com.ixlalor.pelteto.rest.entities;

public final class UpdateItemBody {

    /**
     * Each setter fills one field and leaves the others null, so only the chosen changes carry
     * values. For example, new Builder().rename("a").build() gives name "a" with lock, parentId
     * and isFavorite null.
     */
    public static final class Builder {

        private String name;
        private Boolean lock;
        private String parentId;
        private Boolean isFavorite;

        public UpdateItemBody build() {
            return new UpdateItemBody(name, lock, parentId, isFavorite);
        }

        public Builder isFavorite(Boolean isFavorite) {
            this.isFavorite = isFavorite;
            return this;
        }

        public Builder lock(Boolean lock) {
            this.lock = lock;
            return this;
        }

        /**
         * Moving is expressed by setting parentId to the target parent's id.
         */
        public Builder move(String parentId) {
            this.parentId = parentId;
            return this;
        }

        public Builder rename(String name) {
            this.name = name;
            return this;
        }
    }

    public final String name;
    public final Boolean lock;
    public final String parentId;
    public final Boolean isFavorite;

    /**
     * Private, so the Builder is the only way to create a body; every field is final once built.
     */
    private UpdateItemBody(String name, Boolean lock, String parentId, Boolean isFavorite) {
        this.name = name;
        this.lock = lock;
        this.parentId = parentId;
        this.isFavorite = isFavorite;
    }
}
