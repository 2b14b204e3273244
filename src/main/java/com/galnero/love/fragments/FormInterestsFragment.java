/*
 * Interest step of the profile form: a multi-selection spinner offers 22 fixed interests and
 * reports back to this fragment as its listener. Each change saves the selected indices,
 * comma-joined, to PrefManager and sets isSelected when two or more are chosen. The Done button
 * calls sendBio on the GetUserDetails host only when isSelected holds; otherwise it shows a
 * snackbar. sendInterests returns the chosen labels as the spinner formats them.
 */
package com.galnero.love.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galnero.love.GetUserDetails;
import com.galnero.love.PrefManager;
import com.galnero.love.R;
import com.galnero.love.utils.MultiSelectionSpinner;
import com.google.android.material.snackbar.Snackbar;

import java.util.Iterator;
import java.util.List;

public class FormInterestsFragment extends Fragment implements MultiSelectionSpinner.OnMultipleItemsSelectedListener {
    /**
     * Saved indices point into this array, so changing its order or contents changes what earlier
     * saved indices mean.
     */
    String[] array = {"Music","Sports","Meeting People","Travel","Movies","Party","Cooking","Friendships",
            "Love","Kissing","Gaming","Comedy","Dance","Cuddles","Road Trips","Romance","Relaxing","Work Out",
            "NightLife","Rap","Football","Tattoos"};

    MultiSelectionSpinner interests;
    String mInterests;
    PrefManager prefManager;
    GetUserDetails activity;
    private View view;
    /**
     * False until selectedIndices reports at least two indices, and reset in onCreateView so a
     * recreated view starts unselected.
     */
    boolean isSelected;

    public static FormInterestsFragment newInstance() {
        return new FormInterestsFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.form_interest_fragment, null);
        isSelected = false;
        prefManager = new PrefManager(getActivity());
        activity = (GetUserDetails) getActivity();
        interests = view.findViewById(R.id.interests);
        interests.setItems(array);
        interests.setSelection(0);
        interests.setListener(this);
        Button doneBtn = view.findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelected){
                    activity.sendBio();
                } else showSnackBar();


            }
        });
        return view;
    }



    /**
     * Joins indices with commas and saves them, e.g. [0, 3, 7] gives "0,3,7". isSelected is set
     * only when a comma is added, so a single index like [4] gives "4" and leaves it false.
     */
    @Override
    public void selectedIndices(List<Integer> indices) {
        StringBuilder builder = new StringBuilder();
        // Cleared first so that dropping back to one or zero selections turns the flag off again.
        isSelected = false;
        for(Iterator<Integer> iterator = indices.iterator(); iterator.hasNext();) {
            builder.append(iterator.next());
            if(iterator.hasNext()) {
                builder.append(",");
                isSelected = true;
            }
        }

        // Stored even when fewer than two are chosen, so an empty selection saves an empty string.
        prefManager.setKeyInterestIndex(builder.toString());
    }



    @Override
    public void selectedStrings(List<String> strings) {

    }

    /**
     * Returns the spinner's selected-items string, or null when that string is empty.
     */
    public String sendInterests() {
        mInterests = interests.getSelectedItemsAsString();
        if (mInterests.length() != 0) {
            return mInterests;
        } else {
            return null;
        }
    }

    public void showSnackBar(){
        LinearLayout linearLayout = view.findViewById(R.id.formInterestFragment);
        Snackbar.make(linearLayout, "Please select atleast two interest", Snackbar.LENGTH_LONG).show();
    }
}
