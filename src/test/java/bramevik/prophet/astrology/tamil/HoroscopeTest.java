/*
 * Drives the horoscope result screen under Robolectric and checks what it shows and what it writes
 * to the ProphetPref preferences, the customer database and external storage. Each test seeds the
 * saved time and place with commit() before the activity is built. It then acts through menu
 * items, dialogs, pager cells and faked activity results, and calls idle() after each step so that
 * posted main-thread work has run before anything is asserted. The cell helpers select a pager
 * page first and then read that fragment's fragTable by row and column; on page 0, rows 0, 1 and 2
 * hold the time, the place name and the zone. PDF export ends on the export thread, so exportPdf
 * polls its progress dialog, and pages() reads the page count back from the file's bytes.
 */
package bramevik.prophet.astrology.tamil;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.libraries.places.widget.AutocompleteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The horoscope screen, its edits, its customer records and its PDF. */
@RunWith(RobolectricTestRunner.class)
public class HoroscopeTest {
    /**
     * The saved time uses the "dd MMM yyyy, hh:mm AM/PM" form that the screen shows back. A place
     * is name, latitude, longitude and zone joined by commas; the Place preference carries one
     * more trailing comma.
     */
    private static final String TIME = "10 Apr 2019, 06:30 AM", MADRAS = "MADRAS,13:4N,80:17E,+5:30";

    private static void idle() {
        // Runs every task queued on the main looper, so dialog clicks, activity results and toasts
        // have taken effect before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. The screen reads and writes this same file, so values put here
        // before the build are the ones it starts on, and values read here are what it saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ProphetPref", 0);
    }

    private static String saved(String key) {
        // Returns null when the key was never written, which lets a test tell "not saved" apart
        // from an empty value.
        return prefs().getString(key, null);
    }

    /** Opens the screen on a time and place saved by an earlier session. */
    private static HoroscopeActivity2 open() {
        // commit() writes synchronously, so the values are on disk before the activity reads them
        // during setup(). The trailing comma matches the Place form that the screen itself saves.
        prefs().edit().putString("Time", TIME).putString("Place", MADRAS + ",").commit();
        HoroscopeActivity2 horo = Robolectric.buildActivity(HoroscopeActivity2.class).setup().get();
        idle();
        return horo;
    }

    private static Fragment page(HoroscopeActivity2 horo, int page) {
        ViewPager pager = horo.findViewById(R.id.container);
        // The jump is not animated, and idle() lets the pager build the page's fragment, so
        // getView() below is not null.
        pager.setCurrentItem(page, false);
        idle();
        return (Fragment) pager.getAdapter().instantiateItem(pager, page);
    }

    private static TextView cell(HoroscopeActivity2 horo, int page, int row, int col) {
        ViewGroup table = page(horo, page).getView().findViewById(R.id.fragTable);
        // Each row of the table is a ViewGroup whose children are TextViews. Column 1 holds the
        // value, and row 0 of the planet page is a header.
        return (TextView) ((ViewGroup) table.getChildAt(row)).getChildAt(col);
    }

    private static String shown(HoroscopeActivity2 horo, int page, int row, int col) {
        return cell(horo, page, row, col).getText().toString();
    }

    private static void press(AlertDialog dialog, int button) {
        // Clicking the real button runs the dialog's listener; idle() then lets any toast or
        // preference write it posts settle.
        dialog.getButton(button).performClick();
        idle();
    }

    private static AlertDialog menuDialog(HoroscopeActivity2 horo, int item) {
        shadowOf(horo).clickMenuItem(item);
        idle();
        // Returns the newest alert dialog Robolectric has seen, which is stale if the item itself
        // showed none.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void placeFromMap(HoroscopeActivity2 horo, int result, String place) {
        // The menu item must start MyMapActivity. Its result is faked with a SelectedPlace extra,
        // and the result code decides whether the screen takes the place.
        shadowOf(horo).clickMenuItem(R.id.itemPlace);
        Intent map = shadowOf(horo).getNextStartedActivity();
        assertEquals(MyMapActivity.class.getName(), map.getComponent().getClassName());
        shadowOf(horo).receiveResult(map, result, new Intent().putExtra("SelectedPlace", place));
        idle();
    }

