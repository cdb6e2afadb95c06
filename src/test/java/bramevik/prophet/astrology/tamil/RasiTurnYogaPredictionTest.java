/*
 * Checks the calculations behind the rasi turn, yoga and prediction screens by calling them
 * directly, with no activity. Each test builds its own inputs, so no state passes between tests.
 * The tests cover sign-change dates, the heading-only result for an empty request, a yoga rule on
 * a chart built by hand, and lookups in the prediction tables.
 */
package bramevik.prophet.astrology.tamil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RasiTurnYogaPredictionTest {

    /**
     * Madras in decimal degrees: 4/60.0 adds 0.0667 and 17/60.0 adds 0.2833. Integer 4/60 would
     * drop the minutes. TZ is hours east of GMT, 5.5 for +5:30.
     */
    private static final double LAT = 13 + 4 / 60.0, LON = 80 + 17 / 60.0, TZ = 5.5;
    // Planets.Rasis[9], sidereal Capricorn.
    private static final String CAPRICORN = "ULWm";

    /**
     * The month is one-based, so at(2024, 1, 1) is 1 January 2024. clear() zeroes the
     * milliseconds, so two calls with the same arguments compare equal, which the
     * unchanged-argument checks rely on.
     */
    private static Calendar at(int y, int month, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, month - 1, d, 0, 0, 0);
        return c;
    }

    private static boolean startsWithAny(String s, String... prefixes) {
        for (String p : prefixes) if (s.startsWith(p)) return true;
        return false;
    }

    @Test
    public void signChangesAtKnownDates() {
        // Row 0 of each result is a heading. A length of 2 means one sign change in the range:
        // cell 0 holds its date and time, cell 1 the rasi entered.
        Calendar from = at(2024, 1, 1), to = at(2024, 1, 31);
        String[][] sun = RasiTurn.RasiTurnSun(from, to, TZ, true);
        assertEquals(2, sun.length);
        // Either day is accepted, so the check does not hinge on the exact minute of the change.
        assertTrue(sun[1][0], startsWithAny(sun[1][0], "14-01-2024 ", "15-01-2024 "));
        assertEquals(CAPRICORN, sun[1][1]);
        // The Calendars passed in are left as they were.
        assertEquals(at(2024, 1, 1), from);
        assertEquals(at(2024, 1, 31), to);

        Calendar from20 = at(2020, 1, 1), to20 = at(2020, 1, 31);
        String[][] saturn = new RasiTurn(LAT, LON, TZ, from20, to20).RasiTurnSaturn(from20, to20, TZ, true);
        assertEquals(2, saturn.length);
        assertTrue(saturn[1][0], saturn[1][0].startsWith("24-01-2020 "));
        assertEquals(CAPRICORN, saturn[1][1]);
        assertEquals(sun[0].length, saturn[1].length);
    }

    @Test
    public void headingsAloneForBodyNotChosenOrRangeReversed() {
        Calendar from = at(2024, 1, 1), to = at(2024, 3, 1);
        // A false body flag, or a range whose from comes after to, still returns the heading row,
        // giving length 1 rather than an empty array.
        assertEquals(1, RasiTurn.RasiTurnMoon(from, to, TZ, 1, false).length);
        assertEquals(1, RasiTurn.RasiTurnLagnam(to, from, LAT, LON, TZ, true).length);
        // The same range in the right order has entries.
        assertTrue(RasiTurn.RasiTurnMoon(from, to, TZ, 1, true).length > 20);
    }

    @Test
    public void yogaShownOnlyWhenItsRuleHolds() {
        // Longitudes in degrees, sign index = degrees/30: 285 gives sign 9 and 20 gives sign 0.
        double[] p = new double[23];
        p[0] = 15;   // Lagnam in Aries
        p[1] = 100;  // Sun in Cancer
        p[2] = 200;  // Moon in Libra
        p[3] = 285;  // Mars in Capricorn: exalted, 10th house -> Ruchaka
        p[4] = 110;
        p[5] = 250;
        p[6] = 140;
        p[7] = 20;   // Saturn in Aries: in the 1st house but debilitated -> no Sasa
        p[8] = 60;
        p[9] = 240;
        PlanetsYogas yogas = new PlanetsYogas(p);
        yogas.PanchaMahaPurusha(structure.PlanetsID.Mars, 35);
        yogas.PanchaMahaPurusha(structure.PlanetsID.Saturn, 39);
        // A call adds an entry only when its rule holds, so a single Ruchaka entry shows Mars
        // accepted and Saturn refused.
        List<String> found = yogas.GetYogaLIst();
        assertEquals(1, found.size());
        assertTrue(found.get(0), found.get(0).startsWith("Ruchaka"));
    }

    @Test
    public void predictionKeysGiveTextsAndUnknownKeysNothing() {
        PredictionData pd = new PredictionData();
        String sunTenth = pd.GetGeneralData("2_1_10");
        assertFalse(sunTenth.isEmpty());
        assertNotEquals(sunTenth, pd.GetGeneralData("2_4_10"));
        assertFalse(PredictionData.GetDasaData("20_20").isEmpty());
        assertNotEquals(PredictionData.GetDasaData("6_1"), PredictionData.GetDasaData("1_6"));
        // A key with no text gives an empty string, not null.
        assertEquals("", pd.GetGeneralData("9_1_1"));
        assertEquals("", PredictionData.GetDasaData("10_10"));
    }
}
