package com.applozic.mobicomkit.uiwidgets.conversation.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the chat service's conversation screen. It is a plain screen, built in code, that
 * shows whom the chat is with ("Chat with " the "displayName" extra, or the "userId" extra when no
 * display name is given) and a line saying that messaging is provided by the chat service. It
 * shows, sends and receives no messages: messaging is the service's and is not rebuilt here. Other
 * extras (such as "takeOrder") are ignored.
 */
public class ConversationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = getIntent().getStringExtra("userId");
        String displayName = getIntent().getStringExtra("displayName");
        String name = !TextUtils.isEmpty(displayName) ? displayName : userId;
        if (name == null) {
            name = "";
        }

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setText("Chat with " + name);
        layout.addView(title);

        TextView note = new TextView(this);
        note.setPadding(0, padding / 2, 0, 0);
        note.setText("Messaging is provided by the chat service.");
        layout.addView(note);

        setContentView(layout);
    }
}
