// Stand-in for Nachos' NachoTextView (com.hootsuite.android:nachos, not served): a chip-entry field, here a plain MultiAutoCompleteTextView.
package com.hootsuite.nachos;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.MultiAutoCompleteTextView;

import com.hootsuite.nachos.chip.Chip;
import com.hootsuite.nachos.validator.IllegalCharacterIdentifier;
import com.hootsuite.nachos.validator.NachoValidator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the library, there are no chip spans, chip drawing or chip editing here: the text stays
 * plain, and chips are only read off it or written into it as joined text.
 */
public class NachoTextView extends MultiAutoCompleteTextView {

    public NachoTextView(Context context) {
        super(context);
    }

    public NachoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NachoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The chips are the pieces of the text between terminator characters (addChipTerminator),
     * without the characters the identifier calls illegal.
     */
    private final Map<Character, Integer> terminators = new LinkedHashMap<>();
    private IllegalCharacterIdentifier illegalCharacters;

    public interface OnChipClickListener {
        void onChipClick(Chip chip, MotionEvent event);
    }

    public interface OnChipRemoveListener {
        void onChipRemoved(Chip chip);
    }

    public void setIllegalCharacterIdentifier(IllegalCharacterIdentifier identifier) {
        illegalCharacters = identifier;
    }

    public void addChipTerminator(char character, int behavior) {
        terminators.put(character, behavior);
    }

    /**
     * This and the three methods below ignore their arguments, unlike the library, which applies
     * them.
     */
    public void setNachoValidator(NachoValidator validator) {
    }

    public void enableEditChipOnTouch(boolean moveChipToEnd, boolean chipifyUnterminatedTokens) {
    }

    public void setOnChipClickListener(OnChipClickListener listener) {
    }

    public void setOnChipRemoveListener(OnChipRemoveListener listener) {
    }

    /**
     * Any trimmed piece between terminators counts as a chip, even unterminated text at the end.
     */
    public List<String> getChipValues() {
        List<String> chips = new ArrayList<>();
        StringBuilder chip = new StringBuilder();
        String text = getText() == null ? "" : getText().toString() + "\n";
        for (char c : text.toCharArray()) {
            if (terminators.containsKey(c) || (terminators.isEmpty() && (c == ',' || c == '\n'))) {
                if (chip.toString().trim().length() > 0) chips.add(chip.toString().trim());
                chip.setLength(0);
            } else if (illegalCharacters == null || !illegalCharacters.isCharacterIllegal(c)) {
                chip.append(c);
            }
        }
        return chips;
    }

    /** Shows the given values as chips. */
    public void setText(List<String> chipValues) {
        char separator = terminators.isEmpty() ? ',' : terminators.keySet().iterator().next();
        StringBuilder text = new StringBuilder();
        for (String value : chipValues) {
            if (text.length() > 0) text.append(separator);
            text.append(value);
        }
        setText(text);
    }
}
