/*
 * Tests the push message service under Robolectric by calling its callbacks directly and reading
 * the shadow NotificationManager. A new token must create two channels. A message with a
 * notification part must post one notification that opens the scanner. A missing channel id must
 * fall back to the default channel, and a data-only message must post nothing.
 */
package com.github.galvevo.qrcoder.view

import android.app.NotificationManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {
    private val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
    private val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))

    @Test
    fun newTokenCreatesBothChannels() {
        service.onNewToken("token")
        assertEquals(setOf("default_channel_id", "custom_channel_id"), notifications.notificationChannels.map { it.id }.toSet())
    }

    @Test
    fun notificationMessageIsPostedAndOpensScanner() {
        // The channels are created here, as in the first test, before the message arrives.
        service.onNewToken("token")
        // The bundle holds the keys a RemoteMessage reads for its notification part, including
        // title, body and channel id.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Title")
            putString("gcm.n.body", "Body")
            putString("gcm.n.android_channel_id", "default_channel_id")
        }))
        val posted = notifications.allNotifications.single()
        // The title and body must land in the notification's standard extras.
        assertEquals("Title", posted.extras.getString("android.title"))
        assertEquals("Body", posted.extras.getString("android.text"))
        // The tap must be a PendingIntent for an activity, aimed at the scanner screen.
        val tap = shadowOf(posted.contentIntent)
        assertTrue(tap.isActivityIntent)
        assertEquals(ReaderActivity::class.java.name, tap.savedIntent.component!!.className)
    }

    @Test
    fun notificationWithoutChannelIdUsesDefaultChannel() {
        service.onNewToken("token")
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Title")
        }))
        assertEquals("default_channel_id", notifications.allNotifications.single().channelId)
    }

    @Test
    fun dataOnlyMessagePostsNothing() {
        // This message has no notification keys and there is no token call, so nothing may be
        // posted.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("key", "value") }))
        assertEquals(0, notifications.size())
    }
}
