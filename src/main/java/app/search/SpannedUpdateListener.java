/*
 * Callback passing a view position, a key, a value, a font family name and a SpannableString.
 */
package app.search;

import android.text.SpannableString;

public interface SpannedUpdateListener {
    void onSpannedUpdate(Integer viewPosition, String key, String value,
            String parentBaseFontFamily, SpannableString spannableString);
}
