/*
 * Firebase Cloud Messaging service that creates two notification channels when a new token is
 * issued and shows a notification for each incoming message that has a notification payload. The
 * two channels differ only in their id and name string resources. Both have high importance,
 * public lock-screen visibility, the default notification sound, a blue light and vibration.
 * Tapping a shown notification opens ReaderActivity. Data payloads are only logged.
 */
package com.github.galvevo.qrcoder.view

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Color
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.github.galvevo.qrcoder.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {
    //新しいトークンが発行された時に呼ばれる
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("FIREBASE", "[FCM] Token = $token")
        // print writes the token to standard output as well as to the log.
        print(token)
        //チャンネルIDを追加する
        addChannelId()
    }

    private fun addChannelId() {
        defaultChannel()
        customChannel()
    }

    private fun defaultChannel() {
        // Create channel to show notifications.
        val channelId = resources.getString(R.string.default_channel_id)
        val channelName = resources.getString(R.string.default_channel_name)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // A 0 ms delay, then 500 ms of vibration.
        val defaultVibrationPattern = longArrayOf(0, 500)

        // Notification channels exist only from API 26, so on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            // Configure the notification channel.
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            channel.setSound(defaultSoundUri,
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build())
            channel.lightColor = Color.BLUE
            channel.vibrationPattern = defaultVibrationPattern
            channel.enableVibration(true)

            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Same setup as defaultChannel, using the custom id and name resources.
     */
    private fun customChannel() {
        // Create channel to show notifications.
        val channelId = resources.getString(R.string.custom_channel_id)
        val channelName = resources.getString(R.string.custom_channel_name)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val defaultVibrationPattern = longArrayOf(0, 500)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            // Configure the notification channel.
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            channel.setSound(defaultSoundUri,
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build())
            channel.lightColor = Color.BLUE
            channel.vibrationPattern = defaultVibrationPattern
            channel.enableVibration(true)

            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    //メッセージ受信時
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d("onMessageReceived", "onMessageReceived: ${remoteMessage.from}")

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            //通知を表示する
            foregroundNotification(it.title, it.body, it.channelId, it.sound)
        }

        // data is a map, so this block runs for every message and logs even an empty payload.
        remoteMessage.data.let {
            //データペイロードをログに出力
            Log.d("Message data", "Message data payload: ${remoteMessage.data}")
        }
    }

    private fun foregroundNotification(title:String?, body:String?, channelId:String?, sound:String?){
        val resultIntent = Intent(this, ReaderActivity::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //通知IDをIntentに付与する
            resultIntent.putExtra(Notification.EXTRA_NOTIFICATION_ID, 0)
        }


        // Every notification uses request code 0 and the same target activity.
        val resultPendingIntent: PendingIntent = PendingIntent.getActivity(
                this,
                0,
                resultIntent,
                0
        )
        val builder =
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    // From API 26 a channel id is required; a payload without one uses the default channel.
                    NotificationCompat.Builder(this, channelId ?: getString(R.string.default_channel_id))
                }else{
                    NotificationCompat.Builder(this)
                }

        val soundUri: Uri?
        if(channelId == "default_channel_id"){
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        }else{
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        }
        // On API 26 and later the channel's importance, sound and vibration decide the behaviour.
        // Priority, sound and defaults set here apply only on older versions.
        builder.setSmallIcon(R.drawable.qrcoder_icon)
            .setContentTitle(title)
            .setContentText(body)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setSound(soundUri)
            .setContentIntent(resultPendingIntent)
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_ALL)

        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(this)
        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, builder.build())
    }


}
