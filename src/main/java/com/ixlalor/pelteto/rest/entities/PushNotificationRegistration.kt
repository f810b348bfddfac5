/*
 * Holds the fields of a push registration, each optional and defaulting to null.
 */
package com.ixlalor.pelteto.rest.entities

data class PushNotificationRegistration(val appCode: String? = null, val deviceTimeZone: String? = null, val messageTypes: List<String>? = null, val token: String? = null)
