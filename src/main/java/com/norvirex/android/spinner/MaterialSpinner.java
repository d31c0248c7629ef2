package com.norvirex.android.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down chooser: shows the selected item's text; a tap opens the list of items (their
 * toString()) below it, and picking one selects it and tells the OnItemSelectedListener.
 */
public class MaterialSpinner extends AppCompatTextView {

    public interface OnItemSelectedListener<T> {
        void onItemSelected(MaterialSpinner view, int position, long id, T item);
    }

    private final List<Object> items = new ArrayList<>();
    private final ListPopupWindow popup;
    private OnItemSelectedListener listener;
    private int selectedIndex;

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedIndex(position);
                popup.dismiss();
                if (listener != null) {
                    listener.onItemSelected(MaterialSpinner.this, position, id, items.get(position));
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!items.isEmpty()) {
                    popup.show();
                }
            }
        });
    }

    /** Replaces the items and selects the first. */
    public <T> void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, this.items));
        selectedIndex = 0;
        setText("");
        setSelectedIndex(0);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Shows the item at position as selected (without telling the listener). */
    public void setSelectedIndex(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        selectedIndex = position;
        setText(String.valueOf(items.get(position)));
    }
}
