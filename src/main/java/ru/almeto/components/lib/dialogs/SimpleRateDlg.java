/*
 * Shows a rating prompt with an image, text and a star bar, and passes the stored path to
 * Util.GoToMarketIntent when the user acts. Touching the stars and pressing the positive button
 * both lead to rateClick, while Cancel only closes the dialog. The static CheckAndShowRateDlg
 * counts calls in default SharedPreferences, then builds and shows the dialog when the count
 * reaches the requested value.
 */
package ru.almeto.components.lib.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ru.almeto.components.lib.R;
import ru.almeto.components.lib.Util;

public class SimpleRateDlg implements DialogInterface.OnClickListener {

    private Context     context;
    private AlertDialog dlg;
    private String path;

    /**
     * Default icon and texts come from library resources, and the path string is formatted with
     * the app's package name.
     */
    public SimpleRateDlg(Context ctx) {
        this(ctx, R.drawable.ic_launcher, ctx.getResources().getString(R.string.rate_text), ctx.getResources().getString(R.string.rate_title),
             ctx.getResources().getString(R.string.c_app_path, ctx.getPackageName()));
    }

    public SimpleRateDlg(Context ctx, int imageResId, String text, String title, String path) {
        context = ctx;

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View           view     = inflater.inflate(R.layout.simple_rate_form, null);

        ImageView iv = (ImageView) view.findViewById(R.id.iv_Image);
        TextView tv = (TextView) view.findViewById(R.id.tv_Text);
        RatingBar rb = (RatingBar) view.findViewById(R.id.rb_Rate);
        // Any rating change, whatever its value, hides the dialog and takes the same path as the
        // positive button.
        rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                dlg.hide();
                rateClick();
            }
        });

        iv.setImageResource(imageResId);
        tv.setText(text);

        builder.setView(view);

        builder.setPositiveButton(R.string.rate_title, this);
        builder.setNegativeButton(android.R.string.cancel, null);

        this.path = path;
        dlg = builder.create();
    }

    public void show() {
        if(dlg != null) {
            dlg.show();
        }
    }

    private void rateClick() {
        Util.GoToMarketIntent(context, path);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        rateClick();
    }

    public static void CheckAndShowRateDlg(Context context, int appCountToShow) {
        SharedPreferences sp          = PreferenceManager.getDefaultSharedPreferences(context);
        int               curRateFlag = sp.getInt(Util.PREF_RATE_COUNTER, 0) + 1;
        // Keep counting launches only up to a few past the threshold
        if(curRateFlag - 10 < appCountToShow) {
            SharedPreferences.Editor ed = sp.edit();
            ed.putInt(Util.PREF_RATE_COUNTER, curRateFlag);
            ed.commit();

            // The counter is the stored value plus one, starting from zero when nothing is stored.
            // With appCountToShow 5, the dialog appears on the fifth call only. The stored value
            // keeps rising to 14, after which 15 - 10 is not below 5 and nothing more is written.
            if(curRateFlag == appCountToShow) {
                SimpleRateDlg diag = new SimpleRateDlg(context);
                diag.show();
            }
        }
    }
}