    @Test
    public void menuItemOneOpensSeventeenPagesForTheSavedTimeAndPlace() {
        String time = "15 Aug 1990, 09:15 PM";
        prefs().edit().putString("Time", time).putString("Place", "DELHI,28:39N,77:13E,+5:30,").commit();
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        ListView lv = menu.findViewById(R.id.listV_main);
        // Position 0 of the main list is the horoscope entry. The click only records the started
        // intent, so that intent is then used to build the screen.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        idle();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(HoroscopeActivity2.class.getName(), next.getComponent().getClassName());
        HoroscopeActivity2 horo = Robolectric.buildActivity(HoroscopeActivity2.class, next).setup().get();
        idle();
        assertEquals(17, ((ViewPager) horo.findViewById(R.id.container)).getAdapter().getCount());
        // Every one of the 17 pages must yield a fragment with a view once selected.
        for (int p = 0; p < 17; p++) assertNotNull(page(horo, p).getView());
        assertEquals(time, shown(horo, 0, 0, 1));
        assertEquals("DELHI", shown(horo, 0, 1, 1));
        // The planet page shows the positions for that moment and place.
        String[][] table = new Planets(28 + 39 / 60.0, 77 + 13 / 60.0, 5.5, General.ExtractTime(time).getTime(), false).GetPositionTable();
        // Row 0 is a header, so comparison starts at row 1. The expected table is built from the
        // DELHI place: 28:39N is 28 + 39/60 = 28.65 degrees, 77:13E is about 77.217, and +5:30 is
        // 5.5 hours.
        for (int r = 1; r < table.length; r++) assertEquals(table[r][1], shown(horo, 4, r, 1));
    }

