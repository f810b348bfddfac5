package com.ixlalor.mobile.util

import io.reactivex.functions.Consumer

/**
 * This wraps a Kotlin function so it can be passed where a Consumer is expected. Each accept(t) forwards t
 * unchanged.
 */
internal class ConsumerAdapter<T>(private val consumer: ((T) -> Unit)) : Consumer<T> {
    override fun accept(t: T) {
        consumer(t)
    }
}
