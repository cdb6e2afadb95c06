package bramevik.prophet.astrology.tamil;

import android.content.Context;

import java.util.Calendar;

/**
 * Wheel dialog for a date only; the time of the Calendar handed back is that of the one given.
 */
public class DateOnlyPickerWheelDailog extends WheelDailogDatePicker {
    public DateOnlyPickerWheelDailog(Context context, Calendar value, WheelDailogDatePicker.DatePickerListner listner) {
        super(context, value, listner, false);
    }
}
