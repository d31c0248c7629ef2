/*
 * Collects a four-digit PIN. A hidden EditText holds the real input, and four visible EditTexts
 * each show one of its characters. Tapping any visible box moves focus to the hidden field and
 * opens the soft keyboard. Each change to the hidden text runs onTextChanged, which rewrites the
 * boxes and moves the active background to the next empty one. The delete key is handled in onKey
 * by trimming the hidden text, which in turn runs onTextChanged again. When the fourth digit
 * arrives the keyboard is hidden and notifyPinEntered receives the full string. initViews must run
 * before setListeners or setPinVisible, because both dereference the fields it assigns.
 */
package app.pin.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norvirex.android.view.EditText;
import com.norvirex.cau.R;

/**
 * A fragment which displays a simple set of EditTexts for entering a short PIN code.
 */

public class PinEntryFragment extends androidx.fragment.app.DialogFragment implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    /**
     * The visible boxes show one PIN character each; focusing any of them sends focus on to
     * hiddenEditText.
     */
    public EditText firstEditText;
    public EditText secondEditText;
    public EditText thirdEditText;
    public EditText fourthEditText;
    /**
     * Holds the actual PIN text, and its length (0 to 4) decides which box is active and where
     * each digit is shown.
     */
    public EditText hiddenEditText;
    /**
     * Created in initViews as a MaskTransformation with '*' and applied to the boxes by
     * setPinVisible(false).
     */
    public PasswordTransformationMethod maskMethod;


    /**
     * Override this method to do something with the entered PIN.
     *
     * @param enteredPin The 4 digit PIN the user entered
     */
    public void notifyPinEntered(String enteredPin) {
    }

    /**
     * Makes the given edittext focusable and requests focus for it.
     *
     * @param editText The edittext to focus
     */
    public static void focusEditText(EditText editText) {
        if (editText == null) {
            return;
        }

        // requestFocus has no effect on a view that is not focusable, so both focus flags are set
        // first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        switch (v.getId()) {

            // Only the first box gets the active background here; the other boxes get theirs from
            // onTextChanged.
            case R.id.pin_first_edittext:
                if (hasFocus) {
                    setActiveBackground(firstEditText);
                    focusEditText(hiddenEditText);
                    showKeyboard(hiddenEditText);
                }
                break;

            case R.id.pin_second_edittext:

                if (hasFocus) {
                    focusEditText(hiddenEditText);
                    showKeyboard(hiddenEditText);
                }
                break;

            case R.id.pin_third_edittext:

                if (hasFocus) {
                    focusEditText(hiddenEditText);
                    showKeyboard(hiddenEditText);
                }
                break;
            case R.id.pin_forth_edittext:
                if (hasFocus) {
                    focusEditText(hiddenEditText);
                    showKeyboard(hiddenEditText);
                }

                break;
        }

    }

    /**
     * Only the hidden field has a case here; the visible boxes share this listener, but their ids
     * match no case, so they fall through to false.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // You can identify which key pressed buy checking keyCode value with KeyEvent.KEYCODE_
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.pin_hidden_edittext:

                    // The delete key clears the last entered digit
                    if (keyCode == KeyEvent.KEYCODE_DEL) {

                        // Empties the box that shows the last digit; for example, with "123" the
                        // third box is cleared.
                        if (hiddenEditText.getText().length() == 4)
                            fourthEditText.setText("");
                        else if (hiddenEditText.getText().length() == 3)
                            thirdEditText.setText("");
                        else if (hiddenEditText.getText().length() == 2)
                            secondEditText.setText("");
                        else if (hiddenEditText.getText().length() == 1)
                            firstEditText.setText("");

                        // Trimming the hidden text fires onTextChanged, which re-renders the
                        // boxes. For example, "123" becomes "12", so the third box turns active
                        // and the second shows '2'. Empty text is left as it is.
                        if (hiddenEditText.length() > 0)
                            hiddenEditText.setText(hiddenEditText.getText().subSequence(0, hiddenEditText.length() - 1));
                        // Returning true consumes the delete, so the EditText does not also remove
                        // a character on its own.
                        return true;
                    }
                    break;
            }
        }

        // Other keys and key-up events get the default handling, so typed digits reach
        // hiddenEditText normally.
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // All boxes are reset first so that at most one active background remains after the
        // branches below. A length above 4 matches no branch and leaves every box inactive.
        setInactiveBackground(firstEditText);
        setInactiveBackground(secondEditText);
        setInactiveBackground(thirdEditText);
        setInactiveBackground(fourthEditText);

        if (s.length() == 0) {

            setActiveBackground(firstEditText);
            firstEditText.setText("");

        } else if (s.length() == 1) {

            // Each branch writes only the newest digit and clears the boxes after it. It relies on
            // the earlier boxes still holding their digits from previous calls.
            setActiveBackground(secondEditText);
            firstEditText.setText("" + s.charAt(0));
            secondEditText.setText("");
            thirdEditText.setText("");
            fourthEditText.setText("");

        } else if (s.length() == 2) {

            setActiveBackground(thirdEditText);
            secondEditText.setText("" + s.charAt(1));
            thirdEditText.setText("");
            fourthEditText.setText("");

        } else if (s.length() == 3) {

            setActiveBackground(fourthEditText);
            thirdEditText.setText("" + s.charAt(2));
            fourthEditText.setText("");

        } else if (s.length() == 4) {

            fourthEditText.setText("" + s.charAt(3));

            // The fourth box gets no active background here, because the PIN is complete.
            hideKeyboardAndNotify(fourthEditText);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // We don't care about the before state of the string
    }

    @Override
    public void afterTextChanged(Editable s) {
        // We don't care about the resulting change happens yet
    }

    /**
     * The passed view only supplies the window token for hiding the keyboard; the reported PIN is
     * read from hiddenEditText. The fragment must be attached, because getActivity() is
     * dereferenced.
     */
    public void hideKeyboardAndNotify(EditText editText) {

        // A null view skips both hiding the keyboard and the notification.
        if (editText == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        // Notify outter objects that we got our PIN
        notifyPinEntered(hiddenEditText.getText().toString());
    }

    /**
     * Looks up all five EditTexts in the inflated layout and creates the mask. It must run before
     * setListeners, setPinVisible or any text change.
     */
    public void initViews(View v) {

        firstEditText = v.findViewById(R.id.pin_first_edittext);
        secondEditText = v.findViewById(R.id.pin_second_edittext);
        thirdEditText = v.findViewById(R.id.pin_third_edittext);
        fourthEditText = v.findViewById(R.id.pin_forth_edittext);
        hiddenEditText = v.findViewById(R.id.pin_hidden_edittext);

        maskMethod = new MaskTransformation("*");
    }

    public final void setInactiveBackground(EditText view) {

        setBackgroundCompat(view, getResources().getDrawable(R.drawable.input));
    }

    public final void setActiveBackground(EditText view) {

        setBackgroundCompat(view, getResources().getDrawable(R.drawable.input_active));
    }

    /**
     * Access textWatchers and touch listeners here
     */
    public void setListeners() {
        // Only hiddenEditText gets the TextWatcher, because it is the one field that receives
        // typed characters.
        hiddenEditText.addTextChangedListener(this);

        firstEditText.setOnFocusChangeListener(this);
        secondEditText.setOnFocusChangeListener(this);
        thirdEditText.setOnFocusChangeListener(this);
        fourthEditText.setOnFocusChangeListener(this);

        firstEditText.setOnKeyListener(this);
        secondEditText.setOnKeyListener(this);
        thirdEditText.setOnKeyListener(this);
        fourthEditText.setOnKeyListener(this);
        hiddenEditText.setOnKeyListener(this);
    }

    /**
     * Bulletproof for < 4.1 API to check Android version
     * and use appropriate method.
     *
     * @param view       Back ground of this view will be set using given drawable
     * @param background Drawable that has to be set as background
     */
    @SuppressWarnings("deprecation")
    public void setBackgroundCompat(View view, Drawable background) {
        if (view == null || background == null) {
            return;
        }

        // setBackground exists from API 16; older devices fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    /**
     * A null transformation shows the digits as typed, and maskMethod shows each one as '*'. The
     * hidden field is not changed.
     */
    public void setPinVisible(boolean visible) {
        if (visible) {
            firstEditText.setTransformationMethod(null);
            secondEditText.setTransformationMethod(null);
            thirdEditText.setTransformationMethod(null);
            fourthEditText.setTransformationMethod(null);
        } else {
            firstEditText.setTransformationMethod(maskMethod);
            secondEditText.setTransformationMethod(maskMethod);
            thirdEditText.setTransformationMethod(maskMethod);
            fourthEditText.setTransformationMethod(maskMethod);
        }
    }

    /**
     * Use this method to open keyboard input for the given edittext
     *
     * @param editText The edittext to receive input
     */
    public void showKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }

        // The fragment must be attached, because getActivity() is dereferenced without a check.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(editText, 0);
    }

    /**
     * Masks displayed text by answering charAt with the first character of maskCharacter for every
     * index while keeping the source length, so "1234" is drawn as "****". maskCharacter must hold
     * at least one character.
     */
    public class MaskTransformation extends PasswordTransformationMethod {
        public String maskCharacter;

        public MaskTransformation(String maskCharacter) {
            super();
            this.maskCharacter = maskCharacter;
        }

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new MaskedSequence(source);
        }

        public class MaskedSequence implements CharSequence {
            public CharSequence sequence;

            public MaskedSequence(CharSequence source) {
                sequence = source;
            }

            public char charAt(int index) {
                return maskCharacter.charAt(0);
            }

            public int length() {
                return sequence.length();
            }

            public CharSequence subSequence(int start, int end) {
                return sequence.subSequence(start, end);
            }
        }
    }
}
