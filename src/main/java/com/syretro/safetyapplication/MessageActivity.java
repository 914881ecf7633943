/*
 * Shows a live chat for one report whose key arrives as the "rID" intent extra, backed by Firebase
 * Realtime Database. Sent messages are pushed under chat/<rID>, and a child listener appends every
 * stored and new message to the list behind the adapter. A value listener on <rID>/Control enables
 * or disables the input for both sides, and only the admin account gets the switch that writes
 * "enabled" or "disabled" there; opening the screen as admin sets it back to "enabled". Both
 * listeners are kept in fields so onDestroy can detach them.
 */
package com.syretro.safetyapplication;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.Toast;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MessageActivity extends AppCompatActivity{
    private ListView msgList;
    private MessageAdapter msgAdapter;
    private EditText userMsg;
    private ImageView send;
    private String usertype;
    private Switch aSwitch;
    /**
     * Backing list shared with msgAdapter; it is only appended to, from onChildAdded.
     */
    private ArrayList<Message> msgs;
    private ChildEventListener chatListener;
    private ValueEventListener controlListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        msgList=findViewById(R.id.msglist);
        send=findViewById(R.id.sendMsg);
        userMsg=findViewById(R.id.msg);
        aSwitch=findViewById(R.id.chatControl);
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference();
        // The same rID names both the report node and its chat node, and onDestroy reads it again
        // to rebuild these paths.
        String rID=getIntent().getStringExtra("rID");
        final DatabaseReference report = myRef.child(rID);
        final DatabaseReference reportChat = myRef.child("chat").child(rID);
        final DatabaseReference reportControl = report.child("Control");
        if (reportControl!=null && SPUtils.getValue(MessageActivity.this, "KEY_USERID", "").equals("admin")){
            reportControl.setValue("enabled");
        }

        msgs= new ArrayList<>();
        msgAdapter=new MessageAdapter(MessageActivity.this,msgs);
        msgList.setAdapter(msgAdapter);
        usertype = SPUtils.getValue(MessageActivity.this, "KEY_USERID", "");
        if (usertype.equals("admin")){
            reportControl.setValue("enabled");
        }

        if (usertype.equals("admin")){
            // Admin's switch writes the Control value and mirrors it into the local KEY_NOTI
            // preference; the Control listener below then keeps the switch and input in step with
            // the stored value.
            aSwitch.setVisibility(View.VISIBLE);
            aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b){
                        reportControl.setValue("enabled");
                        SPUtils.putValue(MessageActivity.this, "KEY_NOTI", "enabled");

                        aSwitch.setChecked(true);
                        userMsg.setEnabled(true);
                        userMsg.setHint("Message here");
                        send.setEnabled(true);
                    }
                    else {
                        reportControl.setValue("disabled");
                        SPUtils.putValue(MessageActivity.this, "KEY_NOTI", "disabled");

                        aSwitch.setChecked(false);
                        userMsg.setEnabled(false);
                        userMsg.setHint(" Chat has been disabled by Admin ");
                        send.setEnabled(false);
                    }
                }
            });

        }
        else{
            // Any non-admin id becomes "user", so the Type of sent messages is always "admin" or
            // "user", which MessageAdapter compares to place each bubble.
            usertype="user";
            aSwitch.setVisibility(View.GONE);
        }

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message=userMsg.getText().toString().trim();
                // The time is stored as text in the device's locale format, not as a timestamp.
                String date= DateFormat.getDateTimeInstance().format(new Date()).toString().trim();
                // The text is trimmed first, so a message of only spaces also counts as empty and
                // nothing is sent.
                if (message.equals("")){
                    Toast.makeText(MessageActivity.this.getBaseContext(),"Empty Message!",Toast.LENGTH_SHORT).show();
                }
                else{

                    Map<String,String> sendmsg=new HashMap<String,String>();
                    sendmsg.put("Type",usertype);
                    sendmsg.put("Message",message);
                    sendmsg.put("Time",date);
                    // push() creates a new time-ordered key; the message is not added to the list
                    // here, because onChildAdded will deliver it back like any other.
                    reportChat.push().setValue(sendmsg);
                    userMsg.setText("");
                }
            }
        });
        // onChildAdded fires once for each existing message and then for each new one, so the list
        // loads the history and then follows live.
        chatListener = reportChat.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Each chat child needs Message, Type and Time values, since getValue() is
                // dereferenced directly.
                String message=dataSnapshot.child("Message").getValue().toString();
                String type=dataSnapshot.child("Type").getValue().toString();
                String time=dataSnapshot.child("Time").getValue().toString();
                msgs.add(new Message(type,message,time));
                msgAdapter.notifyDataSetChanged();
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
        controlListener = reportControl.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Only the exact string "disabled" locks the input; any other value, including no
                // value, enables it.
                if ("disabled".equals(dataSnapshot.getValue())) {
                    if (usertype.equals("admin")) {
                        aSwitch.setChecked(false);
                    }
                    userMsg.setEnabled(false);
                    userMsg.setHint(" Chat has been disabled by Admin ");
                    send.setEnabled(false);
                }
                else{
                    if (usertype.equals("admin")){
                        aSwitch.setChecked(true);
                    }
                    userMsg.setEnabled(true);
                    userMsg.setHint("Message here");
                    send.setEnabled(true);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Rebuilds the same two paths from rID and detaches both listeners, so their callbacks
        // stop touching this activity's views.
        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference();
        String rID = getIntent().getStringExtra("rID");
        myRef.child("chat").child(rID).removeEventListener(chatListener);
        myRef.child(rID).child("Control").removeEventListener(controlListener);
    }
}
