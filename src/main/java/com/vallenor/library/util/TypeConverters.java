/*
 * Room column converters map a Date to epoch milliseconds, a Set of strings to a Gson JSON string,
 * and an OffsetDateTime to ISO-8601 offset text, each with its inverse. Null maps to null in every
 * direction.
 */
package com.vallenor.library.util;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.Set;

import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class TypeConverters {
    /**
     * One ISO offset formatter serves both directions, so text written by fromOffsetDateTime
     * parses back in toOffsetDateTime.
     */
    private DateTimeFormatter formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME;
	@TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public Set<String> toEnabledChurches(String value) {
        // The TypeToken keeps the generic element type, so Gson builds a Set of strings.
        return value == null ? null : new Gson().fromJson(value, new TypeToken<Set<String>>() {}.getType());
    }

    @TypeConverter
    public String fromEnabledChurches(Set<String> sync_church_ids) {
        return sync_church_ids == null ? null : new Gson().toJson(sync_church_ids, new TypeToken<Set<String>>() {}.getType());
    }

    @TypeConverter
    public OffsetDateTime toOffsetDateTime(String value) {
        return value != null ? formatter.parse(value,OffsetDateTime.FROM):null;
    }

    @TypeConverter
    public String fromOffsetDateTime(OffsetDateTime timePublished) {
        return timePublished != null ? timePublished.format(formatter) : null;
    }



}
