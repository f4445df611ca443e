/*
 * A RecyclerView holder for an incoming chat message. The constructor looks up the body, time,
 * name and profile-image views once. bind then fills the three text views from a Message.
 */
package com.renvoria.pc.bluetoothtest;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ReceivedMessageHolder extends RecyclerView.ViewHolder {
    TextView messageText;
    TextView timeText;
    TextView nameText;
    ImageView profileImage;
    ReceivedMessageHolder(View itemView) {
        super(itemView);

        messageText = itemView.findViewById(R.id.text_message_body);
        timeText = itemView.findViewById(R.id.text_message_time);
        nameText = itemView.findViewById(R.id.text_message_name);
        profileImage = itemView.findViewById(R.id.image_message_profile);
    }

    /**
     * The "HH" pattern uses the 24-hour clock, so 14:05:09 displays as 14:05:09.
     */
    void bind(Message message) {
        messageText.setText(message.getMessage());

        // Format the stored timestamp into a readable String.
        String timeStr = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(message.getCreatedAt());
        // A new formatter is built on every bind, and it uses the default locale and the device's
        // default time zone.
        timeText.setText(timeStr);

        // The name comes from the message's sender object, so bind needs a Message that has a
        // sender set.
        nameText.setText(message.getSender().getNickname());
    }
}
