package com.norvirex.android.chipcloud;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import app.core.shared.chips.ChipListener;

/**
 * Chips laid out in rows that wrap, one per item (its getChipText()).
 *
 * With a selection limit of 0 (the default) chips work as buttons: a tap reports
 * chipSelected(position) and nothing stays selected. With a limit n > 0 a tap selects a chip
 * (chipSelected) or deselects a selected one (chipDeselected, then chipSelectionCleared when none
 * is left); with a limit of 1 selecting another chip first deselects the old one, with a larger
 * limit a tap past the limit is ignored. addChips/setChips show the items' own isChipSelected().
 */
public class ChipCloud extends ViewGroup {

    /** An item shown as a chip. */
    public interface ChipItem {
        String getChipText();

        default boolean isChipSelected() {
            return false;
        }
    }

    private final int gap;
    private final int selectedColor;
    private ChipListener chipListener;
    private int selectionLimit = 0;

    public ChipCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = dp(8);
        TypedValue value = new TypedValue();
        selectedColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                ? value.data : Color.parseColor("#1E88E5");
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public void setChipListener(ChipListener listener) {
        this.chipListener = listener;
    }

    public void setChipSelectionLimit(int limit) {
        this.selectionLimit = limit;
    }

    /** Shows these items as the chips (replacing any shown). */
    public void setChips(List<? extends ChipItem> items) {
        addChips(items);
    }

    /** Shows these items as the chips (replacing any shown, so rebinding a row does not repeat them). */
    public void addChips(List<? extends ChipItem> items) {
        removeAllViews();
        if (items == null) {
            return;
        }
        for (ChipItem item : items) {
            addChip(item.getChipText(), item.isChipSelected());
        }
    }

    private void addChip(String text, boolean selected) {
        final TextView chip = new TextView(getContext());
        chip.setText(text);
        chip.setPadding(dp(12), dp(6), dp(12), dp(6));
        chip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onChipTapped(indexOfChild(v));
            }
        });
        addView(chip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showSelected(chip, selected);
    }

    private void showSelected(View chip, boolean selected) {
        chip.setSelected(selected);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(16));
        background.setStroke(dp(1), selectedColor);
        background.setColor(selected ? selectedColor : Color.TRANSPARENT);
        chip.setBackground(background);
        ((TextView) chip).setTextColor(selected ? Color.WHITE : selectedColor);
    }

    private int selectedCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                count++;
            }
        }
        return count;
    }

    private void onChipTapped(int position) {
        View chip = getChildAt(position);
        if (selectionLimit <= 0) {
            if (chipListener != null) {
                chipListener.chipSelected(position);
            }
            return;
        }
        if (chip.isSelected()) {
            showSelected(chip, false);
            if (chipListener != null) {
                chipListener.chipDeselected(position);
                if (selectedCount() == 0) {
                    chipListener.chipSelectionCleared();
                }
            }
            return;
        }
        if (selectedCount() >= selectionLimit) {
            if (selectionLimit != 1) {
                return;
            }
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).isSelected()) {
                    showSelected(getChildAt(i), false);
                    if (chipListener != null) {
                        chipListener.chipDeselected(i);
                    }
                }
            }
        }
        showSelected(chip, true);
        if (chipListener != null) {
            chipListener.chipSelected(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(maxWidth, 0), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += rowHeight + gap;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            widest = Math.max(widest, x - gap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight;
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                y += rowHeight + gap;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
