/*
 * Hosts a tabbed horoscope screen in which one moment (clTime) and one place (place, with Lat, Lon
 * and TimZone parsed from it) drive a Planets computation whose tables and charts fill seventeen
 * pager pages. Menu items, taps relayed from table fragments and returned activity results all
 * edit that moment or place and then call RefreshFragments. RefreshFragments recomputes Sun, Moon1
 * and Plnt, rebuilds every page, and writes Time and Place into the ProphetPref preferences so
 * that onCreate restores them. Records can be saved to and opened from a DatabaseHandler, and the
 * floating button exports a PDF on a worker thread and then offers share targets.
 */
package bramevik.prophet.astrology.tamil;

import android.Manifest;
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

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Implements OnTimePlaceChangeListener so table pages can send taps back here; onAttachFragment
 * does the wiring.
 */
public class HoroscopeActivity2 extends DrawerBasicActivity implements FragTableView.OnTimePlaceChangeListener {
    /**
     * Request code for the Places autocomplete overlay; it is kept apart from 0, which
     * onActivityResult uses for the map picker.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE=10;
    public float fontSize = 24;
    /**
     * The single moment every page reads. Pickers change its fields in place, while Now and
     * OpenData replace the instance; RefreshFragments persists it as Time.
     */
    Calendar clTime= Calendar.getInstance();
    /**
     * Parsed from default preferences in onCreate; ChartStyle is passed on to the PDF export.
     */
    int ChartStyle=0,ChartSize=100,ChartNos=1;
    /**
     * Derived from place[1], place[2] and place[3]. Every place change re-parses all three before
     * RefreshFragments, because Planets takes these numbers and not the strings.
     */
    private double Lat, Lon, TimZone;
    /**
     * Holds four fields: name, latitude, longitude and zone. The default MADRAS,13:4N,80:17E,+5:30
     * splits to [MADRAS, 13:4N, 80:17E, +5:30]. The persisted form ends with a comma, which
     * String.split drops as a trailing empty field, so four fields remain.
     */
    private String place[];
    private TabLayout tabLayout;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Permission request codes use their own callback, so the value 0 here does not clash with the
     * activity-result code 0 used for the map picker.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 0;
    private static final int REQUEST_IMEI = 1;
    /**
     * Cached results for clTime and TimZone: the Ephemeris1 page reads Sun and Moon1[0], and the
     * other pages read Plnt. RefreshFragments recomputes all three together.
     */
    double Sun;
    double Moon1[];
    private Planets Plnt = null;
    public Typeface font;
    /**
     * Runs for every attached fragment, including those re-created after notifyDataSetChanged, so
     * each new FragTableView reports its taps through onTimePlaceChanged.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        if (fragment instanceof FragTableView){
            FragTableView fragTableView = (FragTableView) fragment;
            fragTableView.setOnTimePlaceChangeListener(this);
        }
    }

    /**
     * Asks before replacing the moment with the current clock. Because the dialog is not
     * cancelable, back or an outside tap does not dismiss it; only Yes or No does.
     */
    private void Now() {
        AlertDialog.Builder oBuilder = new AlertDialog.Builder(context);
        oBuilder.setIcon(R.drawable.stopwatch);
        oBuilder.setTitle("Now: " + Calendar.getInstance().getTime().toLocaleString());
        oBuilder.setMessage("Update horoscope with time now?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // A fresh Calendar uses the device's default zone and current
                                // seconds; place and TimZone stay unchanged.
                                clTime = Calendar.getInstance();
                                RefreshFragments();
                            }
                        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = oBuilder.create();
        alert.show();
    }

