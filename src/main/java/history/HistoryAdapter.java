/*
 * Shows the view model's history entries in a list and turns a tap on a row into a selection. The
 * count and items are read from viewModel.getHistory() on each call, so the list shows whatever
 * that list holds when the adapter is asked, and no copy is kept. A row tap runs applyInput with
 * the row's position, then the optional listener, then restartWorkerAndNotify, in that order.
 */
package history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import engine.CalculatorEngine;
import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.viewmodels.CalculatorViewModel;

/**
 * The history list, newest first. A tap chooses the entry and tells the listener, which confirms
 * it; the display then shows it.
 */
public class HistoryAdapter extends BaseAdapter {
    public interface Listener {
        void onHistoryItemSelected();
    }

    private final LayoutInflater inflater;
    private final CalculatorViewModel viewModel;
    private Listener listener;

    public HistoryAdapter(Context context, LayoutInflater inflater, CalculatorViewModel viewModel) {
        this.inflater = inflater;
        this.viewModel = viewModel;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return viewModel.getHistory().size();
    }

    @Override
    public CalculatorEngine.EngineEntry getItem(int position) {
        return viewModel.getHistory().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is also the row id, so an entry's id changes whenever its position does.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; both texts and the click handler are set again below,
        // so nothing from its earlier position stays.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.history_item, parent, false);
        CalculatorEngine.EngineEntry entry = getItem(position);
        ((TextView) row.findViewById(R.id.tv_HistoryExp)).setText(entry.getExpression());
        ((TextView) row.findViewById(R.id.tv_HistoryVal)).setText("=" + entry.getValue());
        // The handler captures the position, not the entry, so it acts on whichever entry is at
        // that position when the row is tapped.
        row.setOnClickListener(v -> {
            viewModel.applyInput(position);
            if (listener != null) {
                listener.onHistoryItemSelected();
            }
            // This runs after the listener has been told, so the listener sees the applied input
            // before the worker restarts.
            viewModel.restartWorkerAndNotify();
        });
        return row;
    }
}
