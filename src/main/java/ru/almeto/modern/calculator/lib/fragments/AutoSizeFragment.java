/*
 * Sizes the calculator's button text to fit its buttons and sizes the display text to the display
 * view's height. onCreateView builds the view through subclass hooks and styles the equals button.
 * It then posts a single display-sizing pass, calls onViewReady, and runs resizeAll. resizeAll
 * applies any saved button size at once, waits by posting until every present button has a Layout,
 * and then measures the largest text that fits all buttons. It scales that size by the chosen
 * font-size scale and stores it per preference key, font file and scale. Subclasses supply the
 * layout, layout variant, font and font-size keys, and the preference key.
 */
package ru.almeto.modern.calculator.lib.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;

import app.backpress.TypedFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.Calculator;

import core.SettingsStore;

import app.theme.FontInfo;
import app.theme.FontSize;
import app.theme.Typography;

public abstract class AutoSizeFragment extends TypedFragment<Calculator> {

    private LayoutInflater layoutInflater;
    private TextView tabloView;
    /**
     * When true, autoSizeTablo and isTabloSized treat the display as already sized, just as a true
     * tag on the display view does.
     */
    boolean sizeApplied = false;

    /**
     * Pixel sizes from computeTextSizes; largeSize divides by half the scale, so it is always
     * twice smallSize.
     */
    public static class TextSizes {
        final public float smallSize;
        final public float largeSize;

        public TextSizes(float smallSize, float largeSize) {
            this.smallSize = smallSize;
            this.largeSize = largeSize;
        }
    }

    /**
     * Buttons whose text is measured and resized; an id missing from a layout gives null from
     * findViewById and is skipped, so a layout may hold any subset.
     */
    int[] buttonIds =
            new int[]{
                    R.id.bt_0,
                    R.id.bt_1,
                    R.id.bt_2,
                    R.id.bt_3,
                    R.id.bt_4,
                    R.id.bt_5,
                    R.id.bt_6,
                    R.id.bt_7,
                    R.id.bt_8,
                    R.id.bt_9,
                    R.id.bt_000,
                    R.id.bt_Sin,
                    R.id.bt_Cos,
                    R.id.bt_Tan,
                    R.id.bt_Log,
                    R.id.bt_Ln,
                    R.id.bt_SRoot,
                    R.id.bt_CRoot,
                    R.id.bt_SPower,
                    R.id.bt_CPower,
                    R.id.bt_Pi,
                    R.id.bt_Exp,
                    R.id.bt_C,
                    R.id.bt_MC,
                    R.id.bt_MPlus,
                    R.id.bt_MMinus,
                    R.id.bt_MR,
                    R.id.bt_Back,
                    R.id.bt_Group,
                    R.id.bt_OB,
                    R.id.bt_CB,
                    R.id.bt_Fact,
                    R.id.bt_Plus,
                    R.id.bt_Minus,
                    R.id.bt_Multiply,
                    R.id.bt_Divide,
                    R.id.bt_Equal,
                    R.id.bt_Point,
                    R.id.bt_Percent
            };


    /**
     * Each present button starts from a size whose font height fills 95% of its measured height.
     * The text is laid out at that size and shrunk by width and height ratios, and the smallest
     * result across buttons is kept. Returns 0 when no button is found. Example: height 100 and a
     * font-to-line height ratio of 0.8 give 76; a width of 200 against a laid-out width of 250
     * gives 200/250*0.95 = 0.76, so the result is about 57.8.
     */
    private float measureButtonTextSize(View rootView, Typeface targetTypeface) {
        float minimalSize = 0f;
        boolean minFound = false;
        for (int id : buttonIds) {
            TextView v = rootView.findViewById(id);
            if (v == null) continue;
            float h = v.getMeasuredHeight();
            TextPaint paint = new TextPaint(v.getPaint());
            paint.setTypeface(targetTypeface);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // The font height over the view's line height converts the 95% height budget into a
            // text size for the new typeface.
            float reqHeightPixels = (h * .95f) * ((metrics.descent - metrics.ascent) / (float) v.getLineHeight());
            paint.setTextSize(reqHeightPixels);
            // Reads the view's current Layout for alignment and spacing, so it must run only after
            // areButtonsLaidOut returns true, as resizeAll ensures.
            StaticLayout layout = new StaticLayout(
                    v.getText(),
                    paint,
                    v.getMeasuredWidth() - v.getTotalPaddingStart() - v.getTotalPaddingEnd(),
                    v.getLayout().getAlignment(),
                    v.getLayout().getSpacingMultiplier(),
                    v.getLayout().getSpacingAdd(),
                    true
            );
            float reqWidth = 0f, rh, rw;
            // Summing the line widths measures the text as if every wrapped line sat on one line.
            for (int i = 0; i < layout.getLineCount(); i++)
                reqWidth += layout.getLineWidth(i);
            // A width ratio is applied only when the text is at least as wide as the view, with a
            // further 5% margin.
            rw = v.getMeasuredWidth() > reqWidth ? 1 : (v.getMeasuredWidth() / reqWidth * .95f);
            Rect firstLineBounds = new Rect();
            layout.getLineBounds(0, firstLineBounds);
            // Compares the first line's bottom with the full measured height; only taller text is
            // scaled down.
            rh = firstLineBounds.bottom <= v.getMeasuredHeight() ? 1 : (((float) v.getMeasuredHeight() / firstLineBounds.bottom * .95f));
            float req = reqHeightPixels * Math.min(rh, rw);
            // minFound lets the first button's value replace the initial 0 even when it is larger.
            if (!minFound || req < minimalSize) {
                minimalSize = req;
                minFound = true;
            }
        }
        return minimalSize;
    }

