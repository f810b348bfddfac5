package com.ixlalor.mobile.share;

import com.ixlalor.mobile.data.common.Listing;
import com.ixlalor.mobile.sharing.paging.SectionableShare;

/**
 * Abstraction to load sharings.
 */
public interface ItemLoader {

    /**
     * Loads the sharings.
     * @param pageSize Page size to load.
     */
    Listing<SectionableShare> loadItems(int pageSize);

    /**
     * Applies the default page size of 15 when none is given.
     */
    final class Defaults {
        /**
         * If bit 0 of mask is set, pageSize is replaced by 15: mask 1 with pageSize 0 loads 15
         * items.
         */
        public static Listing loadItems(ItemLoader loader, int pageSize, int mask, Object handler) {
            if ((mask & 1) != 0) {
                pageSize = 15;
            }
            if (handler != null) {
                // Any non-null handler throws instead of loading.
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: execute");
            } else {
                return loader.loadItems(pageSize);
            }
        }
    }

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }
}
