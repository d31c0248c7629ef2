/*
 * Loads the incoming html into a rich editor, with an optional placeholder, and applies an
 * optional maximum length with a live counter. On Done it checks the trimmed plain text against a
 * minimum before returning the html. updateCount runs once after setup and again on every
 * plain-text change.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;

import com.norvirex.android.view.RichEditor;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;

/**
 * Full-screen editor for a long description. Takes the text ("extra_editor_text", html), the
 * title ("activity_title"), a hint and optional character limits; Done returns the html under
 * "extra_editor_text".
 */
public class TextEditorActivity extends BaseActivity {
    public RichEditor editor;
    public TextView tvCharacterLimit;
    /**
     * Both limits default to 0 when their extras are absent. A max of 0 installs no filter and
     * hides the counter, and a min of 0 lets any text pass.
     */
    public int maxCharacters;
    public int minCharacters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_editor);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent().hasExtra("activity_title")) {
            setTitle(getIntent().getStringExtra("activity_title"));
        }

        editor = findViewById(R.id.rEditor);
        tvCharacterLimit = findViewById(R.id.tvCharacterLimit);
        editor.setHtml(getIntent().getStringExtra("extra_editor_text"));
        if (getIntent().hasExtra("extra_editor_hint_text")) {
            editor.setPlaceholder(getIntent().getStringExtra("extra_editor_hint_text"));
        }
        maxCharacters = getIntent().getIntExtra("extra_max_character", 0);
        minCharacters = getIntent().getIntExtra("extra_min_character", 0);
        // Only a positive max installs a LengthFilter.
        if (maxCharacters > 0) {
            editor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCharacters)});
        }
        tvCharacterLimit.setVisibility(maxCharacters > 0 ? View.VISIBLE : View.GONE);
        // Gives pre-filled text its count straight away; for example, 120 plain characters with a
        // max of 500 shows "120/500".
        updateCount();
        editor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                updateCount();
            }

            @Override
            public void onHtmlChange(String html) {
            }
        });

        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The minimum is measured on trimmed plain text, not html, so tags and outer
                // spaces do not count. With min 10, "  hello  " counts as 5 and is rejected.
                if (editor.getPlainContents().trim().length() < minCharacters) {
                    AppUtils.showToast(TextEditorActivity.this, getString(R.string.editor_min_characters, minCharacters), AppUtils.TOAST_ERROR, false);
                    return;
                }
                Intent data = new Intent();
                data.putExtra("extra_editor_text", editor.getHtml());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    public final void updateCount() {
        // The counter uses the untrimmed plain contents, so it can read higher than the length
        // that the Done check compares.
        tvCharacterLimit.setText(editor.getPlainContents().length() + "/" + maxCharacters);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
