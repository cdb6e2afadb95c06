/*
 * Drives the compatibility screen under Robolectric. Each test seeds the two birth records into
 * the "ProphetPref" preferences, builds the activity, and acts through menu items, wheel and alert
 * dialogs and the floating button. It then checks the stored preferences, toasts, started intents
 * and the text of the laid-out pages. The static helpers lay out the pager, gather or find text
 * views, set the wheel and zone pickers, and drain the main looper so that posted work runs before
 * any assertion. Share and PDF helpers come from RasiTurnTest, and FileProvider roots are
 * forgotten after every test.
 */
package bramevik.prophet.astrology.tamil;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static bramevik.prophet.astrology.tamil.RasiTurnTest.*;
import static org.junit.Assert.*;

/** The compatibility screen: the two records, their edits, customer records and the PDF. */
@RunWith(RobolectricTestRunner.class)
public class CompatibilityTest {
    /**
     * Same preferences file the screen reads. F keys hold the female record and M keys the male
     * one, as the menu tests below confirm.
     */
    private SharedPreferences pref;

    /**
     * Runs before each test, so the activity's onCreate always finds both records. commit() writes
     * synchronously, so the values are already in place when the activity is built.
     */
    @Before
    public void records() {
        pref = RuntimeEnvironment.getApplication().getSharedPreferences("ProphetPref", 0);
        // Times use the "dd MMM yyyy, hh:mm a" text and places use "name,lat,lon,zone". The female
        // year 1981 stays under the 1985 limit that a later test exercises.
        pref.edit().putString("TimeF", "01 Jan 1981, 12:00 AM").putString("PlaceF", "MADRAS,13:4N,80:17E,+5:30")
                .putString("TimeM", "05 May 1979, 06:30 PM").putString("PlaceM", "TRIVANDRUM,8:31N,77:0E,+5:30").commit();
    }

    /**
     * Clears the FileProvider roots that the sharing helpers set up, so a test never sees roots
     * left over from an earlier one.
     */
    @After
    public void forgetRoots() throws Exception {
        forgetFileProviderRoots();
    }

    /**
     * Runs everything queued on the main looper. Clicks that post work or open dialogs only take
     * effect after this call.
     */
    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the screen out and returns every text the pager's live pages show. */
    static String shown(Activity a) {
        // The pager creates and attaches its page views only when laid out. Without the fixed
        // 1080x1920 measure and layout, the container would have no page children to read.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Texts are joined with '|' after each one, so callers can match whole cells between bars,
        // as the papa regex does.
        StringBuilder sb = new StringBuilder();
        texts(a.findViewById(R.id.container), sb);
        return sb.toString();
    }

