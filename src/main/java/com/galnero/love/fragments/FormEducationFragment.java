/*
 * Education step of the profile form. It shows a hint spinner of six education levels and moves
 * the GetUserDetails host on with changeTab when the floating button is tapped. The button neither
 * checks nor reads the spinner's selection, and nothing is saved to PrefManager.
 */
package com.galnero.love.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galnero.love.GetUserDetails;
import com.galnero.love.PrefManager;
import com.galnero.love.R;
import com.galnero.love.utils.HintAdapter;
import com.galnero.love.utils.HintSpinner;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class FormEducationFragment extends Fragment {
    Spinner education;
    PrefManager prefManager;
    GetUserDetails activity;
    private View view;
    private List<String> defaults;
    private HintSpinner<String> defaultHintSpinner;

    public static FormEducationFragment newInstance() {
        return new FormEducationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.form_education_fragment, null);

        prefManager = new PrefManager(getActivity());
        // The cast requires the host activity to be a GetUserDetails.
        activity = (GetUserDetails) getActivity();
        FloatingActionButton nextBtn2 = view.findViewById(R.id.nextBtn2);
        nextBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.changeTab();
            }
        });
        education = view.findViewById(R.id.education);
        // Must follow the lookup above, since the hint spinner is built around the education view.
        initDefaultHintSpinner();
        return view;
    }

    /**
     * Wraps the six levels in a HintAdapter with the default_spinner_hint string. It binds that
     * adapter to the education spinner through a HintSpinner with an empty selection callback,
     * then calls init.
     */
    private void initDefaultHintSpinner() {
        defaults = new ArrayList<>();
        defaults.add("Primary");
        defaults.add("High School");
        defaults.add("Graduate");
        defaults.add("Masters");
        defaults.add("Phd");
        defaults.add("Others");
        defaultHintSpinner = new HintSpinner<>(
                education,
                new HintAdapter<>(
                        getActivity(),
                        R.string.default_spinner_hint,
                        defaults
                ),
                new HintSpinner.Callback<String>() {
                    @Override
                    public void onItemSelected(int position, String itemAtPosition) {

                    }
                }
        );
        defaultHintSpinner.init();
    }
}
