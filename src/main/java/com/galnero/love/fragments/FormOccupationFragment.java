/*
 * Asks for the highest education and the occupation through two searchable spinners, and lets the
 * host GetUserDetails activity move to the next tab only when both show a real choice. A selection
 * counts as made when its text differs, ignoring case, from that spinner's prompt entry. The next
 * button and sendOccupationAndEducation apply the same test, so the host gets the pair exactly
 * when the button would have let the user through.
 */
package com.galnero.love.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galnero.love.GetUserDetails;
import com.galnero.love.PrefManager;
import com.galnero.love.R;
import com.galnero.love.utils.SearchableSpinner;
import com.google.android.material.snackbar.Snackbar;

import java.util.Arrays;
import java.util.List;

public class FormOccupationFragment extends Fragment {
    PrefManager prefManager;

    private View view;
    SearchableSpinner education, occupation;
    GetUserDetails activity;

    public static FormOccupationFragment newInstance() {
        return new FormOccupationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.form_occupation_fragment, null);
        prefManager = new PrefManager(getActivity());
        // The cast ties this fragment to GetUserDetails; any other host activity throws
        // ClassCastException here.
        activity = (GetUserDetails) getActivity();

        Button nextBtn = (Button) view.findViewById(R.id.nextBtn1);
        // The listener reads education and occupation, which are assigned a few lines below; this
        // is in time because clicks only arrive after onCreateView has returned.
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (String.valueOf(education.getSelectedItem()).equalsIgnoreCase("Select your highest education") || String.valueOf(occupation.getSelectedItem()).equalsIgnoreCase("Select your occupation")) {
                    showSnackBar();
                } else {
                    activity.changeTab();
                }
            }
        });

        education = (SearchableSpinner) view.findViewById(R.id.education);
        occupation = (SearchableSpinner) view.findViewById(R.id.occupation);

        return view;
    }

    public void showSnackBar() {
        Snackbar.make(view.findViewById(R.id.formOccupationFragment), "Please select your occupation & education both", Snackbar.LENGTH_LONG).show();
    }

    public List<String> sendOccupationAndEducation() {

        if (!String.valueOf(education.getSelectedItem()).equalsIgnoreCase("Select your highest education") && !String.valueOf(occupation.getSelectedItem()).equalsIgnoreCase("Select your occupation")) {
            // Education comes first and occupation second; null means at least one spinner still
            // shows its prompt.
            List<String> list = Arrays.asList(String.valueOf(education.getSelectedItem()), String.valueOf(occupation.getSelectedItem()));
            return list;
        }
        return null;
    }


}
