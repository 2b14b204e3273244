package com.galnero.love.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter over a list plus a hint. The hint sits at position data.size(), just past the
 * counted items, so the dropdown lists only the real items while the spinner can still show the
 * hint as its selection.
 */
public class HintAdapter<T> extends ArrayAdapter<T> {

    private final String hint;

    public HintAdapter(Context context, int hintResource, List<T> data) {
        super(context, android.R.layout.simple_spinner_item, data);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hint = context.getString(hintResource);
    }

    /**
     * The position that shows the hint: one past the last real item.
     */
    int getHintPosition() {
        return super.getCount();
    }

    /**
     * Returns null for the hint position, the list entry otherwise.
     */
    @Override
    public T getItem(int position) {
        if (position >= getHintPosition()) {
            return null;
        }
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= getHintPosition()) {
            // A fresh view, so hint styling never leaks into a recycled item view.
            TextView hintView = (TextView) LayoutInflater.from(getContext())
                    .inflate(android.R.layout.simple_spinner_item, parent, false);
            hintView.setText(hint);
            hintView.setTextColor(hintView.getHintTextColors());
            return hintView;
        }
        return super.getView(position, convertView, parent);
    }
}
