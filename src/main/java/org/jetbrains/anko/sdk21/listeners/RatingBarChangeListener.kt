/*
 * Wraps a Kotlin function as a RatingBar change listener; each callback passes the bar, the rating
 * and fromUser through unchanged.
 */
package org.jetbrains.anko.sdk21.listeners

import android.widget.RatingBar

class RatingBarChangeListener (
        private val ratingChangeFunction: (RatingBar, Float, Boolean) -> Unit
): RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(bar: RatingBar, rating: Float, fromUser: Boolean)  = ratingChangeFunction(bar, rating, fromUser)

}