    static void texts(View v, StringBuilder sb) {
        // Buttons and EditTexts are TextViews too, so their text is collected as well. The walk is
        // depth-first, in child order.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    private static TextView tappable(View v, String text) {
        // The match needs a click listener and the exact text. The first hit in depth-first order
        // wins, and null means no view matched.
        if (v instanceof TextView && v.hasOnClickListeners() && text.equals(((TextView) v).getText().toString()))
            return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = tappable(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Sets the wheels of the latest date-time wheel dialog and presses Done. */
    static void wheel(int year, int month, int day, int hour, int minute, int pm) {
        // The wheel is whatever dialog was shown last, so the click that opens it must come right
        // before this call. Month is 0-based and pm is 1 for PM, so (1990, 5, 15, 7, 45, 1) gives
        // "15 Jun 1990, 07:45 PM".
        Dialog d = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.npWheelYear, R.id.npWheelMonth, R.id.npWheelDay, R.id.npWheelHour, R.id.npWheelMinute, R.id.npWheelAmPm};
        int[] values = {year, month, day, hour, minute, pm};
        for (int i = 0; i < ids.length; i++) ((NumberPicker) d.findViewById(ids[i])).setValue(values[i]);
        d.findViewById(R.id.btnWheelDone).performClick();
        idle();
    }

    /** Picks a zone ("GMT+5:45") on the latest time-zone wheel and presses Done. */
    static void zone(String gmt) {
        Dialog d = ShadowDialog.getLatestDialog();
        NumberPicker np = d.findViewById(R.id.npWheelZone);
        String[] shown = np.getDisplayedValues();
        // Zone entries are the GMT text followed by two spaces and more text. The two spaces keep
        // "GMT+5:4" from matching "GMT+5:45". If no entry matches, the picker keeps its value and
        // Done applies the old zone.
        for (int i = 0; i < shown.length; i++) if (shown[i].startsWith(gmt + "  ")) np.setValue(i);
        d.findViewById(R.id.btnWheelDone).performClick();
        idle();
    }

    /** Taps an item of the main list and returns the screen it starts. */
    static Intent fromMainMenu(int position) {
        // Builds a fresh MainMenu and clicks the row at position with a view taken from its
        // adapter. It returns the intent the menu started, or null if the click started nothing.
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        ListView lv = menu.findViewById(R.id.listV_main);
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        idle();
        return Shadows.shadowOf(menu).getNextStartedActivity();
    }

    private static CompatibilityActivity2 screen() {
        return Robolectric.buildActivity(CompatibilityActivity2.class).setup().get();
    }

    /**
     * Assumes the menu item opens an AlertDialog and that it is the latest one shown.
     */
    private static AlertDialog menuDialog(CompatibilityActivity2 c, int item) {
        Shadows.shadowOf(c).clickMenuItem(item);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        idle();
    }

    @Test
    public void menuItemTwoOpensFivePagesForTheTwoRecords() {
        // Position 1 is the second main-menu item. Building the screen from the started intent
        // passes along whatever extras the menu adds.
        CompatibilityActivity2 c = Robolectric.buildActivity(CompatibilityActivity2.class, fromMainMenu(1)).setup().get();
        assertEquals("Compatibility", c.getTitle().toString());
        ViewPager pager = c.findViewById(R.id.container);
        TabLayout tabs = c.findViewById(R.id.tabs);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("Papa", tabs.getTabAt(3).getText().toString());
        String page = shown(c);
        for (String s : new String[]{"01 Jan 1981, 12:00 AM", "05 May 1979, 06:30 PM", "MADRAS", "TRIVANDRUM", "13:4N,80:17E,+5:30"})
            assertTrue(s, page.contains(s));
        // The second page is the two-chart rasi fragment.
        assertTrue(c.getSupportFragmentManager().getFragments().get(1) instanceof FragMatchRasiView);
        // The star porutham total is the sum of the ten scores shown.
        TableLayout stars = ScreensTest.table(ScreensTest.page(c, 2));
        float sum = 0;
        for (int r = 0; r < 10; r++) sum += Float.parseFloat(ScreensTest.cell(stars, r, 1));
        assertEquals(sum, Float.parseFloat(ScreensTest.cell(stars, 10, 1)), 1e-4);
        // Moving the pager makes page 3 live, so the next shown() call reads it.
        pager.setCurrentItem(3);
        // The papa footer: male total - female total :: difference.
        assertTrue(shown(c).matches("(?s).*\\|[0-9.]+ - [0-9.]+ :: .+ \\((ARUm|EjRUm)\\)\\|.*"));
        pager.setCurrentItem(4);
        assertTrue(shown(c).contains("NUR\u00fbN  \u00f9T\u00f4\u00dajRm  : "));
        // Both records are written back in the form onCreate reads.
        assertEquals("01 Jan 1981, 12:00 AM", pref.getString("TimeF", ""));
        assertEquals("TRIVANDRUM,8:31N,77:0E,+5:30", pref.getString("PlaceM", ""));
    }

    @Test
    public void editsOfDateTimePlaceAndZoneReachThePagesAndTheRecords() {
        CompatibilityActivity2 c = screen();
        Shadows.shadowOf(c).clickMenuItem(R.id.itemDateTimeMale);
        wheel(1990, 5, 15, 7, 45, 1);                      // the male year has no limit
        // The new male time goes straight into the preferences, and no limit alert appears.
        assertEquals("15 Jun 1990, 07:45 PM", pref.getString("TimeM", ""));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Shadows.shadowOf(c).clickMenuItem(R.id.itemPlaceFemale);
        // Coordinates are stored as degrees and rounded minutes: 9.9312 gives 0.9312*60 = 55.87,
        // read as 9:56N, and 76.2673 gives 0.2673*60 = 16.04, read as 76:16E.
        assertEquals(0, place(c, "Kochi", "9.9312", "76.2673", "GMT+5:30"));
        assertEquals("Kochi,9:56N,76:16E,+5:30", pref.getString("PlaceF", ""));

        // Tapping the female zone cell on the first page opens the zone wheel.
        shown(c);
        // The shown() call above lays the pages out, which tappable needs. The cell shows the zone
        // with a space after "GMT".
        tappable(c.findViewById(R.id.container), "GMT +5:30").performClick();
        zone("GMT+5:45");
        assertEquals("Kochi,9:56N,76:16E,+5:45", pref.getString("PlaceF", ""));
        // The zone edit changes the female place alone.
        assertEquals("TRIVANDRUM,8:31N,77:0E,+5:30", pref.getString("PlaceM", ""));
        String page = shown(c);
        for (String s : new String[]{"15 Jun 1990, 07:45 PM", "Kochi", "GMT +5:45", "9:56N,76:16E,+5:45"})
            assertTrue(s, page.contains(s));
    }

    @Test
    public void femaleYearAfter1985IsClampedWithTheAlertWhileUnregistered() {
        CompatibilityActivity2 c = screen();
        Shadows.shadowOf(c).clickMenuItem(R.id.itemDateTimeFemale);
        wheel(1985, 11, 31, 11, 5, 1);                     // 1985 itself is allowed
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("31 Dec 1985, 11:05 PM", pref.getString("TimeF", ""));

        // A 1990 female year is clamped to 1985, while month, day and time are kept. (1990, 2, 10,
        // 8, 30, 0) is stored as "10 Mar 1985, 08:30 AM" and is shown on the page.
        Shadows.shadowOf(c).clickMenuItem(R.id.itemDateTimeFemale);
        wheel(1990, 2, 10, 8, 30, 0);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Female year should be less than 1984.", Shadows.shadowOf(alert).getTitle().toString());
        assertEquals("10 Mar 1985, 08:30 AM", pref.getString("TimeF", ""));
        assertTrue(shown(c).contains("10 Mar 1985, 08:30 AM"));
        // The negative button only dismisses the alert, and the screen stays open.
        press(alert, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(c.isFinishing());

        // The date-only picker enforces the same limit.
        Shadows.shadowOf(c).clickMenuItem(R.id.itemDateFemale);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are 0-based. The year 1995 is clamped the same way and the
        // earlier 08:30 AM time is kept.
        picker.updateDate(1995, 0, 20);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("20 Jan 1985, 08:30 AM", pref.getString("TimeF", ""));
        alert = ShadowAlertDialog.getLatestAlertDialog();
        press(alert, AlertDialog.BUTTON_POSITIVE);         // BuyApp: the store page, and the screen closes
        assertTrue(Shadows.shadowOf(c).getNextStartedActivity().getData().toString()
                .endsWith("id=bramevik.prophet.astrology.tamil.subscribe"));
        assertTrue(c.isFinishing());
    }

    @Test
    public void customerRecordsSaveOpenIntoEitherSideAndDelete() {
        CompatibilityActivity2 c = screen();
        DatabaseHandler db = new DatabaseHandler(c);
        AlertDialog save = menuDialog(c, R.id.itemSaveFemale);
        // The save dialog is filled from the female side's stored time.
        assertEquals("Time: 01 Jan 1981, 12:00 AM", ((TextView) save.findViewById(R.id.tvDateTime)).getText().toString());
        // An empty name is refused with a toast, and nothing reaches the database.
        press(save, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Not saved! Name should not be empty", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getAllCustomerInStrArray().length);

        save = menuDialog(c, R.id.itemSaveFemale);
        ((EditText) save.findViewById(R.id.editTextName)).setText("Anu");
        press(save, AlertDialog.BUTTON_POSITIVE);
        // Row numbers in the toast count from 1 in save order.
        assertEquals("Record saved in row 1", ShadowToast.getTextOfLatestToast());
        save = menuDialog(c, R.id.itemSaveMale);
        ((EditText) save.findViewById(R.id.editTextName)).setText("Ravi");
        press(save, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Record saved in row 2", ShadowToast.getTextOfLatestToast());
        String[] records = db.getAllCustomerInStrArray();
        // A customer record is name, time and place joined by '@', and the array lists records in
        // save order.
        assertEquals("Anu@01 Jan 1981, 12:00 AM@MADRAS,13:4N,80:17E,+5:30", records[0]);

        // The female record opened into the male side and the male record into the female side.
        AlertDialog open = menuDialog(c, R.id.itemOpenMale);
        ((TextView) open.findViewById(R.id.nameView)).setText(records[0]);
        // Opening a record replaces the chosen side's time and place, whichever side the record
        // was saved from.
        press(open, AlertDialog.BUTTON_POSITIVE);
        open = menuDialog(c, R.id.itemOpenFemale);
        ((TextView) open.findViewById(R.id.nameView)).setText(records[1]);
        press(open, AlertDialog.BUTTON_POSITIVE);
        assertEquals("01 Jan 1981, 12:00 AM", pref.getString("TimeM", ""));
        assertEquals("MADRAS,13:4N,80:17E,+5:30", pref.getString("PlaceM", ""));
        assertEquals("05 May 1979, 06:30 PM", pref.getString("TimeF", ""));
        assertEquals("TRIVANDRUM,8:31N,77:0E,+5:30", pref.getString("PlaceF", ""));

        open = menuDialog(c, R.id.itemOpenFemale);
        ((TextView) open.findViewById(R.id.nameView)).setText("Anu");
        // A bare name without '@' fields is rejected, and the female time keeps its previous
        // value.
        press(open, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Error, data not in the needed format!", ShadowToast.getTextOfLatestToast());
        assertEquals("05 May 1979, 06:30 PM", pref.getString("TimeF", ""));
        // The neutral button deletes by the record's name. The first pass removes it, and the
        // second finds nothing and says so.
        for (String result : new String[]{"Anu,  deleted record", "Anu not found, not deleted"}) {
            open = menuDialog(c, R.id.itemOpenMale);
            ((TextView) open.findViewById(R.id.nameView)).setText(records[0]);
            press(open, AlertDialog.BUTTON_NEUTRAL);
            assertEquals(result, ShadowToast.getTextOfLatestToast());
        }
        assertArrayEquals(new String[]{records[1]}, db.getAllCustomerInStrArray());
    }

    @Test
    public void pdfIsWrittenUnderTheFemaleNameAndSharedThroughTheFileProvider() throws Exception {
        CompatibilityActivity2 c = screen();
        // Without the storage permission, share only asks for it.
        c.findViewById(R.id.fab).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, Shadows.shadowOf(c).getLastRequestedPermission().requestedPermissions[0]);
        // Clears what has been started so far, so later checks see only what the exports start.
        Shadows.shadowOf(c).clearNextStartedActivities();
        // Registers a share target from a package the export does not offer. After this the button
        // opens the export dialog.
        sharing("com.example.notes", "com.example.notes.Compose");
        c.findViewById(R.id.fab).performClick();
        AlertDialog export = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) export.findViewById(R.id.editTextMlName)).setText("Ravi");
        // An empty female name stops the export with a toast, and nothing is started.
        press(export, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Name should not be empty...", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(c).getNextStartedActivity());

        Intent chooser = null;
        // The first pass has no offered target, so no chooser is made. The second registers the
        // messaging package, which gets a chooser. The dasa box starts checked the first time and
        // unchecked the second, because the last choice is kept.
        for (String target : new String[]{null, "com.whatsapp"}) {
            // First with no Bluetooth, mail or WhatsApp app: no chooser. The sections chosen come back.
            if (target != null) sharing(target, "com.whatsapp.ContactPicker");
            c.findViewById(R.id.fab).performClick();
            export = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(target == null, ((CheckBox) export.findViewById(R.id.cbDasaMatch)).isChecked());
            ((EditText) export.findViewById(R.id.editTextFmName)).setText("Anu");
            ((EditText) export.findViewById(R.id.editTextMlName)).setText("Ravi");
            ((CheckBox) export.findViewById(R.id.cbDasaMatch)).setChecked(false);
            press(export, AlertDialog.BUTTON_POSITIVE);
            chooser = exported(c);
            assertEquals(target == null, chooser == null);
        }
        // A name with a folder in it can't be written: the user is told, and nothing is shared.
        c.findViewById(R.id.fab).performClick();
        export = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) export.findViewById(R.id.editTextFmName)).setText("Anu/Sita");
        press(export, AlertDialog.BUTTON_POSITIVE);
        assertNull(exported(c));
        assertEquals("Error, PDF not saved!", ShadowToast.getTextOfLatestToast());

        // The chooser from the second pass wraps the share intent aimed at that one package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("application/pdf", share.getType());
        assertEquals("Anu & Ravi, Marriage compatibility report", share.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The FileProvider authority equals the app's package name, and the file is named after
        // the female name.
        assertEquals("bramevik.prophet.astrology.tamil", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Anu.pdf"));
        // The PDF lands at Prophet/<female name>.pdf under external storage, and pdfText reads its
        // text back.
        String text = pdfText(new File(Environment.getExternalStorageDirectory(), "Prophet/Anu.pdf"));
        for (String s : new String[]{"Marriage Compatiblity : Anu & Ravi", "Software by", "ShNj\u00a7W \u00f9T\u00f4\u00dajRm", "T\u00f4T N\u00f4mV"})
            assertTrue(s, text.contains(s));
        assertFalse(text.contains("NUR\u00fbN"));                  // the dasa section was left out
    }
}
