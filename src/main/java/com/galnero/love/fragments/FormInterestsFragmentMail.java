/*
 * Interest step for the GetUserDetailsMail host: a multi-selection spinner lists 22 fixed
 * interests and calls back into this fragment. Every change stores the chosen indices in
 * PrefManager and sets isSelected once two or more are picked. Done then calls sendBio on the
 * host; otherwise a snackbar asks for more. sendInterests gives the chosen labels as the spinner
 * formats them, or null.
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

import com.galnero.love.GetUserDetailsMail;
import com.galnero.love.PrefManager;
import com.galnero.love.R;
import com.galnero.love.utils.MultiSelectionSpinner;
import com.google.android.material.snackbar.Snackbar;

import java.util.Iterator;
import java.util.List;

public class FormInterestsFragmentMail extends Fragment implements MultiSelectionSpinner.OnMultipleItemsSelectedListener {
    /**
     * Indices saved to PrefManager refer to positions in this list, so reordering or editing it
     * changes what saved values mean.
     */
    String[] array = {"Music","Sports","Meeting People","Travel","Movies","Party","Cooking","Friendships",
            "Love","Kissing","Gaming","Comedy","Dance","Cuddles","Road Trips","Romance","Relaxing","Work Out",
                        "NightLife","Rap","Football","Tattoos"};

    MultiSelectionSpinner interests;
    String mInterests;
    PrefManager prefManager;
    GetUserDetailsMail activity;
    private View view;
    boolean isSelected;

    public static FormInterestsFragmentMail newInstance() {
        return new FormInterestsFragmentMail();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.form_interest_fragment_mail, null);
        // Reset with each new view so Done refuses until the listener reports a selection of two
        // or more.
        isSelected = false;
        prefManager = new PrefManager(getActivity());
        activity = (GetUserDetailsMail) getActivity();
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
     * Joins indices with commas. For example, [1, 4, 9] gives "1,4,9" and sets isSelected. [6]
     * gives "6" and [] gives "", and both leave it false because the flag is set only when a comma
     * is added.
     */
    @Override
    public void selectedIndices(List<Integer> indices) {
        StringBuilder builder = new StringBuilder();
        isSelected = false;
        for(Iterator<Integer> iterator = indices.iterator(); iterator.hasNext();) {
            builder.append(iterator.next());
            if(iterator.hasNext()) {
                builder.append(",");
                isSelected = true;
            }
        }

        prefManager.setKeyInterestIndex(builder.toString());
    }



    @Override
    public void selectedStrings(List<String> strings) {

    }

    /**
     * Null when the spinner reports an empty string, otherwise that string unchanged.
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
