/*
 * Renders each Message as a chat bubble, aligned to the end with the my_message background when it
 * came from the viewer's own side, otherwise to the start with user_message. The viewer's side
 * comes from KEY_USERID in the "LoginPrefs" preferences: an admin owns messages of type "admin",
 * anyone else owns those of type "user". For example, a non-admin viewer sees an "admin" message
 * at the start with the user_message background.
 */
package com.syretro.safetyapplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MessageAdapter extends ArrayAdapter<Message> {
    private Context mContext;
    public MessageAdapter(@NonNull Context context, ArrayList<Message> Messages) {
        super(context, 0, Messages);
        mContext=context;
    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Reuses a recycled row when the list passes one, inflating messagelayout only when none
        // is given.
        View listItemView = convertView;
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.messagelayout, parent, false);
        }

        Message msg = getItem(position);
        LinearLayout parentLayout=listItemView.findViewById(R.id.parent);
        LinearLayout subParentLayout=listItemView.findViewById(R.id.subParent);
        TextView userName = listItemView.findViewById(R.id.userName);
        TextView msgUser = listItemView.findViewById(R.id.userMsg);
        TextView msgTime = listItemView.findViewById(R.id.msgTime);
        userName.setText(msg.getUser());
        msgUser.setText(msg.getMessage());
        msgTime.setText(msg.getTime());
        // Read for every row, so a change of the stored id is reflected on the next redraw.
        SharedPreferences prefs = getContext().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        String UserId=prefs.getString("KEY_USERID", "");
        if (UserId.equals("admin")) {
            if (msg.getUser().equals("admin") ) {
                subParentLayout.setBackgroundResource(R.drawable.my_message);
                parentLayout.setGravity(Gravity.END);
            }
            else{
                subParentLayout.setBackgroundResource(R.drawable.user_message);
                parentLayout.setGravity(Gravity.START);
            }
        }
            else {
            if (msg.getUser().equals("user")){
                subParentLayout.setBackgroundResource(R.drawable.my_message);
                parentLayout.setGravity(Gravity.END);
            }
            else{
                subParentLayout.setBackgroundResource(R.drawable.user_message);
                parentLayout.setGravity(Gravity.START);
            }
        }
        return listItemView;
    }
}
