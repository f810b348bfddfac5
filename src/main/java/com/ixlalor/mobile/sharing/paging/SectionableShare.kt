/*
 * One row of the paged sharing list, either a month header or a sharing.
 */
package com.ixlalor.mobile.sharing.paging

import com.ixlalor.pelteto.entities.Sharing

data class SectionableShare(val header: CharSequence? = null,
                            val share: Sharing? = null)
