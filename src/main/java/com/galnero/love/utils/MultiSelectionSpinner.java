package com.galnero.love.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner whose tap opens a multi-choice dialog over its items. It shows the chosen items joined
 * with "," as its single line of text.
 */
public class MultiSelectionSpinner extends AppCompatSpinner {

    /**
     * Told about the chosen entries, in list order, each time the dialog's OK is pressed.
     */
    public interface OnMultipleItemsSelectedListener {
        void selectedIndices(List<Integer> indices);

        void selectedStrings(List<String> strings);
    }

    private String[] items;
    private boolean[] selection;
    private OnMultipleItemsSelectedListener listener;
    private ArrayAdapter<String> textAdapter;

    public MultiSelectionSpinner(Context context) {
        super(context);
        init(context);
    }

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiSelectionSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        textAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(textAdapter);
    }

    /**
     * Replaces the items; none is selected afterwards.
     */
    public void setItems(String[] items) {
        this.items = items;
        selection = new boolean[items.length];
        refreshText();
    }

    /**
     * Makes the item at index the only selected one. Indices outside the items are ignored.
     */
    @Override
    public void setSelection(int index) {
        if (selection == null || index < 0 || index >= selection.length) {
            return;
        }
        for (int i = 0; i < selection.length; i++) {
            selection[i] = i == index;
        }
        refreshText();
    }

    public void setListener(OnMultipleItemsSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The selected items in list order, joined with "," and no space; "" when none is selected.
     */
    public String getSelectedItemsAsString() {
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (selection[i]) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(items[i]);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Opens the multi-choice dialog. OK applies the ticks; Cancel or Back keeps the previous
     * selection.
     */
    @Override
    public boolean performClick() {
        if (items == null) {
            return false;
        }
        final boolean[] pending = selection.clone();
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items, pending, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        pending[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.arraycopy(pending, 0, selection, 0, selection.length);
                        refreshText();
                        notifyListener();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }

    /**
     * Treats touches as plain taps. Spinner's own drag-to-open list is skipped: it would offer the
     * joined text as an item, and picking it would call setSelection(0).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getX() < 0 || event.getY() < 0
                        || event.getX() > getWidth() || event.getY() > getHeight()) {
                    setPressed(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isPressed()) {
                    setPressed(false);
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
            default:
                break;
        }
        return true;
    }

    private void notifyListener() {
        if (listener == null) {
            return;
        }
        List<Integer> indices = new ArrayList<>();
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (selection[i]) {
                indices.add(i);
                strings.add(items[i]);
            }
        }
        listener.selectedIndices(indices);
        listener.selectedStrings(strings);
    }

    private void refreshText() {
        textAdapter.clear();
        textAdapter.add(getSelectedItemsAsString());
    }
}
