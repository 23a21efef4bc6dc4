/* Stand-in for AndroidX SwitchPreferenceCompat: an on/off preference kept in the default shared preferences
 * under its key (android:defaultValue until set); a tap switches it. */
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchPreferenceCompat extends Preference {
    private boolean defaultValue;
    private Switch toggle;

    public SwitchPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("defaultValue".equals(attrs.getAttributeName(i))) {
                defaultValue = attrs.getAttributeBooleanValue(i, false);
            }
        }
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    public boolean isChecked() {
        return preferences().getBoolean(getKey(), defaultValue);
    }

    public void setChecked(boolean checked) {
        preferences().edit().putBoolean(getKey(), checked).apply();
        if (toggle != null) {
            toggle.setChecked(checked);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        toggle = holder.itemView.findViewById(android.R.id.switch_widget);
        if (toggle != null) {
            toggle.setChecked(isChecked());
        }
    }

    @Override
    protected void onClick() {
        // Toggles without asking a change listener, whereas AndroidX calls callChangeListener
        // first and keeps the old value when it returns false.
        setChecked(!isChecked());
    }
}
