package com.galnero.love;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by a trending notification: it shows the boost offer and opens PaymentActivity for it.
 * The notification carries the price under "price" and the number of boosts under "handsetId".
 */
public class TrendingLandingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trending_landing);
        final String price = getIntent().getStringExtra("price");
        final String count = getIntent().getStringExtra("handsetId");
        TextView offerTitle = findViewById(R.id.offerTitle);
        offerTitle.setText(getIntent().getStringExtra("name"));
        TextView offerText = findViewById(R.id.offerText);
        offerText.setText(count + " Boosts for Ksh " + price);
        Button buyOffer = findViewById(R.id.buyOffer);
        buyOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrendingLandingActivity.this, PaymentActivity.class);
                intent.putExtra("price", price);
                intent.putExtra("count", count);
                intent.putExtra("type", "BOOST");
                intent.putExtra("country", new PrefManager(TrendingLandingActivity.this).getLocation());
                intent.putExtra("notification_alert", "Trending");
                startActivity(intent);
                finish();
            }
        });
    }
}
