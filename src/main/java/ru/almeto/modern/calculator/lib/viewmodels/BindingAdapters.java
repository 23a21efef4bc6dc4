/*
 * Data binding adapters that fade views in and out, feed Material Slider changes back into two-way
 * binding, and slide text off screen when it is cleared. The adapters with two value parameters
 * receive the previous and the new bound value from data binding and compare them to decide
 * whether to animate. Slider changes pass through SliderChangeForwarder, which calls back into
 * dispatchSliderChange here.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingListener;

import com.google.android.material.slider.Slider;

import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.TabloTextView;

public class BindingAdapters {
    @BindingAdapter("animate-visible")
    public static void animateVisibility(final View view, Boolean valueOld, Boolean value) {
        // When the value is unchanged, visibility is set at once without animating.
        if (valueOld == value) {
            if(value) view.setVisibility(View.VISIBLE);
            else view.setVisibility(View.INVISIBLE);
            return;
        }

        // INVISIBLE keeps the view's space in the layout, so hiding never shifts its neighbours.
        final int visibility = value ? View.VISIBLE : View.INVISIBLE;
        final float from = value ? 0 : 1;
        final float to = value ? 1 : 0;

        view.setAlpha(from);
        // The view is made visible first so that a fade-out can be seen, and the listener applies
        // the final visibility afterwards. For example, hiding runs alpha from 1 to 0 over 300 ms
        // and then sets INVISIBLE.
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(to).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(visibility);
            }
        });
    }

    @BindingAdapter(value = "valueAttrChanged")
    public static void bindSlider(final Slider slider,
                                  final InverseBindingListener listener) {
        // A null listener means value has no two-way binding, so nothing is registered.
        if (listener != null)
            slider.addOnChangeListener(new SliderChangeForwarder(listener));
    }

    @BindingAdapter("value")
    public static void setSliderValue(Slider slider, int value) {
        slider.setValue(value);
    }

    @BindingAdapter("setTextAnim")
    public static void setTextWithSlideIn(TextView v, String valueOld, String valueNew) {
        animateText(v, valueOld, valueNew, true);
    }

    @BindingAdapter("setTextOut")
    public static void setTextWithSlideOut(TextView v, String valueOld, String valueNew) {
        animateText(v, valueOld, valueNew, false);
    }

    /**
     * Non-empty new text is set at once, after a clearing slide still running is cancelled; only
     * clearing text that was shown and laid out animates.
     * invertDirection true slides left: a 400 px wide view moves to -400, otherwise to +400.
     */
    private static void animateText(final TextView view, final String textOld, final String textNew, boolean invertDirection) {
        if (textNew != null && !textNew.equals("")) {
            // A clearing slide that is still running is stored under this tag. Cancelling it runs
            // its handler, which sets the empty text and resets the translation, so the new text
            // must be set after the cancel and not before.
            Animator slide = (Animator) view.getTag(R.id.text_slide);
            if (slide != null) slide.cancel();
            view.setText(textNew);
            return;
        }

        // With nothing to slide out, or a view not yet laid out, the text is set directly.
        if (textOld == null || textOld.equals("") || view.getLayout() == null) {
            view.setText(textNew);
            return;
        }

        float direction = invertDirection ? -1 : 1;

        // The target lies one full measured width away, so the text leaves the view's own bounds.
        ObjectAnimator toRight = ObjectAnimator.ofFloat(view, "translationX",
                direction * view.getMeasuredWidth());
        toRight.setDuration(500);
        toRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The translation is reset so the next text appears in the original position.
                view.setText(textNew);
                view.setTranslationX(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setText(textNew);
                view.setTranslationX(0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        // Kept under the tag so that a later non-empty text can cancel it.
        view.setTag(R.id.text_slide, toRight);
        toRight.start();
    }

    @BindingAdapter("setTextAnimTabloText")
    public static void animateTabloText(final TabloTextView view, final String textOld, final String textNew) {
        animateText(view, textOld, textNew, false);
    }

    /**
     * Entry point used by SliderChangeForwarder for each change.
     */
    public static void dispatchSliderChange(InverseBindingListener listener, Slider slider, float value, boolean fromUser) {
        notifySliderChanged(listener, slider, value, fromUser);
    }

    /**
     * slider, value and fromUser are unused: any change, however it was caused, just tells data
     * binding to read the value back through its inverse binding.
     */
    private static void notifySliderChanged(InverseBindingListener listener, Slider slider, float value, boolean fromUser) {
        listener.onChange();
    }

}
