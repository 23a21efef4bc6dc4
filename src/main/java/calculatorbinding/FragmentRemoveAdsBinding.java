/*
 * Fills the remove-ads screen from an AdsViewModel on each bind: the rewarded ad's state text, the
 * price, whether the buy-forever key shows and whether the three-day key can be pressed. No
 * listeners are set here; the views only reflect the model.
 */
package calculatorbinding;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.viewmodels.AdsViewModel;

/**
 * Binds fragment_remove_ads: the rewarded ad's state, the price, "remove forever" while it can be
 * bought, and "3 days" while an ad is ready.
 */
public class FragmentRemoveAdsBinding extends ModelBinding<AdsViewModel> {
    public final TextView tvAdState;
    public final TextView tvPrice;
    public final View btRemoveForever;
    public final View btRemove3Days;

    public FragmentRemoveAdsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        tvAdState = root.findViewById(R.id.tv_AdState);
        tvPrice = root.findViewById(R.id.tv_Price);
        btRemoveForever = root.findViewById(R.id.bt_RemoveForever);
        btRemove3Days = root.findViewById(R.id.bt_Remove3Days);
    }

    @Override
    protected void bind(AdsViewModel viewModel) {
        Context context = getRoot().getContext();
        // The model supplies the state, and the same model turns it into text using the current
        // context.
        tvAdState.setText(viewModel.getStateStr(context, viewModel.getState()));
        tvPrice.setText(viewModel.getRemoveAdsPrice());
        // Uses GONE rather than INVISIBLE, so the hidden key takes up no space.
        btRemoveForever.setVisibility(viewModel.isRemoveAdsForeverShown(context) ? View.VISIBLE : View.GONE);
        // The key stays visible but is disabled while no ad is available.
        btRemove3Days.setEnabled(viewModel.isAdAvailable());
    }
}
