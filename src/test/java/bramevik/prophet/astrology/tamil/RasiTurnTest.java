package bramevik.prophet.astrology.tamil;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static bramevik.prophet.astrology.tamil.CompatibilityTest.*;
import static org.junit.Assert.*;

/** The rasi turn pages, their date range and place, and the PDF. */
@RunWith(RobolectricTestRunner.class)
public class RasiTurnTest {
    private static final Pattern TURN = Pattern.compile("\\|(\\d\\d-\\d\\d-\\d{4}) \\d\\d:\\d\\d\\|");

    /** The first of the month so many months on. */
    private static Calendar first(int months) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, months);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c;
    }

    private static final Calendar FROM = first(1), TO = first(3);

    private static String format(String pattern, Calendar c) {
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }

    /**
     * The screen with its range (today to three years on) narrowed through the To and From wheels
     * to two whole months, FROM to TO; To first, so no long range is computed on the way.
     */
    private static RasiTurnActivity2 screen() {
        RasiTurnActivity2 r = Robolectric.buildActivity(RasiTurnActivity2.class).setup().get();
        range(r, R.id.itemDateTo, TO.get(Calendar.YEAR), TO.get(Calendar.MONTH), 1);
        range(r, R.id.itemDateFrom, FROM.get(Calendar.YEAR), FROM.get(Calendar.MONTH), 1);
        return r;
    }

    /** The dates of the turns listed on page i (0 Ascendant, 1 Sun, ...), after laying the screen out. */
    private static List<String> turns(RasiTurnActivity2 r, int page) {
        ((ViewPager) r.findViewById(R.id.container)).setCurrentItem(page, false);
        shown(r);
        for (Fragment f : r.getSupportFragmentManager().getFragments())
            if (f.isMenuVisible()) {
                Matcher m = TURN.matcher(text(f));
                List<String> dates = new ArrayList<>();
                while (m.find()) dates.add(m.group(1));
                return dates;
            }
        throw new AssertionError("no current page");
    }

    private static String text(Fragment f) {
        StringBuilder sb = new StringBuilder("|");
        CompatibilityTest.texts(f.getView(), sb);
        return sb.toString();
    }

    /** Opens the From or To wheel from the menu, sets a date and presses Done. */
    private static void range(RasiTurnActivity2 r, int item, int year, int month, int day) {
        Shadows.shadowOf(r).clickMenuItem(item);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(android.view.View.GONE, d.findViewById(R.id.llWheelTime).getVisibility());
        ((NumberPicker) d.findViewById(R.id.npWheelYear)).setValue(year);
        ((NumberPicker) d.findViewById(R.id.npWheelMonth)).setValue(month);
        ((NumberPicker) d.findViewById(R.id.npWheelDay)).setValue(day);
        d.findViewById(R.id.btnWheelDone).performClick();
        idle();
    }

    /**
     * Fills in the place screen the activity just started for a result (name, degrees, zone from
     * its wheel), presses OK and hands the result back. Returns the request code used.
     */
    static int place(Activity a, String name, String lat, String lon, String gmt) {
        ShadowActivity.IntentForResult map = Shadows.shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MyMapActivity.class.getName(), map.intent.getComponent().getClassName());
        MyMapActivity m = Robolectric.buildActivity(MyMapActivity.class, map.intent).setup().get();
        ((EditText) m.findViewById(R.id.etPlaceName)).setText(name);
        ((EditText) m.findViewById(R.id.etLatitude)).setText(lat);
        ((EditText) m.findViewById(R.id.etLongitude)).setText(lon);
        m.findViewById(R.id.btnTimeZone).performClick();
        zone(gmt);
        m.findViewById(R.id.btnPlaceOK).performClick();
        Shadows.shadowOf(a).receiveResult(map.intent, Shadows.shadowOf(m).getResultCode(), Shadows.shadowOf(m).getResultIntent());
        return map.requestCode;
    }

    /**
     * Each test has its own external storage folder, but FileProvider keeps the roots of the first
     * one it saw in a static cache that outlives the test; emptied before and after sharing.
     */
    static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void forgetRoots() throws Exception {
        forgetFileProviderRoots();
    }

    /** Grants the storage permission and adds send targets (package, activity pairs) for the PDF share. */
    static void sharing(String... targets) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        forgetFileProviderRoots();
        for (int i = 0; i < targets.length; i += 2) {
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = targets[i];
            ri.activityInfo.name = targets[i + 1];
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), ri);
        }
    }

    /**
     * Idles the main looper until the export's progress dialog closes (the PDF is written on a
     * background thread) and returns the share chooser it started, if any.
     */
    static Intent exported(Activity a) throws InterruptedException {
        Dialog progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 300 && progress.isShowing(); i++) {
            idle();
            if (progress.isShowing()) Thread.sleep(100);
        }
        assertFalse("export still running after 30 s", progress.isShowing());
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    /** The text of every page of a PDF the app wrote. */
    static String pdfText(File f) throws Exception {
        PdfReader reader = new PdfReader(f.getPath());
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= reader.getNumberOfPages(); i++) sb.append(new PdfTextExtractor(reader).getTextFromPage(i)).append('\n');
        reader.close();
        return sb.toString();
    }

    @Test
    public void menuItemThreeOpensTenPagesForTheSavedPlace() {
        RuntimeEnvironment.getApplication().getSharedPreferences("ProphetPref", 0).edit()
                .putString("PlaceRT", "MADRAS,13:4N,80:17E,+5:30").commit();
        RasiTurnActivity2 r = Robolectric.buildActivity(RasiTurnActivity2.class, fromMainMenu(2)).setup().get();
        assertEquals("Rasi Turn", r.getTitle().toString());
        assertEquals(10, ((ViewPager) r.findViewById(R.id.container)).getAdapter().getCount());
        assertEquals("Kethu", ((TabLayout) r.findViewById(R.id.tabs)).getTabAt(9).getText().toString());
        assertEquals("MADRAS,13:4N,80:17E,+5:30", ((TextView) r.findViewById(R.id.tvPlace)).getText().toString());
        // Three years from today: the Sun enters a new rasi about once a month, Jupiter about once a year.
        int sun = turns(r, 1).size(), jupiter = turns(r, 5).size();
        assertTrue("sun " + sun, sun >= 35 && sun <= 37);
        assertTrue("jupiter " + jupiter, jupiter >= 2 && jupiter <= 8);
    }

    @Test
    public void newRangeAndPlaceChangeThePagesAndAFromYearAfterToIsRefused() {
        RasiTurnActivity2 r = screen();
        List<String> sun = turns(r, 1);
        assertEquals(2, sun.size());
        // The Sun enters a new rasi in the middle of each month.
        assertTrue(sun.get(0), sun.get(0).endsWith(format("-MM-yyyy", FROM)));
        assertTrue(sun.get(1), sun.get(1).endsWith(format("-MM-yyyy", first(2))));

        range(r, R.id.itemDateFrom, TO.get(Calendar.YEAR) + 1, 0, 1);
        assertEquals("FROM date should be less than TO date..", ShadowToast.getTextOfLatestToast());
        range(r, R.id.itemDateTo, FROM.get(Calendar.YEAR) - 1, 11, 31);
        assertEquals("TO date should be gater than FROM date..", ShadowToast.getTextOfLatestToast());
        assertEquals(sun, turns(r, 1));

        List<String> ascendant = turns(r, 0);
        Shadows.shadowOf(r).clickMenuItem(R.id.itemPlace);
        place(r, "London", "51.5", "-0.1275", "GMT+0:00");
        assertEquals("London,51:30N,0:8W,+0:00", ((TextView) r.findViewById(R.id.tvPlace)).getText().toString());
        assertEquals("London,51:30N,0:8W,+0:00", r.getSharedPreferences("ProphetPref", 0).getString("PlaceRT", ""));
        // The ascendant turns follow the place; the range stays.
        List<String> after = turns(r, 0);
        assertNotEquals(ascendant, after);
        assertTrue(after.get(0), after.get(0).matches("0[12]" + format("-MM-yyyy", FROM)));
        String last = after.get(after.size() - 1);
        assertTrue(last, last.endsWith(format("-MM-yyyy", first(2))) || last.equals(format("dd-MM-yyyy", TO)));
    }

    @Test
    public void pdfIsWrittenUnderTheRangeAndSharedAsAContentUri() throws Exception {
        RasiTurnActivity2 r = screen();
        // Without the storage permission, share only asks for it.
        Dialog wheel = ShadowDialog.getLatestDialog();
        r.findViewById(R.id.fab).performClick();
        assertSame(wheel, ShadowDialog.getLatestDialog());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, Shadows.shadowOf(r).getLastRequestedPermission().requestedPermissions[0]);
        Shadows.shadowOf(r).clearNextStartedActivities();
        sharing("com.android.bluetooth", "com.android.bluetooth.opp.LauncherActivity");
        // Storage that can't take the Prophet folder: the user is told, and nothing is shared.
        File folder = new File(Environment.getExternalStorageDirectory(), "Prophet");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        r.findViewById(R.id.fab).performClick();
        assertNull(exported(r));
        assertEquals("Error, PDF not saved!", ShadowToast.getTextOfLatestToast());
        assertTrue(folder.delete());

        r.findViewById(R.id.fab).performClick();
        String name = "RasiTurn. " + format("dd MMM yyyy", FROM) + " To " + format("dd MMM yyyy", TO);
        assertTrue(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains("SdCard/Prophet/" + name + ".pdf"));
        Intent share = exported(r).getParcelableExtra(Intent.EXTRA_INTENT);
        File pdf = new File(Environment.getExternalStorageDirectory(), "Prophet/" + name + ".pdf");
        String text = pdfText(pdf);
        assertTrue(text, text.contains(name + " @ TRIVANDRUM,8:31N,77:0E,+5:30"));
        assertTrue(text.contains("Licenced To. By www.astrostudio.example"));
        assertEquals("com.android.bluetooth", share.getPackage());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("bramevik.prophet.astrology.tamil", uri.getAuthority());
        assertTrue(uri.getPath(), uri.getPath().endsWith("/" + name + ".pdf"));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
