package bramevik.prophet.astrology.tamil;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.TimeZone;

/**
 * Place entry without a map: a name, latitude and longitude in degrees and a time zone from the
 * zone wheel. OK returns RESULT_OK with "SelectedPlace" = "NAME,13:4N,80:17E,+5:30"; Back and
 * Cancel return RESULT_CANCELED.
 */
public class MyMapActivity extends AppCompatActivity {

    /**
     * The zone in the picker's form, "GMT+5:30,<description>", as LatLonIntegerToString takes it.
     */
    private String zoneValue;
    private EditText etName, etLat, etLon;
    private Button btnZone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_map);
        setTitle("Place");
        etName = (EditText) findViewById(R.id.etPlaceName);
        etLat = (EditText) findViewById(R.id.etLatitude);
        etLon = (EditText) findViewById(R.id.etLongitude);
        btnZone = (Button) findViewById(R.id.btnTimeZone);

        zoneValue = savedInstanceState != null ? savedInstanceState.getString("zoneValue") : null;
        if (zoneValue == null)
            zoneValue = "GMT" + DeviceZone() + "," + TimeZone.getDefault().getID();
        btnZone.setText("Time zone: " + zoneValue.split(",")[0]);

        btnZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowTimeZoneDailog();
            }
        });
        findViewById(R.id.btnPlaceOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReturnPlace();
            }
        });
        findViewById(R.id.btnPlaceCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("zoneValue", zoneValue);
    }

    /**
     * The device's present offset from GMT in the stored zone form, e.g. "+5:30" or "-3:30".
     */
    static String DeviceZone() {
        int min = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        String sign = min < 0 ? "-" : "+";
        min = Math.abs(min);
        return sign + (min / 60) + ":" + (min % 60 < 10 ? "0" : "") + (min % 60);
    }

    private void ShowTimeZoneDailog() {
        WheelDailogTimeZonePicker TimeZoneDailog = new WheelDailogTimeZonePicker(this, zoneValue.split(",")[0].substring(3), new WheelDailogTimeZonePicker.TimeZonePickerListner() {
            @Override
            public void OnDoneButton(Dialog DailogView, int pos, String Value) {
                DailogView.dismiss();
                zoneValue = Value;
                btnZone.setText("Time zone: " + zoneValue.split(",")[0]);
            }

            @Override
            public void OnCancelButton(Dialog DailogView) {
                DailogView.dismiss();
            }
        });
        TimeZoneDailog.show();
    }

    /**
     * Builds the place string and returns it, or shows why it is refused and stays.
     */
    private void ReturnPlace() {
        // ',' and '@' separate the fields of place strings and customer records.
        String name = etName.getText().toString().replace(',', ' ').replace('@', ' ').trim();
        if (name.length() == 0) {
            Toast.makeText(this, "Place name should not be empty", Toast.LENGTH_LONG).show();
            return;
        }
        String sLat = etLat.getText().toString().trim(), sLon = etLon.getText().toString().trim();
        String location;
        try {
            double lat = Double.parseDouble(sLat), lon = Double.parseDouble(sLon);
            // Also keeps NaN and huge values out of the int conversion.
            if (!(Math.abs(lat) <= 90 && Math.abs(lon) <= 180)) throw new NumberFormatException();
            location = name + "," + General.LatLonIntegerToString((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6), zoneValue);
        } catch (NumberFormatException e) {
            // Not decimal degrees: the text is passed on as typed, so the check below names the
            // fault (and an entry already in the "13:4N" form is accepted).
            location = name + "," + sLat.toUpperCase() + "," + sLon.toUpperCase() + "," + zoneValue.split(",")[0].substring(3);
        }
        String errMsg = General.ValidateLatLonTimeZone(location);
        if (errMsg.length() > 3) {
            Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("SelectedPlace", location));
        finish();
    }
}
