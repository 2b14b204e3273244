package com.galnero.love;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.galnero.love.adapters.ViewPagerAdapter;
import com.galnero.love.utils.RainbaseraSingleton;
import com.google.android.material.snackbar.Snackbar;

/**
 * Login screen, opened by SplashActivity when nobody is logged in. It shows the intro pages and
 * offers a login with name, mobile number and gender, which goes on to GetUserDetails, or a
 * sign-up with email, which goes on to GetUserDetailsMail. Both keep the handset id first.
 */
public class LoginActivity extends AppCompatActivity {
    private static final int MY_PERMISSIONS_REQUEST_PHONE_STATE = 23;
    PrefManager prefManager;
    EditText name, mobile;
    RadioGroup gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        prefManager = new PrefManager(this);

        ViewPager introPager = findViewById(R.id.introPager);
        introPager.setAdapter(new ViewPagerAdapter(this,
                new int[]{R.string.intro_heading_1, R.string.intro_heading_2, R.string.intro_heading_3},
                new int[]{R.string.intro_text_1, R.string.intro_text_2, R.string.intro_text_3}));

        name = findViewById(R.id.loginName);
        mobile = findViewById(R.id.loginMobile);
        gender = findViewById(R.id.loginGender);

        // The handset id is read from the phone state, so that permission is asked for first.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_PHONE_STATE);
        }

        Button loginBtn = findViewById(R.id.loginBtn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (name.getText().toString().trim().length() == 0) {
                    showSnackBar("Please enter your name.");
                } else if (mobile.getText().toString().trim().length() == 0) {
                    showSnackBar("Please enter your mobile number.");
                } else if (gender.getCheckedRadioButtonId() == -1) {
                    showSnackBar("Please select your gender.");
                } else {
                    keepHandsetId();
                    prefManager.createLogin(name.getText().toString().trim(), mobile.getText().toString().trim());
                    // This login has no email, and SetUserBioActivity posts the kept one: keep it empty.
                    prefManager.setEmail("");
                    RadioButton checked = findViewById(gender.getCheckedRadioButtonId());
                    prefManager.setGender(checked.getText().toString().trim().toLowerCase());
                    prefManager.setLoggedIn();
                    startActivity(new Intent(LoginActivity.this, GetUserDetails.class));
                    finish();
                }
            }
        });

        Button mailBtn = findViewById(R.id.mailSignUpBtn);
        mailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keepHandsetId();
                startActivity(new Intent(LoginActivity.this, GetUserDetailsMail.class));
                finish();
            }
        });
    }

    private void keepHandsetId() {
        RainbaseraSingleton.init();
        prefManager.setKeyHandsetid(RainbaseraSingleton.singleton.getDeviceID_Depreciated(this));
    }

    private void showSnackBar(String message) {
        RelativeLayout relativeLayout = findViewById(R.id.loginParent);
        Snackbar.make(relativeLayout, message, Snackbar.LENGTH_LONG).show();
    }
}
