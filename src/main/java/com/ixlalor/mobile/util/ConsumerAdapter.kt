package com.ixlalor.mobile.util

import e.b.b0.g_2

/**
 * This wraps a Kotlin function so it can be passed where a g_2 is expected. Each a(t) forwards t
 * unchanged.
 */
internal class ConsumerAdapter<T>(private val consumer: ((T) -> Unit)) : g_2<T> {
    override fun a(t: T) {
        consumer(t)
    }
}
