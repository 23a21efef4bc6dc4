/*
 * Lists the calculation history and loads an entry back into the calculator when its row is
 * tapped. It reads the live list returned by Expression.getFullHistory, so it shows whatever that
 * list holds whenever the view refreshes. Each row shows the expression and the value in a font
 * chosen in preferences. A tap optionally vibrates, calls loadFromHistory with the row's position,
 * then tells the listener to redraw the display.
 */
package ru.almeto.modern.calculator.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class HistoryAdapter extends BaseAdapter implements  View.OnClickListener {

    public interface OnTabloRefresh {
        void onTabloRefresh();
    }

    /**
     * Called after a tapped entry is loaded; may stay null.
     */
    private OnTabloRefresh listener = null;
    private boolean isVibrate = false;

    private Context context;
    private LayoutInflater inflater;
    private List<Expression.HistoryItem> historyList;
    private Expression expression;
    private Typeface selectedFont;

    /**
     * Font and vibration settings are read once here, so later preference changes apply only to a
     * new adapter; the font preference value is used as an asset path.
     */
    public HistoryAdapter(Context context, Expression expression) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.expression = expression;
        historyList = expression.getFullHistory();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        String font = prefs.getString(this.context.getResources().getString(R.string.key_font_type), this.context.getResources().getString(R.string.vk_f_Headlandone));
        isVibrate = prefs.getBoolean(this.context.getResources().getString(R.string.key_vibrate), false);
        selectedFont = Typeface.createFromAsset(this.context.getAssets(), font);
    }

    public void setListener(OnTabloRefresh listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when vibration is off; API 26 and up take a VibrationEffect and older levels
     * the plain duration call, both for 100 ms.
     */
    private void vibrate() {
        if(!isVibrate) return;
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            v.vibrate(VibrationEffect.createOneShot(100,VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(100);
        }
    }

    @Override
    public int getCount() {
        return historyList.size();
    }

    @Override
    public Object getItem(int i) {
        return historyList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onClick(View view) {
        // Rows get their holder tag in getView; a view without one is ignored.
        ViewHolder holder = (ViewHolder) view.getTag();
        if(holder == null) return;
        vibrate();
        expression.loadFromHistory(holder.position);
        if(listener != null) {
            listener.onTabloRefresh();
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null) {
            view = inflater.inflate(R.layout.history_item, viewGroup, false);
            view.setOnClickListener(this);
            holder = getViewHolder(view);
            holder.position = i;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            holder.position = i;
        }
        String exp = historyList.get(i).expression;
        String value = historyList.get(i).value;
        holder.tv_Expression.setText(exp);
        holder.tv_Value.setText(value);
        holder.tv_Expression.setTypeface(selectedFont);
        holder.tv_Value.setTypeface(selectedFont);
        return view;
    }

    private ViewHolder getViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.tv_Expression = view.findViewById(R.id.tv_HistoryExp);
        holder.tv_Value = view.findViewById(R.id.tv_HistoryVal);
        return holder;
    }

    static class ViewHolder {
        TextView tv_Expression;
        TextView tv_Value;
        ImageView iv_Apply;
        int position;
    }
}
