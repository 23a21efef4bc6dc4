/*
 * Connects the calculator screen to a CalculatorViewModel in both directions. The constructor
 * attaches one click listener to each key id found in the layout, and each listener forwards the
 * pressed view to onButtonClick once a model is set. bind reads the expression, result, newest
 * history entry, memory and progress state from the model. It animates each change from the value
 * last shown, which the shown fields keep between binds.
 */
package calculatorbinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import java.util.List;

import engine.CalculatorEngine;
import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.TabloTextView;
import ru.almeto.modern.calculator.lib.viewmodels.BindingAdapters;
import ru.almeto.modern.calculator.lib.viewmodels.CalculatorViewModel;

/**
 * Binds fragment_calculator to the CalculatorViewModel: every key goes to onButtonClick, and the
 * display, the "=…" preview, the last calculation, the memory and the progress follow the model.
 */
public class FragmentCalculatorBinding extends ModelBinding<CalculatorViewModel> {
    /** Every key the calculator layouts may hold; a layout without one skips it. */
    static final int[] KEY_IDS = {
            R.id.bt_0, R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4, R.id.bt_5, R.id.bt_6, R.id.bt_7,
            R.id.bt_8, R.id.bt_9, R.id.bt_000, R.id.bt_Sin, R.id.bt_Cos, R.id.bt_Tan, R.id.bt_Log,
            R.id.bt_Ln, R.id.bt_SRoot, R.id.bt_CRoot, R.id.bt_SPower, R.id.bt_CPower, R.id.bt_Pi,
            R.id.bt_Exp, R.id.bt_C, R.id.bt_MC, R.id.bt_MPlus, R.id.bt_MMinus, R.id.bt_MR,
            R.id.bt_Back, R.id.bt_Group, R.id.bt_OB, R.id.bt_CB, R.id.bt_Fact, R.id.bt_Plus,
            R.id.bt_Minus, R.id.bt_Multiply, R.id.bt_Divide, R.id.bt_Equal, R.id.bt_Point,
            R.id.bt_Percent};

    public final TabloTextView tvTablo;
    public final TextView tvResult;
    public final TextView tvHistory;
    public final TextView tvNoHistory;
    public final TextView tvMemory;
    public final TextView tvMemoryValue;
    public final View pbProgress;
    /**
     * Hold the last values bound, null before the first bind, so the animation helpers get both
     * the old and the new value.
     */
    private String shownExpression;
    private String shownResult;
    private Boolean shownMemory;
    private Boolean shownProgress;

    public FragmentCalculatorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        tvTablo = root.findViewById(R.id.tv_Tablo);
        tvResult = root.findViewById(R.id.tv_Result);
        tvHistory = root.findViewById(R.id.tv_History);
        tvNoHistory = root.findViewById(R.id.tv_NoHistory);
        tvMemory = root.findViewById(R.id.tv_Memory);
        tvMemoryValue = root.findViewById(R.id.tv_Memory_Value);
        pbProgress = root.findViewById(R.id.pb_Progress);
        for (int id : KEY_IDS) {
            View key = root.findViewById(id);
            // findViewById returns null for ids the inflated layout lacks, so one key list can
            // serve layouts with different sets of keys.
            if (key != null) {
                key.setOnClickListener(view -> {
                    // Checked at click time because the keys are wired before setViewModel runs; a
                    // click before then is ignored.
                    if (viewModel != null) {
                        viewModel.onButtonClick(view);
                    }
                });
            }
        }
    }

    @Override
    protected void bind(CalculatorViewModel viewModel) {
        String expression = viewModel.getExpression();
        // Passes the previous expression so the helper can animate from it; shownExpression is
        // updated only afterwards.
        BindingAdapters.animateTabloText(tvTablo, shownExpression, expression);
        shownExpression = expression;

        String result = viewModel.getResult();
        BindingAdapters.setTextWithSlideIn(tvResult, shownResult, result);
        shownResult = result;

        List<CalculatorEngine.EngineEntry> history = viewModel.getHistory();
        // Only the newest entry, at index 0, is shown. With an empty list the text is cleared and
        // the empty-history label appears instead.
        tvHistory.setText(history.isEmpty() ? "" : history.get(0).getExpression());
        tvNoHistory.setVisibility(history.isEmpty() ? View.VISIBLE : View.GONE);

        String memory = viewModel.getMemory();
        tvMemoryValue.setText(memory);
        // An empty memory string counts as no memory. The value is boxed so that on the first bind
        // the old state passed in is null, because shownMemory is not yet set.
        Boolean hasMemory = !memory.isEmpty();
        BindingAdapters.animateVisibility(tvMemory, shownMemory, hasMemory);
        shownMemory = hasMemory;

        // Follows the same pattern as memory: the old state comes from shownProgress, and the new
        // one is stored for the next bind.
        Boolean progress = viewModel.isProgressVisible();
        BindingAdapters.animateVisibility(pbProgress, shownProgress, progress);
        shownProgress = progress;
    }
}
