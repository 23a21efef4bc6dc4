package ru.almeto.modern.calculator.lib;

import android.content.Context;
import android.graphics.Point;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.fragments.AutoSizeFragment;

/**
 * A {@link AppCompatTextView} that autosizes its text to fit the layout width.
 *
 * <p>Skips re-running the font-fit loop when called with the same text and
 * layout bounds consecutively.
 */
public class TabloTextView extends AppCompatTextView {

    /**
     * Cache key for onLayout. A null lastText never equals real text, so the first layout pass
     * always runs fitText whatever the bounds.
     */
    private String lastText = null;
    /**
     * Not used.
     */
    private final Point cachedSize = new Point();
    private int lastLeft = -1;
    private int lastRight = -1;
    private int lastTop = -1;
    private int lastBottom = -1;

    public TabloTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns {@code true} if {@code after} is an operand character, or a minus
     * directly following an opening parenthesis ({@code before}). Used to find
     * acceptable break points in long expressions.
     */
    private static boolean canBreakAfter(final char after, final char before) {
        return isOperandChar(after)
                || (after == '-' && before == '(');
    }

    /**
     * Shrinks the text size stepwise until the text fits on a single line
     * (or the smallest font size in the acceptable range is reached).
     */
    private void fitText(final String string, final int left, final int right) {
        // There is nothing to measure without a layout or with a negative width. Only the
        // missing-layout case is reported to Crashlytics.
        if (getLayout() == null || getLayout().getWidth() < 0 || (right - left) < 0) {
            if (getLayout() == null) {
                FirebaseCrashlytics.getInstance().log( "Value: " + string);
                FirebaseCrashlytics.getInstance().recordException(new Exception("Layout is null during calcTabloText"));
            }
            return;
        }

        final TextPaint paint = new TextPaint(getLayout().getPaint());
        final AutoSizeFragment.TextSizes textSizes = AutoSizeFragment.computeTextSizes(this);
        final float minTextSize = textSizes.smallSize;
        final float maxTextSize = textSizes.largeSize;
        float textSize = maxTextSize;
        // Ten equal steps across the range. For example, sizes 40 and 20 give a step of 2, so
        // about ten shrink passes happen before the size is clamped to the minimum.
        final float step = (maxTextSize - minTextSize) / 10f;
        StaticLayout layout;
        boolean reducedOnce = false;
        boolean increasedOnce = false;
        paint.setTextSize(textSize);
        layout = new StaticLayout(string, paint, getLayout().getWidth(), getLayout().getAlignment(), getLayout().getSpacingMultiplier(), getLayout().getSpacingAdd(), true);
        int nbLine = layout.getLineCount();
        // Stops as soon as the text fits on one line, or after one pass at the clamped minimum
        // size.
        while (nbLine > 1 && !reducedOnce) {
            // After the loop, this is true only if the last shrink started from a size at or above
            // the view's current text size.
            increasedOnce = textSize >= getTextSize();
            textSize -= step;
            if (textSize < minTextSize) {
                textSize = minTextSize;
                reducedOnce = true;
            }
            paint.setTextSize(textSize);
            layout = new StaticLayout(string, paint, getLayout().getWidth(), getLayout().getAlignment(), getLayout().getSpacingMultiplier(), getLayout().getSpacingAdd(), true);
            nbLine = layout.getLineCount();
        }

        // Small differences are ignored because setTextSize triggers another layout. The onLayout
        // cache only stops repeats when text and bounds match exactly.
        if (increasedOnce || (Math.abs(textSize - getTextSize()) > 1.5f)) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // Text still too long at the final size gets explicit line breaks placed around operators
        // instead of the layout's own wrap points.
        setText(layout.getLineCount() > 1 ? wrapLines(layout, string, 0) : string);
        setTag(R.string.tabloUpdatedTag, true);
    }

    /**
     * @return {@code true} for any alphanumeric / operand character (anything
     * that is NOT a basic arithmetic operator).
     */
    private static boolean isOperandChar(final char chr) {
        // Everything except + - × ÷ counts as an operand, including digits, the point and
        // parentheses.
        return chr != '+' && chr != '-' && chr != '\u00D7' && chr != '\u00F7';
    }

    private void rememberLayout(final int left, final int right, final int top, final int bottom) {
        // This reads the text back after fitText, so it includes any inserted line breaks. The
        // next onLayout compares against that.
        lastText = getText().toString();
        lastLeft = left;
        lastRight = right;
        lastTop = top;
        lastBottom = bottom;
    }

    /**
     * Recursively splits {@code string} onto successive lines starting at the
     * given line index, at acceptable operand-break positions.
     */
    static String wrapLines(final StaticLayout layout, final String string, final int line) {
        // The layout is rebuilt on every call because an inserted newline moves all later line
        // boundaries.
        final StaticLayout staticLayout = new StaticLayout(string, layout.getPaint(), layout.getWidth(), layout.getAlignment(), layout.getSpacingMultiplier(), layout.getSpacingAdd(), true);
        if (line >= (staticLayout.getLineCount() - 1)) {
            return string;
        }
        final StringBuilder newString = new StringBuilder(string);
        // start is the last character index of this line, and nextStart is the first character of
        // the next line.
        int start = staticLayout.getLineEnd(line) - 1;
        final int nextStart = start + 1;
        if (nextStart >= string.length()) {
            return string;
        }
        final char nextChar = string.charAt(nextStart);
        if ((isOperandChar(nextChar) && start >= 0) || canBreakAfter(nextChar, string.charAt(start))) {
            boolean lastTested = false;
            int lineStart = line > 0 ? staticLayout.getLineStart(line) : 0;
            // Walks back from the line end. When it meets an operator, it inserts the break just
            // before that operator on the next iteration, so the operator starts the new line.
            while (start > lineStart) {
                if (lastTested) {
                    newString.insert(start + 1, '\n');
                    return wrapLines(staticLayout, newString.toString(), line + 1);
                }
                if ((isOperandChar(string.charAt(start)) && (start - 1) >= 0) || canBreakAfter(string.charAt(start), string.charAt(start - 1))) {
                    lastTested = false;
                } else {
                    lastTested = true;
                }
                start--;
            }
            // No break point was found after lineStart, so this line keeps the layout's own wrap
            // and the next line is tried.
            return wrapLines(staticLayout, newString.toString(), line + 1);
        }
        return wrapLines(staticLayout, string, line + 1);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Empty text is never fitted and does not update the cache.
        if (getText() == null || getText().equals("")) {
            return;
        }

        final String string = getText().toString();

        // fitText calls setText and possibly setTextSize, which request another layout. Matching
        // text and bounds end that cycle.
        if (string.equals(lastText) && lastLeft == left && lastRight == right && lastTop == top && lastBottom == bottom) {
            // Skip — this exact (text, bounds) was already fitted.
        } else {
            fitText(string, left, right);
            rememberLayout(left, right, top, bottom);
        }

    }
}
