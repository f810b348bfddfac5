/*
 * Picks the PDF viewer when the preview or the item's own type is PDF; anything else opens
 * externally.
 */
package com.ixlalor.mobile.entities

import com.ixlalor.pelteto.entities.Item
import com.ixlalor.pelteto.entities.Preview

enum class ViewerType {
    PDF, EXTERNAL;

    companion object {
        fun forResource(item: Item, preview: Preview? = null): ViewerType = when {
            preview?.isPdf == true || item.fileType == FileType.PDF -> PDF

            else -> EXTERNAL
        }
    }
}
