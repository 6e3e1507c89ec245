/*
 * Checks ISO8601DateParser on the offset forms the feeds carry. The default time zone is pinned to
 * New York for each test and put back afterwards.
 */
package com.vallenor.library.util;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The date forms the feeds carry: explicit offsets, no offset, and a trailing Z. */
public class ISO8601DateParserTest {
  private TimeZone saved;

  @Before
  public void setUp() {
    saved = TimeZone.getDefault();
    // A zone away from UTC, so reading an offset-free time in the device zone gives a different
    // instant than reading it in UTC.
    TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
  }

  @After
  public void tearDown() {
    TimeZone.setDefault(saved);
  }

  /**
   * SimpleDateFormat reads in the default zone, which gives the expected instant for a time with
   * no offset.
   */
  private static long local(String s) throws ParseException {
    return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(s).getTime();
  }

  @Test
  public void explicitOffsetsGiveTheSameInstant() {
    assertEquals(1714557600000L, ISO8601DateParser.parse("2024-05-01T10:00:00+00:00").getTime());
    // 12:00 at +02:00 is 10:00 UTC, the same instant as the line above.
    assertEquals(1714557600000L, ISO8601DateParser.parse("2024-05-01T12:00:00+02:00").getTime());
  }

  @Test
  public void noOffsetIsReadInTheDeviceZoneAndATrailingZInUtc() throws ParseException {
    assertEquals(local("2024-05-01T10:00:00"), ISO8601DateParser.parse("2024-05-01T10:00:00").getTime());
    assertEquals(1714557600000L, ISO8601DateParser.parse("2024-05-01T10:00:00Z").getTime());
  }

  @Test(expected = ParseException.class)
  public void garbageThrowsTheParseException() {
    ISO8601DateParser.parse("not a date");
  }
}
