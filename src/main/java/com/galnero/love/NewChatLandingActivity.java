package com.galnero.love;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;

/**
 * Opened by a new-chat notification: it opens the conversation with the sender and closes.
 */
public class NewChatLandingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, ConversationActivity.class);
        intent.putExtra("userId", getIntent().getStringExtra("userId"));
        intent.putExtra("displayName", getIntent().getStringExtra("name"));
        intent.putExtra("takeOrder", true);
        startActivity(intent);
        finish();
    }
}
