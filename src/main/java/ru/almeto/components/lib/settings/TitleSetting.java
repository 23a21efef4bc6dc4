/*
 * Shows a non-editable setting row with a title and an optional description. In the short layout
 * it can also show a font or drawable icon. A tap runs the OnEventListener if one was set. Title,
 * description and listener are read once when getView builds the row, so they must be set before
 * createView; icons can also be set afterwards.
 */
package ru.almeto.components.lib.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.almeto.components.lib.FAIcons;
import ru.almeto.components.lib.OnEventListener;
import ru.almeto.components.lib.R;

public class TitleSetting extends Setting implements View.OnClickListener
{
    String title;
    String description;

    /**
     * -1 and null mean no icon. They apply only to the short layout, where the icon views exist.
     */
    int iconId = -1;
    String faIcon = null;

    TextView tv_Title;
    TextView tv_Description;
    TextView tv_FIcon;

    ImageView iv_Icon;
    OnEventListener listener;
    boolean isShort;

    /**
     * Sets the title after the chained constructor, because setTitle needs the context stored by
     * the base class.
     */
    public TitleSetting(int titleId, Context context, boolean isShort)
    {
        this(context, isShort);
        setTitle(titleId);
    }
    public TitleSetting(String key, String defaultValue, Context context, boolean isShort)
    {
        super(key, defaultValue, context);
        this.isShort = isShort;
    };
    public TitleSetting(Context context, boolean isShort)
    {
        this(null,null,context, isShort);
    };

    public void setOnClickListener(OnEventListener listener)
    {
        this.listener = listener;
    }

    protected View getView(Context context)
    {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v=null;
        if (isShort)
        {
            v = vi.inflate(R.layout.setting_title_short, null);
        }
        else
        {
            v = vi.inflate(R.layout.setting_title, null);
        }

        // Clickability is fixed when the view is built. A listener set afterwards is stored, but
        // the row stays unclickable.
        if (listener != null)
        {
            v.setClickable(true);
            v.setOnClickListener(this);
        }
        else
        {
            v.setClickable(false);
        }

        tv_Title = (TextView) v.findViewById(R.id.tv_Title);
        tv_Description = (TextView)v.findViewById(R.id.tv_Description);
        if (isShort)
        {
            tv_FIcon = (TextView) v.findViewById(R.id.st_tv_FIcon);
            iv_Icon = (ImageView) v.findViewById(R.id.st_iv_Icon);
        }

        tv_Title.setText(title);
        // Without a description, the text already in the layout's description view stays.
        if (description!=null)
        {
            tv_Description.setText(description);
        }
        updateFAIcon();
        updateIcon();

        return v;
    }

    public void setTitle(int titleId)
    {
        title = context.getResources().getString(titleId);
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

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

    /**
     * Does nothing until both the short-layout icon view and a glyph exist, so calling it before
     * getView only defers the work.
     */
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

    public void setDescription(int descrId)
    {
        description = context.getResources().getString(descrId);
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    @Override
    public void onClick(View v)
    {
        if (listener != null)
        {
            listener.OnEvent();
        }
    }
}
