package app.ui.text.animation;

/** Told by a FadeInTextView when its letters start and finish fading in. */
public interface FadeInTextListener {
    void onTextAnimationStart();

    void onTextAnimationEnd();
}
