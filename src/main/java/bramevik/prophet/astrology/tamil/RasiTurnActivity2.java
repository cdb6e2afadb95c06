/*
 * Shows the times when the ascendant, the Sun, the Moon, Mars, Mercury, Jupiter, Venus, Saturn,
 * Rahu and Kethu change sign, one tab each, for a place and a date range. The range starts today
 * and runs three years ahead. The place comes from stored preferences. Changing the dates from the
 * menu's wheel dialogs, or the place from the map screen, updates the shared fields and rebuilds
 * every tab through the pager adapter. The floating button exports the same options and range to a
 * PDF on a worker thread, then offers a filtered share chooser.
 */
package bramevik.prophet.astrology.tamil;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
import java.util.Calendar;
import java.util.List;

public class RasiTurnActivity2 extends DrawerBasicActivity{


    /**
     * Seeded from the "font_size" preference in onCreate and used only to scale the PDF text size
     * in ShareAsPdf.
     */
    public float fontSize = 24;
    public Typeface font;
    /**
     * Both calendars start at the current moment, and the range ends are shared state: getItem,
     * the PDF export and both date dialogs read them, and the dialogs change them in place.
     */
    Calendar clDateFrom = Calendar.getInstance();
    Calendar clDateTo = Calendar.getInstance();

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private TextView TvPlace;
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 0;
    private CoordinatorLayout coordinatorLayout;
    private TabLayout tabLayout;
    /**
     * Parsed from the second, third and fourth comma-separated parts of the place string, both at
     * start-up and after a new place is picked.
     */
    private double Lat, Lon, TimZone;
    /**
     * Nothing in this class reads or changes this counter.
     */
    int count = 0;
    /**
     * The place, the licence text and one flag per body travel to both the tab tables and the PDF
     * export in this single object.
     */
    structure.rasiTurnOPtions  rasiTurnOptions = new structure.rasiTurnOPtions();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Rasi Turn");
        // Create the adapter that will return a fragment for each section.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
        TvPlace = (TextView) findViewById(R.id.tvPlace);
        TvPlace.setVisibility(View.VISIBLE);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        setupTabIcons();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareAsPdf();
            }
        });
        // The preference is stored as a string, so a value that is not an integer makes
        // Integer.parseInt throw here; when the key is missing, the default 24 is used.
        fontSize = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("font_size", "24"));

        font = Typeface.createFromAsset(getAssets(), "fonts/PROPHTML.TTF");
        // Only the year is moved, so the default range is exactly three years from the current day
        // and time.
        clDateTo.set(Calendar.YEAR, clDateFrom.get(Calendar.YEAR) + 3);

        SharedPreferences settings = getSharedPreferences("ProphetPref", MODE_PRIVATE);
        // The stored place has the form name, latitude, longitude, time zone, as the default
        // shows; the split below relies on at least four comma-separated parts.
        rasiTurnOptions.rtPlace = settings.getString("PlaceRT", "TRIVANDRUM,8:31N,77:0E,+5:30");
        rasiTurnOptions.LicencedTo = settings.getString("LicencedTo", "Licenced To");
        TvPlace.setText(rasiTurnOptions.rtPlace);

        String[] sTemp = rasiTurnOptions.rtPlace.split(",");
        Lat = General.LatLonToDouble(sTemp[1]);
        Lon = General.LatLonToDouble(sTemp[2]);
        TimZone = General.TimeZoneToDouble(sTemp[3]);
        // Every body is switched on, and each flag is handed to its tab's RasiTurn call and to the
        // PDF export.
        rasiTurnOptions.isLagnam = true;
        rasiTurnOptions.isSun = true;
        rasiTurnOptions.isMoon = true;
        rasiTurnOptions.isMars = true;
        rasiTurnOptions.isMercury = true;
        rasiTurnOptions.isJupiter = true;
        rasiTurnOptions.isVenus = true;
        rasiTurnOptions.isSaturn = true;
        rasiTurnOptions.isRahu = true;
        rasiTurnOptions.isKethu = true;
    }

    /**
     * Tabs exist only after setupWithViewPager, and the adapter supplies no page titles, so icons
     * and labels are set here by index. RefreshFragments calls this again because the tabs are
     * rebuilt when the adapter reports a change. The ten indices must match the order of cases in
     * getItem.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(R.drawable.earth).setText("Ascendant");
        tabLayout.getTabAt(1).setIcon(R.drawable.sun).setText("Sun");
        tabLayout.getTabAt(2).setIcon(R.drawable.moon).setText("Moon");
        tabLayout.getTabAt(3).setIcon(R.drawable.mars).setText("Mars");
        tabLayout.getTabAt(4).setIcon(R.drawable.mercury).setText("Mercury");
        tabLayout.getTabAt(5).setIcon(R.drawable.jupiter).setText("Jupiter");
        tabLayout.getTabAt(6).setIcon(R.drawable.venus).setText("Venus");
        tabLayout.getTabAt(7).setIcon(R.drawable.saturn).setText("Saturn");
        tabLayout.getTabAt(8).setIcon(R.drawable.rahu).setText("Rahu");
        tabLayout.getTabAt(9).setIcon(R.drawable.kethu).setText("Kethu");
    }



    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        FragmentManager oFragmentManager;
        ArrayList<Fragment> oPooledFragments;
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            oFragmentManager = fm;
        }

        /**
         * Any fragment the fragment manager still holds is reported as POSITION_NONE, so
         * notifyDataSetChanged drops every live page and asks getItem again. That is how a new
         * date or place reaches the tables. Others keep their position.
         */
        @Override
        public int getItemPosition(Object object) {
            Fragment oFragment = (Fragment) object;

            // The list is rebuilt from the manager on each call, so it always reflects the
            // fragments currently attached.
            oPooledFragments = new ArrayList<Fragment>(oFragmentManager.getFragments());

            if(oPooledFragments.contains(oFragment))
            {
                return POSITION_NONE;
            }
            else
            {
                return POSITION_UNCHANGED;
            }
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh RasiTurn is built for every page request from the current range and place
            // fields, so pages made after a refresh see the new values.
            RasiTurn rasiTurn = new RasiTurn(Lat,Lon,TimZone,clDateFrom,clDateTo);
            switch (position) {
                case 0:
                    return FragTableView.newInstance(1, "Xd\u00a1]m", "", rasiTurn.RasiTurnLagnam(clDateFrom, clDateTo, Lat, Lon, TimZone, rasiTurnOptions.isLagnam));
                case 1:
                    return FragTableView.newInstance(1, "\u00e3\u00acVu", "", rasiTurn.RasiTurnSun(clDateFrom, clDateTo, TimZone, rasiTurnOptions.isSun));
                case 2:
                    // The Moon, Rahu and Kethu tabs all use RasiTurnMoon, told apart only by the
                    // fourth argument, 1, 2 or 3.
                    return FragTableView.newInstance(1, "Nk§Wu", "", rasiTurn.RasiTurnMoon(clDateFrom, clDateTo, TimZone, 1, rasiTurnOptions.isMoon));
                case 3:
                    return FragTableView.newInstance(1, "ùNqYôn", "", rasiTurn.RasiTurnMars(clDateFrom, clDateTo, TimZone, rasiTurnOptions.isMars));
                case 4:
                    return FragTableView.newInstance(1, "×Ru", "", rasiTurn.RasiTurnMercury(clDateFrom, clDateTo, TimZone, rasiTurnOptions.isMercury));
                case 5:
                    return FragTableView.newInstance(1, "®VôZu", "", rasiTurn.RasiTurnJupitar(clDateFrom, clDateTo, TimZone, rasiTurnOptions.isJupiter));
                case 6:
                    return FragTableView.newInstance(1, "\u00d1d\u00a1Wu", "", rasiTurn.RasiTurnVenus(clDateFrom, clDateTo, TimZone, rasiTurnOptions.isVenus));
                case 7:
                    return FragTableView.newInstance(1, "N\u00b2", "", rasiTurn.RasiTurnSaturn(clDateFrom, clDateTo, TimZone, rasiTurnOptions.isSaturn));
                case 8:
                    return FragTableView.newInstance(1, "WôÏ", "", rasiTurn.RasiTurnMoon(clDateFrom, clDateTo, TimZone, 2, rasiTurnOptions.isRahu));
                case 9:
                    return FragTableView.newInstance(1, "úLÕ", "", rasiTurn.RasiTurnMoon(clDateFrom, clDateTo, TimZone, 3, rasiTurnOptions.isKethu));
                // Unreachable in practice, since getCount limits positions to 0 through 9.
                default:
                    return null;
            }
         }

        @Override
        public int getCount() {
          // Must stay equal to the number of cases in getItem and the tabs labelled in
          // setupTabIcons.
          return 10;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rasi_turn_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {

            case R.id.itemDateFrom:
                ShowDateFromDailog();
                return true;
            case R.id.itemDateTo:
                ShowDateToDailog();
                return true;
            case R.id.itemPlace:
                Intent i =new Intent(this,MyMapActivity.class);
                // The map screen is started with the same request code that onActivityResult
                // switches on, and its result carries the chosen place in the "SelectedPlace"
                // extra.
                startActivityForResult(i,REQUEST_WRITE_EXTERNAL_STORAGE);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Rebuilds all ten pages from the current fields and then restores the tab icons and labels
     * that the rebuild clears.
     */
    private void RefreshFragments()
    {

        mSectionsPagerAdapter.notifyDataSetChanged();
        setupTabIcons();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_WRITE_EXTERNAL_STORAGE: {
                // A cancelled pick, or any other result code, leaves the place unchanged.
                if (resultCode == RESULT_OK ) {
                    String s = data.getStringExtra("SelectedPlace");
                    String serror=General.ValidateLatLonTimeZone(s);
                    // The validator's returned text is read as an error when it is longer than
                    // three characters; a shorter string counts as a valid place.
                    if(serror.length()>3)
                    {
                        Toast.makeText(context,serror,Toast.LENGTH_LONG).show();
                    }else {
                        rasiTurnOptions.rtPlace = s;
                        TvPlace.setText(rasiTurnOptions.rtPlace);
                        // The place is saved under "PlaceRT" before the fields are parsed, so the
                        // next launch starts with it. commit writes synchronously on the UI
                        // thread.
                        SharedPreferences settings = getSharedPreferences("ProphetPref", MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("PlaceRT", rasiTurnOptions.rtPlace);
                        editor.commit();
                        String[] sTemp = rasiTurnOptions.rtPlace.split(",");
                        Lat = General.LatLonToDouble(sTemp[1]);
                        Lon = General.LatLonToDouble(sTemp[2]);
                        TimZone = General.TimeZoneToDouble(sTemp[3]);
                        // Lat, Lon and TimZone must be set before this call, because getItem reads
                        // them when it rebuilds each page.
                        RefreshFragments();
                    }
                }
            }
        }
    }

    private void ShowDateFromDailog()
    {
        // The picker opens on the current From date; only its year, month and day are copied back,
        // so the time of day in clDateFrom stays as it was.
        DateOnlyPickerWheelDailog dpw = new DateOnlyPickerWheelDailog(context, clDateFrom, new WheelDailogDatePicker.DatePickerListner() {
            @Override
            public void OnDoneButton(Dialog datedialog, Calendar c) {
                datedialog.dismiss();
                // Whole dates are compared, so a From date later than To in the same year is
                // refused too.
                if (General.DateToDays(clDateTo) < General.DateToDays(c)) {
                    Toast.makeText(context, "FROM date should be less than TO date..", Toast.LENGTH_LONG).show();
                } else {
                    // The fields are set one by one on the shared calendar instead of replacing
                    // it, so every holder of clDateFrom sees the change.
                    clDateFrom.set(Calendar.YEAR, c.get(Calendar.YEAR));
                    clDateFrom.set(Calendar.MONTH, c.get(Calendar.MONTH));
                    clDateFrom.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));
                    RefreshFragments();
                }
            }

            @Override
            public void OnCancelButton(Dialog dialog) {
            dialog.dismiss();
            }
        }
        );
        dpw.show();
    }
    private void ShowDateToDailog()
    {
        // Works like the From dialog, but it opens on clDateTo and rejects a date earlier than
        // From; an equal date is accepted, which gives a one-day range.
        DateOnlyPickerWheelDailog dpw = new DateOnlyPickerWheelDailog(context, clDateTo, new WheelDailogDatePicker.DatePickerListner() {
            @Override
            public void OnDoneButton(Dialog datedialog, Calendar c) {
                datedialog.dismiss();
                // Same date check as the From dialog, seen from the To side.
                if (General.DateToDays(clDateFrom) > General.DateToDays(c)) {
                    Toast.makeText(context, "TO date should be gater than FROM date..", Toast.LENGTH_LONG).show();

                } else
                {
                    clDateTo.set(Calendar.YEAR, c.get(Calendar.YEAR));
                    clDateTo.set(Calendar.MONTH, c.get(Calendar.MONTH));
                    clDateTo.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));
                    RefreshFragments();
                }

            }

            @Override
            public void OnCancelButton(Dialog dialog) {
                dialog.dismiss();
            }
        }
        );
        dpw.show();
    }

    /**
     * If Android says a rationale should be shown, the request waits until the user presses OK on
     * an indefinite snackbar; otherwise the system prompt appears at once.
     */
    private void requestWriteSDcardPermission() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Snackbar.make(coordinatorLayout, "Write external storage permission is needed to write PDF file in SD Card",
                    Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(RasiTurnActivity2.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
                }
            }).show();

        } else {
            // Write storage permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The outcome only shows a message; no export starts from here. Other request codes go to
        // the base class.
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
            // Received permission result for write external storage permission.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Write external storage permission granted
                Snackbar.make(coordinatorLayout, "Write external storage permission has been granted",
                        Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(coordinatorLayout, "Write external storage permission was not granted",
                        Snackbar.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Without write permission the method only asks for it and stops. With permission it shows a
     * modal progress dialog, exports on a new thread, and returns to the UI thread to dismiss the
     * dialog and either report failure or open the chooser.
     */
    private void ShareAsPdf()
    {
        // initialize the write permission,
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // Only the request is made; the user taps share again once it is granted.
            requestWriteSDcardPermission();
            return;
        }

        SimpleDateFormat sdf= new SimpleDateFormat("dd MMM yyyy");
        // The name joins the From and To dates in "dd MMM yyyy" form and is used for the progress
        // text, the share subject and the attached file name.
        final String ReportName = "RasiTurn. " + sdf.format(clDateFrom.getTime()) +" To " + sdf.format(clDateTo.getTime());
        final ProgressDialog progress=ProgressDialog.show(context,"","Saving Rasi Turn to ...\n  SdCard/Prophet/"+ReportName+".pdf" +"   \nPlease wait ...", true);
        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                    // The exporter gets the same options, place and calendars the tabs use, read
                    // when the thread runs.
                    PdfExportRasiTurn pdf = new PdfExportRasiTurn(rasiTurnOptions, Lat, Lon, TimZone, clDateFrom, clDateTo );

                    // Export errors are printed and shown, and the share chooser opens only after
                    // a saved PDF.
                    boolean saved = false;
                    try {

                        // The PDF size is (fontSize - 14) / 3 + 9: the default 24 gives 10/3 + 9,
                        // about 12.33, and a setting of 14 gives 9. Float division keeps the
                        // fraction.
                        float factor = (fontSize-14)/3;
                        pdf.SaveDocument(context,ReportName,factor+9f);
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
                // The flag is copied to a final local so the UI-thread runnable can read it.
                final boolean pdfSaved = saved;
                // Dialogs, toasts and starting activities happen on the main thread, so everything
                // after the export runs through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        if (!pdfSaved) {
                            Toast.makeText(context, "Error, PDF not saved!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        String messageToShare = "Hello, \nPlease find attached Ephemris. This  Ephemris is generated by an Android application BRAMEVIK PROPHET. \nYou may download the App from www.astrology-app.example or from Google Play Store https://play.google.com/store/apps/details?id=" +getPackageName();
                        List<Intent> targetedShareIntents = new ArrayList<Intent>();
                        Intent sI = new Intent(Intent.ACTION_SEND);
                        sI.setType("text/plain");
                        // Handlers are found by asking which activities accept a plain-text
                        // ACTION_SEND; each one kept then gets its own intent pinned to its
                        // package.
                        List<ResolveInfo> activities = getPackageManager().queryIntentActivities(sI, 0);
                        if (!activities.isEmpty()) {
                            for (ResolveInfo ri : activities) {
                                // Only offer bluetooth, mail and WhatsApp targets
                                String packageName = ri.activityInfo.packageName;
                                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                // A target is kept when its package name contains "blue" or
                                // "whatsapp", or its activity class name contains "mail", all
                                // compared in lower case.
                                if (packageName.toLowerCase().contains("blue") ||
                                        ri.activityInfo.name.toLowerCase().contains("mail") || packageName.toLowerCase().contains("whatsapp")) {

                                    if (packageName.toLowerCase().contains("whatsapp"))
                                    {
                                        // WhatsApp targets get the PDF type; the rest are sent as
                                        // plain text with the PDF attached.
                                        intent.setType("application/pdf");
                                    }else {
                                        intent.setType("text/plain");
                                    }
                                    intent.putExtra(Intent.EXTRA_SUBJECT, ReportName + ",  Ephemris based on Vedic Astrolog");
                                    intent.putExtra(Intent.EXTRA_TEXT, messageToShare);
                                    // The attachment points at the file named by ReportName in the
                                    // Prophet folder of external storage, the path shown in the
                                    // progress text, and is served through a FileProvider whose
                                    // authority is the package name. The read-grant flag lets the
                                    // receiving app open it.
                                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "bramevik.prophet.astrology.tamil", new File(Environment.getExternalStorageDirectory() + "/Prophet", ReportName + ".pdf")));
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                intent.setPackage(packageName);
                                    targetedShareIntents.add(intent);
                                }
                            }
                            if (!targetedShareIntents.isEmpty()) {
                                // The first kept intent becomes the chooser's main intent and the
                                // rest are added as initial intents. If nothing matched, no
                                // chooser opens and the user gets no message.
                                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share Horoscope via");
                                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                                startActivity(chooserIntent);
                            }
                        }
                    }
                });
            }

        });
        // The thread is not joined or kept anywhere; the dialog stays up until its UI-thread
        // callback dismisses it.
        t.start();
    }

}