    @Test
    public void editsOfTimePlaceAndZoneAreSavedAndShown() {
        HoroscopeActivity2 horo = open();
        // Date and time through the wheel; 1990 is refused while unregistered and 2019 kept.
        shadowOf(horo).clickMenuItem(R.id.itemDateTime);
        Dialog wheel = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.npWheelYear, R.id.npWheelMonth, R.id.npWheelDay, R.id.npWheelHour, R.id.npWheelMinute, R.id.npWheelAmPm};
        // Month 2 shows as Mar, so months are zero-based. Hour 2, minute 45 and AmPm 1 give 02:45
        // PM.
        int[] values = {1990, 2, 15, 2, 45, 1};
        for (int i = 0; i < ids.length; i++) ((NumberPicker) wheel.findViewById(ids[i])).setValue(values[i]);
        wheel.findViewById(R.id.btnWheelDone).performClick();
        idle();
        // The wheel's 1990 is replaced by the year allowed while unregistered, and an alert is
        // titled with that year.
        assertEquals("Year should be 2019", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("15 Mar 2019, 02:45 PM", saved("Time"));
        assertEquals("15 Mar 2019, 02:45 PM", shown(horo, 0, 0, 1));

        placeFromMap(horo, Activity.RESULT_OK, "DELHI,28:39N,77:13E,+5:30");
        // The map's place is stored with the extra trailing comma.
        assertEquals("DELHI,28:39N,77:13E,+5:30,", saved("Place"));
        assertEquals("DELHI", shown(horo, 0, 1, 1));

        // A place from the search screen, opened by tapping the place on the Day page.
        cell(horo, 0, 1, 1).performClick();
        Intent search = shadowOf(horo).getNextStartedActivity();
        assertEquals(AutocompleteActivity.class.getName(), search.getComponent().getClassName());
        AutocompleteActivity screen = Robolectric.buildActivity(AutocompleteActivity.class, search).setup().get();
        ((EditText) screen.findViewById(1)).setText("KOCHI");
        ((EditText) screen.findViewById(2)).setText("9.9312");
        ((EditText) screen.findViewById(3)).setText("76.2673");
        // Child 6 of the fields' parent is the button row, and its second child is OK. The three
        // fields before it take a name, a latitude and a longitude.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) screen.findViewById(1).getParent()).getChildAt(6);
        buttons.getChildAt(1).performClick();                     // OK
        shadowOf(horo).receiveResult(search, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        // Decimal degrees are rounded to whole minutes: 0.9312 × 60 = 55.87 gives 9:56N, and
        // 0.2673 × 60 = 16.04 gives 76:16E. The zone stays +5:30.
        assertEquals("KOCHI,9:56N,76:16E,+5:30,", saved("Place"));

        // A time zone through the wheel, opened by tapping the zone on the Day page.
        cell(horo, 0, 2, 1).performClick();
        Dialog zone = ShadowDialog.getLatestDialog();
        NumberPicker np = zone.findViewById(R.id.npWheelZone);
        String[] names = np.getDisplayedValues();
        // Picks the entry whose label starts with that zone and a space; if several match, the
        // last one wins.
        for (int i = 0; i < names.length; i++) if (names[i].startsWith("GMT+9:00 ")) np.setValue(i);
        zone.findViewById(R.id.btnWheelDone).performClick();
        idle();
        // Only the zone field of Place changes, and the Day page shows it as "GMT +9:00".
        assertEquals("KOCHI,9:56N,76:16E,+9:00,", saved("Place"));
        assertEquals("GMT +9:00", shown(horo, 0, 2, 1));
    }

    @Test
    public void yearLimitAndBadOrCancelledPlacesKeepWhatIsRight() {
        HoroscopeActivity2 horo = open();
        // 2019 passes without the alert; the plain date picker enforces the same limit.
        shadowOf(horo).clickMenuItem(R.id.itemDateTime);
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((NumberPicker) wheel.findViewById(R.id.npWheelDay)).setValue(20);
        wheel.findViewById(R.id.btnWheelDone).performClick();
        idle();
        // No alert is expected, because the year already matches the allowed one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("20 Apr 2019, 06:30 AM", saved("Time"));
        shadowOf(horo).clickMenuItem(R.id.itemDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January. The saved time keeps the limited year but takes the picked day and
        // month, and it keeps the old clock time.
        date.updateDate(2001, 0, 5);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("05 Jan 2019, 06:30 AM", saved("Time"));
        // The refusal alert's neutral button is Register, and it finishes the screen.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);  // Register closes the screen
        assertTrue(horo.isFinishing());

        // A bad place from MyMapActivity is shown and not used; a cancelled one changes nothing.
        horo = open();
        // A latitude of 95 is out of range, so the screen answers with a toast that describes the
        // expected latitude form.
        placeFromMap(horo, Activity.RESULT_OK, "X,95:0N,80:17E,+5:30");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Latitude must look like"));
        placeFromMap(horo, Activity.RESULT_CANCELED, "DELHI,28:39N,77:13E,+5:30");
        // Neither the bad place nor the cancelled one reached the Place preference.
        assertEquals(MADRAS + ",", saved("Place"));
    }

    @Test
    public void customersAreSavedOpenedAndDeleted() {
        HoroscopeActivity2 horo = open();
        AlertDialog save = menuDialog(horo, R.id.itemSave);
        ((EditText) save.findViewById(R.id.editTextName)).setText("Ravi");
        press(save, AlertDialog.BUTTON_POSITIVE);
        // Records are numbered from 1.
        assertEquals("Record saved in row 1", ShadowToast.getTextOfLatestToast());
        DatabaseHandler db = new DatabaseHandler(horo);
        // The record joins name, time and place with '@', and the place has no trailing comma.
        assertArrayEquals(new String[]{"Ravi@" + TIME + "@" + MADRAS}, db.getAllCustomerInStrArray());
        press(menuDialog(horo, R.id.itemSave), AlertDialog.BUTTON_POSITIVE);
        // A save with no name leaves the single record in place.
        assertEquals("Not saved! Name should not be empty", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getAllCustomerInStrArray().length);

        // Move away, then open the saved entry: its time and place come back.
        placeFromMap(horo, Activity.RESULT_OK, "DELHI,28:39N,77:13E,+5:30");
        // Written straight to preferences, so only Open can bring the saved time back.
        prefs().edit().putString("Time", "01 Jan 2019, 12:00 AM").commit();
        AlertDialog openDlg = menuDialog(horo, R.id.itemOpen);
        AutoCompleteTextView name = openDlg.findViewById(R.id.nameView);
        assertEquals(1, name.getAdapter().getCount());
        // Uses the suggestion text exactly, which is the "name@time@place" form Open needs.
        name.setText((String) name.getAdapter().getItem(0));
        press(openDlg, AlertDialog.BUTTON_POSITIVE);
        assertEquals(MADRAS + ",", saved("Place"));
        assertEquals(TIME, saved("Time"));
        assertEquals("MADRAS", shown(horo, 0, 1, 1));

        // A bare name cannot be opened but deletes the record; a second delete finds none.
        openWith(horo, "Ravi", AlertDialog.BUTTON_POSITIVE);
        // "Ravi" alone lacks the time and place parts, so opening fails.
        assertEquals("Error, data not in the needed format!", ShadowToast.getTextOfLatestToast());
        openWith(horo, "Ravi", AlertDialog.BUTTON_NEUTRAL);
        // Neutral deletes by name, so the bare name is enough. The toast has two spaces after the
        // comma.
        assertEquals("Ravi,  deleted record", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getAllCustomerInStrArray().length);
        openWith(horo, "Ravi", AlertDialog.BUTTON_NEUTRAL);
        assertEquals("Ravi not found, not deleted", ShadowToast.getTextOfLatestToast());
    }

    private static void openWith(HoroscopeActivity2 horo, String text, int button) {
        // Each call shows the Open dialog again and fills in only the name field.
        AlertDialog d = menuDialog(horo, R.id.itemOpen);
        ((AutoCompleteTextView) d.findViewById(R.id.nameView)).setText(text);
        press(d, button);
    }

    /** Fills the FAB's dialog; waits (30 s at most) for the export thread to end. */
    private static File exportPdf(HoroscopeActivity2 horo, String name, boolean allSections) throws Exception {
        // Needs the storage permission; without it the FAB only asks for it.
        horo.findViewById(R.id.fab).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextName)).setText(name);
        ViewGroup boxes = (ViewGroup) dialog.findViewById(R.id.cbFace).getParent();
        // Every checkbox next to cbFace is set to allSections, while cbFace keeps its own state.
        // So false leaves only that section.
        for (int i = 0; i < boxes.getChildCount(); i++)
            if (boxes.getChildAt(i) instanceof CheckBox && boxes.getChildAt(i).getId() != R.id.cbFace)
                ((CheckBox) boxes.getChildAt(i)).setChecked(allSections);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        File file = new File(Environment.getExternalStorageDirectory(), "Prophet/" + name + ".pdf");
        // An empty name is refused with a toast and no export starts, so there is nothing to wait
        // for.
        if (name.isEmpty()) return file;
        Dialog progress = ShadowDialog.getLatestDialog();
        // Polls for up to 600 × 50 ms = 30 s. Each idle() lets the export thread's posts to the
        // main thread, such as closing the dialog, run.
        for (int i = 0; i < 600 && progress.isShowing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse("export did not finish", progress.isShowing());
        return file;
    }

    /** Page count of a PDF, -1 for other files. */
    private static int pages(File file) throws Exception {
        // ISO-8859-1 maps each byte to one char, so binary streams in the PDF decode without loss
        // or error.
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) return -1;
        // Takes the largest Count of the page-tree dictionaries, because the root's count holds
        // the total. It returns 0 if no Count matches.
        Matcher m = Pattern.compile("/Type\\s*/Pages\\s*/Count\\s*(\\d+)").matcher(text);
        int count = 0;
        while (m.find()) count = Math.max(count, Integer.parseInt(m.group(1)));
        return count;
    }

