// Stand-in for the Google Places SDK, which is not served here: a screen to type a place in by hand.
package com.google.android.libraries.places.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a form for typing a place name, latitude and longitude by hand, unlike the Places SDK
 * screen, which searches places and offers suggestions. OK returns RESULT_OK with the three extras
 * that Autocomplete.getPlaceFromIntent reads, and Cancel returns RESULT_CANCELED.
 */
public class AutocompleteActivity extends AppCompatActivity {
    private EditText name, lat, lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Place");
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        form.setPadding(pad, pad, pad, pad);
        int decimal = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        name = field(form, 1, "Place name", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        lat = field(form, 2, "Latitude (decimal degrees, north positive)", decimal);
        lng = field(form, 3, "Longitude (decimal degrees, east positive)", decimal);

        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onOk();
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        form.addView(buttons);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(form);
        setContentView(scroll);
    }

    private EditText field(LinearLayout form, int id, String label, int inputType) {
        TextView tv = new TextView(this);
        tv.setText(label);
        form.addView(tv);
        EditText ed = new EditText(this);
        ed.setId(id); // an id lets the typed text survive a rotation
        ed.setInputType(inputType);
        ed.setSingleLine(true);
        form.addView(ed);
        return ed;
    }

    private void onOk() {
        String n = name.getText().toString();
        // The callers split "name,lat,lon,zone" on commas, so a comma in the name is refused.
        if (n.trim().isEmpty() || n.contains(",")) {
            name.setError("Enter a name without commas");
            return;
        }
        // A value that does not parse, or that lies beyond ±90 or ±180, keeps the screen open and
        // marks the field with an error.
        Double la = parse(lat, 90), lo = parse(lng, 180);
        if (la == null || lo == null) return;
        setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_NAME, n)
                .putExtra(Autocomplete.EXTRA_LAT, la.doubleValue())
                .putExtra(Autocomplete.EXTRA_LNG, lo.doubleValue()));
        finish();
    }

    private static Double parse(EditText ed, double limit) {
        try {
            double v = Double.parseDouble(ed.getText().toString().trim());
            if (Math.abs(v) <= limit) return v;
        } catch (NumberFormatException ignored) {
        }
        ed.setError("Enter a number from -" + (int) limit + " to " + (int) limit);
        return null;
    }
}
