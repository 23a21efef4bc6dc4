/*
 * Base for setting rows. It holds the preference key, default value and context, and builds the
 * row through the subclass's getView. Every new value goes through an optional OnSettingChanged
 * listener that can reject it before a subclass saves it.
 */
package ru.almeto.components.lib.settings;

import android.content.Context;
import android.view.View;

import ru.almeto.components.lib.Util;

public abstract class Setting
{
    protected Context context;
    protected String key;
    protected String defaultValue;
    private View curView;
    private OnSettingChanged changedEvent = null;

    public Setting(String key, String defaultValue, Context context)
    {
        this.key = key;
        this.context = context;
        this.defaultValue = defaultValue;
    }

    public void setOnSettingChanged(OnSettingChanged event)
    {
        changedEvent = event;
    }

    public void setEnabled(boolean enabled)
    {
        Util.SetEnabled(curView, enabled);
    }

    /**
     * Keeps the built view so setEnabled can act on it. setEnabled only reaches the view from the
     * latest call.
     */
    public View createView(Context context)
    {
        curView = getView(context);
        return curView;
    }
    protected abstract View getView(Context context);

    /**
     * With no listener, every change is accepted (returns true).
     */
    protected boolean onChanged(Object newValue)
    {
        if (changedEvent != null)
        {
            return changedEvent.onSettingChanged(this, newValue);
        }
        return true;
    }

    public String getKey()
    {
        return key;
    }
}