    @Test
    public void pdfHoldsTheChosenSectionsIsSharedAndNeedsAName() throws Exception {
        HoroscopeActivity2 horo = open();
        // Without the storage permission, share only asks for it.
        horo.findViewById(R.id.fab).performClick();
        idle();
        // No alert means the export dialog did not appear before the permission was granted.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(horo).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A mail app on the device, so the share goes on to the chooser.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.post";
        mail.activityInfo.name = "org.example.post.ComposeMail";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        File full = exportPdf(horo, "Ravi", true);
        assertTrue(pages(full) > 20);
        Intent chooser = shadowOf(horo).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.post", share.getPackage());
        // The file is shared as a content URI under the app's authority, not as a file path.
        assertEquals("content://bramevik.prophet.astrology.tamil/prophet/Ravi.pdf", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        File face = exportPdf(horo, "Face", false);
        assertEquals(1, pages(face));
        // Leaving out every section but cbFace gives one page and less than half the full file's
        // size.
        assertTrue(face.length() < full.length() / 2);

        // A name with a folder in it can't be written: the user is told, and nothing is shared.
        shadowOf(horo).clearNextStartedActivities();
        // The slash makes the name a sub-path that is not written.
        assertFalse(exportPdf(horo, "Ravi/Sita", true).exists());
        assertEquals("Error, PDF not saved!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(horo).getNextStartedActivity());

        File none = exportPdf(horo, "", true);
        assertEquals("Name should not be empty...", ShadowToast.getTextOfLatestToast());
        assertFalse(none.exists());
        // Only Ravi.pdf and Face.pdf are there. The failed name left no folder, and the empty one
        // left no file.
        assertEquals(2, new File(Environment.getExternalStorageDirectory(), "Prophet").list().length);
    }
}
