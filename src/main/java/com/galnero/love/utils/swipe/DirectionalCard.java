/*
 * Keeps one user's strings and the MainFragment, inflates the card layout into itself in the
 * constructor and fills in the photo, name with age and distance. The stack calls onShownOnTop and
 * onSwipedOut, which pass this user's handsetId to the fragment. The two click listeners build
 * intents from the same strings, with the photo list built by getImageArray, and start them
 * through the fragment.
 */
package com.galnero.love.utils.swipe;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnero.love.PrefManager;
import com.galnero.love.R;
import com.galnero.love.StartChatActivity;
import com.galnero.love.UserDetailActivity;
import com.galnero.love.fragments.MainFragment;
import com.galnero.love.utils.placeHolder.SwipeDirectionalView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One user's card in the main swipe stack: photo, name and age, distance and a direct chat
 * button. On top it hands its user to MainFragment; swiped in it sends a like, swiped out it is
 * simply rejected. A tap opens the full profile, the chat button the direct chat screen.
 */
public class DirectionalCard extends FrameLayout implements SwipeDirectionalView.SwipeCard {
    /**
     * The main photo. It is also the first entry of getImageArray, even when it is empty.
     */
    private final String imageUri;
    private final String name;
    private final String distance;
    private final String employment;
    private final String education;
    private final String age;
    private final String handsetId;
    private final String userBio;
    private final String interest;
    private final String imageUri1;
    private final String imageUri2;
    private final String imageUri3;
    /**
     * Receives the top-card and like calls and starts the screens, so results from the profile
     * screen come back to the fragment.
     */
    private final MainFragment fragment;

    public DirectionalCard(Context context, String imageUri, String name, String distance, String employment,
                           String education, String age, String handsetId, String userBio, String interest,
                           String imageUri1, String imageUri2, String imageUri3, MainFragment fragment) {
        super(context);
        this.imageUri = imageUri;
        this.name = name;
        this.distance = distance;
        this.employment = employment;
        this.education = education;
        this.age = age;
        this.handsetId = handsetId;
        this.userBio = userBio;
        this.interest = interest;
        this.imageUri1 = imageUri1;
        this.imageUri2 = imageUri2;
        this.imageUri3 = imageUri3;
        this.fragment = fragment;

        // attachToRoot true puts the layout inside this FrameLayout, so the findViewById calls
        // below find its views.
        LayoutInflater.from(context).inflate(R.layout.directional_card_view, this, true);

        ImageView image = findViewById(R.id.image);
        // Picasso refuses an empty path; null just shows the placeholder.
        String path = imageUri != null && imageUri.trim().length() > 0 ? imageUri : null;
        Picasso.with(context).load(path).placeholder(R.drawable.loading_view).into(image);

        TextView nameAgeTxt = findViewById(R.id.nameAgeTxt);
        // For example, a name of "Sam" and an age of "25" show "Sam, 25".
        nameAgeTxt.setText(name + ", " + age);
        TextView distanceTxt = findViewById(R.id.distance);
        // The distance string is shown as given, so "1.1" shows "1.1 km away".
        distanceTxt.setText(distance + " km away");

        // The stack calls performClick when a touch ends without a drag, and that reaches this
        // listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile();
            }
        });

        // Because the chat button is clickable, a down on it is left to the button rather than
        // starting a drag.
        findViewById(R.id.directChat).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDirectChat();
            }
        });
    }

    @Override
    public void onShownOnTop() {
        // Called each time this card becomes the top card of the stack.
        fragment.getHandsetIdFromCard(handsetId);
    }

    @Override
    public void onSwipedOut(boolean in) {
        // Only a swipe to the right sends a like; a swipe to the left calls nothing.
        if (in) {
            fragment.sendLike(handsetId);
        }
    }

    private ArrayList<String> getImageArray() {
        ArrayList<String> imageArray = new ArrayList<>();
        // The main photo is added without a check, so the list always has at least one entry,
        // which may be null or empty. The other three photos are added in order, and only when
        // they are not empty.
        imageArray.add(imageUri);
        if (imageUri1 != null && imageUri1.length() > 0) {
            imageArray.add(imageUri1);
        }
        if (imageUri2 != null && imageUri2.length() > 0) {
            imageArray.add(imageUri2);
        }
        if (imageUri3 != null && imageUri3.length() > 0) {
            imageArray.add(imageUri3);
        }
        return imageArray;
    }

    private void openProfile() {
        Intent intent = new Intent(getContext(), UserDetailActivity.class);
        intent.putExtra("haveAllData", "Yes");
        intent.putExtra("name", name);
        intent.putExtra("age", age);
        intent.putExtra("location", distance);
        intent.putExtra("occupation", employment);
        intent.putExtra("education", education);
        intent.putExtra("handsetId", handsetId);
        intent.putExtra("userBio", userBio);
        intent.putExtra("interest", interest);
        intent.putStringArrayListExtra("imageArray", getImageArray());
        // Started through the fragment under request code 2, so the result goes back to the
        // fragment.
        fragment.startActivityForResult(intent, 2);
    }

    private void openDirectChat() {
        Intent intent = new Intent(getContext(), StartChatActivity.class);
        intent.putExtra("navigatedFrom", "Card");
        // The signed-in user's name and ID are sent as name and handsetId, and this card's user as
        // peerName and peerId.
        intent.putExtra("name", new PrefManager(getContext()).getName());
        intent.putExtra("handsetId", fragment.getUserID());
        intent.putExtra("peerName", name);
        intent.putExtra("peerId", handsetId);
        intent.putExtra("imageUri", imageUri);
        intent.putExtra("age", age);
        intent.putExtra("employment", employment);
        intent.putExtra("education", education);
        intent.putExtra("userBio", userBio);
        intent.putExtra("location", distance);
        intent.putExtra("interest", interest);
        intent.putStringArrayListExtra("imageArray", getImageArray());
        fragment.startActivity(intent);
    }
}
