/*
 * Handles a fired reminder alarm: it reads the programme id from the incoming intent, opens the
 * single-programme screen in a new task marked as coming from an alarm, then deletes that
 * programme's reminder row and closes the database. The inner download task fetches an image from
 * a URL on a background thread. Back on the main thread, it builds and posts a notification that
 * opens the same screen, with text taken from the outer receiver's title and minutes fields. The
 * resize helper scales a bitmap to exact dimensions.
 */
package com.bellatra.tvguide.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.widget.ImageView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.activity.SingleProgram;
import com.bellatra.tvguide.model.Programme;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.ImageLoader;

import java.io.InputStream;
import java.net.URL;
import java.util.Random;

public class AlarmReceiver extends WakefulBroadcastReceiver {

    int prog_id;
    Notification myNotification;
    DatabaseHelper db;
    ImageLoader imageLoader;
    String img_url;
    Programme prog;
    String title;
    int minutes;

    Random random = new Random();
    /**
     * Picked once per receiver instance: nextInt(8999) gives 0 to 8998, so the id falls in 1000 to
     * 9998. Notifications from separate alarms therefore usually get different ids and don't
     * replace each other.
     */
    int notificationId = random.nextInt(8999) + 1000;
    private static final int MY_NOTIFICATION_ID = 1;
    NotificationManager notificationManager;

    String url = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        imageLoader = ImageLoader.getInstance();
        // Defaults to 0 when the alarm intent carries no prog_id extra, and that 0 is still passed
        // to the activity and used in the reminder delete.
        prog_id = intent.getIntExtra("prog_id", 0);

        db = DatabaseHelper.getInstance();

        Intent i = new Intent();
        // Targets the activity by explicit package and class name. FLAG_ACTIVITY_NEW_TASK is
        // needed because a receiver's context is not an activity.
        i.setClassName("com.bellatra.tvguide", "com.bellatra.tvguide.activity.SingleProgram");
        i.putExtra("prog_id", prog_id);
        i.putExtra("isAlarm",true);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(i);

        // Runs after the activity is started, so the reminder for this id is removed once it has
        // fired. The id is turned into a string for the delete call.
        db.deleteReminder(""+prog_id);
        db.closeDB();

    }

    /**
     * Scales each axis on its own, so aspect ratio is not kept: for example, 200x100 resized to
     * 100x100 uses factors 0.5 and 1.0. With filter false, createBitmap samples without smoothing.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
                matrix, false);
        return resizedBitmap;
    }

    public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;
        Context context;

        public DownloadImageTask(Context context) {
            this.context = context;
        }

        protected void onPreExecute() {
            CommonFunctions.showLog("alram async pre");
        }

        /**
         * Only the first URL is used. Any failure in opening, reading or decoding is printed and
         * null is returned, so onPostExecute can receive null.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            CommonFunctions.showLog("alram async post");
            try {

                Intent i = new Intent(context, SingleProgram.class).putExtra(
                        "prog_id", prog_id);
                // Uses request code 0 with FLAG_ONE_SHOT, so the pending intent can be sent once;
                // tapping the notification opens the programme screen for prog_id.
                PendingIntent pendingIntent = PendingIntent
                        .getActivity(
                                context,
                                0,
                                i,
                                PendingIntent.FLAG_ONE_SHOT);

                myNotification = new NotificationCompat.Builder(context)
                        .setContentTitle(title)
                        .setContentText(
                                title + " is about to start within " + minutes + " min")
                        .setTicker(title + " is going to start with in ")
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.icon)
                        .build();
                // Sound notification tone
                myNotification.sound = Uri.parse("android.resource://"
                        + context.getPackageName() + "/" + R.raw.glass);


                // Durations are in milliseconds and alternate between off and on: wait 100,
                // vibrate 200, wait 100, vibrate 500.
                myNotification.vibrate = new long[]{100, 200, 100, 500};

                notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Send the notification.
                notificationManager.notify(notificationId, myNotification);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
