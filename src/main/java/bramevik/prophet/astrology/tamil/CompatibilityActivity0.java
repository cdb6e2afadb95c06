/*
 * Collects a birth date, time and place for two people, labelled female and male, and then opens
 * CompatibilityActivity2. Each person's moment lives in a Calendar field and their place in a
 * string. Every way of editing them writes into those fields and then calls updateFmLabel or
 * updateMlLabel: the options-menu pickers, the wheel dialog, a map result, or a saved record from
 * the database. On OK, the label text is read back to check the female year for unregistered users
 * and to save both dates to the "ProphetPref" preferences together with the places. onCreate must
 * run first, because it restores those preferences and binds the labels that the update methods
 * write to.
 */
package bramevik.prophet.astrology.tamil;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CompatibilityActivity0 extends AppCompatActivity {

    /**
     * Current place strings for each person; onCreate loads them from preferences, and they are
     * replaced by a map result or an opened record. They are validated by
     * General.ValidateLatLonTimeZone only when OK is pressed.
     */
    String PlaceF = "", PlaceM = "";

    /**
     * This instance is replaced in onCreate by the time parsed from preferences and again when a
     * record is opened. The listeners below read the field each time they run rather than holding
     * this first object, so they always update whichever Calendar is current.
     */
    Calendar fmTime = Calendar.getInstance();
    /**
     * Handles the platform date picker opened from the itemDateF menu entry; it changes only year,
     * month and day, so hour and minute stay as they were.
     */
    DatePickerDialog.OnDateSetListener

            fmDateListener = new DatePickerDialog.OnDateSetListener() {
        /**
         * Called when the date is changed, with the new date.
         *
         * @param view   The view associated with this listener.
         * @param year   The year that was set.
         * @param monthOfYear The month that was set (0-11) for compatibility
         *                    with {@link Calendar}.
         * @param dayOfMonth  The day of the month that was set.
         */
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            fmTime.set(Calendar.YEAR, year);
            fmTime.set(Calendar.MONTH, monthOfYear);
            fmTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateFmLabel();
        }
    };

    /**
     * Handles the itemTimeF picker and changes only hour and minute of fmTime. The date and any
     * seconds already in the Calendar are left untouched.
     */
    TimePickerDialog.OnTimeSetListener
            fmTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
            fmTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            fmTime.set(Calendar.MINUTE, minute);
            updateFmLabel();
        }
    };

    /**
     * Same role as fmTime for the male person, filled in onCreate from the "TimeM" preference and
     * edited through the matching mlTime listeners, wheel dialog and Open dialog.
     */
    Calendar mlTime = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener

            mlDateListener = new DatePickerDialog.OnDateSetListener() {
        /**
         * Called when the date is changed, with the new date.
         *
         * @param view   The view associated with this listener.
         * @param year   The year that was set.
         * @param monthOfYear The month that was set (0-11) for compatibility
         *                    with {@link Calendar}.
         * @param dayOfMonth  The day of the month that was set.
         */
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mlTime.set(Calendar.YEAR, year);
            mlTime.set(Calendar.MONTH, monthOfYear);
            mlTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateMlLabel();
        }
    };

    TimePickerDialog.OnTimeSetListener
            mlTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
            mlTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mlTime.set(Calendar.MINUTE, minute);
            updateMlLabel();
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The match_data_in menu supplies the itemDateF, itemTimeF, itemDateM and itemTimeM
        // entries that onOptionsItemSelected dispatches on.
        inflater.inflate(R.menu.match_data_in, menu);
        return true;
    }

    /**
     * Each menu entry opens a platform picker seeded from the current Calendar, so the dialog
     * starts at the value already shown. Returning true marks the item handled; unknown ids fall
     * through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // This is called when the Home (Up) button is pressed
                // in the Action Bar.
                NavUtils.navigateUpFromSameTask(this);
                return true;


            case R.id.itemDateF:
                new DatePickerDialog(CompatibilityActivity0.this, fmDateListener,
                        fmTime.get(Calendar.YEAR),
                        fmTime.get(Calendar.MONTH),
                        fmTime.get(Calendar.DAY_OF_MONTH)).show();
                return true;

            case R.id.itemTimeF:
                // The final false requests a 12-hour clock, which matches the "hh:mm a" pattern
                // used by the labels.
                new TimePickerDialog(this, fmTimeListener,
                        fmTime.get(Calendar.HOUR_OF_DAY), fmTime.get(Calendar.MINUTE),
                        false).show();
                return true;

            case R.id.itemDateM:
                new DatePickerDialog(CompatibilityActivity0.this, mlDateListener,
                        mlTime.get(Calendar.YEAR),
                        mlTime.get(Calendar.MONTH),
                        mlTime.get(Calendar.DAY_OF_MONTH)).show();
                return true;

            case R.id.itemTimeM:
                new TimePickerDialog(this, mlTimeListener,
                        mlTime.get(Calendar.HOUR_OF_DAY), mlTime.get(Calendar.MINUTE),
                        false).show();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Returns null in three cases: the phone-state permission is missing (a request is started,
     * but this call does not wait for it), the device ID is null, or the ID is shorter than 10
     * characters. Otherwise it keeps only the last 8 characters, so a 15-character ID gives its
     * characters 8 to 15. When ToDigit is true those 8 characters are also passed through
     * General.StrigToDigit.
     */
    private String GetShortIMIE(Boolean ToDigit){
        String IMEI=null, result=null;
        //1. Check if permission is granted to read phone state
        if( ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestReadPhoneStatePermission();
        }
        else { // We have the permission to read phone state
            TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            IMEI = tm.getDeviceId();
            if (IMEI == null)
                return  result;
            else if (IMEI.length()<10) return  result;
            else
            {
                // substring(length - 8) keeps exactly the last 8 characters; the length check
                // above guarantees at least 10, so the index is never negative.
                IMEI=IMEI.substring(IMEI.length()-8);
                if (ToDigit)
                    IMEI=General.StrigToDigit(IMEI);
            }
        }
        result = IMEI;
        return result;
    }

    /**
     * If the user has already refused once, a Snackbar with an OK action is shown and the request
     * waits for that tap; otherwise the system dialog is requested at once. The Snackbar is
     * anchored to drawer, which is only set in onCreate.
     */
    private void requestReadPhoneStatePermission(){
        //Check if the user has been asked for this permission and rejected it
        if( ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)){
            //Show a dialog explaining the need for permission and then request permission
            Snackbar.make(drawer,"Read phone state permission is needed to get the IMEI of this device",
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction("OK", new View.OnClickListener(){
                        @Override
                        public void onClick(View view){
                            ActivityCompat.requestPermissions(CompatibilityActivity0.this,new String[]{Manifest.permission.READ_PHONE_STATE},
                                    REQUEST_IMEI);
                        }
                    }).show();
        }
        else{ // Ask directly for permissions
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUEST_IMEI);
        }
    }

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; it is
     * unrelated to the request codes used by startActivityForResult.
     */
    private static final int REQUEST_IMEI =0;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only a single granted result counts as success. The outcome is just reported in a
        // Snackbar; nothing is retried, so the next registration check reads the device ID only if
        // the permission is now held.
        if( requestCode==REQUEST_IMEI ) { //This is the result of requesting read phone state permission
            //Only whether it was granted or not matters here
            if( grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED ){
                //Permission was granted
                Snackbar.make(drawer, "Read phone state (IMEI) permission has been granted",
                        Snackbar.LENGTH_SHORT).show();
            }
            else {
                //Permission not granted
                Snackbar.make(drawer, "Read phone state (IMEI) permission was not granted",
                        Snackbar.LENGTH_SHORT).show();
            }
        }
        else{
            //Have superclass handle it
            super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }
    /**
     * Reads "RegistrationCode" from the same "ProphetPref" file used in onCreate; mode 0 equals
     * MODE_PRIVATE. A stored code is parsed as a long and checked against the shortened device ID
     * by General.isRegCodeValid.
     */
    protected Boolean isRegistered(){
        String RegCode;
        long RegCodelong;
        SharedPreferences settings = getSharedPreferences("ProphetPref", 0);
        RegCode =settings.getString("RegistrationCode","?");
        // The device ID is fetched before the stored code is examined, so a missing permission
        // triggers the permission request even when no code has been saved.
        String IMEI = GetShortIMIE(true);
        if (RegCode=="?")
            return false;
        else{
            // Long.parseLong throws NumberFormatException if the stored code is not a whole number
            // within the long range.
            RegCodelong= Long.parseLong(RegCode);;
            return (General.isRegCodeValid(RegCodelong,IMEI));

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes from the female map button and 1 from the male one. On RESULT_OK
        // the "SelectedPlace" extra replaces that person's place and the label is redrawn; a
        // cancelled pick leaves the place unchanged.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                PlaceF=data.getStringExtra("SelectedPlace");
                updateFmLabel();
            }
        }
        else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                PlaceM=data.getStringExtra("SelectedPlace");
                updateMlLabel();
            }
        }
    }

    /**
     * Both labels hold "date@ place" text built by the update methods. The OK button parses this
     * text back, so the label format is part of the saved data.
     */
    TextView lblFmTime, lblMlTime;

    private Toolbar toolbar;
    private DrawerLayout drawer;

    /**
     * Sets up the toolbar, the Up arrow and the navigation drawer first. Stored places and times
     * are restored before the labels are bound and drawn, and the button handlers are wired last.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.match_data_in);
        setTitle("Horoscope Compatibility");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //add back arrow

        // Anonymous listeners below use this reference as the Context for intents, dialogs, toasts
        // and the database, since this inside them would be the listener.
        final CompatibilityActivity0 activity = this; // We get the activity reference here.


        // Create the NavigationDrawer toggle button
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle( this,
                drawer,toolbar,
                R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        // syncState aligns the toolbar icon with the drawer's current open or closed state after
        // the toggle is registered.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Handle set up of Navigation drawer
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Flips the checked state of the tapped item, closes the drawer and starts the chosen
        // screen. CLEAR_TOP together with NEW_TASK means nav_Compatibility starts this same class
        // again rather than keeping the current instance on top.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                //checking if the item is in checked state or not, if not make it in checked state
                if(item.isChecked()) item.setChecked(false);
                else item.setChecked(true);

                //Closing drawer on item click
                drawer.closeDrawers();

                switch (item.getItemId()) {
                    case R.id.nav_horoscope:
                        Intent myIntent0 = new Intent(activity, HoroscopeActivity0.class);
                        myIntent0.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(myIntent0);
                        break;
                    case R.id.nav_Compatibility:
                        Intent myIntent1 = new Intent(activity, CompatibilityActivity0.class);
                        myIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(myIntent1);
                        break;
                    case R.id.nav_RasiTurn:
                        Intent myIntent3 = new Intent(activity, RasiTurnActivity0.class);
                        myIntent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(myIntent3);
                        break;

                }
                return true;
            }
        });

        // Defaults apply on first use: both places default to the same MADRAS string, and the two
        // times default to different years. These keys are written back only by the OK button.
        SharedPreferences mySharedPreferences=getSharedPreferences("ProphetPref", MODE_PRIVATE);
        PlaceF=mySharedPreferences.getString("PlaceF","MADRAS,13:4N,80:17E,+5:30");
        PlaceM=mySharedPreferences.getString("PlaceM","MADRAS,13:4N,80:17E,+5:30");
        // The stored times are label dates cut at "@", such as "01 Jan 1981, 12:00 AM", which is
        // the form General.ExtractTime receives here and from opened records.
        fmTime=General.ExtractTime(mySharedPreferences.getString("TimeF","01 Jan 1981, 12:00 AM"));
        mlTime=General.ExtractTime(mySharedPreferences.getString("TimeM","01 Jan 1982, 12:00 AM"));

        lblFmTime = (TextView) findViewById(R.id.birthDateTimeF);
        lblMlTime = (TextView) findViewById(R.id.birthDateTimeM);

        // Must come after both labels are found, because the update methods write straight into
        // lblFmTime and lblMlTime.
        updateFmLabel();
        updateMlLabel();

        ImageButton FmbtnTime = (ImageButton)findViewById( R.id.FmbtnTime);
        // Opens DatePickerWheelDailog seeded with the current fmTime. Done copies hour, minute,
        // year, month and day from the returned Calendar into the existing fmTime, so fields not
        // copied, such as seconds, are kept. Cancel only dismisses the dialog.
        FmbtnTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerWheelDailog dp = new DatePickerWheelDailog(CompatibilityActivity0.this, fmTime,
                        new DatePickerWheelDailog.DatePickerListner() {
                            @Override
                            public void OnDoneButton(Dialog datedialog, Calendar c) {

                                datedialog.dismiss();

                                fmTime.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
                                fmTime.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
                                fmTime.set(Calendar.YEAR, c.get(Calendar.YEAR));
                                fmTime.set(Calendar.MONTH, c.get(Calendar.MONTH));
                                fmTime.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));
                                updateFmLabel();
                            }

                            @Override
                            public void OnCancelButton(Dialog datedialog) {
                                datedialog.dismiss();
                            }
                        });
                dp.show();

            }
        });

        ImageButton MlbtnTime = (ImageButton)findViewById( R.id.MlbtnTime);
        // Mirror of the female wheel handler, writing into mlTime and refreshing the male label.
        MlbtnTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerWheelDailog dp = new DatePickerWheelDailog(CompatibilityActivity0.this, mlTime,
                        new DatePickerWheelDailog.DatePickerListner() {
                            @Override
                            public void OnDoneButton(Dialog datedialog, Calendar c) {

                                datedialog.dismiss();

                                mlTime.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
                                mlTime.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
                                mlTime.set(Calendar.YEAR, c.get(Calendar.YEAR));
                                mlTime.set(Calendar.MONTH, c.get(Calendar.MONTH));
                                mlTime.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));
                                updateMlLabel();

                            }

                            @Override
                            public void OnCancelButton(Dialog datedialog) {
                                datedialog.dismiss();
                            }
                        });
                dp.show();
            }
        });

        //==== Map buttons

        ImageButton mapButtonF = (ImageButton) findViewById(R.id.buttonMapF);
        // The two map buttons start MyMapActivity with request codes 0 and 1; onActivityResult
        // uses that code to decide which person's place receives the selection.
        mapButtonF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(activity, MyMapActivity.class);
                startActivityForResult(myIntent, 0);
            }
        });
        ImageButton mapButtonM = (ImageButton) findViewById(R.id.buttonMapM);
        mapButtonM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(activity, MyMapActivity.class);
                startActivityForResult(myIntent, 1);
            }
        });
        //======== Save and open data section
        //---- for female --------------
        ImageButton mSavebuttonF = (ImageButton)findViewById(R.id.imageButtonSaveF);
        mSavebuttonF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a save dialog that previews the time as formatted by
                // General.GetDateStringBig together with the place. Save stores a Customers row
                // only when a name was typed; an empty name shows a toast and nothing is written.
                LayoutInflater li = LayoutInflater.from(activity);
                final View DialogView = li.inflate(R.layout.customer_save, null);

                TextView tv = (TextView)DialogView.findViewById(R.id.tvDateTime);
                tv.setText("Time: "+General.GetDateStringBig(fmTime.getTime()));

                tv = (TextView)DialogView.findViewById(R.id.tvLocation);
                tv.setText("Place: "+PlaceF);
                AlertDialog alertDialog = new AlertDialog.Builder(activity)
                        .setTitle("Save female data")
                        .setView(DialogView)
                        .setPositiveButton("Save",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int whichButton) {
                                String NameStr = ((EditText)DialogView.findViewById(R.id.editTextName)).getText().toString();
                                if (NameStr.length()>0) {
                                    DatabaseHandler db=new DatabaseHandler(activity);
                                    // addCustomer returns the row id, which is shown in the toast.
                                    // The time stored is the GetDateStringBig form, not the label
                                    // form.
                                    long RowId = db.addCustomer(new Customers(NameStr, General.GetDateStringBig(fmTime.getTime()), PlaceF));
                                    Toast.makeText(activity, "Record saved in row "+RowId, Toast.LENGTH_LONG).show();
                                }
                                else
                                    Toast.makeText(activity, "Not saved! Name should not be empty", Toast
                                            .LENGTH_LONG).show();
                            }
                        })
                        .setIcon(R.drawable.save)
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                }).create();

                alertDialog.show();
            }
        });

        ImageButton mOpenF = (ImageButton)findViewById(R.id.imageButtonOpenF);
        // Fills the AutoCompleteTextView from db.getAllCustomerInStrArray and offers Open, Delete
        // and Cancel. Open and Delete both work on the text typed or chosen in the field, not on a
        // separate selection.
        mOpenF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater li = LayoutInflater.from(activity);
                View DialogView = li.inflate(R.layout.customer_open, null);

                final AutoCompleteTextView CustomerDetails =
                        (AutoCompleteTextView) DialogView.findViewById(R.id.nameView);
                final DatabaseHandler db=new DatabaseHandler(activity);
                ArrayAdapter<String> adapter =new ArrayAdapter<String>
                        (activity,R.layout.list_item, db.getAllCustomerInStrArray());
                CustomerDetails.setAdapter(adapter);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle("Open Female Data")
                        .setView(DialogView)
                        .setPositiveButton("Open",new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog,int whichButton) {
                                //get user input here
                                String TmpStr[]=CustomerDetails.getText().toString().split("@");
                                if (TmpStr.length==3) {
                                    fmTime=General.ExtractTime(TmpStr[1]);
                                    PlaceF=TmpStr[2];
                                    updateFmLabel();
                                }
                                else
                                    Toast.makeText(activity, "Error, data not in the needed format!", Toast.LENGTH_LONG).show();
                            }
                        })
                        .setNeutralButton("Delete",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The name is the text before the first "@", or the whole text
                                // when there is no "@". deleteCustomerByName returning less than 1
                                // is reported as not found.
                                String TmpStr[]=CustomerDetails.getText().toString().split("@");
                                int num = db.deleteCustomerByName(TmpStr[0]);
                                if (num<1)
                                    Toast.makeText(activity, TmpStr[0]+ " not found, not deleted", Toast.LENGTH_LONG).show();
                                else
                                    Toast.makeText(activity, TmpStr[0]+ ",  deleted record", Toast.LENGTH_LONG).show();
                            }
                        })
                        .setNegativeButton("Cancel",new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog,int whichButton) {
                            }
                        })
                        .setIcon(R.drawable.open);
                //create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        //---- for male -------------------
        ImageButton mSavebuttonM = (ImageButton)findViewById(R.id.imageButtonSaveM);
        // Same save flow as the female button, but using mlTime and PlaceM.
        mSavebuttonM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater li = LayoutInflater.from(activity);
                final View DialogView = li.inflate(R.layout.customer_save, null);

                TextView tv = (TextView)DialogView.findViewById(R.id.tvDateTime);
                tv.setText("Time: "+General.GetDateStringBig(mlTime.getTime()));

                tv = (TextView)DialogView.findViewById(R.id.tvLocation);
                tv.setText("Place: "+PlaceM);

                AlertDialog alertDialog = new AlertDialog.Builder(activity)
                        .setTitle("Save male data")
                        .setView(DialogView)
                        .setPositiveButton("Save",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int whichButton) {
                                String NameStr = ((EditText)DialogView.findViewById(R.id.editTextName)).getText().toString();
                                if (NameStr.length()>0) {
                                    DatabaseHandler db=new DatabaseHandler(activity);
                                    long RowId = db.addCustomer(new Customers(NameStr, General.GetDateStringBig(mlTime.getTime()), PlaceM));
                                    Toast.makeText(activity, "Record saved in row "+RowId, Toast.LENGTH_LONG).show();
                                }
                                else
                                    Toast.makeText(activity, "Not saved! Name should not be empty", Toast
                                            .LENGTH_LONG).show();
                            }
                        })
                        .setIcon(R.drawable.save)
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                }).create();

                alertDialog.show();
            }
        });

        ImageButton mOpenM = (ImageButton)findViewById(R.id.imageButtonOpenM);
        // Same open and delete flow as the female button; Open replaces mlTime and PlaceM and
        // refreshes the male label.
        mOpenM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater li = LayoutInflater.from(activity);
                View DialogView = li.inflate(R.layout.customer_open, null);

                final AutoCompleteTextView CustomerDetails = (AutoCompleteTextView) DialogView.findViewById(R.id.nameView);

                final DatabaseHandler db=new DatabaseHandler(activity);

                ArrayAdapter<String> adapter =new ArrayAdapter<String>
                        (activity,R.layout.list_item, db.getAllCustomerInStrArray());

                CustomerDetails.setAdapter(adapter);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle("Open Male Data")
                        .setView(DialogView)
                        .setPositiveButton("Open",new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog,int whichButton) {
                                //get user input here
                                String TmpStr[]=CustomerDetails.getText().toString().split("@");
                                if (TmpStr.length==3) {
                                    mlTime=General.ExtractTime(TmpStr[1]);
                                    PlaceM=TmpStr[2];
                                    updateMlLabel();
                                }
                                else
                                    Toast.makeText(activity, "Error, data not in the needed format!", Toast.LENGTH_LONG).show();
                            }
                        })
                        .setNeutralButton("Delete",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String TmpStr[]=CustomerDetails.getText().toString().split("@");
                                int num = db.deleteCustomerByName(TmpStr[0]);
                                if (num<1)
                                    Toast.makeText(activity, TmpStr[0]+ " not found, not deleted", Toast.LENGTH_LONG).show();
                                else
                                    Toast.makeText(activity, TmpStr[0]+ ",  deleted record", Toast.LENGTH_LONG).show();
                            }
                        })
                        .setNegativeButton("Cancel",new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog,int whichButton) {
                            }
                        })
                        .setIcon(R.drawable.open);
                //create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        //========= main OK button section
        ImageButton mOKbutton = (ImageButton)findViewById(R.id.buttonMatchOK);
        mOKbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For an unregistered user, characters 7 to 10 of the female label are read as the
                // year. With "01 Jan 1981, 12:00 AM@ ..." that gives "1981", which is allowed; any
                // year above 1983 shows the limitation dialog instead of continuing.
                Boolean isReg=isRegistered();
                // The female year is only parsed from the label when not registered
                if (!isReg && Integer.parseInt(lblFmTime.getText().toString().substring
                        (7,11))>1983){
                    AlertDialog alertDialog = new AlertDialog.Builder(activity)
                            .setTitle("Female year should be less than 1984.")
                            .setMessage("Please buy appliction from Google Play Store or" +
                                    " " +
                                    "Register to" +
                                    " " +
                                    "lift this limitation.")
                            .setPositiveButton("BuyApp",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // BuyApp opens the store listing through ACTION_VIEW
                                            // and then finishes this activity. Register and Cancel
                                            // do not open anything: Register only finishes, and
                                            // Cancel only closes the dialog.
                                            Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("https://play.google.com/store/apps/details?id=bramevik.prophet.astrology.english.pro"));
                                            startActivity(marketIntent);
                                            finish();
                                        } })
                            .setNeutralButton("Register",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    })
                            .setIcon(R.drawable.register).create();

                    alertDialog.show();
                }
                else{
                    // A result longer than 3 characters is treated as an error message and shown
                    // in a toast, female first. The male place is checked only after the female
                    // place passes, so at most one message appears per tap.
                    String str = General.ValidateLatLonTimeZone(PlaceF);
                    if (str.length() > 3)
                        Toast.makeText(activity, "Female : " + str, Toast.LENGTH_LONG).show();
                    else {
                        str = General.ValidateLatLonTimeZone(PlaceM);
                        if (str.length() > 3)
                            Toast.makeText(activity, "Male : " + str, Toast.LENGTH_LONG).show();
                        else {
                            // Both places and both label dates, cut at "@", are stored before the
                            // next screen starts. commit writes synchronously, so the values are
                            // on disk when startActivityForResult runs.
                            SharedPreferences.Editor editor = mySharedPreferences.edit();
                            editor.putString("PlaceF",PlaceF);
                            editor.putString("PlaceM",PlaceM);
                            editor.putString("TimeF",
                                    lblFmTime.getText().toString().split("@")[0]);
                            editor.putString("TimeM",lblMlTime.getText().toString().split("@")[0]);
                            editor.commit();

                            Intent myIntent = new Intent(activity, CompatibilityActivity2.class);
                            startActivityForResult(myIntent, 0);

                        }
                    }
                }
            }

        });


    }

    /**
     * The "dd MMM yyyy, hh:mm a" pattern with "@ " and the place appended is what the year
     * substring on OK and the "@" split when saving depend on. Changing it would break both.
     */
    private void updateFmLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm a");
        lblFmTime.setText(sdf.format(fmTime.getTime())+"@ "+PlaceF);

    }

    /**
     * Same format as updateFmLabel, applied to mlTime and PlaceM for the male label.
     */
    private void updateMlLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm a");
        lblMlTime.setText(sdf.format(mlTime.getTime())+"@ "+PlaceM);
    }

}
