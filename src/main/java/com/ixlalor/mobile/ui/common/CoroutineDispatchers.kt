/*
 * Supplies the main and IO coroutine contexts as open, lazy properties that subclasses can
 * override to return other contexts.
 */
package com.ixlalor.mobile.ui.common

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers

open class CoroutineDispatchers {

    open val ui: CoroutineContext by lazy { Dispatchers.Main }

    open val io: CoroutineContext by lazy { Dispatchers.IO }

}
