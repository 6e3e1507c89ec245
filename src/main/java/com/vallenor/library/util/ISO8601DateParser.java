package com.vallenor.library.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lombok.SneakyThrows;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.OffsetDateTime;

public class ISO8601DateParser {

    private static final boolean DEBUG = false;
    private static final String TAG = ISO8601DateParser.class.getSimpleName();
    private static final String SDF_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * SneakyThrows lets the ParseException from the fallback escape unchecked.
     */
    @SneakyThrows
    public static Date parse(final String isoDate) {
        // OffsetDateTime needs an explicit offset; a trailing Z is UTC. Input without one goes to
        // SimpleDateFormat, which reads it in the default zone and ignores any text after the seconds.
        try {
            OffsetDateTime odt = OffsetDateTime.parse(isoDate);
            return DateTimeUtils.toDate(odt.toInstant());
        } catch (Exception e) {
            //fall back to the plain format when the parse above fails
            DateFormat dateFormat = new SimpleDateFormat(SDF_FORMAT, Locale.US); //hard code to US so as to keep the parsing independent of the locale
            return dateFormat.parse(isoDate);
        }
    }


}
