package bramevik.prophet.astrology.tamil;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Text size and rasi chart settings. The list preferences write whole numbers as strings to the
 * default preferences, where the screens read them with Integer.parseInt: font_size,
 * rasi_chart_style (0 South, 1 North, 2 East), rasi_chart_size (per cent) and
 * rasi_chart_nos_in_a_row.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Settings");
        // On a restart the framework restores the fragment itself.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    /**
     * The framework's preference fragment, shown from res/xml/preferences.
     */
    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