    /**
     * Runs from a post after layout; it does nothing while the view has no height or is already
     * marked as sized.
     */
    private void autoSizeTablo() {
        if (tabloView.getHeight() <= 0) return;
        if (sizeApplied) return;
        // A true Boolean stored under this tag key on the display view means it was already
        // resized.
        Object wasResized = tabloView.getTag(R.string.tabloUpdatedTag);
        if (wasResized != null && (boolean) wasResized) return;
        TextSizes textSizes = computeTextSizes(tabloView);
        tabloView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.largeSize);
        // A scrolling movement method lets the display scroll text that overflows the new size.
        tabloView.setMovementMethod(new ScrollingMovementMethod());
        tabloView.setSelected(true);
    }

    /**
     * Rotations of 90° and 270° give 2 lines. Any other rotation, or no context, gives 3.
     */
    private static float screenScale(Context context) {
        // The returned value becomes the divisor in computeTextSizes whenever the view's max lines
        // is not positive.
        int rotation = context != null ? ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() : 0;
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270 ? 2 : 3;
    }

    public static TextSizes computeTextSizes(TextView textView) {
        Context c = null;
        try {
            // FragmentManager.findFragment throws when the view belongs to no fragment; the
            // context then stays null and screenScale falls back to 3.
            c = FragmentManager.findFragment(textView).getContext();
        } catch (Exception ignored) {
        }
        float h = textView.getMeasuredHeight();
        Paint.FontMetrics metrics = textView.getPaint().getFontMetrics();
        float reqHeightPixels = ((metrics.descent - metrics.ascent) / (float) textView.getLineHeight());
        float lines = textView.getMaxLines();
        float scale = lines > 0 ? lines : screenScale(c);
        float ref = h * .75f * reqHeightPixels;
        return new TextSizes(ref / scale, ref / (scale / 2f));
    }

    /**
     * Applies the same two checks as autoSizeTablo, so onCreateView can skip posting a pass that
     * would return early.
     */
    private boolean isTabloSized() {
        if (sizeApplied) return true;
        Object wasResized = tabloView.getTag(R.string.tabloUpdatedTag);
        return wasResized != null && (boolean) wasResized;
    }

    /**
     * Passing true skips reapplying the saved size; this path is used by the posted retry and by
     * runResizeAll.
     */
    private void resizeAllNow(View rootView) {
        resizeAll(rootView, true);
    }

    /**
     * Buttons get both the pixel size and the typeface. The history, memory, display and result
     * views get only the typeface, and any of them missing from the layout is skipped.
     */
    private void applyTextSize(View rootView, float actualSize, Typeface tf) {
        for (int id : buttonIds) {
            TextView v = rootView.findViewById(id);
            if (v != null) {
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX, actualSize);
                v.setTypeface(tf);
            }
        }
        applyTypeface(rootView, R.id.tv_History, tf);
        applyTypeface(rootView, R.id.tv_NoHistory, tf);
        applyTypeface(rootView, R.id.tv_Memory, tf);
        applyTypeface(rootView, R.id.tv_Memory_Value, tf);
        applyTypeface(rootView, R.id.tv_Tablo, tf);
        applyTypeface(rootView, R.id.tv_Result, tf);
    }

    private void applyTypeface(View rootView, int tvId, Typeface tf) {
        TextView tv = rootView.findViewById(tvId);
        if (tv == null) return;
        tv.setTypeface(tf);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is wrapped before the inflater is created, so a subclass can theme both; the
        // inflater is kept for getInflater.
        Context context = wrapContext(getActivity());
        LayoutInflater themedInflater = createInflater(inflater, context);
        this.layoutInflater = themedInflater;
        View rootView = inflateLayout(themedInflater, container, savedInstanceState);

        applyEqualsBackground(rootView, context, getLayoutVariant());
        // The layout must contain tv_Tablo, since the result is used without a null check.
        tabloView = rootView.findViewById(R.id.tv_Tablo);
        if (!isTabloSized())
            tabloView.post(this::autoSizeTablo);
        // onViewReady runs before resizeAll, so subclass setup is done before buttons are
        // measured.
        onViewReady(rootView);
        resizeAll(rootView, false);

        return rootView;
    }

    protected LayoutInflater getInflater() {
        return layoutInflater;
    }

    /**
     * Default hook returns the activity unchanged; subclasses may wrap it, for example with a
     * theme.
     */
    protected Context wrapContext(Context base) {
        return base;
    }

    protected LayoutInflater createInflater(LayoutInflater baseInflater, Context context) {
        return baseInflater;
    }

    protected abstract View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void onViewReady(View rootView);

    protected abstract int getLayoutVariant();

    protected abstract int getFontSizeKey();

    protected abstract int getFontKey();

    public abstract String getPreferenceKey();

    public void applyEqualsBackground(View rootView, Context context, int layoutVariant) {
        // The equals button is restyled only for layout variants 10 through 18, and only in
        // landscape.
        if ((layoutVariant == 10 ||
                layoutVariant == 11 ||
                layoutVariant == 12 ||
                layoutVariant == 13 ||
                layoutVariant == 14 ||
                layoutVariant == 15 ||
                layoutVariant == 16 ||
                layoutVariant == 17 ||
                layoutVariant == 18) &&
                context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            View equalsBtn = rootView.findViewById(R.id.bt_Equal);

            int[] backgroundAttr = new int[]{android.R.attr.background};

            TypedValue outValue = new TypedValue();
            // Resolves the theme attribute to a style resource, whose background attribute is then
            // read below.
            context.getTheme().resolveAttribute(R.attr.arBtnEqualStyle, outValue, true);

            TypedArray a = context.obtainStyledAttributes(outValue.resourceId, backgroundAttr);
            int backgroundRes = a.getResourceId(0, -1);
            // A TypedArray must be recycled once its value has been read.
            a.recycle();

            Drawable background = ResourcesCompat.getDrawable(context.getResources(), backgroundRes, context.getTheme());
            if (background == null) {
                // A missing drawable is reported to Crashlytics, and the button keeps its existing
                // background.
                FirebaseCrashlytics.getInstance().recordException(new Exception("Equals button drawable not found"));
            } else {
                background.setLevel(5000);
                equalsBtn.setBackground(background);
            }
        }
    }

    /**
     * Returns true once every present button has a Layout; it is also true when no listed button
     * is present.
     */
    protected boolean areButtonsLaidOut(View rootView) {
        for (int id : buttonIds) {
            TextView v = rootView.findViewById(id);
            if (v == null) continue;
            if (v.getLayout() == null) {
                return false; // Layout not created yet
            }
        }
        return true;
    }

    /**
     * When resizeOnly is false, a saved size is applied first so the buttons show it before
     * measuring finishes. If buttons have no Layout yet, a retry is posted with resizeOnly true.
     * Otherwise the measured size is applied and saved.
     */
    protected void resizeAll(View rootView, boolean resizeOnly) {
        Context context = getContext();
        if (context == null) return;

        FontInfo font = Typography.fonts.get(getFontKey());
        // Without font info for the key, nothing is resized.
        if (font == null) return;
        String filePath = font.getFileName();
        Typeface tf = Typeface.createFromAsset(context.getAssets(), filePath);
        FontSize fontSize = Typography.fontSizes.get(getFontSizeKey());
        if (fontSize == null) {
            // An unknown font-size key falls back to the entry at key 2; if that is missing too,
            // nothing is resized.
            fontSize = Typography.fontSizes.get(2);
            if (fontSize == null) return;
        }
        // A return of -1 is treated as no saved size for this key, font file and scale.
        float lastScale = SettingsStore.getInstance().getSavedTextSize(context, getPreferenceKey(), filePath, fontSize.getScale());
        if (!resizeOnly && lastScale != -1) {
            applyTextSize(rootView, lastScale, tf);
        }
        if (!areButtonsLaidOut(rootView)) {
            rootView.post(() -> resizeAllNow(rootView));
            return;
        }
        // Example: a scale of 0.9 and a measured 60 px give 54 px.
        float actualSize = fontSize.getScale() * measureButtonTextSize(rootView, tf);
        // A change under 1 px keeps the saved size and writes nothing; a saved 54.4 against a new
        // 54 is left alone.
        if (Math.abs(actualSize - lastScale) < 1f) return;
        applyTextSize(rootView, actualSize, tf);
        SettingsStore.getInstance()
                .saveTextSize(context, getPreferenceKey(), filePath, fontSize.getScale(), actualSize);
    }

    /**
     * Static entry point into the private display-sizing pass.
     */
    public static void runAutoSizeTablo(final AutoSizeFragment fragment) {
        fragment.autoSizeTablo();
    }

    /**
     * Static entry point that resizes without reapplying the saved size.
     */
    public static void runResizeAll(final AutoSizeFragment fragment, final View rootView) {
        fragment.resizeAllNow(rootView);
    }
}
