/*
 * Shows a preference bound to one key in the default SharedPreferences. It appears either as a
 * full row with an inline spinner, or as a short row that opens a choice dialog when tapped.
 * Callers set the title, the stored values and the matching display labels before createView
 * builds the row, because getView reads them only once. Spinner selections and dialog choices both
 * end in itemChanged. That method maps the position to a stored value, asks the base-class
 * listener, and writes the value only when the listener accepts it.
 */
package ru.almeto.components.lib.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import ru.almeto.components.lib.FAIcons;
import ru.almeto.components.lib.R;
import ru.almeto.components.lib.dialogs.OnSimpleChoiceDlgListener;
import ru.almeto.components.lib.dialogs.SimpleChoiceDlg;

public class ListSetting extends Setting implements AdapterView.OnItemSelectedListener, View.OnClickListener, OnSimpleChoiceDlgListener
{
    /**
     * Stored strings. Position i here corresponds to position i in displayValues, so both lists
     * must have the same length and order.
     */
    private List <String> values;
    private List <String> displayValues;
    private String title;
    private Spinner s_Values;
    private TextView tv_Title;
    private TextView tv_FIcon;
    private ImageView iv_Icon;
    /**
     * Picks the short layout (a tap opens a dialog and icons are shown) over the full one (an
     * inline spinner with no icons).
     */
    private boolean isShort = false;

    /**
     * -1 means no drawable icon and a null faIcon means no font icon. Both apply only in the short
     * layout.
     */
    private int iconId = -1;
    private String faIcon = null;

    public ListSetting(String key, String defaultValue, Context context, boolean isShort)
    {
        super(key, defaultValue, context);
        this.isShort = isShort;
    };
    public ListSetting(String key, String defaultValue, Context context)
    {
        this(key, defaultValue, context, false);
    };

    protected View getView(Context context)
    {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = null;
        if (isShort)
        {
            v = vi.inflate(R.layout.setting_list_short, null);
        }
        else
        {
            v = vi.inflate(R.layout.setting_list, null);
        }
        tv_Title = (TextView) v.findViewById(R.id.sl_tv_Title);
        // Each mode binds only its own controls: the spinner in the full layout, the icon views in
        // the short one. The other fields stay null, and updateFAIcon and updateIcon rely on that
        // to do nothing.
        if (!isShort)
        {
            s_Values = (Spinner) v.findViewById(R.id.sl_s_Values);
        }
        if (isShort)
        {
            tv_FIcon = (TextView) v.findViewById(R.id.sl_tv_FIcon);
            iv_Icon = (ImageView) v.findViewById(R.id.sl_iv_Icon);
        }

        tv_Title.setText(title);
        updateFAIcon();
        updateIcon();

        if (!isShort)
        {
            v.setClickable(false);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.setting_spinner_item, displayValues);
            s_Values.setAdapter(adapter);
            // The current selection is the stored value, or defaultValue when the key is unset,
            // found by its position in values. indexOf gives -1 when the stored string is not in
            // that list.
            String current = PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
            int curIndex = values.indexOf(current);
            s_Values.setSelection(curIndex);
            s_Values.setOnItemSelectedListener(this);
        }
        else
        {
            // In the short layout the whole row acts as the control.
            v.setClickable(true);
            v.setOnClickListener(this);
        }

        return v;
    }

    public void setTitle(int titleId)
    {
        title = context.getString(titleId);
    }
    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setValues(List<String> values)
    {
        this.values = values;
    }
    public void setDisplayValues(List<String> dispValues)
    {
        this.displayValues = dispValues;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        itemChanged(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        // -1 becomes a null value in itemChanged.
        itemChanged(-1);
    }


    /**
     * May be called before or after createView. Before, the field is kept and getView applies it;
     * after, the bound view is updated at once.
     */
    public void setFAIcon(String iconId)
    {
        this.faIcon = iconId;
        updateFAIcon();
    }

    public void setIcon(int iconId)
    {
        this.iconId = iconId;
        updateIcon();
    }

    private void updateFAIcon()
    {
        if (tv_FIcon != null && faIcon != null)
        {
            FAIcons.upgradeTextView(tv_FIcon);
            tv_FIcon.setText(faIcon);
            tv_FIcon.setVisibility(View.VISIBLE);
        }
    }

    private void updateIcon()
    {
        if (iv_Icon != null && iconId != -1)
        {
            iv_Icon.setImageResource(iconId);
            iv_Icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Dialog items follow displayValues in order, so the index passed back to onChoice maps
        // straight into values.
        CharSequence[] items = new CharSequence[displayValues.size()];
        for (int curIndex = 0; curIndex < items.length; curIndex++)
        {
            items[curIndex] = displayValues.get(curIndex);
        }
        SimpleChoiceDlg<Object> simpleDlg = new SimpleChoiceDlg<Object>(context, title, items);
        simpleDlg.show(this, null);
    }


    @Override
    public void onChoice(int index, Object data)
    {
        itemChanged(index);
    }

    /**
     * Maps an index to its stored string (-1 gives null), lets onChanged veto it, and only then
     * saves. Example: with values [a, b], index 1 saves "b". Index -1 passes null, and putString
     * with null removes the key.
     */
    private void itemChanged(int index)
    {
        String value = null;
        if (index != -1)
        {
            value = values.get(index);
        }
        if (onChanged(value))
        {
            // Preferences are opened through the application context, and commit writes
            // synchronously before returning.
            Context appCtx = context.getApplicationContext();
            SharedPreferences sharPref = PreferenceManager.getDefaultSharedPreferences(appCtx);
            SharedPreferences.Editor editor = sharPref.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }
}
