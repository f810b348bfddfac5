/*
 * Request body for creating a sharing, built through the nested Builder. The builder writes
 * straight into a single CreateSharingBody, and build hands back that same instance rather than a
 * copy.
 */
package com.ixlalor.pelteto.rest.entities;

import com.ixlalor.pelteto.entities.SharingMode;
import com.ixlalor.pelteto.entities.SharingOptions;
import com.ixlalor.pelteto.entities.SharingType;

import java.util.List;

public final class CreateSharingBody {

    /**
     * The constructor is private, so shareByLink is the only entry point, and every body built
     * this way has type CLASSIC and mode LINK.
     */
    public static class Builder {

        private CreateSharingBody createSharingBody;

        private Builder(SharingType type, SharingMode mode, List<String> itemIds) {
            createSharingBody = new CreateSharingBody();
            createSharingBody.type = type;
            createSharingBody.mode = mode;
            createSharingBody.itemIds = itemIds;
        }

        /**
         * Returns the builder's own instance, so any options or isActive call made after build
         * also changes the body already returned.
         */
        public CreateSharingBody build() {
            return createSharingBody;
        }

        public static Builder shareByLink(List<String> itemIds) {
            return new Builder(SharingType.CLASSIC, SharingMode.LINK, itemIds);
        }

        public Builder options(SharingOptions options) {
            createSharingBody.options = options;
            return this;
        }

        /**
         * If this is never called, isActive keeps the primitive default false.
         */
        public Builder isActive(boolean isActive) {
            createSharingBody.isActive = isActive;
            return this;
        }
    }

    public SharingMode mode;
    public SharingType type;
    public List<String> itemIds;
    /**
     * No builder method sets subject or message, so both stay null unless assigned directly on the
     * built body.
     */
    public String subject;
    public String message;
    public SharingOptions options;
    public boolean isActive;

    private CreateSharingBody() {
        // Do nothing
    }
}
