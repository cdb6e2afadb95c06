/*
 * Checks the static helpers of General and Planets against fixed inputs under Robolectric. The
 * areas covered are place strings, date strings, the day-number scale shared with Planets, thithi,
 * star and dasa lookups, degree formatting and arcs, vargas, and the registration and digit
 * helpers. at() builds exact local calendars, so expected values depend only on the date and time
 * given.
 */
package bramevik.prophet.astrology.tamil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GeneralTest {

    /**
     * A valid place in the "name,lat,lon,zone" form that the app stores.
     */
    private static final String MADRAS = "MADRAS,13:4N,80:17E,+5:30";

    /**
     * clear() zeroes every field, milliseconds included, so millisecond comparisons are exact.
     * month is 1-based here and converted to Calendar's 0-based month.
     */
    private static Calendar at(int y, int month, int d, int h, int min) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, month - 1, d, h, min, 0);
        return c;
    }

    @Test
    public void placeStringParsesValidatesAndRoundTrips() {
        // Validation returns a message. The tests treat three characters or fewer as a pass, and a
        // trailing comma still passes.
        assertTrue(General.ValidateLatLonTimeZone(MADRAS).length() <= 3);
        assertTrue(General.ValidateLatLonTimeZone(MADRAS + ",").length() <= 3);
        String[] p = MADRAS.split(",");
        // deg:min becomes degrees plus minutes/60: 13:4 gives 13.0667.
        assertEquals(13 + 4 / 60.0, General.LatLonToDouble(p[1]), 1e-9);
        assertEquals(80 + 17 / 60.0, General.LatLonToDouble(p[2]), 1e-9);
        assertEquals(5.5, General.TimeZoneToDouble(p[3]), 1e-9);
        // South, West and a negative zone are negative, minutes included.
        assertEquals(-(33 + 52 / 60.0), General.LatLonToDouble("33:52S"), 1e-9);
        assertEquals(-3.5, General.TimeZoneToDouble("-3:30"), 1e-9);
        // Micro-degrees and a zone picker value come back in the same form.
        assertEquals("13:4N,80:17E,+5:30", General.LatLonIntegerToString(13066667, 80283333, "GMT+5:30,time"));
        // Negative values take S and W: -33866667 gives 0.866667*60 = 52, so 33:52S, and -70650000
        // gives 0.65*60 = 39, so 70:39W.
        String back = "X," + General.LatLonIntegerToString(-33866667, -70650000, "GMT-4:00,time");
        assertEquals("X,33:52S,70:39W,-4:00", back);
        assertTrue(General.ValidateLatLonTimeZone(back).length() <= 3);
        // Bad places give a message the callers show.
        String[] bad = {null, "MADRAS,13:4N,80:17E", "MADRAS,95:0N,80:17E,+5:30", "MADRAS,13:4X,80:17E,+5:30",
                "MADRAS,13:4N,80:75E,+5:30", "MADRAS,13:4N,190:0E,+5:30", "MADRAS,13:4N,80:17E,+15:00",
                "MADRAS,13:4N,80:17E,abc"};
        for (String b : bad) assertTrue(b, General.ValidateLatLonTimeZone(b).length() > 3);
        // Unvalidated stored text must not throw.
        assertEquals(0.0, General.LatLonToDouble("junk"), 0);
        assertEquals(0.0, General.TimeZoneToDouble("junk"), 0);
    }

    @Test
    public void timeStringRoundTripsThroughExtractTime() {
        // "12:00 AM" is midnight, so HOUR_OF_DAY reads 0.
        Calendar c = General.ExtractTime("01 Jan 2014, 12:00 AM");
        assertEquals(2014, c.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, c.get(Calendar.MONTH));
        assertEquals(1, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, c.get(Calendar.SECOND));
        assertEquals("01 Jan 2014, 12:00 AM", General.GetDateStringBig(c.getTime()));
        Calendar pm = at(1947, 8, 15, 23, 45);
        String s = General.GetDateStringBig(pm.getTime());
        // Customer records join fields with '@', so a time string must never contain one.
        assertFalse(s.contains("@"));
        assertEquals(pm.getTimeInMillis(), General.ExtractTime(s).getTimeInMillis());
        Calendar d = General.ExtractDate("31 Dec 2016");
        assertEquals(2016, d.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, d.get(Calendar.MONTH));
        assertEquals(31, d.get(Calendar.DAY_OF_MONTH));
        // Text that does not parse gives a calendar, never an exception.
        assertTrue(General.ExtractTime("not a time") != null);
        assertTrue(General.ExtractTime(null) != null);
    }

    @Test
    public void julianDayScaleMatchesPlanetsEpoch() {
        // Exact values pin the day scale that Planets relies on. Any change to the epoch, or to
        // how the hour is folded in, breaks them.
        assertEquals(730549.5, General.JulianDay(at(2000, 1, 1, 18, 0)), 0);
        assertEquals(694024.5, General.JulianDay(at(1899, 12, 31, 0, 0)), 0);
        assertEquals(730550, General.DateToDays(at(2000, 1, 1, 0, 0)));
        assertEquals("29-02-2024", General.DaysToDateString(General.DateToDays(at(2024, 2, 29, 9, 0))));
        // A moment plus a second calendar at 06:30 the same day give this Kali day count.
        assertEquals(1863079L, General.KaliDhinam(at(2000, 1, 1, 12, 0).getTime(), at(2000, 1, 1, 6, 30)));
        // On this scale Planets puts the Moon on the Sun at known new moons (IST).
        int[][] newMoons = {{2000, 1, 6, 23, 44}, {2024, 1, 11, 17, 27}};
        for (int[] n : newMoons) {
            Calendar c = at(n[0], n[1], n[2], n[3], n[4]);
            // Wrapping into -180..180 turns a Moon just under 360 and a Sun just over 0 into a
            // small gap. A half-degree tolerance covers the minute-rounded times.
            double e = General.NormalizeDegree(Planets.MoonRahuKethu(c, 5.5)[0] - Planets.Sun(c, 5.5) + 180) - 180;
            assertEquals(0.0, e, 0.5);
        }
        // Madras sunrise on 1 Jan 2000 is near 06:30 local, with the Sun near 256 degrees.
        Calendar rise = new Planets(13 + 4 / 60.0, 80 + 17 / 60.0, 5.5).SunRise(at(2000, 1, 1, 0, 0));
        int minutes = rise.get(Calendar.HOUR_OF_DAY) * 60 + rise.get(Calendar.MINUTE);
        assertTrue("sunrise " + minutes, minutes > 6 * 60 + 15 && minutes < 6 * 60 + 45);
        assertEquals(256.0, Planets.Sun(rise, 5.5), 1.0);
        // At sunrise the rising sign holds the Sun.
        double gap = General.NormalizeDegree(Planets.sLagnam(rise, 13 + 4 / 60.0, 80 + 17 / 60.0, 5.5) - Planets.Sun(rise, 5.5) + 180) - 180;
        assertEquals(0.0, gap, 3.0);
    }

    @Test
    public void thithiStarAndDasaBalanceForKnownDate() {
        Calendar c = at(2000, 1, 1, 10, 0);
        double moon = Planets.MoonRahuKethu(c, 5.5)[0];
        // Waning tenth thithi, Moon in Swati, whose lord Rahu rules the dasa at birth.
        assertEquals(24, General.Thithi(c, 5.5));
        assertEquals("Swati : 3", General.GetStar(moon, true));
        structure.BalanceDasa bd = General.GetBalanceDasaPeriod(moon);
        // DasaNo 5 follows the DasaNames order, which starts at 0 with Kethu.
        assertEquals(5, bd.DasaNo);
        assertEquals("W\u00f4\u00cf", bd.DasaName);
        assertEquals(5, bd.Years);
        assertEquals(9, bd.Months);
        // Thithi turns at the new moon of 11 Jan 2024 (17:27 IST).
        assertEquals(29, General.Thithi(at(2024, 1, 11, 17, 0), 5.5));
        assertEquals(0, General.Thithi(at(2024, 1, 11, 18, 0), 5.5));
        // The start of Ashwini leaves the whole Kethu dasa of 7 years.
        structure.BalanceDasa full = General.GetBalanceDasaPeriod(0.0);
        assertEquals(0, full.DasaNo);
        // 7 * 365.25 = 2556.75 is truncated to 2556 days.
        assertEquals((int) (7 * 365.25), full.TotalDays);
        // 359.99 falls in the last pada of the last star.
        assertEquals("Revati : 4", General.GetStar(359.99, true));
        for (int i = 0; i < 27; i++) assertFalse(General.GetStarName(i).contains(":"));
        // Born today at the start of Kethu: the first sub-period Kethu>Kethu lasts 149 days.
        Calendar today = Calendar.getInstance();
        // Fields are the age at the period's start, the period name, its end date and its length.
        // The Kethu sub-period of Kethu is 7*7/120 years, about 149 days, which reads as 0:4:27.
        String[] now = General.GetDasaNow(full, today).split(",");
        assertTrue(now.length >= 4);
        assertEquals("0:0", now[0]);
        assertEquals("\u00faL\u00d5>\u00faL\u00d5", now[1]);
        assertEquals(General.DaysToDateString(General.DateToDays(today) + 149), now[2]);
        assertEquals("0:4:27", now[3]);
        // Ages use 365.25-day years and 30.4375-day months. -400 gives 1 year and 34.75 days left,
        // which is 1 month and 4.31 days, and the sign is kept in front.
        assertEquals("-1:1:4", General.DaysToAgeString(-400));
    }

    @Test
    public void degreesFormatAndWrap() {
        assertEquals("12:30", General.DegreeToString(12.5, false));
        // 12.5125 gives 12 degrees, 0.5125*60 = 30.75 gives 30 minutes, and 0.75*60 = 45 seconds.
        assertEquals("12:30:45", General.DegreeToString(12.5125, true));
        assertEquals("-1:30", General.DegreeToString(-1.5, false));
        // 1.15 * 60 is 68.999... in floating point; it must still read 1:09.
        assertEquals("1:09", General.DegreeToString(1.15, false));
        assertEquals(330.0, General.NormalizeDegree(-30), 0);
        assertEquals(0.0, General.NormalizeDegree(720), 0);
        // -1e-15 + 360 rounds to exactly 360.0 in a double, yet the result must stay below 360.
        assertTrue(General.NormalizeDegree(-1e-15) < 360.0);
        // Arcs across 0 degrees.
        assertTrue(General.IsInnerPosition(5, 350, 20));
        assertFalse(General.IsInnerPosition(20, 350, 20));
        assertTrue(General.IsInnerPosition(10, -15, 15));
        // The result passes 360 and wraps to 10.
        assertEquals(10.0, General.GetNextBhava(350, 20, 2), 1e-9);
        // fract keeps the sign of its input.
        assertEquals(-0.25, General.fract(-1.25), 1e-12);
    }

    @Test
    public void vargasOfAPlanet() {
        // 95.5 degrees: Cancer (even sign), 5.5 degrees in.
        int[] v = General.SpthaVargaOfAPlanet(95.5);
        // 95.5 is 5.5 degrees into the fourth sign, hence the 4 in column 0.
        int[] expected = {4, 2, 4, 11, 5, 1, 6, 3, 4};
        for (int i = 0; i < 9; i++) assertEquals("column " + i, expected[i], v[i]);
        assertEquals(" \u00f9Nq", General.GetKingPlanetofRasi(1));
        // Sign number 0 is outside 1..12 and yields an empty name.
        assertEquals("", General.GetKingPlanetofRasi(0));
    }

    @Test
    public void registrationRefusesEveryCode() {
        long[] codes = {0L, 1L, 12345678L, 87654321L, Long.MAX_VALUE, -1L};
        // Every code is refused, from zero and -1 to Long.MAX_VALUE, with a null key as well.
        for (long code : codes) {
            assertFalse(General.isRegCodeValid(code, "12345678"));
            assertFalse(General.isRegCodeValid(code, null));
        }
        assertTrue(General.isNumeric("12345"));
        assertFalse(General.isNumeric("12a"));
        assertFalse(General.isNumeric(""));
        // Twenty digits exceed the long range, so the text counts as not numeric.
        assertFalse(General.isNumeric("99999999999999999999"));
        assertFalse(General.isNumeric(null));
        // For all-digit text, the last eight digits are kept.
        assertEquals("12345678", General.StrigToDigit("9912345678"));
        // Other text yields eight digits, the same for the same input, with the input's own digits
        // 1 to 4 at odd indexes 1, 3, 5 and 7.
        String h = General.StrigToDigit("A1B2C3D4");
        assertTrue(h.matches("\\d{8}"));
        assertEquals(h, General.StrigToDigit("A1B2C3D4"));
        assertEquals("1234", h.substring(1, 2) + h.substring(3, 4) + h.substring(5, 6) + h.substring(7));
    }
}
