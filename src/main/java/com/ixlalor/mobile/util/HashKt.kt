/*
 * Computes SHA-1 digests of bytes or of a string's UTF-8 bytes, and hex-encodes byte arrays
 * through okio.
 */
@file:JvmName("HashKt")

package com.ixlalor.mobile.util

import java.security.MessageDigest
import okio.ByteString

fun sha1(input: ByteArray): ByteArray = MessageDigest.getInstance("SHA-1").digest(input)
fun sha1(input: String) = sha1(input.toByteArray())
fun ByteArray.toHex(): String = ByteString.of(*this).hex()
