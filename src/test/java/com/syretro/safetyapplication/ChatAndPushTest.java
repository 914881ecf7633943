/*
 * Tests report chat in MessageActivity and Firebase push handling. A chat is opened for the report
 * id in the rID extra, and the stored user id decides between user and admin mode. Messages and
 * the admin's chat switch are checked across several open chats for the same report. Push tests
 * start MyAndroidFirebaseMsgService with a MESSAGING_EVENT intent, then inspect the single
 * notification it posts and the activity its tap opens.
 */
package com.syretro.safetyapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Chat on a report, push notifications. */
public class ChatAndPushTest extends AppTest {

    /**
     * Stores the user id before building the activity, so the chat opens in that user's mode.
     */
    private static MessageActivity chatAs(String userId, String reportId) {
        store(AppConstants.KEY_USERID, userId);
        return Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("rID", reportId)).setup().get();
    }

    /**
     * Works on the decor view, so the ids are found anywhere in the window.
     */
    private static void send(MessageActivity chat, String message) {
        type(chat.getWindow().getDecorView(), R.id.msg, message);
        click(chat.getWindow().getDecorView(), R.id.sendMsg);
    }

    @Test
    public void userAndAdminMessagesAreListedInOrder() {
        MessageActivity user = chatAs("10001", "7");
        // An empty message is refused locally with a toast and is not sent.
        send(user, "");
        assertEquals("Empty Message!", ShadowToast.getTextOfLatestToast());
        send(user, "Latch still loose");
        // A third chat for report 7 is opened and destroyed before the admin sends, so it must
        // keep only the one message it had by then.
        ActivityController<MessageActivity> closed = Robolectric.buildActivity(MessageActivity.class,
                new Intent().putExtra("rID", "7")).setup();
        closed.pause().stop().destroy();
        MessageActivity admin = chatAs("admin", "7");
        send(admin, "Engineering informed");
        // The destroyed chat still lists one row, so it stopped updating once it was destroyed.
        assertEquals(1, ((ListView) closed.get().findViewById(R.id.msglist)).getAdapter().getCount());
        // Both live chats show both messages in send order, labelled "user" or "admin" rather than
        // by id, and each row carries a time.
        for (MessageActivity chat : new MessageActivity[]{user, admin}) {
            ListView list = chat.findViewById(R.id.msglist);
            assertEquals(2, list.getAdapter().getCount());
            View first = list.getAdapter().getView(0, null, list);
            assertEquals("user", text(first, R.id.userName));
            assertEquals("Latch still loose", text(first, R.id.userMsg));
            assertFalse(text(first, R.id.msgTime).isEmpty());
            View second = list.getAdapter().getView(1, null, list);
            assertEquals("admin", text(second, R.id.userName));
            assertEquals("Engineering informed", text(second, R.id.userMsg));
        }
        // Removing the stored id does not change an existing row's label, so the label comes from
        // the message rather than the current user.
        app().getSharedPreferences(AppConstants.MyPREFERENCES, 0).edit().remove(AppConstants.KEY_USERID).commit();
        ListView list = user.findViewById(R.id.msglist);
        assertEquals("admin", text(list.getAdapter().getView(1, null, list), R.id.userName));
    }

    @Test
    public void theAdminsSwitchDisablesTheUsersChatAndEnablesItsOwn() {
        // A regular user's chat hides the switch; the admin's chat shows it checked, meaning chat
        // is enabled.
        MessageActivity user = chatAs("10002", "9");
        assertFalse(user.findViewById(R.id.chatControl).isShown());
        MessageActivity admin = chatAs("admin", "9");
        Switch control = admin.findViewById(R.id.chatControl);
        assertTrue(control.isShown());
        assertTrue(control.isChecked());

        // Unchecking the switch disables the text box and send button in every open chat for
        // report 9, the admin's own included. A chat opened afterwards also starts disabled.
        control.setChecked(false);
        idle();
        assertFalse(user.findViewById(R.id.msg).isEnabled());
        assertFalse(user.findViewById(R.id.sendMsg).isEnabled());
        assertEquals(" Chat has been disabled by Admin ", ((android.widget.EditText) user.findViewById(R.id.msg)).getHint());
        assertFalse(admin.findViewById(R.id.msg).isEnabled());
        MessageActivity later = chatAs("10002", "9");
        assertFalse(later.findViewById(R.id.msg).isEnabled());
        // Opening another chat does not reset the admin's switch.
        assertFalse(control.isChecked());

        // Checking the switch again enables every chat, including the one opened while chat was
        // disabled.
        control.setChecked(true);
        idle();
        assertTrue(admin.findViewById(R.id.msg).isEnabled());
        assertTrue(admin.findViewById(R.id.sendMsg).isEnabled());
        assertTrue(user.findViewById(R.id.msg).isEnabled());
        assertTrue(later.findViewById(R.id.sendMsg).isEnabled());
    }

    /**
     * First checks that the manifest routes MESSAGING_EVENT to the app's own service. Then it runs
     * the service and expects exactly one notification whose text is the body.
     */
    private static Notification push(String body) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName());
        assertEquals(MyAndroidFirebaseMsgService.class.getName(),
                app().getPackageManager().resolveService(message, 0).serviceInfo.name);
        // RemoteMessage reads these extras as the sender, the "body" data entry and the sent time
        // in milliseconds.
        message.putExtra("from", "/topics/news").putExtra("body", body).putExtra("sent_time", 1765000000000L);
        Robolectric.buildService(MyAndroidFirebaseMsgService.class, message).create().startCommand(0, 1);
        List<Notification> shown = shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(body, shadowOf(shown.get(0)).getContentText().toString());
        return shown.get(0);
    }

    @Test
    public void aPushedMessageIsStoredNotifiedAndListed() {
        mainAs("10001", "Ali Raza");
        // A message without a body is delivered first. Because push then expects exactly one
        // notification, a bodiless message must post none.
        Robolectric.buildService(MyAndroidFirebaseMsgService.class, new Intent().putExtra("from", "/topics/news"))
                .create().startCommand(0, 1);
        Notification notification = push("Runway 25L closed tonight");
        // getSavedIntent gives the intent that tapping the notification would launch.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationsActivity.class.getName(), opens.getComponent().getClassName());
        NotificationsActivity list = Robolectric.buildActivity(NotificationsActivity.class, opens).setup().get();
        ListView rows = list.findViewById(R.id.notificationsList);
        // The newest notification is expected in the last row of the list.
        View last = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        assertEquals("Runway 25L closed tonight", text(last, R.id.body));
        assertFalse(text(last, R.id.time).isEmpty());
    }

    @Test
    public void aReportMessageOpensThatReportsChatAndIsNotListed() {
        mainAs("10001", "Ali Raza");
        // A body of the form "For Report (n)" makes the tap open that report's chat, with n passed
        // as rID.
        Notification notification = push("For Report (9)");
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("9", opens.getStringExtra("rID"));
        NotificationsActivity list = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.notificationsList);
        // No row may start with "For Report", so report pushes are not stored in the notification
        // list.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            assertFalse(text(rows.getAdapter().getView(i, null, rows), R.id.body).startsWith("For Report"));
        }
    }

    @Test
    public void aTokenRefreshRunsTheInstanceIdService() {
        // Same manifest check for the token-refresh action. Success is judged only by the
        // service's log line under its tag.
        Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app().getPackageName());
        assertEquals(MyAndroidFirebaseInstanceIdService.class.getName(),
                app().getPackageManager().resolveService(refresh, 0).serviceInfo.name);
        Robolectric.buildService(MyAndroidFirebaseInstanceIdService.class, refresh).create().startCommand(0, 1);
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyAndroidFCMIIDService")) {
            logged |= item.msg.equals("Refreshed token received");
        }
        assertTrue(logged);
    }
}
