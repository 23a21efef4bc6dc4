/* Stand-in for AndroidX PreferenceFragmentCompat: the preferences are shown as a list of rows, a tap on a row
 * clicks its preference. */
package androidx.preference;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;

public abstract class PreferenceFragmentCompat extends Fragment {
    private final List<Preference> preferences = new ArrayList<>();

    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreatePreferences(savedInstanceState, null);
    }

    /** Each element is a Preference class, short names in androidx.preference. */
    public void setPreferencesFromResource(int preferencesResId, String rootKey) {
        // rootKey is ignored here, whereas AndroidX shows the nested PreferenceScreen with that
        // key in place of the root.
        preferences.clear();
        Context context = getContext();
        try (XmlResourceParser parser = getResources().getXml(preferencesResId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || parser.getName().equals("PreferenceScreen")) {
                    continue;
                }
                String name = parser.getName().contains(".") ? parser.getName() : "androidx.preference." + parser.getName();
                AttributeSet attrs = Xml.asAttributeSet(parser);
                preferences.add((Preference) Class.forName(name)
                        .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the preferences", e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Preference> T findPreference(CharSequence key) {
        for (Preference preference : preferences) {
            if (key.toString().equals(preference.getKey())) {
                return (T) preference;
            }
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics()));
        // Rows are built once from the list as it stands, so preferences set after this view
        // exists are not shown, unlike AndroidX, which rebinds its list.
        for (Preference preference : preferences) {
            LinearLayout row = new LinearLayout(context);
            row.setPadding(padding, padding, padding, padding);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            title.setId(android.R.id.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            TextView summary = new TextView(context);
            summary.setId(android.R.id.summary);
            texts.addView(title);
            texts.addView(summary);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (preference instanceof SwitchPreferenceCompat) {
                Switch toggle = new Switch(context);
                toggle.setId(android.R.id.switch_widget);
                toggle.setClickable(false);
                row.addView(toggle);
            }
            row.setOnClickListener(v -> preference.performClick());
            preference.onBindViewHolder(new PreferenceViewHolder(row));
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        return scroll;
    }
}
