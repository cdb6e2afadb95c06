/*
 * Collects a birth date, time and place, shows them in a label, and then opens the next horoscope
 * screen. Date and time come from menu pickers, a wheel dialog or a "now" button, and the place
 * comes back from a map screen. Every change goes into the shared fields birthTime and Place and
 * then through updateTimePlaceLabel, whose label text is later parsed when the data is stored.
 * Entries can be saved to, opened from or deleted in a customer database. The OK button checks
 * registration and the place string before it writes SharedPreferences and starts
 * HoroscopeActivity2.
 */
package bramevik.prophet.astrology.tamil;

import android.Manifest;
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

public class HoroscopeActivity0 extends AppCompatActivity {

    /**
     * Shared, mutable birth moment; the pickers and dialogs change it field by field or replace
     * it, and then call updateTimePlaceLabel.
     */
    Calendar birthTime = Calendar.getInstance();
    /**
     * Comma-separated place string, shaped like the default loaded in onCreate (name, latitude,
     * longitude, time-zone offset); it is checked by General.ValidateLatLonTimeZone before use.
     */
    String Place ="";
    /**
     * Its text is read back by the OK button, so its layout set in updateTimePlaceLabel must stay
     * fixed.
     */
    TextView lblTime;
    /**
     * Used as the activity title; after a save it is prefixed with the new row id.
     */
    String NameStr="Horoscope";
    /**
     * Request code for the READ_PHONE_STATE permission, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_IMEI = 0;
    private Toolbar toolbar;
    private DrawerLayout drawer;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.horo_data_in, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        // Returning true marks the item as handled; any other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;
            case R.id.itemDate:
                // Seeds the date picker with the current birthTime, so the dialog opens on the
                // stored date.
                new DatePickerDialog(HoroscopeActivity0.this, DateListener, birthTime.get(Calendar.YEAR),
                        birthTime.get(Calendar.MONTH), birthTime.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.itemTime:
                // The last argument false makes the time picker use 12-hour mode, in line with the
                // "hh:mm a" label format.
                new TimePickerDialog(HoroscopeActivity0.this, TimeListener, birthTime.get(Calendar.HOUR_OF_DAY),
                        birthTime.get(Calendar.MINUTE), false).show();
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
    return retVal;
    }

    /**
     * Changes only the year, month and day, so the time of day in birthTime is kept.
     */
    DatePickerDialog.OnDateSetListener DateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            birthTime.set(Calendar.YEAR, year);
            birthTime.set(Calendar.MONTH, monthOfYear);
            birthTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateTimePlaceLabel();
        }
    };

    /**
     * Changes only the hour and minute, so the date in birthTime is kept.
     */
    TimePickerDialog.OnTimeSetListener TimeListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            birthTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            birthTime.set(Calendar.MINUTE, minute);
            updateTimePlaceLabel();
        }
    };

    /**
     * Returns null when the permission is missing; it starts the asynchronous request and does not
     * wait for the answer, so the caller gets null at least on that first call.
     */
    private String GetShortIMIE(Boolean ToDigit){
        String IMEI=null;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestReadPhoneStatePermission();
        }
        else {
            TelephonyManager tm = ( TelephonyManager ) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            IMEI = tm.getDeviceId();
            // Ids that are missing or shorter than 10 characters give null rather than a shortened
            // value.
            if ((IMEI == null)||(IMEI.length()<10)) return null;
            // Keeps the last 8 characters: for a 15-character id, substring(7) takes indices 7
            // through 14.
            IMEI=IMEI.substring(IMEI.length()-8);
            if (ToDigit) IMEI=General.StrigToDigit(IMEI);
        }
        return IMEI;
    }

    /**
     * When the system reports that a rationale should be shown, the request waits behind an
     * indefinite Snackbar's OK action; otherwise it is made at once.
     */
    private void requestReadPhoneStatePermission() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(HoroscopeActivity0.this,
                Manifest.permission.READ_PHONE_STATE)){
            Snackbar.make(drawer, "Read phone state permission is needed to get the IMEI of this device",
                    Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request the permission
                    ActivityCompat.requestPermissions(HoroscopeActivity0.this,
                            new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_IMEI);
                }
            }).show();

        } else {
            ActivityCompat.requestPermissions(HoroscopeActivity0.this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_IMEI);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Only reports the outcome in a Snackbar; the id is not read again here, so a later
            // GetShortIMIE call picks up a granted permission.
            if (requestCode == REQUEST_IMEI) {
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(drawer, "Read phone state (IMEI) permission has been granted", Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(drawer, "Read phone state (IMEI) permission was not granted", Snackbar.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * A missing "RegistrationCode" preference reads as the "?" default and counts as unregistered;
     * otherwise the stored code is parsed as a long and checked against the shortened,
     * digit-converted device id.
     */
    protected Boolean isRegistered(){
        // Registered or not
        SharedPreferences mySharedPreferences = getSharedPreferences("ProphetPref", MODE_PRIVATE);
        String RegCode = mySharedPreferences.getString("RegistrationCode", "?");
        String IMEI = GetShortIMIE(true);
        return ((RegCode == "?")?false:General.isRegCodeValid(Long.parseLong(RegCode),IMEI));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {

        // Request code 0 is the one used by the map button's startActivityForResult; a cancelled
        // map screen leaves Place unchanged.
        if (requestCode == 0) {
            if(resultCode == RESULT_OK){
                Place = data.getStringExtra("SelectedPlace");
                updateTimePlaceLabel();
            }
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.horoscope_data_in);
        setTitle("Horoscope");


        // The toolbar must be set as the support action bar before getSupportActionBar is called,
        // or that call returns no bar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer and toolbar are linked so the drawer icon tracks open and close; syncState
        // sets the icon to the drawer's present state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        final AppCompatActivity activity = this;
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Handle menu item selected
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                // Closes the drawer before starting the chosen screen. NEW_TASK with CLEAR_TOP
                // reuses an instance already in the stack rather than piling up copies; choosing
                // the horoscope item starts this activity again.
                drawer.closeDrawers();
                switch (item.getItemId()) {
                    case R.id.nav_horoscope:
                        Intent myIntent = new Intent(activity, HoroscopeActivity0.class);
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(myIntent);
                        break;
                    case R.id.nav_Compatibility:
                        myIntent = new Intent(activity, CompatibilityActivity0.class);
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(myIntent);
                        break;
                    case R.id.nav_RasiTurn:
                        myIntent = new Intent(activity, RasiTurnActivity0.class);
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(myIntent);
                        break;


                }
                return true;
            }
        });


        // Restores the last place and time written by the OK button, with built-in defaults on
        // first run; this must happen before the first updateTimePlaceLabel call.
        SharedPreferences mySharedPreferences = getSharedPreferences("ProphetPref", MODE_PRIVATE);
        Place = mySharedPreferences.getString("Place", "MADRAS,13:4N,80:17E,+5:30");
        // The default time string has the "dd MMM yyyy, hh:mm a" shape that the OK button later
        // stores, so General.ExtractTime reads both the same way.
        birthTime = General.ExtractTime(mySharedPreferences.getString("Time", "01 Jan 2017, 12:00 AM"));

        // lblTime must be bound before any call to updateTimePlaceLabel, which writes into it.
        lblTime = (TextView) findViewById(R.id.birthDateTime);

        final AppCompatActivity activity1 = this;
        ImageButton BtnNow = (ImageButton) findViewById(R.id.imageButtonNow);
        BtnNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity1);
                alertDialogBuilder.setIcon(R.drawable.stopwatch);
                // The title shows the current moment at the time of the click, while the Yes
                // handler takes a fresh reading when the user confirms.
                alertDialogBuilder.setTitle("Now: " + Calendar.getInstance().getTime().toLocaleString());
                alertDialogBuilder
                        .setMessage("Update horoscope with time now?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // Replaces the calendar object itself, so seconds and milliseconds
                                // come from the current moment as well.
                                birthTime = Calendar.getInstance();
                                updateTimePlaceLabel();
                            }
                        })
                        .setNegativeButton("No",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show alert
                alertDialog.show();
            }
        });


        // First display of the restored values; the listeners set below only refresh the label
        // after later changes.
        updateTimePlaceLabel();

        ImageButton BtnDateTime = (ImageButton) findViewById(R.id.imageButtonDateTime);
        BtnDateTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel dialog is seeded with birthTime and hands back its own calendar on
                // Done.
                DatePickerWheelDailog dp = new DatePickerWheelDailog(HoroscopeActivity0.this,birthTime,new DatePickerWheelDailog.DatePickerListner() {
                    @Override
                    public void OnDoneButton(Dialog datedialog, Calendar c) {
                        datedialog.dismiss();
                        // Copies five fields into the existing birthTime rather than taking c
                        // itself, so seconds and milliseconds already in birthTime stay as they
                        // were.
                        birthTime.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
                        birthTime.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
                        birthTime.set(Calendar.YEAR, c.get(Calendar.YEAR));
                        birthTime.set(Calendar.MONTH, c.get(Calendar.MONTH));
                        birthTime.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));
                        updateTimePlaceLabel();
                    }

                    @Override
                    public void OnCancelButton(Dialog datedialog) {
                        datedialog.dismiss();
                    }
                });
                dp.show();
            }
        }); // button BtnDateTime

        ImageButton mapButton = (ImageButton) findViewById(R.id.imageButtonPlace);
        mapButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(activity1, MyMapActivity.class);
                // Request code 0 links the result to onActivityResult.
                startActivityForResult(myIntent, 0);
            }
        });






        ImageButton mSavebutton = (ImageButton) findViewById(R.id.imageButtonSave);
        mSavebutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LayoutInflater factory = LayoutInflater.from(activity1);
                // The dialog shows the time and place that will be stored and asks only for a
                // name.
                final View DialogView = factory.inflate(R.layout.customer_save, null);
                TextView tvDetails = (TextView)DialogView.findViewById(R.id.tvDateTime);
                tvDetails.setText("Time: " + General.GetDateStringBig(birthTime.getTime()));
                tvDetails = (TextView)DialogView.findViewById(R.id.tvLocation);
                tvDetails.setText("Place: " + Place);
                AlertDialog alertDialog = new AlertDialog.Builder(activity1)
                        .setTitle("Save data")
                        .setView(DialogView)
                        .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                NameStr = ((EditText)DialogView.findViewById(R.id.editTextName)).getText().toString();
                                // An empty name stops the save and shows a Toast; no row is
                                // written.
                                if (NameStr.length() > 0) {
                                    DatabaseHandler db = new DatabaseHandler(activity1);
                                    // The time is stored as text from General.GetDateStringBig,
                                    // and addCustomer returns the new row id.
                                    long RowId = db.addCustomer(new Customers(NameStr,
                                            General.GetDateStringBig(birthTime.getTime()),
                                            Place)
                                    );
                                    // With row id 7 and name "Ravi", the title becomes "7. Ravi"
                                    // through updateTimePlaceLabel.
                                    NameStr = RowId + ". " + NameStr;
                                    Toast.makeText(activity1,"Record saved in row " + RowId, Toast.LENGTH_LONG).show();
                                    updateTimePlaceLabel();
                                } else
                                    Toast.makeText(activity1,"Not saved! Name should not be empty", Toast.LENGTH_LONG).show();
                            }
                        })
                        .setIcon(R.drawable.save)
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .create();
                alertDialog.show();
            }
        });



        ImageButton mOpen = (ImageButton) findViewById(R.id.imageButtonOpen);
        mOpen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LayoutInflater factory = LayoutInflater.from(activity1);
                final View DialogView = factory.inflate(R.layout.customer_open,null);
                final AutoCompleteTextView CustomerDetails = (AutoCompleteTextView) DialogView.findViewById(R.id.nameView);
                DatabaseHandler db = new DatabaseHandler(activity1);
                // The suggestions come from the database at the moment the dialog opens, so rows
                // saved later appear only the next time the dialog is opened.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity1, R.layout.list_item,db.getAllCustomerInStrArray());
                CustomerDetails.setAdapter(adapter);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity1);
                alertDialogBuilder
                        .setTitle("Open/Delete data")
                        .setView(DialogView)
                        .setPositiveButton("Open",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int whichButton) {
                                // The chosen text must split on "@" into exactly three parts
                                // (name, time, place); a place or name containing "@" gives more
                                // parts and takes the error path.
                                String[] TmpStr = CustomerDetails.getText().toString().split("@");
                                if (TmpStr.length == 3) {
                                    NameStr = TmpStr[0];
                                    // The time part goes through General.ExtractTime, the same
                                    // parser used for the stored preference.
                                    birthTime = General.ExtractTime(TmpStr[1]);
                                    Place = TmpStr[2];
                                    updateTimePlaceLabel();
                                } else Toast.makeText(activity1, "Error, data not in the needed format!", Toast.LENGTH_LONG).show();
                            }
                        })
                        .setNeutralButton("Delete", new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog,int which) {
                            // Only the first "@" part is used as the name to delete; text with no
                            // "@" is taken whole as the name.
                            String[] TmpStr = CustomerDetails.getText().toString().split("@");
                             int num = db.deleteCustomerByName(TmpStr[0]);
                                // A count below 1 means no row matched the name.
                                if (num < 1)
                                    Toast.makeText(activity1, TmpStr[0] + " not found, not deleted", Toast.LENGTH_LONG).show();
                                else
                                    Toast.makeText(activity1, TmpStr[0] + ",  deleted record", Toast.LENGTH_LONG).show();
                           }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int whichButton) {
                            }
                        })
                        .setIcon(R.drawable.open);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });




        ImageButton mOKbutton = (ImageButton) findViewById(R.id.imageButtonOK);
        mOKbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Boolean isReg = isRegistered();
                // The year is read from fixed label positions: "dd" fills 0 to 1, a space sits at
                // 2, "MMM" fills 3 to 5, a space sits at 6, so substring(7, 11) is "yyyy".
                // Unregistered users may go on only with the one allowed year.
                if ((!isReg) && (Integer.parseInt( lblTime.getText().toString().substring(7, 11)) != 2017)){//DEMO
                    AlertDialog alertDialog = new AlertDialog.Builder(activity1)
                            .setTitle("Year should be 2017")
                            .setMessage("Please buy application from Google Play Store or Register to lift this limitation.")
                            .setPositiveButton("BuyApp", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The store page is opened for the package named in the
                                    // string, and the activity closes.
                                    String packageName = "bramevik.prophet.astrology.english.pro";
                                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                                    startActivity(marketIntent);
                                    finish();
                                }
                            })
                            .setNeutralButton("Register", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only closes the activity; no registration step is started
                                    // here.
                                    finish();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setIcon(R.drawable.register)
                            .create();
                    alertDialog.show();
                }
                else {
                    // A returned message longer than 3 characters counts as a validation error and
                    // is shown instead of going on.
                    String validation = General.ValidateLatLonTimeZone(Place);
                    if (validation.length()>3){
                        Toast.makeText(activity1, validation, Toast.LENGTH_LONG).show();
                    }
                    else {
                        // save in sharedReferance
                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        editor.putString("Place", Place);
                        // Splitting the label on "@" keeps only the "dd MMM yyyy, hh:mm a" part,
                        // which onCreate parses again on the next start.
                        editor.putString("Time", lblTime.getText().toString().split("@")[0]);
                        // commit writes the preferences at once, before the next screen starts.
                        editor.commit();
                        // The next screen is started with an Intent that carries no extras.
                        Intent myIntent = new Intent(activity1, HoroscopeActivity2.class);
                        HoroscopeActivity0.this.startActivity(myIntent);
                    }
                }
            }
        }); // button mOKbutton
    }



    /**
     * The label joins the formatted time and the place with "@ ", and the OK button depends on
     * this: it splits on "@" and reads the year at fixed positions. The title is refreshed from
     * NameStr on each update.
     */
    private void updateTimePlaceLabel() {
        String myFormat = "dd MMM yyyy, hh:mm a";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        lblTime.setText(sdf.format(birthTime.getTime()) + "@ " + Place);
        setTitle(NameStr);
    }

}
