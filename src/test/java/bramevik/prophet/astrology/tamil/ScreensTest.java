/*
 * Drives the good time chart, the settings, the customer list and the place entry screen under
 * Robolectric. Static helpers open a screen by tapping MainMenu's list, fill in MyMapActivity for
 * whichever screen started it, and read ViewPager pages as TableLayouts cell by cell. Every test
 * runs with the default time zone set to Asia/Kolkata, which is put back afterwards. State passes
 * from screen to screen through the ProphetPref preferences and the customer database, which the
 * tests read back directly.
 */
package bramevik.prophet.astrology.tamil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The good time screen, the settings, the customer list, and MyMapActivity's own rules. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private TimeZone saved;

    /**
     * Fixes the default zone so that times parsed from local strings such as "15 Aug 2020, 06:00
     * AM" come out the same on any machine.
     */
    @Before
    public void india() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    /**
     * Runs everything posted to the main looper; clicks that post work need this before their
     * results can be checked.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps MainMenu's item and returns the screen it starts, built from that intent. */
    static <T extends Activity> T fromMenu(int item, Class<T> screen) {
        // A fresh MainMenu is built for each call. The row view comes from the adapter and the
        // click goes through the ListView, so the item listener runs as on a real tap. The screen
        // is then built from the started intent, so any extras it carries reach that screen.
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        ListView lv = menu.findViewById(R.id.listV_main);
        lv.performItemClick(lv.getAdapter().getView(item, null, lv), item, item);
        idle();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Runs the MyMapActivity that `from` started for a result and hands its answer back. */
    static String pickPlace(Activity from, String name, String lat, String lon, String zone) {
        // Needs `from` to have just started MyMapActivity for a result. The same intent, result
        // code and result intent are then fed back through receiveResult, so `from` handles them
        // as it would after a real return.
        Intent i = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(MyMapActivity.class.getName(), i.getComponent().getClassName());
        MyMapActivity map = Robolectric.buildActivity(MyMapActivity.class, i).setup().get();
        ((EditText) map.findViewById(R.id.etPlaceName)).setText(name);
        ((EditText) map.findViewById(R.id.etLatitude)).setText(lat);
        ((EditText) map.findViewById(R.id.etLongitude)).setText(lon);
        if (zone != null) {
            map.findViewById(R.id.btnTimeZone).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            NumberPicker np = d.findViewById(R.id.npWheelZone);
            // The space after the zone stops a label that merely begins with the same text from
            // matching.
            for (int k = 0; k <= np.getMaxValue(); k++)
                if (np.getDisplayedValues()[k].startsWith(zone + " ")) np.setValue(k);
            d.findViewById(R.id.btnWheelDone).performClick();
        }
        map.findViewById(R.id.btnPlaceOK).performClick();
        // A finishing screen shows the fields passed OK's checks. The string returned is the
        // SelectedPlace extra, e.g. "London,51:30N,0:8W,+0:00".
        assertTrue(map.isFinishing());
        shadowOf(from).receiveResult(i, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        idle();
        return shadowOf(map).getResultIntent().getStringExtra("SelectedPlace");
    }

    static Fragment page(FragmentActivity a, int pos) {
        ViewPager vp = a.findViewById(R.id.container);
        vp.setCurrentItem(pos);
        idle();
        // Once the pager has shown the page, instantiateItem hands back the fragment for that
        // position, whose view the table helpers read.
        return (Fragment) vp.getAdapter().instantiateItem(vp, pos);
    }

    static TableLayout table(Fragment f) {
        return f.getView().findViewById(R.id.fragTable);
    }

    /**
     * Row r and column c both count from 0, and row 0 is the heading. Each row must be a TableRow
     * of TextViews.
     */
    static String cell(TableLayout t, int r, int c) {
        return ((TextView) ((TableRow) t.getChildAt(r)).getChildAt(c)).getText().toString();
    }

    @Test
    public void goodTimeForTheDateAndPlaceSet() {
        MuhooChartActivity a = fromMenu(3, MuhooChartActivity.class);
        shadowOf(a).clickMenuItem(R.id.mcDate);
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.npWheelYear)).setValue(2020);
        ((NumberPicker) d.findViewById(R.id.npWheelMonth)).setValue(Calendar.AUGUST);
        ((NumberPicker) d.findViewById(R.id.npWheelDay)).setValue(15);
        d.findViewById(R.id.btnWheelDone).performClick();
        assertFalse(d.isShowing());
        shadowOf(a).clickMenuItem(R.id.mcPlace);
        String place = pickPlace(a, "London", "51.5074", "-0.1278", "GMT+0:00");
        assertEquals("London,51:30N,0:8W,+0:00", place);
        SharedPreferences pp = a.getSharedPreferences("ProphetPref", 0);
        assertEquals(place, pp.getString("PlaceMC", ""));
        assertTrue(pp.getString("TimeMC", "").startsWith("15 Aug 2020, "));

        TableLayout hours = table(page(a, 0));
        // There are 25 rows: a heading plus hours 0 to 23. Row r shows hour r-1, zero-padded below
        // row 11, so row 1 reads 00:00 and row 11 reads 10:00.
        assertEquals(25, hours.getChildCount());
        Calendar c = General.ExtractTime("15 Aug 2020, 06:00 AM");
        // This is the 06:00 strength, computed directly from the Sun and Moon. Row 7 is hour 6, so
        // its five factor cells must equal these values cut to int.
        float[] s = Planets.GetPanchangaStrength(Planets.GetPanchangaValus(Planets.Sun(c, 0), Planets.MoonRahuKethu(c, 0)[0], c));
        for (int r = 1; r <= 24; r++) {
            assertEquals((r < 11 ? "0" : "") + (r - 1) + ":00", cell(hours, r, 0));
            int sum = 0;
            for (int k = 1; k <= 5; k++) {
                int v = Integer.parseInt(cell(hours, r, k));
                if (r == 7) assertEquals((int) s[k - 1], v);
                sum += v;
            }
            // Column 6 holds the sum of the five factors, which must stay within 0..100.
            assertEquals(sum, Integer.parseInt(cell(hours, r, 6)));
            assertTrue(sum >= 0 && sum <= 100);
        }
        // Tapping an hour makes it the panchanga moment.
        ((TableRow) hours.getChildAt(7)).getChildAt(0).performClick();
        idle();
        // The tap on the hour-6 row moved the pager to page 1 and saved that moment as TimeMC. The
        // panchanga table must then match GetPanchanga for the same moment.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.container)).getCurrentItem());
        assertEquals("15 Aug 2020, 06:00 AM", pp.getString("TimeMC", ""));
        String[][] expected = Planets.GetPanchanga(Planets.Sun(c, 0), Planets.MoonRahuKethu(c, 0)[0], c, true);
        TableLayout panchanga = table(page(a, 1));
        assertEquals(expected.length, panchanga.getChildCount());
        assertEquals(expected[1][1], cell(panchanga, 1, 1));

        // A new activity built with no intent reads TimeMC and PlaceMC back from ProphetPref and
        // joins them with three spaces.
        MuhooChartActivity again = Robolectric.buildActivity(MuhooChartActivity.class).setup().get();
        assertEquals("15 Aug 2020, 06:00 AM   " + place, ((TextView) again.findViewById(R.id.tvPlace)).getText().toString());
    }

    @Test
    public void myMapReturnsThePlaceOrStays() {
        MyMapActivity map = Robolectric.buildActivity(MyMapActivity.class).setup().get();
        EditText name = map.findViewById(R.id.etPlaceName), lat = map.findViewById(R.id.etLatitude),
                lon = map.findViewById(R.id.etLongitude);
        // Each row holds a name, a latitude, a longitude and the toast expected. OK must leave the
        // screen open every time. The first name is only a comma and spaces, yet counts as empty.
        String[][] refused = {{" , ", "13", "80", "Place name should not be empty"},
                {"Madras", "abc", "80.28", "Latitude must look like 13:4N (0 to 90 degrees)"},
                {"Madras", "13:4N", "181", "Longitude must look like 80:17E (0 to 180 degrees)"}};
        for (String[] r : refused) {
            name.setText(r[0]);
            lat.setText(r[1]);
            lon.setText(r[2]);
            map.findViewById(R.id.btnPlaceOK).performClick();
            assertFalse(map.isFinishing());
            assertEquals(r[3], ShadowToast.getTextOfLatestToast());
        }
        // The comma and the @ in the name come back as spaces. Decimal degrees become degrees and
        // rounded minutes: 0.0827×60 = 4.96 gives 5, and 0.2707×60 = 16.24 gives 16.
        name.setText("Madras, TN@x");
        lat.setText("13.0827");
        lon.setText("80.2707");
        map.findViewById(R.id.btnPlaceOK).performClick();
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals("Madras  TN x,13:5N,80:16E,+5:30", shadowOf(map).getResultIntent().getStringExtra("SelectedPlace"));

        MyMapActivity typed = Robolectric.buildActivity(MyMapActivity.class).setup().get();
        ((EditText) typed.findViewById(R.id.etPlaceName)).setText("Quito");
        ((EditText) typed.findViewById(R.id.etLatitude)).setText("0:13s");
        ((EditText) typed.findViewById(R.id.etLongitude)).setText("78:31w");
        typed.findViewById(R.id.btnPlaceOK).performClick();
        // Input already in degree:minute form is upper-cased and kept. With no zone picked, the
        // result still carries +5:30.
        assertEquals("Quito,0:13S,78:31W,+5:30", shadowOf(typed).getResultIntent().getStringExtra("SelectedPlace"));

        MyMapActivity cancel = Robolectric.buildActivity(MyMapActivity.class).setup().get();
        ((EditText) cancel.findViewById(R.id.etPlaceName)).setText("Quito");
        // Cancel finishes the screen even though the latitude and longitude are empty, which OK
        // would refuse.
        cancel.findViewById(R.id.btnPlaceCancel).performClick();
        assertTrue(cancel.isFinishing());
    }

    @Test
    public void settingsReachTheTableAndChartPages() {
        HoroscopeActivity2 before = Robolectric.buildActivity(HoroscopeActivity2.class).setup().get();
        // Before any setting is chosen, the first row of the table page reads 24sp.
        assertEquals(24, sp(table(page(before, 0)).getChildAt(0)), 0.01);

        SettingsActivity s = fromMenu(5, SettingsActivity.class);
        // The settings are a framework PreferenceFragment in android.R.id.content, so the platform
        // fragment manager finds it, not the support one.
        PreferenceFragment f = (PreferenceFragment) s.getFragmentManager().findFragmentById(android.R.id.content);
        choose(f, "font_size", "18");
        choose(f, "rasi_chart_style", "East Indian");
        assertEquals("East Indian", f.findPreference("rasi_chart_style").getSummary().toString());

        HoroscopeActivity2 h = Robolectric.buildActivity(HoroscopeActivity2.class).setup().get();
        // A new HoroscopeActivity2 is built after the choices: it reads font 18, and its chart
        // page holds East Indian as chartStyle 2.
        assertEquals(18, h.fontSize, 0);
        assertEquals(18, sp(table(page(h, 0)).getChildAt(0)), 0.01);
        assertEquals(2, ((FragRasiView) page(h, 3)).chartStyle);
    }

    /** Taps the list preference and its entry, as a person does. */
    private static void choose(PreferenceFragment f, String key, String entry) {
        ListPreference p = (ListPreference) f.findPreference(key);
        ListView lv = f.getView().findViewById(android.R.id.list);
        // The preference's order is used as its row position in the list. k is the entry's index
        // in the dialog, or -1 if that text is absent.
        lv.performItemClick(null, p.getOrder(), p.getOrder());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        int k = Arrays.asList(p.getEntries()).indexOf(entry);
        d.getListView().performItemClick(null, k, k);
        // The tap posts the dismissal behind a layout pass that is not run here; dismiss as it does.
        d.dismiss();
        idle();
    }

    private static float sp(View row) {
        TextView tv = (TextView) ((TableRow) row).getChildAt(0);
        // Divides the pixel size by the pixel size of 1sp on this display: at a scale of 2, 48px
        // reads as 24.
        return tv.getTextSize() / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, tv.getResources().getDisplayMetrics());
    }

    @Test
    public void customerListOpensAndDeletes() {
        Context c = RuntimeEnvironment.getApplication();
        DatabaseHandler db = new DatabaseHandler(c);
        // Five records: two share the name Uma, and Old's place is not a valid place string.
        db.addCustomer(new Customers("Ravi", "15 Aug 1985, 06:30 AM", "MADRAS,13:4N,80:17E,+5:30"));
        db.addCustomer(new Customers("Uma", "01 Jan 2001, 10:00 PM", "TRIVANDRUM,8:31N,77:0E,+5:30"));
        db.addCustomer(new Customers("Uma", "02 Jan 2001, 10:00 PM", "TRIVANDRUM,8:31N,77:0E,+5:30"));
        db.addCustomer(new Customers("Old", "02 Jan 2001, 10:00 PM", "nowhere"));
        db.addCustomer(new Customers("Sita", "10 Mar 2019, 09:00 AM", "MADRAS,13:4N,80:17E,+5:30"));
        CustomerDataList a = fromMenu(6, CustomerDataList.class);
        ListView lv = a.findViewById(R.id.lvCustomers);
        assertEquals(5, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Ravi", ((TextView) row.findViewById(R.id.tvCustName)).getText().toString());
        Planets p = new Planets(General.LatLonToDouble("13:4N"), General.LatLonToDouble("80:17E"), 5.5,
                General.ExtractTime("15 Aug 1985, 06:30 AM").getTime(), false);
        String[] dasa = p.GetDasaNow().split("\\?");
        // The dasa cell is built from the '?'-separated GetDasaNow string, using parts 0, 2 and 3.
        // A record with no valid place shows "-".
        assertEquals(dasa[0] + "  " + dasa[2] + " - " + dasa[3], ((TextView) row.findViewById(R.id.tvCustDasa)).getText().toString());
        assertEquals("-", ((TextView) lv.getAdapter().getView(3, null, lv).findViewById(R.id.tvCustDasa)).getText().toString());

        // Unregistered, the horoscope's demo year holds: 1985 opens as 2019, a 2019 record as it is.
        lv.performItemClick(row, 0, 0);
        SharedPreferences pp = a.getSharedPreferences("ProphetPref", 0);
        // The saved Time keeps the day and hour but takes the year 2019; the place is saved
        // unchanged.
        assertEquals("Year should be 2019", ShadowToast.getTextOfLatestToast());
        assertEquals("15 Aug 2019, 06:30 AM", pp.getString("Time", ""));
        assertEquals("MADRAS,13:4N,80:17E,+5:30", pp.getString("Place", ""));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HoroscopeActivity2.class.getName(), next.getComponent().getClassName());
        HoroscopeActivity2 h = Robolectric.buildActivity(HoroscopeActivity2.class, next).setup().get();
        // The horoscope opened from the list starts at that stored 2019 moment.
        assertEquals(General.ExtractTime("15 Aug 2019, 06:30 AM").getTime(), h.clTime.getTime());
        while (shadowOf(a).getNextStartedActivity() != null) ;   // the horoscope's own permission request
        // Clears the earlier toast, so the null check proves the 2019 record opens without one.
        ShadowToast.reset();
        lv.performItemClick(lv.getAdapter().getView(4, null, lv), 4, 4);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("10 Mar 2019, 09:00 AM", pp.getString("Time", ""));
        while (shadowOf(a).getNextStartedActivity() != null) ;

        // A record not in name@time@place form with a valid place opens nothing.
        lv.performItemClick(lv.getAdapter().getView(3, null, lv), 3, 3);
        // Row 3 is Old: its place fails the check, so a toast shows and nothing is started.
        assertEquals("Error, data not in the needed format!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // A long press deletes every record of that name once confirmed.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(1, null, lv), 1, 1);
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels: all five records remain.
        dlg.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(5, new DatabaseHandler(c).getAllCustomerInStrArray().length);
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(1, null, lv), 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming on row 1 removes both Uma records. That leaves three in the list and three in
        // a newly opened DatabaseHandler.
        assertEquals("Uma,  deleted record", ShadowToast.getTextOfLatestToast());
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals(3, new DatabaseHandler(c).getAllCustomerInStrArray().length);
    }
}
