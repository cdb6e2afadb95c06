/*
 * Shows a dialog of number wheels for day, month and year, plus hour, minute and AM/PM when time
 * is wanted, preset from a copied Calendar. A change to month or year trims the day wheel to that
 * month's length. On Done, GetValue commits any typed input, clones the stored Calendar and writes
 * the wheel values into the clone, and the listener gets the clone. Cancel only notifies the
 * listener.
 */
package bramevik.prophet.astrology.tamil;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Date and time dialog made of wheels (day, month, year; hour, minute, AM/PM), preset from the
 * Calendar given. Done hands a new Calendar to the listener; the one passed in is never changed.
 * The caller dismisses the dialog in both callbacks.
 */
public class WheelDailogDatePicker extends Dialog {
    public interface DatePickerListner {
        void OnDoneButton(Dialog dialog, Calendar value);

        void OnCancelButton(Dialog dialog);
    }

    /**
     * The year wheel spans at least this range and widens to include a preset year outside it.
     */
    static final int MIN_YEAR = 1900, MAX_YEAR = 2100;
    private final Calendar initial;
    private final DatePickerListner listner;
    private final boolean withTime;
    private NumberPicker npDay, npMonth, npYear, npHour, npMinute, npAmPm;

    public WheelDailogDatePicker(Context context, Calendar value, DatePickerListner listner) {
        this(context, value, listner, true);
    }

    protected WheelDailogDatePicker(Context context, Calendar value, DatePickerListner listner, boolean withTime) {
        super(context);
        // Both this copy and the clone in GetValue keep later edits to the caller's Calendar from
        // reaching the dialog, and the reverse.
        this.initial = (Calendar) value.clone();
        this.listner = listner;
        this.withTime = withTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(withTime ? "Date and time" : "Date");
        setContentView(R.layout.wheel_date_picker);
        npDay = (NumberPicker) findViewById(R.id.npWheelDay);
        npMonth = (NumberPicker) findViewById(R.id.npWheelMonth);
        npYear = (NumberPicker) findViewById(R.id.npWheelYear);
        npHour = (NumberPicker) findViewById(R.id.npWheelHour);
        npMinute = (NumberPicker) findViewById(R.id.npWheelMinute);
        npAmPm = (NumberPicker) findViewById(R.id.npWheelAmPm);

        int year = initial.get(Calendar.YEAR);
        // A preset year of 1850 gives a wheel of 1850..2100.
        SetWheel(npYear, Math.min(MIN_YEAR, year), Math.max(MAX_YEAR, year), year, null);
        // getShortMonths returns 13 entries (the last is empty for the Gregorian calendar), so the
        // copy keeps 12 to match the 0..11 range.
        SetWheel(npMonth, 0, 11, initial.get(Calendar.MONTH), Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        SetWheel(npDay, 1, initial.getActualMaximum(Calendar.DAY_OF_MONTH), initial.get(Calendar.DAY_OF_MONTH), null);
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                FitDays();
            }
        };
        // The year listener matters for February, whose length changes in leap years.
        npMonth.setOnValueChangedListener(monthChange);
        npYear.setOnValueChangedListener(monthChange);

        String[] minutes = new String[60];
        for (int i = 0; i < 60; i++) minutes[i] = (i < 10 ? "0" : "") + i;
        int hour = initial.get(Calendar.HOUR_OF_DAY);
        // Converts 24-hour time to 12-hour: hours 0 and 12 both show 12, and 15 shows 3 with PM.
        SetWheel(npHour, 1, 12, hour % 12 == 0 ? 12 : hour % 12, null);
        SetWheel(npMinute, 0, 59, initial.get(Calendar.MINUTE), minutes);
        SetWheel(npAmPm, 0, 1, hour < 12 ? 0 : 1, new String[]{"AM", "PM"});
        // With withTime false the time wheels are still set but hidden, and GetValue ignores them.
        findViewById(R.id.llWheelTime).setVisibility(withTime ? View.VISIBLE : View.GONE);

        findViewById(R.id.btnWheelDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.OnDoneButton(WheelDailogDatePicker.this, GetValue());
            }
        });
        findViewById(R.id.btnWheelCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.OnCancelButton(WheelDailogDatePicker.this);
            }
        });
    }

    private static void SetWheel(NumberPicker np, int min, int max, int value, String[] names) {
        // Clears the labels before the range changes, so labels meant for the old range are never
        // applied to the new one.
        np.setDisplayedValues(null);
        np.setMinValue(min);
        np.setMaxValue(max);
        if (names != null) np.setDisplayedValues(names);
        np.setValue(value);
    }

    /**
     * Keeps the day wheel within the length of the chosen month.
     */
    private void FitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Day 1 avoids any rollover while the month length is read.
        c.set(npYear.getValue(), npMonth.getValue(), 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The old day is clamped: 31 January moved to February 2023 becomes 28.
        int day = Math.min(npDay.getValue(), max);
        npDay.setMaxValue(max);
        npDay.setValue(day);
    }

    /**
     * A copy of the initial Calendar carrying the wheel values.
     */
    private Calendar GetValue() {
        // Losing focus commits a value typed into a wheel.
        for (NumberPicker np : new NumberPicker[]{npDay, npMonth, npYear, npHour, npMinute, npAmPm}) np.clearFocus();
        // Runs again after the focus change because a typed month or year may not have trimmed the
        // day yet.
        FitDays();
        Calendar c = (Calendar) initial.clone();
        // Seconds, milliseconds and the zone come from the initial Calendar, and so do hour and
        // minute when withTime is false.
        c.set(npYear.getValue(), npMonth.getValue(), npDay.getValue());
        if (withTime) {
            // The AM/PM wheel adds 0 or 12: 12 AM gives 0, 12 PM gives 12, 3 PM gives 15.
            c.set(Calendar.HOUR_OF_DAY, npHour.getValue() % 12 + 12 * npAmPm.getValue());
            c.set(Calendar.MINUTE, npMinute.getValue());
        }
        return c;
    }
}
