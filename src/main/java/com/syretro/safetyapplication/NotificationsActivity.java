/*
 * Shows a live list of notifications read from the Firebase Realtime Database node Notifications.
 * onCreate creates one ArrayList and a NotificationAdapter over that same list, sets the adapter
 * on the ListView, and then attaches a child listener. For each child it receives, the listener
 * reads the Body and Time values, appends a NotificatonClass and tells the adapter to redraw. Only
 * additions reach the list, because the other callbacks are empty. onDestroy detaches the
 * listener.
 */
package com.syretro.safetyapplication;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

public class NotificationsActivity extends AppCompatActivity {

    /**
     * Built when the activity object is constructed, and the same reference is used both to add
     * the listener and to remove it in onDestroy.
     */
    final DatabaseReference databaseNotification = FirebaseDatabase.getInstance().getReference().child("Notifications");
    ListView notificationList;

    ArrayList<NotificatonClass> notificationArrayList;  //for keeping the temporary notification objects

    ArrayAdapter<NotificatonClass> notificatonClassArrayAdapter;  //for showing notificationArrayList in the list

    ChildEventListener notificationListener;  //removed again when the screen is destroyed

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        notificationList = findViewById(R.id.notificationsList);

        MainActivity.menuManagerService.setUpMenuItems(R.id.homeicon);
        MainActivity.menuManagerService.updateMenu();

        notificationArrayList = new ArrayList<NotificatonClass>();
        // The adapter wraps this exact list, so new rows appear only by appending to
        // notificationArrayList and then calling notifyDataSetChanged.
        notificatonClassArrayAdapter = new NotificationAdapter(this, notificationArrayList);

        notificationList.setAdapter(notificatonClassArrayAdapter);

        // Firebase calls onChildAdded once for each child already stored and then once for each
        // child added later, so past notifications fill the list first, in the node's order.
        notificationListener = databaseNotification.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Each child needs both Body and Time, because a missing child gives a null value
                // and toString() then throws.
                String body = dataSnapshot.child("Body").getValue().toString();
                String time = dataSnapshot.child("Time").getValue().toString();

                Log.d("The Data!!!", "Body: "+body+"  AND  Time: "+time);
                // The constructor takes time first and body second, the reverse of the order the
                // values were read.
                notificationArrayList.add(new NotificatonClass(time, body));
                notificatonClassArrayAdapter.notifyDataSetChanged();
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the listener instance returned when it was attached, so callbacks stop reaching
        // this destroyed activity's adapter.
        databaseNotification.removeEventListener(notificationListener);
    }
}
