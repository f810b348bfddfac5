// Stand-in for the PDF SDK's date (com.soldebex.pdf.Date): parses PDF date strings
// "D:YYYYMMDDHHmmSSOHH'mm'".
package com.soldebex.pdf;

import java.util.Calendar;
import java.util.TimeZone;

public class Date {

    private short year;
    private byte month = 1, day = 1, hour, minute, second, ut = 'Z', utHour, utMinute;

    public Date(String pdfDate) {
        String s = pdfDate.startsWith("D:") ? pdfDate.substring(2) : pdfDate;
        year = (short) number(s, 0, 4, 0);
        month = (byte) number(s, 4, 2, 1);
        day = (byte) number(s, 6, 2, 1);
        hour = (byte) number(s, 8, 2, 0);
        minute = (byte) number(s, 10, 2, 0);
        second = (byte) number(s, 12, 2, 0);
        if (s.length() > 14) {
            ut = (byte) s.charAt(14);
            utHour = (byte) number(s, 15, 2, 0);
            utMinute = (byte) number(s, 18, 2, 0);
        }
    }

    private static int number(String s, int start, int length, int fallback) {
        if (s.length() < start + length) {
            return fallback;
        }
        try {
            return Integer.parseInt(s.substring(start, start + length));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The current time as a PDF date string in UTC. */
    public static String now() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        return String.format(java.util.Locale.US, "D:%04d%02d%02d%02d%02d%02dZ", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    public byte a() {
        return day;
    }

    public byte b() {
        return hour;
    }

    public byte c() {
        return minute;
    }

    public byte d() {
        return month;
    }

    public byte e() {
        return second;
    }

    /** Time zone sign: '+', '-' or 'Z'. */
    public byte f() {
        return ut;
    }

    public byte g() {
        return utHour;
    }

    public byte h() {
        return utMinute;
    }

    public short i() {
        return year;
    }
}
