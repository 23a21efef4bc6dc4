/* Stand-in for AndroidX Preference: a keyed row with a title and summary, read from android:key,
 * android:title and android:summary, that tells its click listener when tapped. */
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class Preference {
    public interface OnPreferenceClickListener {
        boolean onPreferenceClick(Preference preference);
    }

    private final Context context;
    private String key;
    private CharSequence title;
    private CharSequence summary;
    private boolean enabled = true;
    private boolean visible = true;
    private OnPreferenceClickListener onPreferenceClickListener;
    private View view;

    public Preference(Context context) {
        this(context, null);
    }

    public Preference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Preference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public Preference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.context = context;
        if (attrs != null) {
            // Only key, title and summary are taken from the attributes, while AndroidX also reads
            // others such as enabled, icon and defaultValue.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                int resId = attrs.getAttributeResourceValue(i, 0);
                String value = resId != 0 ? context.getString(resId) : attrs.getAttributeValue(i);
                if ("key".equals(name)) {
                    key = value;
                } else if ("title".equals(name)) {
                    title = value;
                } else if ("summary".equals(name)) {
                    summary = value;
                }
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public String getKey() {
        return key;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(int titleResId) {
        setTitle(context.getString(titleResId));
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        bindView();
    }

    public CharSequence getSummary() {
        return summary;
    }

    public void setSummary(int summaryResId) {
        setSummary(context.getString(summaryResId));
    }

    public void setSummary(CharSequence summary) {
        this.summary = summary;
        bindView();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        bindView();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        bindView();
    }

    public OnPreferenceClickListener getOnPreferenceClickListener() {
        return onPreferenceClickListener;
    }

    public void setOnPreferenceClickListener(OnPreferenceClickListener listener) {
        this.onPreferenceClickListener = listener;
    }

    /** Shows the title and summary in the row's android.R.id.title and android.R.id.summary. */
    public void onBindViewHolder(PreferenceViewHolder holder) {
        view = holder.itemView;
        bindView();
    }

    private void bindView() {
        if (view == null) {
            return;
        }
        TextView titleView = view.findViewById(android.R.id.title);
        TextView summaryView = view.findViewById(android.R.id.summary);
        if (titleView != null) {
            titleView.setText(title);
        }
        if (summaryView != null) {
            summaryView.setText(summary);
            summaryView.setVisibility(summary == null || summary.length() == 0 ? View.GONE : View.VISIBLE);
        }
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.5f);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** A tap on the row: an enabled preference tells its listener, else its own onClick. */
    public void performClick() {
        if (!enabled) {
            return;
        }
        // Here the listener goes first, and a true result skips onClick, whereas AndroidX always
        // runs onClick first and only then asks the listener.
        if (onPreferenceClickListener != null && onPreferenceClickListener.onPreferenceClick(this)) {
            return;
        }
        onClick();
    }

    protected void onClick() {
    }
}
