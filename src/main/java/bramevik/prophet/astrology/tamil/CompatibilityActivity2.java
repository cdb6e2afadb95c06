/*
 * Shows a five-tab marriage-compatibility screen for a female and a male birth record. Each record
 * is held as a Calendar, a four-field place array (name, latitude, longitude, zone) and the
 * doubles parsed from that array. Menu pickers, wheel dialogs, map and place-search results,
 * stored customer records and the change requests raised by FragTableView pages all update those
 * fields and then call RefreshFragments. That method recomputes the Planets and Match tables,
 * makes the pager rebuild its pages and writes the inputs to the ProphetPref preferences, which
 * onCreate reads back on the next launch. The floating button saves a PDF report on a background
 * thread from those stored preferences and offers it to a filtered list of share targets.
 */
package bramevik.prophet.astrology.tamil;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.lowagie.text.DocumentException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the FragTableView callback so table pages can ask for a date, place or zone change;
 * the activity owns all input state, and the pages only show what getItem hands them.
 */
public class CompatibilityActivity2 extends DrawerBasicActivity implements FragTableView.OnTimePlaceChangeListener   {

    /**
     * Permission request codes checked in onRequestPermissionsResult; they share the values 0 and
     * 1 with the map activity request codes, but they arrive through a separate callback, so they
     * never meet in onActivityResult.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 0;
    private static final int REQUEST_IMEI = 1;
    private CoordinatorLayout coordinatorLayout;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    /**
     * Request codes for the place-search overlay, kept apart from 0 and 1 so that onActivityResult
     * can tell them from map results.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_FEMALE = 10;
    int PLACE_AUTOCOMPLETE_REQUEST_MALE = 11;
    /**
     * Parsed forms of place fields 1 to 3; the calculations in RefreshFragments read only these
     * doubles, so each must be recomputed whenever its place array changes.
     */
    private double LonM, LatM, TimZoneM,LonF,LatF,TimZoneF;

    /**
     * Planet positions for each person, rebuilt by RefreshFragments; they stay null until the
     * first refresh, and getItem case 1 dereferences both.
     */
    private Planets PlntF = null,PlntM = null;
    /**
     * Birth moments; onCreate replaces both with the stored values, the plain pickers and wheel
     * dialogs change them in place, and OpenData replaces them with new Calendars.
     */
    Calendar clTimeF = Calendar.getInstance();
    Calendar clTimeM = Calendar.getInstance();
    /**
     * Four comma-split fields per person in the order name, latitude, longitude, zone, as in the
     * stored default place string.
     */
    String[] placeF, placeM;
    /**
     * Match result and the tables and captions derived from it, all set by RefreshFragments and
     * read by getItem; they go stale if an input changes without a refresh.
     */
    Match match = null;
    String dasa_heading,papa_hdline,papa_footer;
    String [][] DasaMatch,papa,StarMatch;
    /**
     * fontSize comes from the font_size preference and scales the PDF font; the Papa values are
     * the two totals read from the Papa table and their male-minus-female difference.
     */
    float fontSize = 16,PapaValueF = 0,PapaValueM = 0,PapaDiff = 0;
    Typeface font;
    /**
     * Chart settings read from the default preferences in onCreate; ChartStyle is passed to the
     * PDF export.
     */
    int  ChartStyle = 0,ChartSize = 100,ChartNos = 1;

    TimePickerDialog.OnTimeSetListener TimeListenerFemale = new TimePickerDialog.OnTimeSetListener() {
        // the callback received when the user "sets" the TimePickerDialog in the dialog
        public void onTimeSet(TimePicker view, int hour, int min) {
            // Only hour and minute change, so the female date stays as it was.
            clTimeF.set(Calendar.HOUR_OF_DAY, hour);
            clTimeF.set(Calendar.MINUTE, min);
            RefreshFragments();
        }
    };

