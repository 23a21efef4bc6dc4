/*
 * Shows a preview of the calculator layout using font, size and color indexes from a
 * ThemeViewModel obtained for the parent fragment, instead of SettingsStore. The view is inflated
 * from a context wrapped in the theme for the current color index. While resumed it watches the
 * view model: two property ids rerun resizeAll on the current view, and a third detaches and
 * reattaches the fragment, which rebuilds its view. Nothing is wired on the preview's buttons.
 */
package ru.almeto.modern.calculator.lib.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Observable;

import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.viewmodels.ThemeViewModel;

import app.theme.ThemeRegistry;

public class PreviewFragment extends AutoSizeFragment {

    // Reacts to data-binding property ids of the theme view model.
    Observable.OnPropertyChangedCallback propertyListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (propertyId == 13) {
                resizeAll(getView(), false);
            } else if (propertyId == 14) {
                resizeAll(getView(), false);
            } else if (propertyId == 27) {
                closePreview();
            }
        }
    };

    ThemeViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getHostActivity() == null) {
            return;
        }

        // Returning before super.onCreate leaves viewModel null. The key getters below read it
        // without a null check.
        if (getParentFragment() == null) {
            return;
        }

        // The view model comes from the provider for the parent fragment, so changes made there
        // reach this preview.
        viewModel = getHostActivity().getFragmentProvider(getParentFragment()).get(ThemeViewModel.class);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        // Added in onResume and removed in onPause. These two calls must stay paired, or callbacks
        // stack up across resumes.
        if (null != viewModel) {
            viewModel.removeOnPropertyChangedCallback(propertyListener);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (null != viewModel) {
            viewModel.addOnPropertyChangedCallback(propertyListener);
        }
        super.onResume();
    }

    private void closePreview() {
        if (getHostActivity() == null) {
            return;
        }
        // Detach drops the view and attach recreates it, so a new inflation picks up the current
        // color index through wrapContext.
        getParentFragmentManager().beginTransaction().detach(this)
                .commit();
        getParentFragmentManager().beginTransaction().attach(this)
                .commit();
    }

    @Override
    protected LayoutInflater createInflater(LayoutInflater inflater, Context context) {
        // Cloning the inflater onto the wrapped context makes inflated views use the preview
        // theme.
        return inflater.cloneInContext(context);
    }

    @Override
    protected Context wrapContext(Context context) {
        // The theme follows the view model's color index, not the saved setting.
        return new ContextThemeWrapper(context, ThemeRegistry.getTheme(getLayoutVariant())
                .getStyleRes());
    }

    @Override
    protected int getFontKey() {
        return viewModel.getFontIndex();
    }

    @Override
    protected int getFontSizeKey() {
        return viewModel.getSizeIndex();
    }

    @Override
    protected int getLayoutVariant() {
        return viewModel.getColorIndex();
    }

    @Override
    protected View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calculator, container, false);
    }

    @Override
    protected void onViewReady(final View rootView) {

    }

    @Override
    public String getPreferenceKey() {
        // Differs from CalculatorFragment's CALCULATOR key.
        return "PREVIEW";
    }
}
