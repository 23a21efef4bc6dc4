/*
 * Offers ways to remove ads, bound through data binding to an AdsViewModel taken from the host's
 * ads provider. One button starts buyRemoveAds and the other starts showAd, each with the host
 * activity. On resume, if the view model reports no ads, the screen pops itself off the navigation
 * back stack.
 */
package ru.almeto.modern.calculator.lib.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;

import app.backpress.TypedFragment;

import calculatorbinding.FragmentRemoveAdsBinding;

import androidx.navigation.Navigation;

import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.Calculator;
import ru.almeto.modern.calculator.lib.viewmodels.AdsViewModel;

public class RemoveAdsFragment extends TypedFragment<Calculator> implements View.OnClickListener {

    AdsViewModel adsViewModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getHostActivity() == null) {
            return null;
        }
        // adsViewModel is set only here, so onResume and onClick check it for null.
        adsViewModel = getHostActivity().getAdsProvider().get(AdsViewModel.class);
        FragmentRemoveAdsBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_remove_ads, container, false);
        binding.setViewModel(adsViewModel);

        Button btnRemoveForever = binding.getRoot().findViewById(R.id.bt_RemoveForever);
        Button btnRemove3Days = binding.getRoot().findViewById(R.id.bt_Remove3Days);
        btnRemoveForever.setOnClickListener(this);
        btnRemove3Days.setOnClickListener(this);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        // Goes back only when the view model reports no ads and a view exists.
        if (null != adsViewModel && adsViewModel.isNoAds() && getView() != null) {
            // Closes this screen on any resume where ads are already off, including a return after
            // either action.
            Navigation.findNavController(getView()).popBackStack();
        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Clicks before the view model or host exists are ignored.
        if (adsViewModel == null) {
            return;
        }
        if (getHostActivity() == null) {
            return;
        }
        // Buttons are told apart by id, since both share this listener.
        if (view.getId() == R.id.bt_RemoveForever) {
            adsViewModel.buyRemoveAds(getHostActivity());
        } else if (view.getId() == R.id.bt_Remove3Days) {
            adsViewModel.showAd(getHostActivity());
        }
    }
}
