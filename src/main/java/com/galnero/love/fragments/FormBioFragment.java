/*
 * Profile form fragment that collects a name, a date of birth and a short bio, with the name
 * prefilled from PrefManager. The Next button checks the name, then the date, then the bio, and
 * shows a snackbar for the first one missing. When all three are present it saves the trimmed name
 * to PrefManager and calls changeTab on the host, which must be a GetUserDetails activity or the
 * cast in onCreateView fails. The date and bio stay in this fragment until sendBioAndAge reads
 * them.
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
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galnero.love.GetUserDetails;
import com.galnero.love.PrefManager;
import com.galnero.love.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class FormBioFragment extends Fragment  {
    /**
     * Today's date, refreshed each time the age field is clicked and used to open the picker 18
     * years earlier.
     */
    int mYear,mMonth,mDay;
    /**
     * Date of birth as year-month-day; stays null until the picker's listener sets it.
     */
    String mAge = null;
    EditText bio,age,name;
    PrefManager prefManager;
    GetUserDetails activity;
    private View view;

    public static FormBioFragment newInstance() {
        return new FormBioFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field so showSnackBar can later find its anchor layout inside this view.
        view = inflater.inflate(R.layout.form_bio_fragment, null);
        prefManager = new PrefManager(getActivity());
        activity = (GetUserDetails) getActivity();
        bio = view.findViewById(R.id.bio);
        age = view.findViewById(R.id.age);
        name = view.findViewById(R.id.name);
        name.setText(prefManager.getName());
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        Button nextBtn = view.findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(getActivity());
                if (name != null && name.getText().length() != 0){
                    // The date is checked through mAge, not the age field's text, because only the
                    // picker listener fills mAge.
                    if (mAge != null && mAge.length()!=0){
                        if (bio!= null && bio.getText().length()!=0){

                            String profileName = name.getText().toString().trim();
                            prefManager.setName(profileName);
                            activity.changeTab();

                        } else {
                            showSnackBar("Please write something about you.");
                        }
                    } else {
                        showSnackBar("Please enter your age.");
                    }
                }else {
                    showSnackBar("Please enter your name.");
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
                // The picker opens 18 years before today. Choosing dayOfMonth 5, monthOfYear 2,
                // year Y shows "5-3-Y" in the field and stores "Y-3-5"; the month is raised by one
                // because the picker counts months from zero.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

                        age.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        mAge = year + "-" + (monthOfYear+1)+"-"+ dayOfMonth;

                    }
                }, mYear -18 , mMonth, mDay);
                dialog.setTitle("Select your date of birth");
                dialog.show();
            }
        });
        return view;
    }
    /**
     * Needs an Activity as ctx, since it is cast to read the focused view; with no focused view it
     * returns without hiding anything.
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
     * Returns the trimmed bio and the date of birth, in that order, or null when the bio or mAge
     * is empty.
     */
    public List<String> sendBioAndAge() {
        if (bio.getText().length() != 0 && mAge.length() !=0) {
            return Arrays.asList(bio.getText().toString().trim(), mAge.trim());
        } else {
            return null;
        }

    }

    /**
     * Anchors the snackbar on the formBioFragment layout inside the inflated view, so it works
     * only after onCreateView has run.
     */
    public void showSnackBar(String message){
        RelativeLayout relativeLayout = view.findViewById(R.id.formBioFragment);
        Snackbar.make(relativeLayout, message, Snackbar.LENGTH_LONG).show();
    }

    public void showSnackBar(){
        RelativeLayout relativeLayout = view.findViewById(R.id.formBioFragment);
        Snackbar.make(relativeLayout, "Please enter your age and write something about you.", Snackbar.LENGTH_LONG).show();
    }
}
