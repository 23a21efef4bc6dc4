/*
 * Adds a title-only setting with no preference key that, when tapped, opens the app store listing
 * named by the m_app_path string through Util. It registers itself as its own click listener, so
 * TitleSetting makes the row clickable.
 */
package ru.almeto.components.lib.settings;

import android.content.Context;

import ru.almeto.components.lib.OnEventListener;
import ru.almeto.components.lib.R;
import ru.almeto.components.lib.Util;

public class MyOtherAppsSetting extends TitleSetting implements OnEventListener
{
    public MyOtherAppsSetting(Context context)
    {
        this(context, false);
    };
    public MyOtherAppsSetting(Context context, boolean isShort)
    {
        super(null, null, context, isShort);
        setOnClickListener(this);
        if (isShort)
        {
            setTitle(R.string.s_myapps_short);
            setFAIcon("\uF17B");
        }
        else
        {
            setTitle(R.string.s_myapps);
        }
    }

    @Override
    public void OnEvent()
    {
        Util.GoToMarketIntent(context, context.getString(R.string.m_app_path));
    }
}
