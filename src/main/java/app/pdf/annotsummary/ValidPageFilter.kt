/*
 * Keeps non-null pages whose i() returns true.
 */
package app.pdf.annotsummary

import com.soldebex.pdf.Page

internal object ValidPageFilter {

    fun isValidPage(page: Page?): Boolean {
        return page != null && page.i()
    }
}
