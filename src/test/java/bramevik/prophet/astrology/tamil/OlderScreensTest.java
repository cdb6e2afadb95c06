/*
 * Drives the older input screens (HoroscopeActivity0, CompatibilityActivity0, RasiTurnActivity0)
 * through their wheel, date-picker and place steps. It checks that OK saves the input to
 * ProphetPref and starts the matching result screen, and that unregistered years stop both. It
 * also walks the navigation drawers of the result screens and of the older screens and checks
 * which screen each item starts and with which flags. The default time zone is fixed for each test
 * and put back afterwards. Intents without a component, which are permission requests, are skipped
 * wherever started screens are read. The idle and place-picking helpers are shared from
 * ScreensTest.
 */
package bramevik.prophet.astrology.tamil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;

import static bramevik.prophet.astrology.tamil.ScreensTest.idle;
import static bramevik.prophet.astrology.tamil.ScreensTest.pickPlace;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The older input screens' OK, and the drawers of the result and the older screens. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
    /**
     * The place string the screens build from Madurai's decimal coordinates: 0.9252 × 60 = 55.5
     * rounds to 9:56N, and 0.1198 × 60 = 7.2 to 78:7E.
     */
    private static final String MADURAI = "Madurai,9:56N,78:7E,+5:30";
    private TimeZone saved;

    @Before
    public void india() {
        saved = TimeZone.getDefault();
        // Makes every time converted to an instant, in the test and in the screens, use one fixed
        // +5:30 zone whatever the host's zone is.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void restore() {
        // Puts back the host's zone so other test classes are not affected.
        TimeZone.setDefault(saved);
    }

    private static SharedPreferences prefs(Activity a) {
        return a.getSharedPreferences("ProphetPref", 0);
    }

    /** The next screen started, past the phone-state permission request the registration check makes. */
    private static Intent started(Activity a, Class<?> screen) {
        Intent i;
        // Loops past intents with no component and stops at the first real screen. If none was
        // started, i is null and the assert below throws.
        do i = shadowOf(a).getNextStartedActivity();
        while (i != null && i.getComponent() == null);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Sets the latest wheel dialog (date and time) and presses Done. */
    private static void wheel(int year, int month, int day, int hour12, int minute, int pm) {
        Dialog d = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.npWheelYear, R.id.npWheelMonth, R.id.npWheelDay, R.id.npWheelHour, R.id.npWheelMinute, R.id.npWheelAmPm};
        // Months are zero-based Calendar values, hours run 1 to 12, and pm is 0 for AM and 1 for
        // PM. For example, (6, 30, 0) reads as 06:30 AM.
        int[] values = {year, month, day, hour12, minute, pm};
        for (int k = 0; k < ids.length; k++) ((NumberPicker) d.findViewById(ids[k])).setValue(values[k]);
        d.findViewById(R.id.btnWheelDone).performClick();
        // Done must close the wheel.
        assertFalse(d.isShowing());
    }

    @Test
    public void horoscopeOkSavesTheInputAndOpensTheHoroscope() {
        HoroscopeActivity0 a = Robolectric.buildActivity(HoroscopeActivity0.class).setup().get();
        a.findViewById(R.id.imageButtonDateTime).performClick();
        wheel(2017, Calendar.AUGUST, 15, 6, 30, 0);
        a.findViewById(R.id.imageButtonPlace).performClick();
        assertEquals(MADURAI, pickPlace(a, "Madurai", "9.9252", "78.1198", null));
        // The summary line joins the time and the place with "@ ".
        assertEquals("15 Aug 2017, 06:30 AM@ " + MADURAI, ((TextView) a.findViewById(R.id.birthDateTime)).getText().toString());
        a.findViewById(R.id.imageButtonOK).performClick();
        idle();
        Intent next = started(a, HoroscopeActivity2.class);
        assertEquals("15 Aug 2017, 06:30 AM", prefs(a).getString("Time", ""));
        // The saved Place here has no trailing comma.
        assertEquals(MADURAI, prefs(a).getString("Place", ""));
        HoroscopeActivity2 h = Robolectric.buildActivity(HoroscopeActivity2.class, next).setup().get();
        // The result screen must start on exactly the instant that was saved.
        assertEquals(General.ExtractTime("15 Aug 2017, 06:30 AM").getTime(), h.clTime.getTime());
    }

    @Test
    public void compatibilityOkSavesBothRecordsAndOpensTheMatchForResult() {
        CompatibilityActivity0 a = Robolectric.buildActivity(CompatibilityActivity0.class).setup().get();
        a.findViewById(R.id.FmbtnTime).performClick();
        wheel(1983, Calendar.MARCH, 5, 10, 15, 1);
        a.findViewById(R.id.buttonMapM).performClick();
        // Rounding to whole minutes: 0.6139 × 60 = 36.8 gives 28:37N, and 0.2090 × 60 = 12.5 gives
        // 77:13E.
        String delhi = pickPlace(a, "Delhi", "28.6139", "77.2090", null);
        assertEquals("Delhi,28:37N,77:13E,+5:30", delhi);
        a.findViewById(R.id.buttonMatchOK).performClick();
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult r;
        do r = shadowOf(a).getNextStartedActivityForResult();
        while (r.intent.getComponent() == null);
        assertEquals(CompatibilityActivity2.class.getName(), r.intent.getComponent().getClassName());
        SharedPreferences pp = prefs(a);
        assertEquals("05 Mar 1983, 10:15 PM", pp.getString("TimeF", ""));
        // Only the female time and the male place were picked, so TimeM and PlaceF hold the
        // screen's starting values.
        assertEquals("01 Jan 1982, 12:00 AM", pp.getString("TimeM", ""));
        assertEquals("MADRAS,13:4N,80:17E,+5:30", pp.getString("PlaceF", ""));
        assertEquals(delhi, pp.getString("PlaceM", ""));
        CompatibilityActivity2 c = Robolectric.buildActivity(CompatibilityActivity2.class, r.intent).setup().get();
        assertEquals(General.ExtractTime("05 Mar 1983, 10:15 PM").getTime(), c.clTimeF.getTime());
        // placeM[0] holds the place name.
        assertEquals("Delhi", c.placeM[0]);
        // Coming back from the match (request 0, like the female place) changes nothing.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        // The female summary still shows the picked time and the default place.
        assertTrue(((TextView) a.findViewById(R.id.birthDateTimeF)).getText().toString().startsWith("05 Mar 1983, 10:15 PM@ MADRAS"));
    }

    @Test
    public void rasiTurnOkSavesTheRangePlaceAndBodies() {
        RasiTurnActivity0 a = Robolectric.buildActivity(RasiTurnActivity0.class).setup().get();
        // Each row is the button id, then year, zero-based month and day; the From date is set
        // before the To date.
        int[][] dates = {{R.id.ibDateFrom, 2020, Calendar.MARCH, 1}, {R.id.ibDateTo, 2021, Calendar.MAY, 31}};
        for (int[] d : dates) {
            a.findViewById(d[0]).performClick();
            DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
            dp.updateDate(d[1], d[2], d[3]);
            dp.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        a.findViewById(R.id.ibPlace).performClick();
        pickPlace(a, "Madurai", "9.9252", "78.1198", null);
        // The click turns Sun on, while Moon is left off.
        a.findViewById(R.id.cbSun).performClick();
        a.findViewById(R.id.ibOK).performClick();
        started(a, RasiTurnActivity2.class);
        SharedPreferences pp = prefs(a);
        assertEquals("01 Mar 2020", pp.getString("FromDate", ""));
        assertEquals("31 May 2021", pp.getString("ToDate", ""));
        assertEquals(MADURAI, pp.getString("Place", ""));
        assertTrue(pp.getBoolean("Sun", false));
        // The default of true makes this fail unless Moon was actually saved as false.
        assertFalse(pp.getBoolean("Moon", true));
        // The screen opens again on what it saved.
        RasiTurnActivity0 again = Robolectric.buildActivity(RasiTurnActivity0.class).setup().get();
        // The line joins the range and the place with "@ ".
        assertEquals("From 01 Mar 2020 To 31 May 2021@ " + MADURAI,
                ((TextView) again.findViewById(R.id.fromToDatePlace)).getText().toString());
    }

    @Test
    public void unregisteredYearsAreRefusedAndNothingIsPassedOn() {
        HoroscopeActivity0 h = Robolectric.buildActivity(HoroscopeActivity0.class).setup().get();
        h.findViewById(R.id.imageButtonDateTime).performClick();
        wheel(2018, Calendar.JANUARY, 1, 12, 0, 0);
        h.findViewById(R.id.imageButtonOK).performClick();
        idle();
        // The refusal names the year allowed while unregistered, and Time is not saved.
        assertEquals("Year should be 2017", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(prefs(h).getString("Time", null));

        CompatibilityActivity0 c = Robolectric.buildActivity(CompatibilityActivity0.class).setup().get();
        c.findViewById(R.id.FmbtnTime).performClick();
        wheel(1984, Calendar.JANUARY, 1, 12, 0, 0);
        c.findViewById(R.id.buttonMatchOK).performClick();
        idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // For the female side the limit is a bound, not a single year.
        assertEquals("Female year should be less than 1984.", shadowOf(alert).getTitle().toString());
        assertNull(prefs(c).getString("TimeF", null));
        Intent i;
        while ((i = shadowOf(c).getNextStartedActivity()) != null) assertNull(i.getComponent());
    }

    @Test
    public void drawerMovesBetweenTheResultScreens() {
        int top = Intent.FLAG_ACTIVITY_CLEAR_TOP;
        // Built without an intent; the drawer still works.
        HoroscopeActivity2 h = Robolectric.buildActivity(HoroscopeActivity2.class).setup().get();
        Intent i = nav(h, R.id.nav_Compatibility, CompatibilityActivity2.class, top);
        CompatibilityActivity2 c = Robolectric.buildActivity(CompatibilityActivity2.class, i).setup().get();
        i = nav(c, R.id.nav_RasiTurn, RasiTurnActivity2.class, top);
        RasiTurnActivity2 r = Robolectric.buildActivity(RasiTurnActivity2.class, i).setup().get();
        nav(r, R.id.nav_horoscope, HoroscopeActivity2.class, top);
        // The screen's own item starts nothing.
        nav(r, R.id.nav_RasiTurn, null, 0);
        nav(h, R.id.nav_horoscope, null, 0);
    }

    @Test
    public void olderDrawersMoveBetweenTheOlderScreens() {
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        HoroscopeActivity0 h = Robolectric.buildActivity(HoroscopeActivity0.class).setup().get();
        Intent i = nav(h, R.id.nav_Compatibility, CompatibilityActivity0.class, flags);
        CompatibilityActivity0 c = Robolectric.buildActivity(CompatibilityActivity0.class, i).setup().get();
        i = nav(c, R.id.nav_RasiTurn, RasiTurnActivity0.class, flags);
        RasiTurnActivity0 r = Robolectric.buildActivity(RasiTurnActivity0.class, i).setup().get();
        nav(r, R.id.nav_horoscope, HoroscopeActivity0.class, flags);
        // Unlike the result screens, an older screen's own item starts that screen again.
        nav(r, R.id.nav_RasiTurn, RasiTurnActivity0.class, flags);
    }

    /** Picks the drawer item and returns the screen started, checking its flags. */
    private static Intent nav(Activity a, int item, Class<?> target, int flags) {
        NavigationView nv = a.findViewById(R.id.nav_view);
        // True means the drawer handled the item.
        assertTrue(nv.getMenu().performIdentifierAction(item, 0));
        idle();
        Intent next;
        do next = shadowOf(a).getNextStartedActivity();
        while (next != null && next.getComponent() == null);   // permission requests
        if (target == null) {
            assertNull(next);
            return null;
        }
        assertEquals(target.getName(), next.getComponent().getClassName());
        // Flags are compared exactly, so any extra flag fails the check.
        assertEquals(flags, next.getFlags());
        return next;
    }
}
