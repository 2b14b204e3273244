/*
 * Builds a new dialog on every tap: the adapter's items are copied as strings, the search field
 * filters that copy as the text changes, and a tapped row is mapped back to its spinner position
 * before setSelection is called. Nothing is kept between taps, so the dialog lists what the
 * adapter holds at that moment.
 */
package com.galnero.love.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Spinner whose tap opens a dialog listing its entries under a search field. Typing keeps the
 * entries that contain the text (ignoring case); tapping one selects it in the spinner.
 */
public class SearchableSpinner extends AppCompatSpinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter source = getAdapter();
        final List<String> entries = new ArrayList<>();
        if (source != null) {
            for (int i = 0; i < source.getCount(); i++) {
                // String.valueOf gives each item's toString(), or "null" for a null item; the
                // filter matches against this text.
                entries.add(String.valueOf(source.getItem(i)));
            }
        }
        // shown holds the visible entries; shownPositions their positions in the spinner.
        final List<String> shown = new ArrayList<>(entries);
        // Starts as the identity mapping, since every entry is shown at first.
        final List<Integer> shownPositions = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            shownPositions.add(i);
        }
        // The adapter wraps the shown list itself, so refilling shown and calling
        // notifyDataSetChanged is enough to update the rows.
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1, shown);

        Context context = getContext();
        // 16dp of side padding, half of it above the search field and none below the list.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding / 2, padding, 0);

        EditText search = new EditText(context);
        search.setSingleLine(true);
        search.setHint("Search");
        content.addView(search, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ListView list = new ListView(context);
        list.setAdapter(listAdapter);
        content.addView(list, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed and lowercased with the default locale, like the entries below. An empty
                // query matches every entry, because every string contains "", so clearing the
                // field brings the full list back.
                String query = s.toString().trim().toLowerCase(Locale.getDefault());
                shown.clear();
                shownPositions.clear();
                // Filtering always starts from the full entries, not from the previous results, so
                // deleting characters widens the list again. Example: entries "Paris", "Spain",
                // "Rome" with query "ai" leave only "Spain", and shownPositions becomes [1].
                for (int i = 0; i < entries.size(); i++) {
                    if (entries.get(i).toLowerCase(Locale.getDefault()).contains(query)) {
                        shown.add(entries.get(i));
                        shownPositions.add(i);
                    }
                }
                listAdapter.notifyDataSetChanged();
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's position is in the filtered list; shownPositions turns it into
                // the spinner position, so in the example above row 0 selects position 1.
                setSelection(shownPositions.get(position));
                dialog.dismiss();
            }
        });

        dialog.show();
        // The dialog is shown even when the adapter is missing or empty, with just the search
        // field and an empty list.
        return true;
    }
}
