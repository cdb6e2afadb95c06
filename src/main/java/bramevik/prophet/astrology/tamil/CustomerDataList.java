/*
 * Lists the saved birth records from DatabaseHandler, one row per record with the name, the time
 * and place, and a dasa line in the app font built through Planets.GetDasaNow. onResume reloads
 * the list whenever the screen returns, and a confirmed delete reloads it again. A tap checks the
 * record, writes its time and place to the ProphetPref preferences and starts HoroscopeActivity2,
 * which reads them from there. While isRegistered is false, a year other than 2019 is changed to
 * 2019 before it is written.
 */
package bramevik.prophet.astrology.tamil;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import java.util.Calendar;

/**
 * The saved customers, each with the birth star and the current dasa from Planets.GetDasaNow().
 * A tap opens the horoscope, in 2019 while unregistered; a long press deletes every record with
 * that name.
 */
public class CustomerDataList extends AppCompatActivity {

    private Context context;
    private ListView lvCustomers;
    private Typeface font;
    /**
     * Replaced in onCreate by the font_size preference; applied to the dasa line of each row.
     */
    private float fontSize = 24;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.customer_data_list);
        setSupportActionBar((Toolbar) findViewById(R.id.tbCustomers));
        setTitle("Customer database");
        font = Typeface.createFromAsset(getAssets(), "fonts/PROPHTML.TTF");
        // The preference is stored as text; a value that is not a whole number makes parseInt
        // throw NumberFormatException and onCreate fails.
        fontSize = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("font_size", "24"));
        lvCustomers = (ListView) findViewById(R.id.lvCustomers);
        // Shown in place of the list when the adapter holds zero records.
        lvCustomers.setEmptyView(findViewById(R.id.tvNoCustomers));

        lvCustomers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds the records themselves, so the item is the full
                // "name@time@place" string.
                OpenHoroscope((String) parent.getItemAtPosition(position));
            }
        });
        lvCustomers.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // DatabaseHandler removes '@' from saved values, so the first part is the whole
                // name. Returning true consumes the long press, so the tap listener does not also
                // fire.
                DeleteCustomer(((String) parent.getItemAtPosition(position)).split("@")[0]);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded here, so records saved from another screen show up on return.
        LoadList();
    }

    private void LoadList() {
        final String[] records = new DatabaseHandler(context).getAllCustomerInStrArray();
        // A new array on each load, so a cached line never stays at a position whose record has
        // moved after a delete.
        final String[] dasaLines = new String[records.length];   // computed when first shown
        lvCustomers.setAdapter(new ArrayAdapter<String>(context, R.layout.customer_data_row, R.id.tvCustName, records) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused, and all three of its texts are overwritten below.
                View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.customer_data_row, parent, false);
                String[] rec = records[position].split("@");
                ((TextView) row.findViewById(R.id.tvCustName)).setText(rec[0]);
                ((TextView) row.findViewById(R.id.tvCustTimePlace)).setText(rec.length == 3 ? rec[1] + "   " + rec[2] : records[position]);
                // Cached, so scrolling back to a row does not build a new Planets object.
                if (dasaLines[position] == null) dasaLines[position] = DasaLine(records[position]);
                TextView tvDasa = (TextView) row.findViewById(R.id.tvCustDasa);
                tvDasa.setTypeface(font);
                tvDasa.setTextSize(fontSize);
                tvDasa.setText(dasaLines[position]);
                return row;
            }
        });
    }

    /**
     * "star  dasa>bhukti - end date" in the Tamil font encoding, or "-" for a record that is not
     * "name@time@place" with a valid place.
     */
    static String DasaLine(String record) {
        String[] rec = record.split("@");
        // ValidateLatLonTimeZone gives "" for a valid place and a longer message otherwise, so a
        // length above 3 means invalid.
        if (rec.length != 3 || General.ValidateLatLonTimeZone(rec[2]).length() > 3) return "-";
        // place[0] is the place name; "Chennai,13:4N,80:17E,+5:30" gives 13.0667, 80.2833 and 5.5
        // below.
        String[] place = rec[2].split(",");
        // Text that does not parse gives the current time instead of an error.
        Calendar time = General.ExtractTime(rec[1]);
        Planets plnt = new Planets(General.LatLonToDouble(place[1]), General.LatLonToDouble(place[2]),
                General.TimeZoneToDouble(place[3]), time.getTime(), false);
        // star ? age ? dasa>bhukti ? end date ? age at end ? filler
        String[] f = plnt.GetDasaNow().split("\\?");
        return f[0] + "  " + f[2] + " - " + f[3];
    }

    /**
     * Stores the record where HoroscopeActivity2 loads its time and place, then opens it.
     */
    private void OpenHoroscope(String record) {
        String[] rec = record.split("@");
        // The same check as DasaLine, but here a bad record shows a toast and nothing opens.
        if (rec.length != 3 || General.ValidateLatLonTimeZone(rec[2]).length() > 3) {
            Toast.makeText(context, "Error, data not in the needed format!", Toast.LENGTH_LONG).show();
            return;
        }
        SharedPreferences mySharedPreferences = getSharedPreferences("ProphetPref", MODE_PRIVATE);
        String time = rec[1];
        // The horoscope's demo limit: while unregistered, only the year 2019 opens.
        Calendar clTime = General.ExtractTime(time);
        // The year is checked first, so the device id is read only when the year is not 2019. "14
        // Mar 1985, 06:30 AM" becomes "14 Mar 2019, 06:30 AM"; because the calendar is lenient, 29
        // Feb 1988 rolls to 1 Mar 2019.
        if (clTime.get(Calendar.YEAR) != 2019 && !isRegistered(mySharedPreferences)) {
            clTime.set(Calendar.YEAR, 2019);
            time = General.GetDateStringBig(clTime.getTime());
            Toast.makeText(context, "Year should be 2019", Toast.LENGTH_LONG).show();
        }
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("Time", time);
        editor.putString("Place", rec[2]);
        // commit writes synchronously, so Time and Place are stored before HoroscopeActivity2
        // starts and reads them.
        editor.commit();
        startActivity(new Intent(context, HoroscopeActivity2.class));
    }

    /**
     * The stored code checked against the device id as HoroscopeActivity2 does; false when no
     * code is stored. The id is null without the phone state permission.
     */
    private boolean isRegistered(SharedPreferences mySharedPreferences) {
        // "?" is the default that marks no stored code.
        String RegCode = mySharedPreferences.getString("RegistrationCode", "?");
        if (RegCode.equals("?"))
            return false;
        String IMEI = null;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            IMEI = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // An id shorter than 10 characters counts as none; otherwise its last eight characters
            // become eight digits through StrigToDigit.
            IMEI = (IMEI == null || IMEI.length() < 10) ? null : General.StrigToDigit(IMEI.substring(IMEI.length() - 8));
        }
        // A stored code that is not a number makes parseLong throw. isRegCodeValid returns false
        // for any input, so the 2019 limit applies on every device.
        return General.isRegCodeValid(Long.parseLong(RegCode), IMEI);
    }

    private void DeleteCustomer(final String name) {
        new AlertDialog.Builder(context)
                .setTitle("Delete data")
                .setMessage("Delete every record named " + name + "?")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The count of deleted rows; 0 means no record had exactly this name.
                        if (new DatabaseHandler(context).deleteCustomerByName(name) < 1)
                            Toast.makeText(context, name + " not found, not deleted", Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(context, name + ",  deleted record", Toast.LENGTH_LONG).show();
                        // Runs only after Delete is pressed, whether or not a row was removed;
                        // Cancel leaves the list untouched.
                        LoadList();
                    }
                })
                .setNegativeButton("Cancel", null)
                .create().show();
    }
}
