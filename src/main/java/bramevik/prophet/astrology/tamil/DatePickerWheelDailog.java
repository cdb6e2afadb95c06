package bramevik.prophet.astrology.tamil;

import android.content.Context;

import java.util.Calendar;

/**
 * Date and time wheel dialog used by the data-entry screens; the same as WheelDailogDatePicker.
 */
public class DatePickerWheelDailog extends WheelDailogDatePicker {
    public DatePickerWheelDailog(Context context, Calendar value, WheelDailogDatePicker.DatePickerListner listner) {
        super(context, value, listner, true);
    }
}
