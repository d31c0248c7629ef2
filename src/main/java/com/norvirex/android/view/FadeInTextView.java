/*
 * Shows text that fades in one character after another. setText copies the text into a
 * SpannableString, gives every character its own CharacterAlphaSpan, records a start time and
 * requests a redraw. Each onDraw then sets every span's alpha from the elapsed time and asks for
 * another frame until the last character has had its full letter duration. At that point the
 * animating flag drops and the listener is told the animation ended. letterDuration, read in init,
 * sets both each character's fade length and the delay between characters.
 */
package com.norvirex.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

import app.ui.text.animation.CharacterAlphaSpan;
import app.ui.text.animation.FadeInTextListener;

import com.norvirex.android.R;

import java.io.FileNotFoundException;

public class FadeInTextView extends TextView {

    /**
     * Last value passed to setText, without the alpha spans. getText returns this rather than the
     * displayed copy.
     */
    public CharSequence text;
    public SpannableString spannedText;
    /**
     * True from setText until the first onDraw at which every character has finished fading. While
     * it is false, onDraw only does the base drawing.
     */
    public boolean animating = false;
    public Interpolator interpolator;
    /**
     * Animation clock time of the last setText. It is the zero point for each character's delay in
     * onDraw.
     */
    public long startTime;
    public long letterDuration;

    public FadeInTextListener listener;

    public FadeInTextView(Context context, AttributeSet attrs) throws FileNotFoundException {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    @ViewDebug.CapturedViewProperty
    public CharSequence getText() {
        return text;
    }

    public final void init(Context context, AttributeSet attrs) {
        interpolator = new DecelerateInterpolator();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FadeInTextView);
        try {
            // Fade length per character in milliseconds, 120 when the attribute is absent. recycle
            // runs in finally so the TypedArray is returned even if reading fails.
            letterDuration = a.getInteger(R.styleable.FadeInTextView_letterDuration, 120);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!animating)
            return;

        long now = AnimationUtils.currentAnimationTimeMillis();
        long delta = now - startTime;

        CharacterAlphaSpan[] spans = spannedText.getSpans(0, spannedText.length(), CharacterAlphaSpan.class);

        // Span i starts fading i * letterDuration after startTime, and its time is clamped to
        // 0..letterDuration. With 120 ms and a delta of 300, spans 0 and 1 are fully shown, span 2
        // is at p 0.5 before the interpolator, and span 3 is still transparent.
        for (int i = 0, size = spans.length; i < size; ++i) {
            CharacterAlphaSpan characterAlphaSpan = spans[i];

            //calculate the time offset for the current position
            long timeOffset = i * letterDuration;

            //start the animation when time reached the time offset
            long animStartTime = delta - timeOffset;

            //do not over animate
            if (animStartTime > letterDuration)
                animStartTime = letterDuration;

            //not yet started
            if (animStartTime < 0)
                animStartTime = 0;

            //calculate normalized time
            float p = animStartTime / (float) letterDuration;

            //transform normalized time using interpolator
            float ip = interpolator.getInterpolation(p);

            //apply alpha value to the current position
            characterAlphaSpan.setAlpha(ip);
        }

        //keep redrawing until every character has had its full letter duration
        if (delta < spans.length * letterDuration)
            ViewCompat.postInvalidateOnAnimation(this);
        else {
            // Reached once delta covers all spans, for example 480 ms for four characters at 120
            // ms. Empty text has no spans, so its first draw ends the animation at once.
            animating = false;

            if (listener != null)
                listener.onTextAnimationEnd();
        }
    }

    public void setLetterDuration(long letterDuration) {
        this.letterDuration = letterDuration;
    }

    public void setListener(FadeInTextListener listener) {
        this.listener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;

        spannedText = new SpannableString(text);
        int spanLength = spannedText.length();

        // Any CharacterAlphaSpan already on the incoming text is removed, so the spans added below
        // are the only ones onDraw finds.
        CharacterAlphaSpan[] spans = spannedText.getSpans(0, spanLength, CharacterAlphaSpan.class);

        for (CharacterAlphaSpan span : spans) {
            spannedText.removeSpan(span);
        }

        int textLength = spannedText.length();
        // The start is reported before the spans are attached and before the start time is
        // recorded.
        if (listener != null)
            listener.onTextAnimationStart();

        for (int i = 0; i < textLength; ++i) {
            spannedText.setSpan(new CharacterAlphaSpan(), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        super.setText(spannedText, BufferType.SPANNABLE);

        animating = true;
        // The clock starts only after the spans are in place. The posted frame triggers the first
        // onDraw, which starts the redraw loop.
        startTime = AnimationUtils.currentAnimationTimeMillis();
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
