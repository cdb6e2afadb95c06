/*
 * Collects a date range, a place and a choice of planets on one screen, saves them to the
 * "ProphetPref" shared preferences and then opens RasiTurnActivity2. onCreate loads the last saved
 * place and dates, or defaults if none are saved, and wires up the navigation drawer, the two date
 * pickers, the map picker and the OK button. FromDate, ToDate and Place are shared state: the date
 * listeners and onActivityResult change them and refresh the label. SaveInput writes them, along
 * with the checkbox states, only after the place passes validation. The intent that starts the
 * next screen carries no extras.
 */
package bramevik.prophet.astrology.tamil;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.google.android.material.navigation.NavigationView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressWarnings("WeakerAccess")
public class RasiTurnActivity0 extends AppCompatActivity {
    /**
     * Both calendars start at the current moment, but onCreate replaces them with the saved or
     * default dates before any of them are shown.
     */
    Calendar FromDate = Calendar.getInstance();
    Calendar ToDate = Calendar.getInstance();
    String Place = "";
    SharedPreferences mySharedPreferences;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one the map button passes to startActivityForResult. A cancelled
        // or failed result leaves Place unchanged.
        if (requestCode == 0)
            if (resultCode == RESULT_OK) {
                Place = data.getStringExtra("SelectedPlace");
                updateTimePlaceLabel();
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be opened before onCreate reads the saved place and dates from them
        // further down.
        mySharedPreferences = getSharedPreferences("ProphetPref", Context.MODE_PRIVATE);
        setContentView(R.layout.rasi_turn);
        setTitle("Rasi Turn");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        final RasiTurnActivity0 activity = this;

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Flips the item's checked state on each tap before the drawer closes.
                if (item.isChecked()) item.setChecked(false);
                else item.setChecked(true);
                drawer.closeDrawers();

                switch (item.getItemId()) {
                    case R.id.nav_horoscope:
                        Intent horoscopeIntent = new Intent(activity, HoroscopeActivity0.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, an existing instance of the target is
                        // brought forward and the activities above it are finished. The
                        // nav_RasiTurn case applies this to this same screen.
                        horoscopeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(horoscopeIntent);
                        break;
                    case R.id.nav_Compatibility:
                        Intent compatibilityIntent = new Intent(activity, CompatibilityActivity0.class);
                        compatibilityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(compatibilityIntent);
                        break;
                    case R.id.nav_RasiTurn:
                        Intent rasiTurnIntent = new Intent(activity, RasiTurnActivity0.class);
                        rasiTurnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(rasiTurnIntent);
                        break;
                }
                return true;
            }
        });

        // The default place packs a name, latitude, longitude and UTC offset into one
        // comma-separated string. The OK button passes this same format to ValidateLatLonTimeZone.
        Place = mySharedPreferences.getString("Place", "MADRAS,13:4N,80:17E,+5:30");
        // The dates are stored as "dd MMM yyyy" text, the same pattern SaveInput writes, so the
        // saved values read back here on the next launch.
        FromDate = General.ExtractDate(mySharedPreferences.getString("FromDate", "01 Jan 2016"));
        ToDate = General.ExtractDate(mySharedPreferences.getString("ToDate", "31 Dec 2016"));

        // lblTime must be assigned before updateTimePlaceLabel runs, because that method
        // dereferences it. onActivityResult and both date listeners also rely on it.
        lblTime = findViewById(R.id.fromToDatePlace);
        updateTimePlaceLabel();

        ImageButton BtnFromDate = findViewById(R.id.ibDateFrom);
        BtnFromDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Calendar and DatePickerDialog both count months from zero, so the month passes
                // through unchanged in both directions.
                new DatePickerDialog(RasiTurnActivity0.this, FromDateListener, FromDate
                        .get(Calendar.YEAR), FromDate.get(Calendar.MONTH), FromDate
                        .get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        ImageButton BtnToDate = findViewById(R.id.ibDateTo);
        BtnToDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DatePickerDialog(RasiTurnActivity0.this, ToDateListener, ToDate
                        .get(Calendar.YEAR), ToDate.get(Calendar.MONTH), ToDate
                        .get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        ImageButton mapButton = findViewById(R.id.ibPlace);
        mapButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent myIntent = new Intent(activity, MyMapActivity.class);
                RasiTurnActivity0.this.startActivityForResult(myIntent, 0);
            }
        });

        ImageButton mOKbutton = findViewById(R.id.ibOK);
        mOKbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A message longer than 3 characters means the place failed validation
                String validationMessage = General.ValidateLatLonTimeZone(Place);
                if (validationMessage.length() > 3)
                    Toast.makeText(activity, validationMessage, Toast.LENGTH_LONG).show();
                else {
                    // Runs only on the valid branch, so an invalid place is never saved. Because
                    // commit() writes synchronously, the values are already stored when
                    // RasiTurnActivity2 starts.
                    SaveInput();
                    Intent myIntent = new Intent(activity, RasiTurnActivity2.class);
                    RasiTurnActivity0.this.startActivity(myIntent);
                }
            }
        });
    }

    private Toolbar toolbar;

    TextView lblTime;

    @SuppressWarnings({"ConstantConditions", "deprecation"})
    private void SaveInput() {
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // This uses the same pattern as the label and the stored defaults. Month abbreviations
        // such as "Jan" follow the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        editor.putString("Place", Place);
        editor.putString("FromDate", sdf.format(FromDate.getTime()));
        editor.putString("ToDate", sdf.format(ToDate.getTime()));
        // Each planet is stored under its own boolean key, spelled exactly as written here, for
        // example "Jupitar" and "Kethu". Any code that reads these values must use the same
        // spelling.
        editor.putBoolean("Lagnam", ((CheckBox) findViewById(R.id.cbLagnam)).isChecked());
        editor.putBoolean("Sun", ((CheckBox) findViewById(R.id.cbSun)).isChecked());
        editor.putBoolean("Moon", ((CheckBox) findViewById(R.id.cbMoon)).isChecked());
        editor.putBoolean("Mars", ((CheckBox) findViewById(R.id.cbMars)).isChecked());
        editor.putBoolean("Mercury", ((CheckBox) findViewById(R.id.cbMercury)).isChecked());
        editor.putBoolean("Jupitar", ((CheckBox) findViewById(R.id.cbJupitar)).isChecked());
        editor.putBoolean("Venus", ((CheckBox) findViewById(R.id.cbVenus)).isChecked());
        editor.putBoolean("Saturn", ((CheckBox) findViewById(R.id.cbSaturn)).isChecked());
        editor.putBoolean("Rahu", ((CheckBox) findViewById(R.id.cbRahu)).isChecked());
        editor.putBoolean("Kethu", ((CheckBox) findViewById(R.id.cbKethu)).isChecked());
        editor.commit();
    }

    /**
     * Only the year, month and day are replaced, so any time-of-day fields already in FromDate
     * stay as they were. The label is refreshed straight away.
     */
    DatePickerDialog.OnDateSetListener FromDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            FromDate.set(Calendar.YEAR, year);
            FromDate.set(Calendar.MONTH, monthOfYear);
            FromDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateTimePlaceLabel();
        }
    };

    /**
     * Mirrors FromDateListener for ToDate. Neither listener compares the two dates with each
     * other.
     */
    DatePickerDialog.OnDateSetListener ToDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            ToDate.set(Calendar.YEAR, year);
            ToDate.set(Calendar.MONTH, monthOfYear);
            ToDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateTimePlaceLabel();
        }
    };

    private void updateTimePlaceLabel() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
        // With the default values, this shows "From 01 Jan 2016 To 31 Dec 2016@
        // MADRAS,13:4N,80:17E,+5:30".
        lblTime.setText("From " + sdf.format(FromDate.getTime()) + " To " + sdf.format(ToDate.getTime()) + "@ " + Place);
    }
}
