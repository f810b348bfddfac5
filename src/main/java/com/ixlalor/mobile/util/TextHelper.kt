/*
 * Small text utilities for Android: HTML to Spanned, language code to display name, extension
 * stripping, and grouping a list by first letter.
 */
package com.ixlalor.mobile.util

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import java.util.Locale

object TextHelper {
    @Suppress("DEPRECATION")
    fun toSpanned(what: String): Spanned {
        // Before API 24 only the one-argument fromHtml exists. The suppression covers that
        // deprecated call.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Html.fromHtml(what)
        } else {
            Html.fromHtml(what, Html.FROM_HTML_MODE_LEGACY)
        }
    }

    fun getLanguageName(language: String): String {
        // Only the first two underscore parts are used. For example, "fr_CA" builds Locale("fr",
        // "CA"), and its language name is shown in the device's default locale and capitalized.
        return if (language.contains("_")) {
            val languageArray = language.split("_")
            Locale(languageArray[0], languageArray[1]).displayLanguage.capitalize()
        } else {
            Locale(language).displayLanguage.capitalize()
        }
    }

    fun stripExtension(name: String): String {
        val pos = TextUtils.lastIndexOf(name, '.')
        // Requiring pos > 0 keeps a leading-dot name like ".profile" whole. A name with no dot
        // gets -1 and is returned unchanged. "a.tar.gz" becomes "a.tar".
        return if (pos > 0) {
            TextUtils.substring(name, 0, pos)
        } else name
    }

    /**
     * Items whose text starts with a letter are grouped by that letter in uppercase. Empty text
     * and text starting with anything else go under '#', which is always added last, even if its
     * list is empty. For example, ["apple", "Avocado", "7up"] gives A=[apple, Avocado] and
     * #=[7up].
     */
    inline fun <T> List<T>.groupByInitial(crossinline initialSelector: (T) -> CharSequence): Map<Char, List<T>> {
        return partition { initialSelector(it).firstOrNull()?.isLetter() ?: false }
            .let { pair ->
                pair.first.groupBy { initialSelector(it).first().uppercaseChar() } // group by letter
                    .toMutableMap()
                    .also { it['#'] = pair.second }
            }
    }
}
