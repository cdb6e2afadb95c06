/*
 * Offers a single wheel of UTC offsets, each shown with the places that use it, and returns the
 * chosen entry as "GMT±h:mm,label". The constructor parses the current zone with ZoneMinutes and
 * builds the list in offset order. A current offset that is not in the standard table is inserted
 * in its sorted place as "Current zone", and the wheel is preset to the entry matching that
 * offset. onCreate only fills and shows the wheel, and Done passes the position and the stored
 * entry to the listener.
 */
package bramevik.prophet.astrology.tamil;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * Time-zone wheel of the standard offsets (half and quarter hours included), preset to the zone
 * given ("+5:30"). Done hands back the index and "GMT+5:30,<description>"; callers keep
 * value.split(",")[0].substring(3). The caller dismisses the dialog in both callbacks.
 */
public class WheelDailogTimeZonePicker extends Dialog {
    public interface TimeZonePickerListner {
        void OnDoneButton(Dialog dialog, int pos, String value);

        void OnCancelButton(Dialog dialog);
    }

    /**
     * Offsets in minutes east of Greenwich, with the places that use them.
     */
    private static final int[] OFFSETS = {-720, -660, -600, -570, -540, -480, -420, -360, -300, -240, -210, -180, -120, -60,
            0, 60, 120, 180, 210, 240, 270, 300, 330, 345, 360, 390, 420, 480, 525, 540, 570, 600, 630, 660, 720, 765, 780, 840};
    /**
     * PLACES is parallel to OFFSETS, one label per offset.
     */
    private static final String[] PLACES = {"Baker Island", "Samoa (American)", "Hawaii", "Marquesas", "Alaska",
            "Pacific Time", "Mountain Time", "Central Time", "Eastern Time", "Atlantic Time", "Newfoundland",
            "Brazil, Argentina", "South Georgia", "Azores", "UTC, London", "Central Europe, Lagos", "Eastern Europe, Cairo",
            "Moscow, Gulf, Nairobi", "Iran", "Dubai, Oman", "Afghanistan", "Pakistan, Maldives", "India, Sri Lanka", "Nepal",
            "Bangladesh, Bhutan", "Myanmar", "Thailand, Jakarta", "China, Singapore, Perth", "Eucla", "Japan, Korea",
            "Adelaide, Darwin", "Sydney, Guam", "Lord Howe Island", "Solomon Islands", "New Zealand, Fiji", "Chatham Islands",
            "Tonga", "Line Islands"};

    /**
     * Entries are "GMT±h:mm,label", and the wheel position indexes this list, not OFFSETS.
     */
    private final ArrayList<String> zones = new ArrayList<String>();
    private final TimeZonePickerListner listner;
    private int selected;
    private NumberPicker npZone;

    public WheelDailogTimeZonePicker(Context context, String currentZone, TimeZonePickerListner listner) {
        super(context);
        this.listner = listner;
        // An unreadable zone gives null: no extra entry is added and the preset falls back to
        // GMT+0:00.
        Integer current = ZoneMinutes(currentZone);
        for (int i = 0; i < OFFSETS.length; i++) {
            // A zone off the standard list keeps its own entry, so Done without a change keeps it.
            if (current != null && current < OFFSETS[i] && (i == 0 || current > OFFSETS[i - 1]))
                zones.add(ZoneString(current) + ",Current zone");
            // Entries for offsets at or below the last standard one go in while the loop runs. The
            // strict comparisons add nothing for an offset equal to a standard one; 315 goes in
            // between 300 and 330.
            zones.add(ZoneString(OFFSETS[i]) + "," + PLACES[i]);
        }
        // An offset above +14:00 has no later standard entry to precede, so it is appended at the
        // end.
        if (current != null && current > OFFSETS[OFFSETS.length - 1]) zones.add(ZoneString(current) + ",Current zone");
        String wanted = ZoneString(current == null ? 0 : current);
        // The offset strings in the list are distinct, so at most one entry matches; 330 selects
        // "GMT+5:30,India, Sri Lanka".
        for (int i = 0; i < zones.size(); i++)
            if (zones.get(i).startsWith(wanted + ",")) selected = i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Time zone");
        setContentView(R.layout.wheel_time_zone);
        npZone = (NumberPicker) findViewById(R.id.npWheelZone);
        String[] shown = new String[zones.size()];
        // Only the first comma becomes spaces, since labels contain commas too; the stored entries
        // keep the comma for callers to split on.
        for (int i = 0; i < shown.length; i++) shown[i] = zones.get(i).replaceFirst(",", "  ");
        npZone.setMinValue(0);
        npZone.setMaxValue(shown.length - 1);
        npZone.setDisplayedValues(shown);
        npZone.setWrapSelectorWheel(false);
        // Blocks the wheel's text field, so the value can only be scrolled, not typed.
        npZone.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        npZone.setValue(selected);
        findViewById(R.id.btnWheelDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = npZone.getValue();
                // pos can differ from the OFFSETS index when a "Current zone" entry sits before
                // it.
                listner.OnDoneButton(WheelDailogTimeZonePicker.this, pos, zones.get(pos));
            }
        });
        findViewById(R.id.btnWheelCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.OnCancelButton(WheelDailogTimeZonePicker.this);
            }
        });
    }

    /**
     * "GMT+5:30" for 330, "GMT-3:30" for -210, "GMT+0:00" for 0.
     */
    static String ZoneString(int minutes) {
        int m = Math.abs(minutes);
        // 345 gives "GMT+5:45": the sign comes from minutes, the digits from its absolute value,
        // with minutes padded to two places.
        return "GMT" + (minutes < 0 ? "-" : "+") + m / 60 + ":" + (m % 60 < 10 ? "0" : "") + m % 60;
    }

    /**
     * Minutes east of Greenwich for "+5:30", "-3:30", "5", "GMT+5:30"; null when unreadable.
     */
    static Integer ZoneMinutes(String zone) {
        if (zone == null) return null;
        String z = zone.trim();
        if (z.startsWith("GMT")) z = z.substring(3);
        int sign = z.startsWith("-") ? -1 : 1;
        if (z.startsWith("-") || z.startsWith("+")) z = z.substring(1);
        String[] hm = z.split(":");
        try {
            // The sign applies to both parts: "-3:30" gives -(180 + 30) = -210. Text such as "abc"
            // or a bare "GMT" makes parseInt throw, and the catch returns null.
            return sign * (Integer.parseInt(hm[0].trim()) * 60 + (hm.length > 1 ? Integer.parseInt(hm[1].trim()) : 0));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
