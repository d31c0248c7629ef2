/*
 * An edit text whose content is exposed as HTML through Html.toHtml and Html.fromHtml. A
 * TextWatcher fires after each edit, including the one setHtml causes, and sends the text listener
 * first the plain text, then the HTML. Taps go through performClick to notifyDecorations, which
 * turns the style, underline and strikethrough spans at the cursor into Type values and hands them
 * with the current HTML to the decoration listener. setInputEnabled keeps the view clickable so
 * this path still runs when editing is off.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Rich text field whose content is read and written as HTML. Every change reports the plain text
 * and the HTML to the OnTextChangeListener; a tap reports the decorations (bold, italic, …) at
 * the cursor to the OnDecorationStateListener, also when input is turned off with
 * setInputEnabled(false).
 */
public class RichEditor extends AppCompatEditText {

    public enum Type {
        BOLD,
        ITALIC,
        UNDERLINE,
        STRIKETHROUGH
    }

    public interface OnTextChangeListener {
        void onTextChange(String plainText);

        void onHtmlChange(String html);
    }

    public interface OnDecorationStateListener {
        /**
         * Gets the content as HTML and the decorations at the cursor, each at most once, in the
         * order their spans were found.
         */
        void onStateChangeListener(String text, List<Type> types);
    }

    private OnTextChangeListener textChangeListener;
    private OnDecorationStateListener decorationStateListener;

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeListener != null) {
                    textChangeListener.onTextChange(getPlainContents());
                    textChangeListener.onHtmlChange(getHtml());
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        this.decorationStateListener = listener;
    }

    /** The content as HTML; an empty field gives an empty string. */
    public String getHtml() {
        Editable text = getText();
        // Html.toHtml is skipped for an empty field, so listeners see an empty string.
        return text == null || text.length() == 0 ? "" : Html.toHtml(text);
    }

    public void setHtml(String html) {
        // Null HTML clears the field; either way the watcher then reports the new content.
        setText(html == null ? "" : Html.fromHtml(html));
    }

    /** The content as plain text, without markup. */
    public String getPlainContents() {
        Editable text = getText();
        return text == null ? "" : text.toString();
    }

    public void setPlaceholder(String placeholder) {
        setHint(placeholder);
    }

    /** Minimum height of the editing area, in dp. */
    public void setEditorHeight(int height) {
        // Converts dp to pixels and truncates: 100 dp at density 2.75 gives 275 px.
        setMinHeight((int) (height * getResources().getDisplayMetrics().density));
    }

    /** false makes the text read-only; taps still reach the decoration listener. */
    public void setInputEnabled(Boolean inputEnabled) {
        // Boolean.TRUE.equals makes a null argument count as false.
        boolean enabled = Boolean.TRUE.equals(inputEnabled);
        setFocusable(enabled);
        setFocusableInTouchMode(enabled);
        setCursorVisible(enabled);
        // Stays clickable even when not focusable, so performClick and the decoration callback
        // keep running.
        setClickable(true);
    }

    /** Puts the cursor at the end of the text and opens the keyboard. */
    public void focusEditor() {
        requestFocus();
        Editable text = getText();
        // An empty field puts the cursor at 0.
        setSelection(text == null ? 0 : text.length());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public boolean performClick() {
        // super runs first, so click listeners are called before the decoration listener.
        boolean handled = super.performClick();
        notifyDecorations();
        return handled;
    }

    private void notifyDecorations() {
        if (decorationStateListener == null) {
            return;
        }
        List<Type> types = new ArrayList<>();
        Editable text = getText();
        if (text != null) {
            // getSelectionStart is -1 without a selection, so the cursor is then taken as 0.
            int at = Math.max(getSelectionStart(), 0);
            // A zero-length range asks for the spans at the cursor position.
            for (Object span : text.getSpans(at, at, Object.class)) {
                if (span instanceof StyleSpan) {
                    int style = ((StyleSpan) span).getStyle();
                    // A StyleSpan's style is a bit set, so BOLD_ITALIC matches both checks and
                    // adds two types; the contains checks stop nested spans adding a type twice.
                    if ((style & Typeface.BOLD) != 0 && !types.contains(Type.BOLD)) {
                        types.add(Type.BOLD);
                    }
                    if ((style & Typeface.ITALIC) != 0 && !types.contains(Type.ITALIC)) {
                        types.add(Type.ITALIC);
                    }
                } else if (span instanceof UnderlineSpan && !types.contains(Type.UNDERLINE)) {
                    types.add(Type.UNDERLINE);
                } else if (span instanceof StrikethroughSpan && !types.contains(Type.STRIKETHROUGH)) {
                    types.add(Type.STRIKETHROUGH);
                }
            }
        }
        // The first argument is the HTML of the whole content.
        decorationStateListener.onStateChangeListener(getHtml(), types);
    }
}
