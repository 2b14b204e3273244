package com.galnero.love.utils;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Binds a HintAdapter to a Spinner so the spinner shows the hint until the user picks an item.
 * Real items keep their list indices as positions.
 */
public class HintSpinner<T> {

    /**
     * Told about each pick of a real item (never about the hint).
     */
    public interface Callback<T> {
        void onItemSelected(int position, T itemAtPosition);
    }

    private final Spinner spinner;
    private final HintAdapter<T> adapter;
    private final Callback<T> callback;

    public HintSpinner(Spinner spinner, HintAdapter<T> adapter, Callback<T> callback) {
        this.spinner = spinner;
        this.adapter = adapter;
        this.callback = callback;
    }

    /**
     * Sets the adapter, selects the hint and starts reporting picks to the callback.
     */
    public void init() {
        spinner.setAdapter(adapter);
        spinner.setSelection(adapter.getHintPosition(), false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < adapter.getHintPosition() && callback != null) {
                    callback.onItemSelected(position, adapter.getItem(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
