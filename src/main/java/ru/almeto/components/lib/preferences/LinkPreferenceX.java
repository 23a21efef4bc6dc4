/*
 * Defines a preference row that opens a URL in a viewing app when tapped, with an optional second
 * URL if the first cannot be opened. Both URLs come from XML attributes or from the setters. The
 * view bound for the row is kept so that failures can be shown as a Snackbar on it. The click
 * handler walks primary URL, then fallback URL, then error message.
 */
package ru.almeto.components.lib.preferences;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.google.android.material.snackbar.Snackbar;

import componentstyles.ComponentStyleables;

public class LinkPreferenceX extends Preference implements Preference.OnPreferenceClickListener {
    private View rootView;
    private String url;
    private String fallbackUrl;

    {
        setOnPreferenceClickListener(this);
    }

    public LinkPreferenceX(Context context) {
        super(context);
        // With no attributes, url and fallbackUrl stay null until setUrl or setFallbackUrl is
        // called.
        initAttributes(null);
    }

    public LinkPreferenceX(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public LinkPreferenceX(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public LinkPreferenceX(Context context, AttributeSet attrs,
                          int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                    attrs, ComponentStyleables.LinkPreferenceX, 0, 0);
            url = typedArray.getString(ComponentStyleables.LinkPreferenceX_url);
            fallbackUrl = typedArray.getString(ComponentStyleables.LinkPreferenceX_fallbackUrl);
            // The TypedArray must be recycled after the two reads. Both values may be null when
            // the attribute is absent.
            typedArray.recycle();
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFallbackUrl(String url) {
        this.fallbackUrl = url;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // The row view is saved before the base bind. Until the first bind it is null, and no
        // Snackbar can appear.
        this.rootView = holder.itemView;
        super.onBindViewHolder(holder);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserIntent.setData(Uri.parse(this.url));
            getContext().startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            // With no fallback URL, which means null or "", the error is shown at once.
            if (TextUtils.isEmpty(this.fallbackUrl)) {
                showErrorSnackbar(e);
                return true;
            }
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                browserIntent.setData(Uri.parse(this.fallbackUrl));
                getContext().startActivity(browserIntent);
            } catch (Exception fe) {
                // Any exception from the fallback launch is caught, but the Snackbar shows the
                // message of the first exception, e.
                showErrorSnackbar(e);
            }
        }
        return true;
    }

    private void showErrorSnackbar(Exception exception) {
        // The localized message is preferred, then the plain message. If both are null, nothing is
        // shown.
        String message = null;
        if (exception.getLocalizedMessage() != null) {
            message = exception.getLocalizedMessage();
        } else if (exception.getMessage() != null) {
            message = exception.getMessage();
        }
        if (this.rootView != null && message != null) {
            Snackbar snackbar = Snackbar.make(this.rootView, message, Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
    }
}
