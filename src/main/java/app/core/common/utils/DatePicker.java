package app.core.common.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;

import com.norvirex.norvirex.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date (and a time when the format has hours or minutes) in the platform's dialogs and
 * hands it back formatted: {@code new DatePicker(ctx).show(callback, "yyyy-MM-dd", minDate,
 * maxDate, selected)}, the dates in epoch milliseconds, 0 for none.
 */
public class DatePicker {

    /**
     * Told the picked value: a date as onDateSelected and onDateSet, a time as onTimeSet and the
     * whole as onDateTimeSelected when the format has a time. Clear tells onDateCleared /
     * onTimeCleared with the format.
     */
    public interface DatePickerCallback {
        default void onDateSelected(String date) { }
        default void onDateSet(String date) { }
        default void onTimeSet(String time) { }
        default void onDateTimeSelected(String dateTime) { }
        default void onDateCleared(String fieldTag) { }
        default void onTimeCleared(String fieldTag) { }
    }

    private final Context context;

    public DatePicker(Context context) {
        this.context = context;
    }

    public void show(final DatePickerCallback callback, final String format, long minDate, long maxDate, long selected) {
        if (context == null || callback == null) {
            return;
        }
        final Calendar calendar = Calendar.getInstance();
        if (selected > 0) {
            calendar.setTimeInMillis(selected);
        }
        if (minDate > 0 && calendar.getTimeInMillis() < minDate) {
            calendar.setTimeInMillis(minDate);
        }
        if (maxDate > 0 && calendar.getTimeInMillis() > maxDate) {
            calendar.setTimeInMillis(maxDate);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                if (hasTime(format)) {
                    pickTime(callback, format, calendar);
                } else {
                    String date = format(format, calendar);
                    callback.onDateSelected(date);
                    callback.onDateSet(date);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (minDate > 0) {
            dialog.getDatePicker().setMinDate(minDate);
        }
        if (maxDate > 0) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.core_date_picker_clear),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onDateCleared(format);
                    }
                });
        dialog.show();
    }

    private void pickTime(final DatePickerCallback callback, final String format, final Calendar calendar) {
        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                callback.onTimeSet(format(DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a", calendar));
                callback.onDateTimeSelected(format(format, calendar));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(context));
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.core_date_picker_clear),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onTimeCleared(format);
                    }
                });
        dialog.show();
    }

    static boolean hasTime(String format) {
        return format != null && (format.contains("H") || format.contains("h") || format.contains("m"));
    }

    static String format(String format, Calendar calendar) {
        return new SimpleDateFormat(format == null ? "yyyy-MM-dd" : format, Locale.ENGLISH).format(calendar.getTime());
    }
}
