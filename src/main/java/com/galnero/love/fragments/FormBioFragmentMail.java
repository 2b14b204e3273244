/*
 * Sign-up form fragment for the GetUserDetailsMail host that collects gender, date of birth and a
 * short bio. The Next button checks each one in turn and shows a snackbar for the first one
 * missing. Once all are present it turns the checked radio button's text into "male" or "female",
 * keeps it in mGender and calls changeTab on the host. Nothing is written to PrefManager here;
 * sendBioAndAge hands the three values to the caller.
 */
package com.galnero.love.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galnero.love.GetUserDetailsMail;
import com.galnero.love.PrefManager;
import com.galnero.love.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class FormBioFragmentMail extends Fragment  {
    int mYear,mMonth,mDay;
    /**
     * mAge holds the date of birth as year-month-day and mGender the normalized gender. Both start
     * null: the picker sets mAge, and only a fully valid Next click sets mGender.
     */
    String mAge,mGender;
    EditText bio,age;
    RadioGroup gender;
    PrefManager prefManager;
    GetUserDetailsMail activity;
    private View view;

    public static FormBioFragmentMail newInstance() {
        return new FormBioFragmentMail();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.form_bio_fragment_mail, null);
        prefManager = new PrefManager(getActivity());
        // The cast fails unless the hosting activity is a GetUserDetailsMail.
        activity = (GetUserDetailsMail) getActivity();
        bio = view.findViewById(R.id.bio);
        age = view.findViewById(R.id.age);
        gender = view.findViewById(R.id.gender);
        Button nextBtn = view.findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(getActivity());

                // Gender is checked first, then date, then bio.
                if (gender.getCheckedRadioButtonId() == View.NO_ID) {
                    showSnackBar("Please select your gender.");
                }else {
                    if (mAge != null && mAge.length()!=0){
                        if (bio!= null && bio.getText().length()!=0){
                            int selectedId = gender.getCheckedRadioButtonId();
                            // Looks up the checked id in the fragment's own view to read the
                            // chosen button's label.
                            RadioButton radioButton = view.findViewById(selectedId);
                            mGender = radioButton.getText().toString().trim();
                            // Only a label equal to "Male", ignoring case, maps to "male"; every
                            // other label becomes "female".
                            if (mGender.equalsIgnoreCase("Male")){
                                mGender = "male";
                            }else {
                                mGender = "female";
                            }
                            activity.changeTab();

                        } else {
                            showSnackBar("Please write something about you.");
                        }
                    } else {
                        showSnackBar("Please enter your age.");
                    }
                }

            }
        });

        age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // Opens 18 years before today. Picking dayOfMonth 5, monthOfYear 2, year Y shows
                // "5-3-Y" and stores "Y-3-5"; one is added because picker months start at zero.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

                        age.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        mAge = year + "-" + (monthOfYear+1)+"-"+ dayOfMonth;

                    }
                }, mYear -18 , mMonth, mDay);
                dialog.show();
            }
        });
        return view;
    }
    /**
     * Casts ctx to Activity to find the focused view, and returns early when there is none.
     */
    public static  void hideKeyboard(Context ctx) {
        InputMethodManager inputManager = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = ((Activity) ctx).getCurrentFocus();
        if (v == null)
            return;
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Returns the trimmed bio, date of birth and gender, in that order, or null if any of them is
     * empty. Gender is filled only after a successful Next click.
     */
    public List<String> sendBioAndAge() {
        if (bio.getText().length() != 0 && mAge.length() !=0 && mGender.length()!=0) {
            return Arrays.asList(bio.getText().toString().trim(), mAge.trim(),mGender.trim());
        } else {
            return null;
        }

    }

    public void showSnackBar(){
        RelativeLayout relativeLayout = view.findViewById(R.id.formBioFragment);
        Snackbar.make(relativeLayout, "Please fill every field.", Snackbar.LENGTH_LONG).show();
    }

    /**
     * Both overloads anchor on the formBioFragment layout in the inflated view, so they need
     * onCreateView to have run first.
     */
    public void showSnackBar(String message) {
        RelativeLayout relativeLayout = view.findViewById(R.id.formBioFragment);
        Snackbar.make(relativeLayout, message, Snackbar.LENGTH_LONG).show();
    }
}