    DatePickerDialog.OnDateSetListener DateListenerFemale = new DatePickerDialog.OnDateSetListener() {
        // the callback received when the user "sets" the date in the DatePickerDialog
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Without registration, a year after 1985 is replaced by 1985 and the alert is shown;
            // month and day are kept, so 14 Mar 1990 becomes 14 Mar 1985. The alert does not
            // block, so the clamped date is applied and refreshed at once.
            if (year>1985 && !isRegistered()){
                ShowAlertDialogue();
                year=1985;
            }
            clTimeF.set(Calendar.YEAR, year);
            clTimeF.set(Calendar.MONTH, month);
            clTimeF.set(Calendar.DAY_OF_MONTH, day);
            RefreshFragments();

        }
    };

    TimePickerDialog.OnTimeSetListener TimeListenerMale = new TimePickerDialog.OnTimeSetListener() {
        // the callback received when the user "sets" the TimePickerDialog in the dialog
        public void onTimeSet(TimePicker view, int hour, int min) {
            // Only hour and minute change, so the male date stays as it was.
            clTimeM.set(Calendar.HOUR_OF_DAY, hour);
            clTimeM.set(Calendar.MINUTE, min);
            RefreshFragments();
        }
    };

    DatePickerDialog.OnDateSetListener DateListenerMale = new DatePickerDialog.OnDateSetListener() {
        // the callback received when the user "sets" the date in the DatePickerDialog
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The male date has no year limit; only the female date is clamped.
            clTimeM.set(Calendar.YEAR, year);
            clTimeM.set(Calendar.MONTH, month);
            clTimeM.set(Calendar.DAY_OF_MONTH, day);
            RefreshFragments();
        }
    };

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Every FragTableView that attaches gets this activity as its listener, including the new
        // ones the adapter builds after each refresh, so its change requests reach
        // onTimePlaceChanged.
        if (fragment instanceof FragTableView) {
            ((FragTableView)fragment).setOnTimePlaceChangeListener(this);
        }
    }


    /**
     * Recomputes everything derived from the two records, rebuilds the pages and stores the
     * inputs; every edit path ends here.
     */
    private void RefreshFragments() {
        // The Planets objects must be built first, because GetPapaValueTable below takes both of
        // them.
        PlntF = new Planets(LatF,LonF,TimZoneF,clTimeF.getTime(),false);
        PlntM = new Planets(LatM,LonM,TimZoneM,clTimeM.getTime(),false);
        match = new Match(TimZoneF,clTimeF,TimZoneM,clTimeM);
        StarMatch = match.GetStarMatchTable();
        papa = match.GetPapaValueTable(PlntF,PlntM);
        // Row 6 and row 13, column 4, hold the female and male totals as text, and parseFloat
        // throws if either is not numeric. Example: a male total of 20.5 and a female total of 25
        // give PapaDiff -4.5, which takes the first suffix below.
        PapaValueF = Float.parseFloat(papa[6][4]);
        PapaValueM = Float.parseFloat(papa[13][4]);
        PapaDiff = PapaValueM - PapaValueF;
        papa_hdline = "T\u00f4T N\u00f4mV \u00f9T\u00f4\u00dajRm";
        papa_footer = papa[13][4] + " - " + papa[6][4] + " :: " + Float.toString(PapaDiff);
        if (PapaDiff < 0) papa_footer += " (ARUm)"; else papa_footer += " (EjRUm)";

        // The Dasa table takes each person's first Moon entry from the Match, plus both birth
        // dates as day counts from General.DateToDays.
        DasaMatch = match.GetDasaMatchTable(match.MoonF[0],match.MoonM[0],General.DateToDays(clTimeF),General.DateToDays(clTimeM),true);
        dasa_heading = "RN\u00f4Nk\u00a7  \u00f9T\u00f4\u00dajRm  : " + match.DasaSanthiResult + "\nNUR\u00fbN  \u00f9T\u00f4\u00dajRm  : " + match.EqualDasaResult;

        // This must follow all table updates. getItemPosition reports POSITION_NONE for every live
        // fragment, so this call makes the pager drop them and ask getItem again with the new
        // data.
        mSectionsPagerAdapter.notifyDataSetChanged();
        // TabLayout rebuilds its tabs when the adapter's data changes, and the adapter supplies no
        // page titles, so the icons and labels are set again here.
        setupTabIcons();

        // The current pair is stored on each refresh; onCreate and the PDF export read these keys
        // back.
        SharedPreferences mySharedPreferences = getSharedPreferences("ProphetPref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor myEditor;
        myEditor = mySharedPreferences.edit();
        // The pattern yields text such as 01 Jan 1981, 12:00 AM, the same shape as the defaults
        // that General.ExtractTime parses in onCreate.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm a");
        myEditor.putString("PlaceF", placeF[0] + "," + placeF[1] + "," + placeF[2] + "," + placeF[3]);
        myEditor.putString("PlaceM", placeM[0] + "," + placeM[1] + "," + placeM[2] + "," + placeM[3]);
        myEditor.putString("TimeF", sdf.format(clTimeF.getTime()));
        myEditor.putString("TimeM", sdf.format(clTimeM.getTime()));
        // commit writes synchronously, so a PDF export started afterwards reads the values just
        // stored.
        myEditor.commit();



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.container);
        // The adapter is attached before match exists; pages are built only on a later layout
        // pass, after the RefreshFragments call at the end of onCreate has filled the tables.
        mViewPager.setAdapter(mSectionsPagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);

        // The five tabs exist here because setupWithViewPager made one per adapter page, and
        // getCount is 5.
        setupTabIcons();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareAsPdf();
            }
        });

        SharedPreferences mySharedPreferences;
        mySharedPreferences = getSharedPreferences("ProphetPref", Activity.MODE_PRIVATE);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Preference values are stored as strings and parsed; a non-numeric value throws
        // NumberFormatException here.
        fontSize=Integer.parseInt(prefs.getString("font_size","24"));
        ChartStyle = Integer.parseInt(prefs.getString("rasi_chart_style","0"));
        ChartSize = Integer.parseInt(prefs.getString("rasi_chart_size","100"));
        ChartNos = Integer.parseInt(prefs.getString("rasi_chart_nos_in_a_row","1"));
        font = Typeface.createFromAsset(getAssets(),"fonts/PROPHTML.TTF");

        // Restores the last pair that RefreshFragments saved; the defaults apply only when the
        // keys were never written.
        clTimeF = General.ExtractTime(mySharedPreferences.getString("TimeF","01 Jan 1981, 12:00 AM"));
        clTimeM = General.ExtractTime(mySharedPreferences.getString("TimeM","01 Jan 1982, 12:00 AM"));
        // Each place string must split into the four fields that indices 1 to 3 assume; a place
        // name containing a comma would shift latitude, longitude and zone.
        placeF = mySharedPreferences.getString("PlaceF","MADRAS,13:4N,80:17E,+5:30").split(","); LatF = General.LatLonToDouble(placeF[1]);LonF = General.LatLonToDouble(placeF[2]);TimZoneF = General.TimeZoneToDouble(placeF[3]);
        placeM = mySharedPreferences.getString("PlaceM","MADRAS,13:4N,80:17E,+5:30").split(","); LatM = General.LatLonToDouble(placeM[1]);LonM = General.LatLonToDouble(placeM[2]);TimZoneM = General.TimeZoneToDouble(placeM[3]);
        setTitle("Compatibility");

        // Initialize the Places SDK
        if (!Places.isInitialized()){
            // The Places SDK must be initialised once per process before onTimePlaceChanged builds
            // an autocomplete intent.
            Places.initialize(getApplicationContext(),getResources().getString(R.string.google_maps_key));
        }

        // Builds the planets, tables and captions before the pager first calls getItem, which
        // dereferences match, PlntF and the tables.
        RefreshFragments();

    }

    private void setupTabIcons() {

        // Indices 0 to 4 must follow getItem's page order and getCount; getTabAt returns null for
        // an index that has no tab.
        tabLayout.getTabAt(0).setIcon(R.drawable.ephemeris).setText("Ephemeris");
        tabLayout.getTabAt(1).setIcon(R.drawable.rasi_ch1).setText("Rasi Chart");
        tabLayout.getTabAt(2).setIcon(R.drawable.starmatch).setText("Star");
        tabLayout.getTabAt(3).setIcon(R.drawable.papa).setText("Papa");
        tabLayout.getTabAt(4).setIcon(R.drawable.dasa_prediction).setText("Dasa");

    }

    private void ShareAsPdf() {
        // Without storage permission the method only starts the request and returns, with no
        // dialog shown.
        int PermissionCheck = ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (PermissionCheck!=PackageManager.PERMISSION_GRANTED){
            // Only the request is made; the user taps share again once it is granted.
            requestWriteSDcardPermission();
            return;
        }
        // The report inputs come from the preferences written by the last RefreshFragments, not
        // from the fields, so the PDF reflects the last computed state.
        SharedPreferences mySharedPreferences = getSharedPreferences("ProphetPref", Activity.MODE_PRIVATE);
        final LayoutInflater factory = LayoutInflater.from(context);
        final View DialogView = factory.inflate(R.layout.export_match, null);

        // Prefills the dialog from this activity's own preferences file (getPreferences), which is
        // separate from ProphetPref.
        LoadDialogePreference(DialogView);
        new AlertDialog.Builder(context)
                .setTitle("Save & Share Match report")
                .setView(DialogView)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        final structure.MatchReportOptions rptOptions = SaveDialogePreference(DialogView);
                        // The female name becomes the PDF file name, so an empty name stops the
                        // export after a toast, and the dialog closes without saving.
                        if (rptOptions.FmName.length()<1){
                            Toast.makeText(context,"Name should not be empty...",Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Indeterminate progress dialog; the UI-thread runnable below dismisses it
                        // whether or not saving succeeded.
                        final ProgressDialog progress = ProgressDialog.show(context,"","Saving Compatiblity to ...\n  SdCard/Prophet/" + rptOptions.FmName + ".pdf   \n  Please wait ...", true);

                        // To Save PDF in background Thread and Share the saved PDF
                        Thread background = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // By this point onCreate's RefreshFragments has stored all four
                                // keys, so these defaults are reached only if that store never
                                // happened.
                                PdfExportMatch PdfCreate = new PdfExportMatch(rptOptions,mySharedPreferences.getString("TimeF","01 Jan 1981, 12:00 AM"),mySharedPreferences.getString("PlaceF","MADRAS,13:4N,80:17E,+5:30"),
                                        mySharedPreferences.getString("TimeM","01 Jan 1981, 12:00 AM"),mySharedPreferences.getString("PlaceM","MADRAS,13:4N,80:17E,+5:30"));
                                               boolean saved = false;
                                               try {
                                                   // The font is base 9 plus one point for every 3
                                                   // font-size units above 14, in float arithmetic. The
                                                   // default 24 gives 9 + 10/3, about 12.33; a size of
                                                   // 14 gives 9, and sizes below 14 go under 9.
                                                   PdfCreate.SaveDocument(context, ChartStyle,9+(fontSize-14)/3); // 9 is the base font value
                                                   // Set only after SaveDocument returns, so any of the
                                                   // caught exceptions leaves saved false.
                                                   saved = true;
                                               } catch (FileNotFoundException e) {
                                                   e.printStackTrace();
                                               } catch (DocumentException e) {
                                                   e.printStackTrace();
                                               } catch (MalformedURLException e) {
                                                   e.printStackTrace();
                                               } catch (IOException e) {
                                                   e.printStackTrace();
                                               }

                                // Dismissing the dialog and starting activities must happen on the
                                // UI thread. When saving threw, only the error is shown.
                                final boolean pdfSaved = saved;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progress.dismiss();
                                        if (!pdfSaved) {
                                            Toast.makeText(context, "Error, PDF not saved!", Toast.LENGTH_LONG).show();
                                            return;
                                        }

                                        String messageText ="Hello, \nPlease find attached marriage compatibility report. This report is generated by an Android application ASTRO MATCH. " +
                                                "You may download the App from www.astro-app.example or from Google Play Store https://play.google.com/store/apps/details?id=" + getPackageName();

                                        // Rebuilds the path named in the progress message: the
                                        // Prophet folder on external storage, then the female name
                                        // plus .pdf.
                                        File FilePdf = new File(Environment.getExternalStorageDirectory() + "/Prophet", rptOptions.FmName + ".pdf");

                                        // The authority must equal the one declared for the
                                        // FileProvider in the manifest, or getUriForFile throws
                                        // IllegalArgumentException.
                                        Uri MyFilePdf = FileProvider.getUriForFile(getApplicationContext(),"bramevik.prophet.astrology.tamil",FilePdf);

                                        List<Intent> targetedShareIntents = new ArrayList<Intent>();

                                        // This probe intent only serves to list the activities
                                        // that accept a plain-text send.
                                        Intent share = new Intent(Intent.ACTION_SEND);
                                        share.setType("text/plain");
                                        share.putExtra(Intent.EXTRA_STREAM, MyFilePdf);
                                        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// For temp access to the URI by the receiving application
                                        // Only Bluetooth, mail and WhatsApp targets are offered
                                        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
                                        if (!resInfo.isEmpty()){

                                            // A package is kept when its package name contains
                                            // blue or whatsapp, or its activity name contains
                                            // mail. Each kept entry gets its own explicit intent
                                            // carrying the subject, message text and PDF stream.
                                            for (ResolveInfo info : resInfo) {
                                                String packageName = info.activityInfo.packageName;
                                                Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                                if (packageName.toLowerCase().contains("blue") || packageName.toLowerCase().contains("whatsapp") || info.activityInfo.name.toLowerCase().contains("mail") ) {
                                                    // Packages matched by the whatsapp substring receive
                                                    // application/pdf as the type; every other kept
                                                    // target receives text/plain with the file attached.
                                                    if (packageName.toLowerCase().contains("whatsapp")){
                                                        targetedShareIntent.setType("application/pdf");
                                                    } else {
                                                        targetedShareIntent.setType("text/plain");
                                                    }
                                                    targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, rptOptions.FmName + " & " + rptOptions.MlName + ", Marriage compatibility report");
                                                    targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, messageText);
                                                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, MyFilePdf);

                                                    targetedShareIntent.setPackage(packageName);
                                                    targetedShareIntents.add(targetedShareIntent);
                                                }
                                            }

                                            // When no target matches, nothing opens and no message
                                            // is shown, though the PDF stays saved.
                                            if (targetedShareIntents.isEmpty()) return;
                                            // The first targeted intent becomes the chooser's
                                            // base, and the rest go in as initial intents, so
                                            // every kept target shows in one chooser. With three
                                            // matches, one is the base and two are extras.
                                            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share Match report via");
                                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                                            startActivity(chooserIntent);
                                        }
                                    }
                                });

                            }
                        }); background.start();

                   }
                }).setIcon(R.drawable.ic_whatsapp).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    /**
     * Fills the export dialog from the activity's preferences; on first use the names are empty,
     * every box is checked and the licence field shows its placeholder text.
     */
    private void LoadDialogePreference(View DlgView){
        SharedPreferences mySharedPreferences = getPreferences(Activity.MODE_PRIVATE);

        ((EditText)DlgView.findViewById(R.id.editTextFmName)).setText(mySharedPreferences.getString("FmName",""));
        ((EditText)DlgView.findViewById(R.id.editTextMlName)).setText(mySharedPreferences.getString("MlName",""));
        ((CheckBox)DlgView.findViewById(R.id.cbFaceMatch)).setChecked(mySharedPreferences.getBoolean("FaceMatch",true));
        ((CheckBox)DlgView.findViewById(R.id.cbStarMatch)).setChecked(mySharedPreferences.getBoolean("StarMatch",true));
        ((CheckBox)DlgView.findViewById(R.id.cbPapaMatch)).setChecked(mySharedPreferences.getBoolean("PapaMatch",true));
        ((CheckBox)DlgView.findViewById(R.id.cbDasaMatch)).setChecked(mySharedPreferences.getBoolean("DasaMatch",true));
        ((EditText)DlgView.findViewById(R.id.editTextLicencedTo)).setText(mySharedPreferences.getString("LicencedTo","Licenced To"));

    }

    /**
     * Collects the dialog inputs into report options; the four checkbox states and the licence
     * text are also written to the activity's preferences for the next dialog.
     */
    private structure.MatchReportOptions SaveDialogePreference(View DlgView){

        structure.MatchReportOptions rptMatch = new structure.MatchReportOptions();

        rptMatch.FmName = ((EditText)DlgView.findViewById(R.id.editTextFmName)).getText().toString();
        rptMatch.MlName = ((EditText)DlgView.findViewById(R.id.editTextMlName)).getText().toString();

        SharedPreferences mySharedPreferences = getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor myEditor;
        myEditor = mySharedPreferences.edit();
        rptMatch.FaceMatch = ((CheckBox)DlgView.findViewById(R.id.cbFaceMatch)).isChecked();
        myEditor.putBoolean("FaceMatch", rptMatch.FaceMatch);
        rptMatch.StarMatch = ((CheckBox)DlgView.findViewById(R.id.cbStarMatch)).isChecked();
        myEditor.putBoolean("StarMatch", rptMatch.StarMatch);
        rptMatch.PapaMatch = ((CheckBox)DlgView.findViewById(R.id.cbPapaMatch)).isChecked();
        myEditor.putBoolean("PapaMatch", rptMatch.PapaMatch);
        rptMatch.DasaMatch = ((CheckBox)DlgView.findViewById(R.id.cbDasaMatch)).isChecked();
        myEditor.putBoolean("DasaMatch", rptMatch.DasaMatch);
        rptMatch.LicencedTo = ((EditText)DlgView.findViewById(R.id.editTextLicencedTo)).getText().toString();
        myEditor.putString("LicencedTo", rptMatch.LicencedTo);
        // commit is synchronous, so the next LoadDialogePreference sees these values.
        myEditor.commit();

        return rptMatch;
    }

    /**
     * Builds an 11-by-3 table: row 0 holds the column headers and leaves [0][0] null, column 0
     * holds row labels, column 1 the female value and column 2 the male value.
     */
    private String[][] GetMatchPanchanga(String[][] PanF,String[][]Panm){
        String[][] Pan = new String[11][3];
        Pan[0][1] = "\u00f9Ti"; Pan[0][2]="Bi";
        // Rows 1 to 4 come from the calendars and place arrays; row 4 joins latitude, longitude
        // and zone into one cell.
        Pan[1][0] = "\u00a9\\kR \u00faSWm";Pan[1][1]=General.GetDateStringBig(clTimeF.getTime());Pan[1][2]=General.GetDateStringBig(clTimeM.getTime());
        Pan[2][0] = "\u00a9\\kR CPm (Fo)";Pan[2][1]=placeF[0];Pan[2][2]=placeM[0];
        Pan[3][0] = "Time Zone";Pan[3][1]="GMT " + placeF[3];Pan[3][2]="GMT " + placeM[3];
        Pan[4][0] = "Lat,Lon..";Pan[4][1]=placeF[1] + "," + placeF[2] + "," + placeF[3];Pan[4][2]=placeM[1] + "," + placeM[2] + "," + placeM[3];
        // Rows 5 to 10 copy the first six rows of each Match panchanga table, with labels from the
        // female table's column 0 and values from column 1 of each. Both tables need at least six
        // rows of two columns.
        Pan[5][0] = PanF[0][0];Pan[5][1]=PanF[0][1];Pan[5][2]=Panm[0][1];
        Pan[6][0] = PanF[1][0];Pan[6][1]=PanF[1][1];Pan[6][2]=Panm[1][1];
        Pan[7][0] = PanF[2][0];Pan[7][1]=PanF[2][1];Pan[7][2]=Panm[2][1];
        Pan[8][0] = PanF[3][0];Pan[8][1]=PanF[3][1];Pan[8][2]=Panm[3][1];
        Pan[9][0] = PanF[4][0];Pan[9][1]=PanF[4][1];Pan[9][2]=Panm[4][1];
        Pan[10][0] = PanF[5][0];Pan[10][1]=PanF[5][1];Pan[10][2]=Panm[5][1];
        return Pan;
    }
    /**
     * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Snapshot of the fragment manager's fragments, taken anew on each getItemPosition call.
         */
        ArrayList<Fragment> oPooledFragments;
        FragmentManager oFragmentManager;
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            oFragmentManager=fm;
        }

        /**
         * Any fragment the manager still holds is reported as POSITION_NONE, so after
         * notifyDataSetChanged the adapter destroys it and calls getItem again. As a result each
         * refresh rebuilds every live page.
         */
        @Override
        public int getItemPosition(Object object) {
            Fragment fragment = (Fragment) object;
            // The manager's list is copied before searching it.
            oPooledFragments = new ArrayList<Fragment>(oFragmentManager.getFragments());
            if (oPooledFragments.contains(fragment)) {
                return POSITION_NONE;
            } else {
                return POSITION_UNCHANGED;
            }
        }


        /**
         * Each call builds a new fragment from the activity's current tables, so it must run only
         * after RefreshFragments has filled them.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    // Ten Points go with the table, with first values 1 to 4 and second values 0
                    // to 2, inside the row and column bounds of the 11-by-3 table from
                    // GetMatchPanchanga.
                    ArrayList<Point> myList = new ArrayList<Point> ();
                    myList.add(new Point(1,1)); myList.add(new Point(1,2));
                    myList.add(new Point(2,1)); myList.add(new Point(2,2));
                    myList.add(new Point(3,0)); myList.add(new Point(3,1));myList.add(new Point(3,2));
                    myList.add(new Point(4,0)); myList.add(new Point(4,1));myList.add(new Point(4,2));
                    return FragTableView.newInstance(500,"","",
                            GetMatchPanchanga(match.PanF,match.PanM),myList);
                case 1:
                    // The chart page takes both people's vargas and uses the female planet short
                    // names as labels for both.
                    return FragMatchRasiView.newInstance(PlntF.SVargas,PlntM.SVargas,PlntF.PlntNameSht);

                case 2:

                    // The footer joins both first panchanga values with row 10, columns 1 and 2,
                    // of the star table, so StarMatch needs at least 11 rows.
                    return FragTableView.newInstance(1,"ShNj\u00a7W \u00f9T\u00f4\u00dajRm " ,match.PanF[0][1] + ", " + match.PanM[0][1] + "\n  = " + StarMatch[10][1] + " (" + StarMatch[10][2] + ")",StarMatch);
                case 3:
                    return FragTableView.newInstance(1,papa_hdline,papa_footer,papa);
                case 4:
                    return FragTableView.newInstance(1,"",dasa_heading,DasaMatch);
                default:
                    break;
            }
            // Positions past 4 are not requested while getCount returns 5.
            return null;
        }

        @Override
        public int getCount() {
            return 5;
        }

    }

    /**
     * Reads the stored code and compares it with the device id. Getting the id can start a
     * phone-state permission request as a side effect when that permission is missing.
     */
    protected Boolean isRegistered(){
        SharedPreferences mySharedPreferences = getSharedPreferences("ProphetPref", Activity.MODE_PRIVATE);

        String RegCode = mySharedPreferences.getString("RegistrationCode","?");
        String IMEI = GetShortIMIE(true);
        // ? is the default returned when no code was ever stored, so an unregistered install stops
        // here with false.
        if (RegCode=="?") return false;

        // The stored code must be numeric text, or Long.parseLong throws NumberFormatException.
        return General.isRegCodeValid(Long.parseLong(RegCode),IMEI);

    }

    /**
     * Returns null when the permission is missing (after requesting it), when no id is available,
     * or when the id is shorter than 10 characters. Otherwise it returns the last 8 characters:
     * ABCDEFGHIJKL gives EFGHIJKL.
     */
    private String GetShortIMIE(Boolean ReturnDigitOnly) {
        int PermissionCheck = ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE);
        if (PermissionCheck!=PackageManager.PERMISSION_GRANTED){
            requestReadPhoneStatePermission();
            return null;
        }
        TelephonyManager myTm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs READ_PHONE_STATE, which was checked above.
        String deviceId = myTm.getDeviceId();
        if (deviceId==null) return null;
        if (deviceId.length()<10) return null;
        deviceId = deviceId.substring(deviceId.length()-8);
        // With ReturnDigitOnly set, the 8 characters are also passed through General.StrigToDigit.
        if (ReturnDigitOnly) deviceId = General.StrigToDigit(deviceId);
        return deviceId;
    }


    /**
     * Both branches end in the same request code; the rationale branch waits for a tap on OK on an
     * indefinite snackbar before asking.
     */
    private void requestWriteSDcardPermission() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "Don't Ask again" checkbox.
            Snackbar.make(coordinatorLayout, "Write external storage permission is needed to write PDF file in SD Card",
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(CompatibilityActivity2.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_WRITE_EXTERNAL_STORAGE);
                        }
                    })
                    .show();

        }  else {
            // Request the storage permission directly.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
        }


    }
    /**
     * Same pattern as the storage request, using the READ_PHONE_STATE permission and REQUEST_IMEI.
     */
    private void requestReadPhoneStatePermission() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_PHONE_STATE)) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "Don't Ask again" checkbox.
            Snackbar.make(coordinatorLayout, "Read phone state permission is needed to get the IMEI of this device",
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(CompatibilityActivity2.this,new String[]{Manifest.permission.READ_PHONE_STATE},REQUEST_IMEI);
                        }
                    })
                    .show();

        }  else {
            // Request the phone state permission directly.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_IMEI);
        }


    }

    /**
     * Only reports the outcome: neither the export nor the registration check is resumed, so the
     * user repeats the action. Other request codes go to the superclass.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Snackbar.make(coordinatorLayout, "Write external storage permission has been granted", Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(coordinatorLayout, "Write external storage permission was not granted", Snackbar.LENGTH_SHORT).show();
            }

        } else if (requestCode == REQUEST_IMEI) {
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Snackbar.make(coordinatorLayout, "Read phone state (IMEI) permission has been granted", Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(coordinatorLayout, "Read phone state (IMEI) permission was not granted", Snackbar.LENGTH_SHORT).show();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.compatibility_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The map activity runs with request code 0 for female and 1 for male, which
        // onActivityResult reads back.
        int id = item.getItemId();

        if (id==R.id.itemDateFemale){
            // The plain date and time pickers start from the current calendar values; of their
            // listeners, only the female date listener applies the year limit.
            new DatePickerDialog(context, DateListenerFemale, clTimeF.get(Calendar.YEAR),clTimeF.get(Calendar.MONTH),clTimeF.get(Calendar.DAY_OF_MONTH)).show();
            return true;
        } else if (id==R.id.itemDateMale){
            new DatePickerDialog(context, DateListenerMale, clTimeM.get(Calendar.YEAR),clTimeM.get(Calendar.MONTH),clTimeM.get(Calendar.DAY_OF_MONTH)).show();
            return true;
        } else if (id==R.id.itemDateTimeFemale){
            ShowDateTimeDailogFemale();
            return true;
        } else if (id==R.id.itemDateTimeMale){
            ShowDateTimeDailogMale();
            return true;
        } else if (id==R.id.itemOpenFemale){
            OpenDataFemale(); return true;
        } else if (id==R.id.itemOpenMale){
            OpenDataMale(); return true;
        } else if (id==R.id.itemPlaceFemale) {
            // Request code 0 sends the map result to the female record.
            Intent MapIntent = new Intent(context, MyMapActivity.class);
            startActivityForResult(MapIntent, 0);
            return true;
        } else if (id==R.id.itemPlaceMale){
            // Request code 1 sends the map result to the male record.
            Intent MapIntent = new Intent(context, MyMapActivity.class);
            startActivityForResult(MapIntent, 1);
            return true;
        } else if (id==R.id.itemSaveFemale){
            SaveDataFemale(); return true;
        } else if (id==R.id.itemSaveMale){
            SaveDataMale(); return true;
        } else if (id==R.id.itemTimeFemale){
            new TimePickerDialog(context, TimeListenerFemale, clTimeF.get(Calendar.HOUR_OF_DAY),clTimeF.get(Calendar.MINUTE),false).show();
            return true;
        } else if (id==R.id.itemTimeMale){
            new TimePickerDialog(context, TimeListenerMale, clTimeM.get(Calendar.HOUR_OF_DAY),clTimeM.get(Calendar.MINUTE),false).show();
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public  void onTimePlaceChanged(int ChangeType,int MoonNo){ //ChangeType: 1="DateTime" 2="Place" otherwise "TimeZone"
        // MoonNo 1 means the female record and any other value the male one. ChangeType 1 opens
        // the date-time wheel, 2 the place search, and anything else the zone wheel.
        if (ChangeType==1){
            // Date time
            if (MoonNo==1) ShowDateTimeDailogFemale(); else ShowDateTimeDailogMale();
        } else if (ChangeType==2) {
            // Place
            if (MoonNo==1) {
                // Set the fields to specify which types of place data to return.
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME,Place.Field.LAT_LNG);
                // The overlay returns only the id, name and coordinates; onActivityResult keeps
                // the zone of the current place.
                Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).build(this);
                startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_FEMALE);
            } else {
                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME,Place.Field.LAT_LNG);
                Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields).build(this);
                startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_MALE);
            }
        } else {
            //TimeZone
            if (MoonNo==1) ShowTimeZoneDailogF(); else ShowTimeZoneDailogM();
        }

    }
    /**
     * Only the zone field changes, but latitude and longitude are parsed again from their
     * unchanged fields, so all three doubles match placeF before the refresh.
     */
    private void ShowTimeZoneDailogF(){

        new WheelDailogTimeZonePicker(context,placeF[3],new WheelDailogTimeZonePicker.TimeZonePickerListner() {
            @Override
            public void OnDoneButton(Dialog dialog, int checkedId, String ZoneID) {
                dialog.dismiss();
                // Keeps the first comma-separated part of the picked id minus its first three
                // characters. For example, GMT+5:30,x gives +5:30, the form the place strings
                // store.
                placeF[3] = ZoneID.split(",")[0].substring(3);
                LatF = General.LatLonToDouble(placeF[1]);
                LonF = General.LatLonToDouble(placeF[2]);
                TimZoneF = General.TimeZoneToDouble(placeF[3]);
                RefreshFragments();
            }

            @Override
            public void OnCancelButton(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }
    /**
     * Male counterpart of ShowTimeZoneDailogF; it changes placeM's zone and refreshes on Done.
     */
    private void ShowTimeZoneDailogM(){
        new WheelDailogTimeZonePicker(context,placeM[3],new WheelDailogTimeZonePicker.TimeZonePickerListner() {
            @Override
            public void OnDoneButton(Dialog dialog, int checkedId, String ZoneID) {
                dialog.dismiss();
                placeM[3] = ZoneID.split(",")[0].substring(3);
                LatM = General.LatLonToDouble(placeM[1]);
                LonM = General.LatLonToDouble(placeM[2]);
                TimZoneM = General.TimeZoneToDouble(placeM[3]);
                RefreshFragments();
            }

            @Override
            public void OnCancelButton(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode==0 = Female
        if (requestCode==0 && resultCode== Activity.RESULT_OK){
            // The map activity returns one place string in the same four-field comma form.
            String SelectedPlace = data.getStringExtra("SelectedPlace");
            String  ErrorMsg = General.ValidateLatLonTimeZone(SelectedPlace);
            // ValidateLatLonTimeZone returns a message, and anything longer than 3 characters
            // counts as an error. The toast is shown and the current place is left untouched.
            if (ErrorMsg.length()>3) {
                Toast.makeText(context,ErrorMsg,Toast.LENGTH_LONG).show();return;
            }

            placeF = SelectedPlace.split(",");
            LatF = General.LatLonToDouble(placeF[1]);
            LonF = General.LatLonToDouble(placeF[2]);
            TimZoneF = General.TimeZoneToDouble(placeF[3]);
            RefreshFragments();
        } else if (requestCode==1 && resultCode== Activity.RESULT_OK){
            String SelectedPlace = data.getStringExtra("SelectedPlace");
            // Same validation as the female branch; an error keeps the current male place.
            String ErrorMsg = General.ValidateLatLonTimeZone(SelectedPlace);
            if (ErrorMsg.length() > 3) {Toast.makeText(context, ErrorMsg, Toast.LENGTH_LONG).show();return;
            }
            placeM = SelectedPlace.split(",");
            LatM = General.LatLonToDouble(placeM[1]);
            LonM = General.LatLonToDouble(placeM[2]);
            TimZoneM = General.TimeZoneToDouble(placeM[3]);
            RefreshFragments();
        } else if (requestCode==PLACE_AUTOCOMPLETE_REQUEST_FEMALE && resultCode == RESULT_OK) {
            // Coordinates reach LatLonIntegerToString as micro-degrees, truncated by the int cast,
            // so 13.0827 becomes 13082700. The zone passed is the current placeF zone prefixed
            // with GMT, so picking a new place keeps the old time zone.
            Place PlaceFromGoogle = Autocomplete.getPlaceFromIntent(data);
            LatLng PlaceLtLon = PlaceFromGoogle.getLatLng();
            String strLoc=PlaceFromGoogle.getName() + "," + General.LatLonIntegerToString((int) (PlaceLtLon.latitude * 1E6), (int) (PlaceLtLon.longitude * 1E6), "GMT" + placeF[3] + ",time");
            // The place name must contain no comma, because the split result is read as name,
            // latitude, longitude and zone.
            placeF = strLoc.split(",");
            LatF = General.LatLonToDouble(placeF[1]);
            LonF = General.LatLonToDouble(placeF[2]);
            TimZoneF = General.TimeZoneToDouble(placeF[3]);
            RefreshFragments();
        } else if (requestCode==PLACE_AUTOCOMPLETE_REQUEST_MALE && resultCode == RESULT_OK) {
            Place PlaceFromGoogle = Autocomplete.getPlaceFromIntent(data);
            LatLng PlaceLtLon = PlaceFromGoogle.getLatLng();
            // Same conversion for the male record, keeping placeM's current zone.
            String strLoc=PlaceFromGoogle.getName() + "," + General.LatLonIntegerToString((int) (PlaceLtLon.latitude * 1E6), (int) (PlaceLtLon.longitude * 1E6), "GMT" + placeM[3] + ",time");
            placeM = strLoc.split(",");
            LatM = General.LatLonToDouble(placeM[1]);
            LonM = General.LatLonToDouble(placeM[2]);
            TimZoneM = General.TimeZoneToDouble(placeM[3]);
            RefreshFragments();
        }

    }

    /**
     * Offers the database entries as suggestions. The chosen text must split on @ into exactly
     * three parts: a name, time text for General.ExtractTime, and the four-field place string.
     */
    private void OpenDataFemale() {
        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(context) ;
        View frmView = inflater.inflate(R.layout.customer_open,null);
        final AutoCompleteTextView CustomerDetails = (AutoCompleteTextView) frmView.findViewById(R.id.nameView);
        final DatabaseHandler db =  new DatabaseHandler(context);
        CustomerDetails.setAdapter(new ArrayAdapter<>(context, R.layout.list_item,db.getAllCustomerInStrArray()));
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setTitle("Open Female Data").setView(frmView).setPositiveButton("Open", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String CustomerData = CustomerDetails.getText().toString();
                        String[] dat = CustomerData.split("@");
                        if (dat.length==3){
                            // clTimeF is replaced by a new Calendar rather than changed in place.
                            clTimeF = General.ExtractTime(dat[1]);
                            placeF = dat[2].split(",");
                            LatF = General.LatLonToDouble(placeF[1]);
                            LonF = General.LatLonToDouble(placeF[2]);
                            TimZoneF = General.TimeZoneToDouble(placeF[3]);
                            RefreshFragments();
                        } else {
                            Toast.makeText(context,"Error, data not in the needed format!",Toast.LENGTH_LONG).show();
                        }

                    }
                        }).setNeutralButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String CustomerData = CustomerDetails.getText().toString();
                        String[] dat = CustomerData.split("@");
                        // Deletes by the part before the first @, or by the whole text when there
                        // is none; a count below 1 means no row was removed.
                        if (db.deleteCustomerByName(dat[0]) < 1){Toast.makeText(context,dat[0] + " not found, not deleted",Toast.LENGTH_LONG).show();}
                        else {Toast.makeText(context,dat[0] + ",  deleted record",Toast.LENGTH_LONG).show();}

                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setIcon(R.drawable.open);
                dlg.create().show();
    }

    /**
     * Male counterpart of OpenDataFemale: the same @-split rule, filling clTimeM and placeM.
     */
    private void OpenDataMale() {
        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(context) ;
        View frmView = inflater.inflate(R.layout.customer_open,null);
        final AutoCompleteTextView CustomerDetails = (AutoCompleteTextView) frmView.findViewById(R.id.nameView);
        final DatabaseHandler db =  new DatabaseHandler(context);
        CustomerDetails.setAdapter(new ArrayAdapter<>(context, R.layout.list_item,db.getAllCustomerInStrArray()));
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setTitle("Open Male Data").setView(frmView).setPositiveButton("Open", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String CustomerData = CustomerDetails.getText().toString();
                String[] dat = CustomerData.split("@");
                if (dat.length==3){
                    clTimeM = General.ExtractTime(dat[1]);
                    placeM = dat[2].split(",");
                    LatM = General.LatLonToDouble(placeM[1]);
                    LonM = General.LatLonToDouble(placeM[2]);
                    TimZoneM = General.TimeZoneToDouble(placeM[3]);
                    RefreshFragments();
                } else {
                    Toast.makeText(context,"Error, data not in the needed format!",Toast.LENGTH_LONG).show();
                }
            }
        }).setNeutralButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String CustomerData = CustomerDetails.getText().toString();
                String[] dat = CustomerData.split("@");
                // Same delete rule as the female dialog, keyed on the text before the first @.
                if (db.deleteCustomerByName(dat[0]) < 1){Toast.makeText(context,dat[0] + " not found, not deleted",Toast.LENGTH_LONG).show();}
                else {Toast.makeText(context,dat[0] + ",  deleted record",Toast.LENGTH_LONG).show();}

            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setIcon(R.drawable.open);
        dlg.create().show();

    }

    /**
     * Shows the current female time and place; on Save it stores them under the typed name and
     * reports addCustomer's return value as the row.
     */
    private void SaveDataFemale() {
        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(context) ;
        final View frmView = inflater.inflate(R.layout.customer_save,null);
        ((TextView)frmView.findViewById(R.id.tvDateTime)).setText("Time: " + General.GetDateStringBig(clTimeF.getTime()));
        ((TextView)frmView.findViewById(R.id.tvLocation)).setText("Place: " + placeF[0] + "," + placeF[1] + "," + placeF[2] + "," + placeF[3]);

        new AlertDialog.Builder(context)
                .setTitle("Save female data")
                .setView(frmView)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String strname = ((EditText)frmView.findViewById(R.id.editTextName)).getText().toString();
                        // An empty name saves nothing and only shows a toast.
                        if (strname.length() > 0) {
                            DatabaseHandler db =  new DatabaseHandler(context);
                            long id = db.addCustomer(new Customers(strname, General.GetDateStringBig(clTimeF.getTime()),placeF[0] + "," + placeF[1] + "," + placeF[2] + "," + placeF[3]));
                            Toast.makeText(context,"Record saved in row " + id,Toast.LENGTH_LONG).show();
                        } else {Toast.makeText(context,"Not saved! Name should not be empty",Toast.LENGTH_LONG).show();}
                    }
                }).setIcon(R.drawable.save).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();

    }
    /**
     * Male counterpart of SaveDataFemale, storing clTimeM and placeM under the typed name.
     */
    private void SaveDataMale() {
        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(context) ;
        final View frmView = inflater.inflate(R.layout.customer_save,null);
        ((TextView)frmView.findViewById(R.id.tvDateTime)).setText("Time: " + General.GetDateStringBig(clTimeM.getTime()));
        ((TextView)frmView.findViewById(R.id.tvLocation)).setText("Place: " + placeM[0] + "," + placeM[1] + "," + placeM[2] + "," + placeM[3]);

        new AlertDialog.Builder(context)
                .setTitle("Save male data")
                .setView(frmView)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String strname = ((EditText)frmView.findViewById(R.id.editTextName)).getText().toString();
                        if (strname.length() > 0) {
                            DatabaseHandler db =  new DatabaseHandler(context);
                            long id = db.addCustomer(new Customers(strname, General.GetDateStringBig(clTimeM.getTime()),placeM[0] + "," + placeM[1] + "," + placeM[2] + "," + placeM[3]));
                            Toast.makeText(context,"Record saved in row " + id,Toast.LENGTH_LONG).show();
                        } else {Toast.makeText(context,"Not saved! Name should not be empty",Toast.LENGTH_LONG).show();}
                    }
                }).setIcon(R.drawable.save).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();

    }


    /**
     * Copies the five picked fields into the existing clTimeM instead of replacing it, so seconds
     * and other Calendar fields keep their earlier values.
     */
    private void ShowDateTimeDailogMale(){

        new WheelDailogDatePicker(context,clTimeM,new WheelDailogDatePicker.DatePickerListner() {
            @Override
            public void OnDoneButton(Dialog dialog, Calendar clTime) {
                dialog.dismiss();
                clTimeM.set(Calendar.HOUR_OF_DAY, clTime.get(Calendar.HOUR_OF_DAY));
                clTimeM.set(Calendar.MINUTE, clTime.get(Calendar.MINUTE));
                clTimeM.set(Calendar.YEAR, clTime.get(Calendar.YEAR));
                clTimeM.set(Calendar.MONTH, clTime.get(Calendar.MONTH));
                clTimeM.set(Calendar.DAY_OF_MONTH, clTime.get(Calendar.DAY_OF_MONTH));
                RefreshFragments();
            }

            @Override
            public void OnCancelButton(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }
    private void ShowDateTimeDailogFemale(){

        new WheelDailogDatePicker(context,clTimeF,new WheelDailogDatePicker.DatePickerListner() {
            @Override
            public void OnDoneButton(Dialog dialog, Calendar clTime) {
                dialog.dismiss();
                int iTempYear = clTime.get(Calendar.YEAR);
                // Same limit as the plain female date listener: an unregistered year after 1985
                // becomes 1985, so 2001 becomes 1985 while the rest of the picked date and time is
                // kept.
                if (iTempYear>1985 && !isRegistered()) {
                    ShowAlertDialogue();
                    iTempYear = 1985;
                }
                clTimeF.set(Calendar.HOUR_OF_DAY, clTime.get(Calendar.HOUR_OF_DAY));
                clTimeF.set(Calendar.MINUTE, clTime.get(Calendar.MINUTE));
                clTimeF.set(Calendar.YEAR, iTempYear);
                clTimeF.set(Calendar.MONTH, clTime.get(Calendar.MONTH));
                clTimeF.set(Calendar.DAY_OF_MONTH, clTime.get(Calendar.DAY_OF_MONTH));
                RefreshFragments();
            }

            @Override
            public void OnCancelButton(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * The dialog does not block, so callers apply the clamped year while it is open. BuyApp opens
     * the store listing and then finishes this activity; Register only finishes it; Cancel closes
     * the dialog alone.
     */
    private void ShowAlertDialogue(){
        new AlertDialog.Builder(context)
                .setTitle("Female year should be less than 1984.")
                .setMessage("Please buy appliction from Google Play Store or Register to lift this limitation.")
                .setPositiveButton("BuyApp", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=bramevik.prophet.astrology.tamil.subscribe"));
                        startActivity(intent);
                        finish();
                    }
                }).setNeutralButton("Register", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }

        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }

        }).setIcon(R.drawable.register).create().show();


    }


}
