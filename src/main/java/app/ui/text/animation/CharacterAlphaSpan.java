package app.ui.text.animation;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * Span over one character of FadeInTextView: draws it at alpha (0 invisible, 1 as the text's own
 * colour). A new span starts invisible.
 */
public class CharacterAlphaSpan extends CharacterStyle implements UpdateAppearance {

    private float alpha = 0f;

    public void setAlpha(float alpha) {
        this.alpha = Math.max(0f, Math.min(alpha, 1f));
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setAlpha((int) (tp.getAlpha() * alpha));
    }
}
