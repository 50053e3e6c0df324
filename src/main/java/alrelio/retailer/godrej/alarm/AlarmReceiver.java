package alrelio.retailer.godrej.alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.orhanobut.hawk.Hawk;

import java.util.Calendar;

import alrelio.retailer.godrej.R;
import alrelio.retailer.godrej.android.SplashActivity;
import alrelio.retailer.godrej.model.godrej.WorkStatus;
import alrelio.retailer.godrej.utils.Utility;

/**
 * Fires the attendance reminders: in the morning, "mark today's attendance" while no presence is
 * stored for today; in the evening, "time out" while the user is present and not yet timed out.
 * Nothing is shown once the user has logged out.
 */
public class AlarmReceiver extends BroadcastReceiver {

    public static final String ACTION_MARK_ATTENDANCE = "alrelio.retailer.godrej.alarm.MARK_ATTENDANCE";
    public static final String ACTION_TIME_OUT = "alrelio.retailer.godrej.alarm.TIME_OUT";

    /**
     * Local hour of the day's time-out reminder.
     */
    public static final int TIME_OUT_HOUR = 19;

    private static final String CHANNEL_ID = "attendance";
    static final int MARK_ATTENDANCE_ID = 101;
    private static final int TIME_OUT_ID = 102;

    /**
     * Called once presence is stored for today: sets today's time-out reminder. Setting it again
     * replaces the earlier one; after the reminder hour nothing is set.
     */
    public static void setAlarm(Context context) {
        Calendar remindAt = Calendar.getInstance();
        remindAt.set(Calendar.HOUR_OF_DAY, TIME_OUT_HOUR);
        remindAt.set(Calendar.MINUTE, 0);
        remindAt.set(Calendar.SECOND, 0);
        remindAt.set(Calendar.MILLISECOND, 0);
        if (remindAt.getTimeInMillis() <= System.currentTimeMillis()) {
            return;
        }

        android.app.AlarmManager alarmManager = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(android.app.AlarmManager.RTC_WAKEUP, remindAt.getTimeInMillis(),
                    getPendingIntent(context, ACTION_TIME_OUT, TIME_OUT_ID));
        }
    }

    /**
     * Cancels both reminders; used at logout.
     */
    public static void cancelAlarms(Context context) {
        android.app.AlarmManager alarmManager = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(getPendingIntent(context, ACTION_MARK_ATTENDANCE, MARK_ATTENDANCE_ID));
            alarmManager.cancel(getPendingIntent(context, ACTION_TIME_OUT, TIME_OUT_ID));
        }
    }

    /**
     * The same action and request code always give the same PendingIntent, so a new alarm
     * replaces the old one and cancel finds it.
     */
    static PendingIntent getPendingIntent(Context context, String action, int requestCode) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Hawk.get("isLogin", false) || intent.getAction() == null) {
            return;
        }

        if (ACTION_MARK_ATTENDANCE.equals(intent.getAction())) {
            if (!Utility.getInstance().isPresentToday(context)) {
                showReminder(context, MARK_ATTENDANCE_ID, "Attendance", "Please mark today's attendance");
            }
        } else if (ACTION_TIME_OUT.equals(intent.getAction())) {
            WorkStatus workStatus = Hawk.get("workStatus", new WorkStatus());
            // Status 1 is present; work status 4 means the user has already timed out.
            if (Utility.getInstance().isPresentToday(context) && Hawk.get("AttendanceStatus", -1) == 1
                    && workStatus.getWorkStatusId() != 4) {
                showReminder(context, TIME_OUT_ID, "Time Out", "Please time out for today");
            }
        }
    }

    /**
     * A tap opens the app from its start screen, which routes to attendance or home.
     */
    private void showReminder(Context context, int id, String title, String message) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Attendance", NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent openApp = new Intent(context, SplashActivity.class);
        openApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, openApp,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setAutoCancel(true);
        builder.setContentIntent(contentIntent);

        notificationManager.notify(id, builder.build());
    }
}
