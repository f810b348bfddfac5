/*
 * Formats and parses dates for display, using threetenbp formatters for ZonedDateTime, LocalDate
 * and Instant values and a SimpleDateFormat for java.util.Date. Every formatter is built once when
 * the file loads and shared by all calls.
 */
package com.ixlalor.mobile.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

private val dateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")
private val dayDateFormatter = DateTimeFormatter.ofPattern("ccc dd LLL yyyy")
private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")
/**
 * The default locale is captured at load time, and parseDayDate expects text in this same pattern.
 */
private val DAY_DATE_FORMAT = SimpleDateFormat("E dd LLL yyyy", Locale.getDefault())

fun formatTime(time: ZonedDateTime): String = timeFormatter.format(time)
fun formatDayDate(day: ZonedDateTime): String = dayDateFormatter.format(day)
fun formatDayDate(day: LocalDate): String = dayDateFormatter.format(day)
fun formatDayDate(date: Date): String = DAY_DATE_FORMAT.format(date)
fun parseDayDate(string: String): Date = DAY_DATE_FORMAT.parse(string)
/**
 * Converts the instant to the device's default zone first, so the same instant shows a different
 * wall time in each zone.
 */
fun formatDateTime(date: Instant): String = LocalDateTime.ofInstant(date, ZoneId.systemDefault()).format(dateTimeFormatter)