    /**
     * Changes only the hour and minute, keeping the date already in clTime.
     */
    TimePickerDialog.OnTimeSetListener TimeListener= new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int min) {
            clTime.set(Calendar.HOUR_OF_DAY,hour);
            clTime.set(Calendar.MINUTE,min);
            RefreshFragments();
        }
    };

    /**
     * Unregistered users can only set dates in 2019: any other year shows the purchase dialog and
     * is replaced, so 5 March 2021 becomes 5 March 2019. The dialog does not block, so the refresh
     * runs before the user answers it.
     */
    DatePickerDialog.OnDateSetListener DateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if(year!=2019 && !isRegistered())
            {
                ShowAlertDialogue();
                year=2019;
            }
            clTime.set(Calendar.YEAR,year);
            // DatePicker months are zero-based like Calendar.MONTH, so the value is stored as
            // given.
            clTime.set(Calendar.MONTH,month);
            clTime.set(Calendar.DAY_OF_MONTH,day);
            RefreshFragments();
        }
    };

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    /**
     * Must follow every change to clTime, place or TimZone. The pages read Sun, Moon1 and Plnt
     * rather than the raw inputs, so skipping this leaves stale tables.
     */
    private void RefreshFragments()
    {
        Sun = Planets.Sun(clTime,TimZone);  ///if time is changed refresh
        Moon1 = Planets.MoonRahuKethu(clTime,TimZone);
        Plnt = new Planets(Lat,Lon,TimZone,clTime.getTime(),false);
        // Because getItemPosition returns POSITION_NONE for every live fragment, this call makes
        // the pager discard all pages and rebuild them from getItem with the new Plnt.
        mSectionsPagerAdapter.notifyDataSetChanged();  //re create fragments
        // Reapplies titles and icons because TabLayout, once tied to the pager, rebuilds its tabs
        // when the adapter changes.
        setupTabIcons();

        SharedPreferences mySharedPreferences = getSharedPreferences("ProphetPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // Keeps the trailing comma. onCreate splits this value back into four fields, and
        // PdfExportHoro reads the same key, so an export reflects the last refresh.
        editor.putString("Place", place[0] + "," + place[1] + "," + place[2] + "," + place[3] + ",");
        editor.putString("Time",General.GetDateStringBig(clTime.getTime()));
        // commit writes synchronously, so both values are stored before any later export thread
        // reads them.
        editor.commit();
    }

    /**
     * Both date paths call this when an unregistered user picks a year other than 2019. BuyApp
     * opens the store listing and Register both finish this activity; Cancel only closes the
     * dialog.
     */
    private void ShowAlertDialogue()
    {
        AlertDialog.Builder oBuilder = new AlertDialog.Builder(context);
        oBuilder.setTitle("Year should be 2019");
        oBuilder.setMessage("Please buy application from Google Play Store or Register to lift this limitation.")
                .setPositiveButton("BuyApp", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=bramevik.prophet.astrology.tamil.subscribe"));
                        startActivity(intent);
                        finish();
                    }
                })
                .setNeutralButton("Register",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        oBuilder.setIcon(R.drawable.register);
        oBuilder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pages are built lazily by getItem, which reads Plnt, Sun, Moon1, clTime and place, so
        // these must be set before the pager first asks for a page.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.main_content);

        // Relies on the tabs that setupWithViewPager has just created from the adapter's 17 pages.
        setupTabIcons();
        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareAsPdf();
            }
        });

        SharedPreferences mySharedPreferences = getSharedPreferences("ProphetPref", MODE_PRIVATE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Integer.parseInt throws NumberFormatException if a stored value is not a plain integer
        // string.
        ChartStyle = Integer.parseInt(prefs.getString("rasi_chart_style", "0"));
        ChartSize = Integer.parseInt(prefs.getString("rasi_chart_size", "100"));
        ChartNos = Integer.parseInt(prefs.getString("rasi_chart_nos_in_a_row", "1"));
        fontSize = Integer.parseInt(prefs.getString("font_size","24"));  //string in xml but integer in java
        font = Typeface.createFromAsset(getAssets(), "fonts/PROPHTML.TTF");

        // Restores the last moment written by RefreshFragments; the default applies only when Time
        // was never stored.
        clTime = General.ExtractTime(mySharedPreferences.getString("Time", "01 Jan 2014, 12:00 AM"));
        setTitle("Horoscope");
        // Reads the same four-field form RefreshFragments writes; the default, for example, yields
        // TimZone from +5:30.
        place = mySharedPreferences.getString("Place", "MADRAS,13:4N,80:17E,+5:30").split(",");
        Lat = General.LatLonToDouble(place[1]);
        Lon = General.LatLonToDouble(place[2]);
        TimZone = General.TimeZoneToDouble(place[3]);
        // First computation. It uses the same three steps as RefreshFragments but neither rebuilds
        // pages nor saves.
        Sun = Planets.Sun(clTime,TimZone);  ///if time is changed refresh
        Moon1 = Planets.MoonRahuKethu(clTime,TimZone);
        Plnt = new Planets(Lat,Lon,TimZone,clTime.getTime(),false);

        // Places must be initialised before the autocomplete intent in onTimePlaceChanged is
        // built; the guard avoids repeating it.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_key));
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only a further press leaves the screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.horoscope_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The result returns to onActivityResult under request code 0.
            case R.id.itemPlace: Intent PlaceIntent = new Intent(this, MyMapActivity.class);
                startActivityForResult(PlaceIntent,0); return true;
            // Seeded from clTime so that the picker opens on the current horoscope date.
            case R.id.itemDate: DatePickerDialog DPD = new DatePickerDialog(this, DateListener, clTime.get(Calendar.YEAR), clTime.get(Calendar.MONTH), clTime.get(Calendar.DATE));
                DPD.show(); return true;
            // The false argument selects a 12-hour picker.
            case R.id.itemTime: TimePickerDialog TPD = new TimePickerDialog(this, TimeListener, clTime.get(Calendar.HOUR_OF_DAY), clTime.get(Calendar.MINUTE), false);
                TPD.show(); return true;
            case R.id.itemDateTime: ShowDateTimeDailog(); return true;
            case R.id.itemSave: SaveData(); return true;
            case R.id.itemOpen: OpenData(); return true;
            case R.id.itemNow: Now(); return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTimePlaceChanged(int from, int pos) {
        switch (from) {
            case 2:
                ShowTimeZoneDailog();
                break;
            case 1:
                // Requests only the id, name and coordinates, which covers everything
                // onActivityResult reads.
                Intent PlaceIntent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG))
                        .build(this);
                startActivityForResult(PlaceIntent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
                break;
            case 0:
                ShowDateTimeDailog();
                break;
            case 100:
                Now();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the map picker result, a comma-joined place string under SelectedPlace.
        // ValidateLatLonTimeZone returns a message, and any message longer than three characters
        // is shown as an error instead of being applied.
        if (requestCode == 0){
            if(resultCode == RESULT_OK){
                String location = data.getStringExtra("SelectedPlace");
                String errMsg = General.ValidateLatLonTimeZone(location);
                if(errMsg.length()>3)
                    Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
                else{
                    place=location.split(",");
                    Lat = General.LatLonToDouble(place[1]);
                    Lon = General.LatLonToDouble(place[2]);
                    TimZone = General.TimeZoneToDouble(place[3]);
                    RefreshFragments();
                }
            }
        }
        else if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place selectedPlace = Autocomplete.getPlaceFromIntent(data);
                LatLng latLng = selectedPlace.getLatLng();
                // Passes coordinates as integer micro-degrees, so latitude 13.0667 becomes
                // 13066700. The current zone place[3] is carried over because the search result
                // has no zone.
                String location = selectedPlace.getName()+"," + General.LatLonIntegerToString((int)(latLng.latitude*1e6), (int)(latLng.longitude*1e6), "GMT"+place[3]+",time");
                // The built string is split into name, latitude, longitude and zone, in the same
                // order place uses everywhere.
                place=location.split(",");
                Lat = General.LatLonToDouble(place[1]);
                Lon = General.LatLonToDouble(place[2]);
                TimZone = General.TimeZoneToDouble(place[3]);
                RefreshFragments();
            }
        }
    }

    /**
     * Opens a wheel seeded with the current zone string in place[3].
     */
    private void ShowTimeZoneDailog()
    {
        WheelDailogTimeZonePicker TimeZoneDailog = new WheelDailogTimeZonePicker(context, place[3], new WheelDailogTimeZonePicker.TimeZonePickerListner() {
            @Override
            public void OnDoneButton(Dialog DailogView, int pos, String Value) {
                DailogView.dismiss();
                // Keeps the first comma field and strips its first three characters, so a value of
                // the form GMT+5:30,… stores +5:30, matching the "GMT"+place[3] form built for
                // autocomplete.
                place[3] = Value.split(",")[0].substring(3);
                // Lat and Lon are re-parsed from unchanged fields; only TimZone differs after this
                // choice.
                Lat = General.LatLonToDouble(place[1]);
                Lon = General.LatLonToDouble(place[2]);
                TimZone = General.TimeZoneToDouble(place[3]);
                RefreshFragments();
            }

            @Override
            public void OnCancelButton(Dialog DailogView) {
                DailogView.dismiss();
            }
        });
        TimeZoneDailog.show();
    }
    /**
     * Opens a wheel picker that sets the date and the time together.
     */
    private void ShowDateTimeDailog()
    {
        WheelDailogDatePicker DatePickerDialog = new WheelDailogDatePicker(context, clTime, new WheelDailogDatePicker.DatePickerListner() {
            @Override
            public void OnDoneButton(Dialog DailogView, Calendar clTime) {
                DailogView.dismiss();
                int year = clTime.get(Calendar.YEAR);
                // Applies the same 2019 rule as DateListener; only the year is replaced, and the
                // chosen month and day are kept.
                if(year!=2019 && !isRegistered())
                {
                    ShowAlertDialogue();
                    year=2019;
                }
                HoroscopeActivity2.this.clTime.set(Calendar.HOUR_OF_DAY,clTime.get(Calendar.HOUR_OF_DAY));
                HoroscopeActivity2.this.clTime.set(Calendar.MINUTE,clTime.get(Calendar.MINUTE));
                HoroscopeActivity2.this.clTime.set(Calendar.YEAR,year);
                HoroscopeActivity2.this.clTime.set(Calendar.MONTH,clTime.get(Calendar.MONTH));
                HoroscopeActivity2.this.clTime.set(Calendar.DAY_OF_MONTH,clTime.get(Calendar.DAY_OF_MONTH));
                RefreshFragments();
            }

            @Override
            public void OnCancelButton(Dialog DailogView) {
                DailogView.dismiss();
            }
        });
        DatePickerDialog.show();
    }

    /**
     * Lists saved records in an autocomplete box; Open loads the chosen entry into the horoscope,
     * and Delete removes records by name.
     */
    private void OpenData()
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View DialogView = inflater.inflate(R.layout.customer_open, null);
        AutoCompleteTextView CustomerDetails = (AutoCompleteTextView) DialogView.findViewById(R.id.nameView);
        DatabaseHandler db;
        db = new DatabaseHandler(context);
        String AutoComplete[];
        // Each entry is expected as name@time@place, the form the Open handler splits on.
        AutoComplete = db.getAllCustomerInStrArray();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (context, R.layout.list_item, AutoComplete);
        CustomerDetails.setAdapter(adapter);

        AlertDialog.Builder oBuilder = new AlertDialog.Builder(context);
        oBuilder.setTitle("Open/Delete data");
        oBuilder
                .setView(DialogView)
                .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Requires exactly three @-separated fields; a typed name alone gives one
                        // field and is rejected with a toast.
                        String CustData[] = CustomerDetails.getText().toString().split("@");
                        if(CustData.length==3){ //Name, Date, Location
                            clTime = General.ExtractTime(CustData[1]);
                            // Replaces place with the stored four-field string before the numbers
                            // are re-parsed.
                            place = CustData[2].split(",");
                            Lat = General.LatLonToDouble(place[1]);
                            Lon = General.LatLonToDouble(place[2]);
                            TimZone = General.TimeZoneToDouble(place[3]);
                            RefreshFragments();
                        }
                        else
                            Toast.makeText(context, "Error, data not in the needed format!", Toast.LENGTH_LONG).show();
                    }
                })
                .setNeutralButton("Delete",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Uses only the text before the first @, so typing just a name
                                // also works. A count below 1 means no record matched.
                                String CustData[] = CustomerDetails.getText().toString().split("@");
                                if(db.deleteCustomerByName(CustData[0])<1)
                                    Toast.makeText(context, CustData[0]+" not found, not deleted", Toast.LENGTH_LONG).show();
                                else
                                    Toast.makeText(context, CustData[0]+",  deleted record", Toast.LENGTH_LONG).show();
                            }
                        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                    }
                });
        oBuilder.setIcon(R.drawable.open);
        oBuilder.create().show();
    }

    /**
     * Saves the current moment and place under a name the user enters; the dialog shows both first
     * so the user sees what will be stored.
     */
    private void SaveData()
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View DialogView = inflater.inflate(R.layout.customer_save, null);
        TextView tvTime = (TextView) DialogView.findViewById(R.id.tvDateTime);
        tvTime.setText("Time: "+General.GetDateStringBig(clTime.getTime()));
        TextView tvPlace = (TextView) DialogView.findViewById(R.id.tvLocation);
        tvPlace.setText("Place: " + place[0] + "," + place[1] + "," + place[2] + "," + place[3]);

        AlertDialog.Builder oBuilder = new AlertDialog.Builder(context);
        oBuilder.setTitle("Save data");
        oBuilder
                .setView(DialogView)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        EditText et = (EditText) DialogView.findViewById(R.id.editTextName);
                        String CustName= et.getText().toString();
                        if(CustName.length()>0) {
                            DatabaseHandler db = new DatabaseHandler(context);
                            // Stores the time in the GetDateStringBig form that ExtractTime reads
                            // back in OpenData, and the place without the trailing comma.
                            long number = db.addCustomer(new Customers(CustName,  General.GetDateStringBig(clTime.getTime()), place[0] + "," + place[1] + "," + place[2] + "," + place[3]));
                            Toast.makeText(context, "Record saved in row "+number, Toast.LENGTH_LONG).show();
                        }
                        else
                            Toast.makeText(context, "Not saved! Name should not be empty", Toast.LENGTH_LONG).show();
                    }
                })
            .setIcon(R.drawable.save)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                    }
                });
        oBuilder.create().show();
    }

    /**
     * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Kept so that getItemPosition can list the live fragments.
         */
        FragmentManager oFragmentManager;
        /**
         * A snapshot that is rebuilt on every getItemPosition call.
         */
        ArrayList<Fragment> oPooledFragments;

        public SectionsPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
            this.oFragmentManager = supportFragmentManager;
        }

        /**
         * Any fragment still held by the fragment manager gets POSITION_NONE. That includes every
         * live page, so notifyDataSetChanged always drops and re-creates them all.
         * POSITION_UNCHANGED is returned only for objects the manager no longer lists.
         */
        @Override
        public int getItemPosition(Object object) {
            Fragment newsFragment = (Fragment) object;
            oPooledFragments = new ArrayList<Fragment>(oFragmentManager.getFragments());
            if (oPooledFragments.contains(newsFragment)) {
                return POSITION_NONE;
            }
            return POSITION_UNCHANGED;
        }

        /**
         * Case order must match setupTabIcons and getCount: 17 cases numbered 0 to 16. Each case
         * builds its fragment from the current Plnt or from the cached Sun and Moon1, so a new
         * instance always shows the latest computation.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position){
                case 0: //Day
                    // Cell positions handed to FragTableView together with the day table.
                    ArrayList<Point> dayTapCells = new ArrayList<Point>();
                    dayTapCells.add(new Point(0,1));
                    dayTapCells.add(new Point(1,1));
                    dayTapCells.add(new Point(2,0));
                    dayTapCells.add(new Point(2,1));
                    dayTapCells.add(new Point(3,0));
                    dayTapCells.add(new Point(3,1));
                    dayTapCells.add(new Point(4,1));
                    // Passes the place string in the persisted, comma-terminated form.
                    return FragTableView.newInstance(500,"\u00a1Z\u00fbU","",Plnt.GetAstroDayTable(clTime.getTime(), place[0] + "," + place[1] + "," + place[2] + "," + place[3]+",", true), dayTapCells);
                case 1: //Ephemeris1
                    // Built from the cached Sun and Moon1[0] rather than from Plnt.
                    return FragTableView.newInstance(1,"\u00faSWm","",Planets.GetPanchanga(Sun,Moon1[0],clTime, true));
                case 2: //Ephemeris2
                    ArrayList<Point> ephemerisTapCells = new ArrayList<Point>();
                    ephemerisTapCells.add(new Point(1,0));
                    ephemerisTapCells.add(new Point(1,2));
                    return FragTableView.newInstance(400,"TfO\u00f4Lm","",Plnt.GetPanchangaTableExt(clTime.getTime(), false), ephemerisTapCells);
                case 3: //Chart
                    // Passes a ten-entry int array and a ten-entry label array side by side, so
                    // the two must keep the same length.
                    return FragRasiView.newInstance(1,Plnt.SVargas,new int[]{0,9,4,2,3,5,6,7,10,11},new String[]{"\u00a1WL\u00a8\u00fbX","Xd\u00a1]m T\u00f4Ym","SY\u00f4mNm","j\u00faWdL\u00f4Qm","NlR\u00f4mNm","RN\u00f4mNm","jY\u00f4RN\u00f4mNm","\u00fa`\u00f4PmNm","Nk\u00a7Wu","\u00d1d\u00a1Wu"},Plnt.PlntNameSht);
                case 4: //Planets
                    return FragTableView.newInstance(1,"\u00a1WLv\u00d7Pm","",Plnt.GetPositionTable());
                case 5: //Bhava
                    return FragTableView.newInstance(1,"T\u00f4Yv\u00d7Pm","",Plnt.GetBhavaTable(false));
                case 6: //Papa
                    return FragTableView.newInstance(1,"T\u00f4T A[\u00dc","",Plnt.GetPapaValueTable());
                case 7: //Dasa
                    return FragTableView.newInstance(1,"R\u00fbN\u00d9m, ATL\u00f4W\u00d8m","",Plnt.GetDasaTable());
                case 8: //Chidra.Dasa
                    return FragTableView.newInstance(100,"",Plnt.GetFullDasaApaharChidraList());
                case 9: //Yogas
                    return FragTableView.newInstance(200,"",Plnt.GetYogaTable());
                case 10: //ShadVarga
                    return FragTableView.newInstance(1,"NlRYodL Th\u00a5Vp","",Plnt.GetShadVargaTable());
                case 11: //Asht.Table
                    return FragTableView.newInstance(1,"AxPYoLm","",Plnt.GetAhtakaTable());
                case 12: //Asht.Chart
                    // Reuses the table from the Asht.Table page and draws it as a chart.
                    return FragAshtakRasi.newInstance(Plnt.GetAhtakaTable());
                case 13: //Prasna
                    return FragTableView.newInstance(1,"-","",Plnt.GetPrasanaSpudaTable());
                case 14: //Predi.
                    return FragTableView.newInstance(100,"",Plnt.PradictionTable());
                case 15: //Dasa.Predi.
                    return FragTableView.newInstance(100,"",Plnt.GetDasaTableWithPrediction());
                case 16: //Star.Days.
                    return FragTableView.newInstance(100,"",Plnt.GetStarList());
                default:
                    // Not reached while getCount stays at 17.
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Must equal both the number of getItem cases and the number of tabs that
            // setupTabIcons labels.
            return 17;
        }
    }


    /**
     * getTabAt returns null past the last tab, so every index used here must stay below getCount.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(R.drawable.date).setText("Day");
        tabLayout.getTabAt(1).setIcon(R.drawable.clock).setText("Ephemeris1");
        tabLayout.getTabAt(2).setIcon(R.drawable.ephemeris).setText("Ephemeris2");
        tabLayout.getTabAt(3).setIcon(R.drawable.rasi_ch1).setText("Chart");
        tabLayout.getTabAt(4).setIcon(R.drawable.saturn).setText("Planets");
        tabLayout.getTabAt(5).setIcon(R.drawable.bhava).setText("Bhava");
        tabLayout.getTabAt(6).setIcon(R.drawable.papa).setText("Papa");
        tabLayout.getTabAt(7).setIcon(R.drawable.dasa).setText("Dasa");
        tabLayout.getTabAt(8).setIcon(R.drawable.dasa).setText("Chidra.Dasa");
        tabLayout.getTabAt(9).setIcon(R.drawable.solar).setText("Yogas");
        tabLayout.getTabAt(10).setIcon(R.drawable.shadvarga).setText("ShadVarga");
        tabLayout.getTabAt(11).setIcon(R.drawable.ashtaka1).setText("Asht.Table");
        tabLayout.getTabAt(12).setIcon(R.drawable.ashtaka1).setText("Asht.Chart");
        tabLayout.getTabAt(13).setIcon(R.drawable.prasna).setText("Prasna");
        tabLayout.getTabAt(14).setIcon(R.drawable.general_prediction).setText("Predi.");
        tabLayout.getTabAt(15).setIcon(R.drawable.dasa_prediction).setText("Dasa.Predi.");
        tabLayout.getTabAt(16).setIcon(R.drawable.bstar).setText("Star.Days.");
    }

    /**
     * Builds a PDF of the current horoscope on a worker thread and then offers share targets. The
     * storage permission must already be held.
     */
    private void ShareAsPdf()
    {
        // Check if the write permission has been granted
        int Permission_Storage = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without it, only the request is made; the user taps share again once it is granted.
        if (Permission_Storage != PackageManager.PERMISSION_GRANTED) {
            requestWriteSDcardPermission();
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View DialogView = inflater.inflate(R.layout.export_horo, null);

        // The export reads Time and Place from here, so it uses the values from the last
        // RefreshFragments or onCreate, not the fields directly.
        final SharedPreferences mySharedPreferences = getSharedPreferences("ProphetPref", MODE_PRIVATE);

        // Checkbox states and the licence text live in this activity's own preferences, which are
        // separate from ProphetPref.
        LoadDialogePreference(DialogView); //To Load previous settings

        AlertDialog.Builder oBuilder = new AlertDialog.Builder(context);
        oBuilder.setTitle("Save & Share Horoscope");
        oBuilder
                .setView(DialogView)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Saves the checkbox choices before the name is checked, so they persist
                        // even when the name is rejected.
                        final structure.HoroReportOptions rptOptions = SaveDialogePreference(DialogView);
                        if(rptOptions.Name.length()<1) {
                            Toast.makeText(context, "Name should not be empty...", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The progress dialog covers the screen while the worker runs; the
                        // UI-thread runnable dismisses it whether or not the save succeeds.
                        final ProgressDialog progress = ProgressDialog.show(context, "", "Saving Horoscope to ...\n  SdCard/Prophet/"+rptOptions.Name+".pdf   \nPlease wait ...", true);
                        Thread thread = new Thread(new Runnable() { //create separate thread to perform the pdf
                            @Override
                            public void run() {
                                PdfExportHoro oPDF =new PdfExportHoro(rptOptions,mySharedPreferences.getString("Time", "01 Jan 2014, 12:00 AM"),mySharedPreferences.getString("Place", "MADRAS,13:4N,80:17E,+5:30"));
                                boolean saved = false;
                                try {
                                    // fontSize is a float, so this is float division: 24 gives (24
                                    // - 14)/3 + 9 ≈ 12.33, and 14 gives 9.
                                    oPDF.SaveDocument(context,ChartStyle,(fontSize - 14)/3+9);  //intense work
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
                                // Copied into a final local so that the UI-thread runnable can
                                // read it.
                                final boolean pdfSaved = saved;
                                 runOnUiThread(new Runnable() {
                                     @Override
                                     public void run() {
                                         progress.dismiss();
                                         if (!pdfSaved) {
                                             Toast.makeText(context, "Error, PDF not saved!", Toast.LENGTH_LONG).show();
                                             return;
                                         }
                                         //share the created file
                                         String appLinkText = "Hello, \nPlease find attached horoscope. This horoscope is generated by an Android application SAMPLESOFT ASTRO. \n" +
                                                 "You may download the App from www.samplesoft.example or from Google Play Store https://play.google.com/store/apps/details?id="+getPackageName();
                                         // Must be the same path the export wrote to, and the
                                         // authority string must match the FileProvider declared
                                         // for the app.
                                         File file = new File(Environment.getExternalStorageDirectory() + "/Prophet", rptOptions.Name + ".pdf");
                                         Uri uri = FileProvider.getUriForFile(getApplicationContext(), "bramevik.prophet.astrology.tamil", file);
                                         final List<Intent> targetShareIntents = new ArrayList<Intent>();
                                         Intent Oshair = new Intent(Intent.ACTION_SEND);
                                         Oshair.setType("text/plain");
                                         Oshair.putExtra(Intent.EXTRA_STREAM, uri);
                                         // Grants the receiving app read access to the content
                                         // URI.
                                         Oshair.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                         // Lists apps that accept ACTION_SEND for text/plain; each
                                         // app kept by the filter below gets its own targeted
                                         // intent.
                                         List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(Oshair, 0);
                                         if (!resolveInfos.isEmpty()) {
                                             // offer only mail, bluetooth and WhatsApp targets
                                             for (ResolveInfo resInfo : resolveInfos) {
                                                 String packageName = resInfo.activityInfo.packageName;
                                                 Intent intent = new Intent(Intent.ACTION_SEND);
                                                 // Package names are matched against the first and
                                                 // third substrings, and activity names against mail.
                                                 if ((packageName.toLowerCase().contains("blue") || resInfo.activityInfo.name.toLowerCase().contains("mail")|| packageName.toLowerCase().contains("whatsapp"))) {
                                                     if(packageName.toLowerCase().contains("whatsapp"))
                                                 {
                                                     // The whatsapp match gets the PDF type, while every
                                                     // other kept target gets text/plain with the same
                                                     // stream attached.
                                                     intent.setType("application/pdf");
                                                 } else
                                                     intent.setType("text/plain");

                                                 intent.putExtra(Intent.EXTRA_SUBJECT, rptOptions.Name+", Horoscope based on Vedic Astrolog");
                                                 intent.putExtra(Intent.EXTRA_TEXT, appLinkText);
                                                 intent.putExtra(Intent.EXTRA_STREAM, uri);
                                                 intent.setPackage(packageName);
                                                 targetShareIntents.add(intent);
                                             }

                                         }
                                         if (!targetShareIntents.isEmpty()) {
                                             // The first target becomes the chooser's main intent
                                             // and the rest go in EXTRA_INITIAL_INTENTS; when no
                                             // target matched, no chooser is shown.
                                             Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Share Horoscope via");
                                             chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                                             startActivity(chooserIntent);
                                         }
                                         }

                                     }
                                 });
                             }
                        });
                        thread.start();
                    }
                })
                .setIcon(R.drawable.ic_whatsapp)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                    }
                });
        oBuilder.create().show();
    }

    /**
     * Every section defaults to true, so a first export includes all of them.
     */
    private void LoadDialogePreference(View DialogView){
        SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
        ((CheckBox)DialogView.findViewById(R.id.cbCover)).setChecked(sharedPref.getBoolean("Cover",true));
        ((CheckBox)DialogView.findViewById(R.id.cbFace)).setChecked(sharedPref.getBoolean("Face",true));
        ((CheckBox)DialogView.findViewById(R.id.cbRasi)).setChecked(sharedPref.getBoolean("Rasi",true));
        ((CheckBox)DialogView.findViewById(R.id.cbPlntPos)).setChecked(sharedPref.getBoolean("PlntPos",true));
        ((CheckBox)DialogView.findViewById(R.id.cbOtherCharts)).setChecked(sharedPref.getBoolean("OtherCharts",true));
        ((CheckBox)DialogView.findViewById(R.id.cbBhvPos)).setChecked(sharedPref.getBoolean("BhavaPos",true));
        ((CheckBox)DialogView.findViewById(R.id.cbBhvCharts)).setChecked(sharedPref.getBoolean("BhvaCharts",true));
        ((CheckBox)DialogView.findViewById(R.id.cbPapaValue)).setChecked(sharedPref.getBoolean("PapaValue",true));
        ((CheckBox)DialogView.findViewById(R.id.cbEphemeris)).setChecked(sharedPref.getBoolean("Ephemeris",true));
        ((CheckBox)DialogView.findViewById(R.id.cbAshtakaVarga)).setChecked(sharedPref.getBoolean("AshtakaVarga",true));
        ((CheckBox)DialogView.findViewById(R.id.cbBhavaPrd)).setChecked(sharedPref.getBoolean("BhavaPrd",true));
        ((CheckBox)DialogView.findViewById(R.id.cbDasaPrd)).setChecked(sharedPref.getBoolean("DasaPrd",true));
        ((CheckBox)DialogView.findViewById(R.id.cbDasaTable)).setChecked(sharedPref.getBoolean("DasaTable",true));
        ((CheckBox)DialogView.findViewById(R.id.cbPrasanaSpudas)).setChecked(sharedPref.getBoolean("PrasanaSpudas",true));
        ((CheckBox)DialogView.findViewById(R.id.cbShadVarga)).setChecked(sharedPref.getBoolean("ShadVarga",true));
        ((EditText)DialogView.findViewById(R.id.editTextLicencedTo)).setText(sharedPref.getString("LicencedTo","Licenced To"));
    }

    /**
     * Reads the dialog into a HoroReportOptions and stores each choice under the key
     * LoadDialogePreference reads. BhavaCharts is stored under BhvaCharts and PapaValues under
     * PapaValue, and each key must stay paired with its reader.
     */
    private structure.HoroReportOptions SaveDialogePreference(View DialogView){
        structure.HoroReportOptions rptOptions = new structure.HoroReportOptions();
        rptOptions.Name=((EditText)DialogView.findViewById(R.id.editTextName)).getText().toString();
        SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        rptOptions.Cover = ((CheckBox)DialogView.findViewById(R.id.cbCover)).isChecked();
        editor.putBoolean("Cover",rptOptions.Cover);
        rptOptions.Face = ((CheckBox)DialogView.findViewById(R.id.cbFace)).isChecked();
        editor.putBoolean("Face",rptOptions.Face);
        rptOptions.Rasi = ((CheckBox)DialogView.findViewById(R.id.cbRasi)).isChecked();
        editor.putBoolean("Rasi",rptOptions.Rasi);
        rptOptions.PlntPos = ((CheckBox)DialogView.findViewById(R.id.cbPlntPos)).isChecked();
        editor.putBoolean("PlntPos",rptOptions.PlntPos);
        rptOptions.OtherCharts = ((CheckBox)DialogView.findViewById(R.id.cbOtherCharts)).isChecked();
        editor.putBoolean("OtherCharts",rptOptions.OtherCharts);
        rptOptions.BhavaPos = ((CheckBox)DialogView.findViewById(R.id.cbBhvPos)).isChecked();
        editor.putBoolean("BhavaPos",rptOptions.BhavaPos);
        rptOptions.BhavaCharts = ((CheckBox)DialogView.findViewById(R.id.cbBhvCharts)).isChecked();
        editor.putBoolean("BhvaCharts",rptOptions.BhavaCharts);
        rptOptions.PapaValues = ((CheckBox)DialogView.findViewById(R.id.cbPapaValue)).isChecked();
        editor.putBoolean("PapaValue",rptOptions.PapaValues);
        rptOptions.Ephemeris = ((CheckBox)DialogView.findViewById(R.id.cbEphemeris)).isChecked();
        editor.putBoolean("Ephemeris",rptOptions.Ephemeris);
        rptOptions.AshtakaVarga = ((CheckBox)DialogView.findViewById(R.id.cbAshtakaVarga)).isChecked();
        editor.putBoolean("AshtakaVarga",rptOptions.AshtakaVarga);
        rptOptions.BhavPred = ((CheckBox)DialogView.findViewById(R.id.cbBhavaPrd)).isChecked();
        editor.putBoolean("BhavaPrd",rptOptions.BhavPred);
        rptOptions.DasaPred = ((CheckBox)DialogView.findViewById(R.id.cbDasaPrd)).isChecked();
        editor.putBoolean("DasaPrd",rptOptions.DasaPred);
        rptOptions.DasaTable = ((CheckBox)DialogView.findViewById(R.id.cbDasaTable)).isChecked();
        editor.putBoolean("DasaTable",rptOptions.DasaTable);
        rptOptions.PrasanaSpudas = ((CheckBox)DialogView.findViewById(R.id.cbPrasanaSpudas)).isChecked();
        editor.putBoolean("PrasanaSpudas",rptOptions.PrasanaSpudas);
        rptOptions.ShadVarga = ((CheckBox)DialogView.findViewById(R.id.cbShadVarga)).isChecked();
        editor.putBoolean("ShadVarga",rptOptions.ShadVarga);
        rptOptions.LicencedTo=((EditText)DialogView.findViewById(R.id.editTextLicencedTo)).getText().toString();
        editor.putString("LicencedTo",rptOptions.LicencedTo);
        editor.commit();
        return rptOptions;
    }

    /**
     * True only when a stored RegistrationCode validates against the shortened device id.
     * GetShortIMIE runs first, so a permission prompt can appear even when no code is stored.
     * Long.parseLong throws if the stored code is not numeric.
     */
    protected Boolean isRegistered() {  //this is basically readRegisteredCode()
        SharedPreferences mySharedPreferences = getSharedPreferences("ProphetPref", MODE_PRIVATE);
        String RegistrationCode = mySharedPreferences.getString("RegistrationCode", "?"); //read the registration code from the preferences
        String MyIMIE = GetShortIMIE(true);
        if (RegistrationCode=="?")
            return false;
        return General.isRegCodeValid(Long.parseLong(RegistrationCode),MyIMIE);
    }

    /**
     * Returns null when the permission is missing (it is requested instead) or when the id is null
     * or shorter than ten characters. Otherwise keeps the last eight characters, so a 15-character
     * id keeps characters 8 to 15, and passes them through StrigToDigit when bShort is set.
     */
    private String GetShortIMIE(Boolean bShort){
        String IMEINum = null;
        // Check if the READ_PHONE_STATE permission has been granted.

        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestReadPhoneStatePermission();
        } else {
            TelephonyManager telephonyManager = ((TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE));
            IMEINum = telephonyManager.getDeviceId();
            if (IMEINum == null)
                return null;
            if (IMEINum.length() < 10)
                return  null;
            IMEINum = IMEINum.substring((IMEINum.length() - 8));
            if (bShort){
                IMEINum = General.StrigToDigit(IMEINum);
            }
        }
        return IMEINum;
    }

    /**
     * When a rationale is due, an indefinite snackbar explains first and its OK button makes the
     * request; otherwise the system prompt appears directly.
     */
    private void requestWriteSDcardPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Provide an additional rationale to the user if the permission was not granted and the user would benefit from additional context for the use of the permission.
            Snackbar.make(coordinatorLayout, "Write external storage permission is needed to write PDF file in SD Card",
                    Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(HoroscopeActivity2.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
                }
            }).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Follows the same rationale-then-request pattern as the storage request, for the phone-state
     * permission.
     */
    private void requestReadPhoneStatePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
            // Provide an additional rationale to the user if the permission was not granted and the user would benefit from additional context for the use of the permission.
            Snackbar.make(coordinatorLayout, "Read phone state permission is needed to get the IMEI of this device",
                    Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(HoroscopeActivity2.this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_IMEI);
                }
            }).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_IMEI);
        }
    }

    /**
     * Only reports the outcome; the action that needed the permission is not resumed, so the user
     * repeats it. Codes other than these two go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestcode, String[] permissions, int[] grantResult) {
        if (requestcode == REQUEST_WRITE_EXTERNAL_STORAGE) { // for Write Storage permission
            if (grantResult.length == 1 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(coordinatorLayout, "Write external storage permission has been granted", Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(coordinatorLayout, "Write external storage permission was not granted", Snackbar.LENGTH_SHORT).show();
            }
        } else if (requestcode == REQUEST_IMEI) { // for Read IMEI permission
            if ((grantResult.length == 1 && grantResult[0] == PackageManager.PERMISSION_GRANTED)) {
                Snackbar.make(coordinatorLayout, "Read phone state (IMEI) permission has been granted", Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(coordinatorLayout, "Read phone state (IMEI) permission was not granted", Snackbar.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestcode, permissions, grantResult);
        }
    }
}
