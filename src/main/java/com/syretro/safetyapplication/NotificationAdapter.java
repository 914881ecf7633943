/*
 * Turns each NotificatonClass in the list it is given into one row of notification_layout, showing
 * the item's time and body.
 */
package com.syretro.safetyapplication;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class NotificationAdapter extends ArrayAdapter<NotificatonClass> {


    /**
     * Resource id 0 is passed because getView inflates its own layout rather than using a default
     * ArrayAdapter row.
     */
    public NotificationAdapter(@NonNull Context context, ArrayList<NotificatonClass> notifications) {
        super(context, 0, notifications);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // A recycled row is reused as is, and a new one is inflated only when ListView has none to
        // offer; attachToRoot is false because ListView adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.notification_layout, parent, false
            );

        }

        NotificatonClass notification = getItem(position);

        TextView time = convertView.findViewById(R.id.time);
        TextView description = convertView.findViewById(R.id.body);

        time.setText(notification.getTime());
        description.setText(notification.getBody());


        return convertView;
    }

}
