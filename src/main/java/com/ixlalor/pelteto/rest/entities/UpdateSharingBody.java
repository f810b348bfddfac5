/*
 * Request body for changing a sharing, built through the nested Builder, which writes into one
 * instance and returns that same object from build.
 */
package com.ixlalor.pelteto.rest.entities;

import com.ixlalor.pelteto.entities.SharingOptions;

import java.util.List;

public final class UpdateSharingBody {

    public static class Builder {

        private UpdateSharingBody updateSharingBody;

        public Builder() {
            updateSharingBody = new UpdateSharingBody();
        }

        /**
         * Returns the live instance, so setters called after build still change the returned body.
         */
        public UpdateSharingBody build() {
            return updateSharingBody;
        }

        public Builder options(SharingOptions options) {
            updateSharingBody.options = options;
            return this;
        }

        public Builder isActive(boolean isActive) {
            updateSharingBody.isActive = isActive;
            return this;
        }

    }

    /**
     * No builder method sets itemIds, subject or message; they stay null unless assigned on the
     * built body.
     */
    public List<String> itemIds;
    public String subject;
    public String message;
    public SharingOptions options;
    public boolean isActive;

    private UpdateSharingBody() {
        // Do nothing
    }

}
