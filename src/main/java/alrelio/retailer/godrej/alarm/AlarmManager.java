package alrelio.retailer.godrej.alarm;

import android.content.Context;

import java.util.Calendar;

import alrelio.retailer.godrej.utils.Utility;

/**
 * Schedules the attendance reminders that AlarmReceiver shows, through the system alarm service.
 */
public class AlarmManager {

    /**
     * Local hour of the daily reminder to mark attendance.
     */
    public static final int MARK_ATTENDANCE_HOUR = 10;

    private final Context context;

    public AlarmManager(Context context) {
        this.context = context;
    }

    /**
     * Sets the daily reminder to mark attendance, from the next reminder hour on; the receiver
     * skips it on days with presence stored. When presence is already stored for today, today's
     * time-out reminder is set again too. Calling this again replaces both.
     */
    public void setAlarms() {
        Calendar remindAt = Calendar.getInstance();
        remindAt.set(Calendar.HOUR_OF_DAY, MARK_ATTENDANCE_HOUR);
        remindAt.set(Calendar.MINUTE, 0);
        remindAt.set(Calendar.SECOND, 0);
        remindAt.set(Calendar.MILLISECOND, 0);
        if (remindAt.getTimeInMillis() <= System.currentTimeMillis()) {
            remindAt.add(Calendar.DAY_OF_MONTH, 1);
        }

        android.app.AlarmManager alarmManager = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.setInexactRepeating(android.app.AlarmManager.RTC_WAKEUP, remindAt.getTimeInMillis(),
                    android.app.AlarmManager.INTERVAL_DAY,
                    AlarmReceiver.getPendingIntent(context, AlarmReceiver.ACTION_MARK_ATTENDANCE, AlarmReceiver.MARK_ATTENDANCE_ID));
        }

        if (Utility.getInstance().isPresentToday(context)) {
            AlarmReceiver.setAlarm(context);
        }
    }
}
