/*
 * Screen with two ViewPager2 pagers, one for themes and one for fonts, plus a font-size slider,
 * all bound to ThemeViewModel. Selecting a page writes the chosen theme or font into the view
 * model, and view-model property changes move the pagers; pageUpdating keeps a swipe's own write
 * from being echoed back. The property callback is added in onCreateView and removed in
 * onDestroyView. On first use a three-step coach mark points at the pagers and the slider, and
 * back dismisses it. Save stores the settings, leaves the screen and recreates the activity.
 */
package ru.almeto.modern.calculator.lib.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.slider.Slider;

import app.backpress.BackPressHandler;
import app.backpress.TypedFragment;

import coachmark.CoachMarkGroup;
import coachmark.CoachMarkSequence;
import coachmark.CoachMarkStep;

import androidx.navigation.Navigation;

import ru.almeto.modern.calculator.R;
import ru.almeto.modern.calculator.lib.Calculator;
import ru.almeto.modern.calculator.lib.viewmodels.ThemeViewModel;

import core.SettingsStore;

import adapters.FontAdapter;
import adapters.ThemeAdapter;

import calculatorbinding.FragmentThemeBinding;

public class ThemeFragment extends TypedFragment<Calculator> implements View.OnClickListener, BackPressHandler {

    ThemeViewModel themeViewModel;

    ThemeAdapter themeAdapter;
    FontAdapter fontAdapter;
    ViewPager2 themePager;
    ViewPager2 fontPager;
    // set while a page change is pushed to the view model, so its callback does not move the pagers back
    boolean pageUpdating = false;

    /**
     * Stays null unless onCreateView builds the coach mark, so handleBack checks for null first.
     */
    CoachMarkSequence coachMark = null;

    androidx.databinding.Observable.OnPropertyChangedCallback viewModelCallback = new androidx.databinding.Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
            if (pageUpdating) return;
            if (themeViewModel == null) return;
            // property ids of the selected theme (27) and the selected font (13)
            if (propertyId == 27) {
                // The adapter maps the stored theme index to a pager position; smooth scrolling is
                // off so the pager jumps straight to it.
                themePager.setCurrentItem(themeAdapter.getPositionOf(themeViewModel.getColorIndex()), false);
            } else if (propertyId == 13) {
                fontPager.setCurrentItem(fontAdapter.getPositionOf(themeViewModel.getFontIndex()), false);
            }
        }
    };

    ViewPager2.OnPageChangeCallback themePageListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // The flag is set around the view-model write, so a property callback fired during it
            // returns early.
            pageUpdating = true;
            themeViewModel.setColorIndex(themeAdapter.getThemeAt(position));
            pageUpdating = false;
            super.onPageSelected(position);
        }
    };

    ViewPager2.OnPageChangeCallback fontPageListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            pageUpdating = true;
            themeViewModel.setFontIndex(fontAdapter.getFontAt(position));
            pageUpdating = false;
            super.onPageSelected(position);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Calculator activity = getHostActivity();
        if (activity == null) return null;

        // The binding gives the layout access to the view model; the callback added after it keeps
        // the pagers following the view model.
        FragmentThemeBinding binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_theme, container, false);
        themeViewModel = activity.getFragmentProvider(this).get(ThemeViewModel.class);
        binding.setViewModel(themeViewModel);
        themeViewModel.addOnPropertyChangedCallback(viewModelCallback);
        View rootView = binding.getRoot();

        themePager = rootView.findViewById(R.id.vp_Themes);
        fontPager = rootView.findViewById(R.id.vp_Fonts);

        themeAdapter = new ThemeAdapter(getContext());
        themePager.setAdapter(themeAdapter);

        fontAdapter = new FontAdapter(getContext());
        fontPager.setAdapter(fontAdapter);

        // Initial positions are set before the page listeners are registered, so this positioning
        // is not written back into the view model.
        themePager.setCurrentItem(themeAdapter.getPositionOf(themeViewModel.getColorIndex()), false);
        fontPager.setCurrentItem(fontAdapter.getPositionOf(themeViewModel.getFontIndex()), false);

        themePager.registerOnPageChangeCallback(themePageListener);
        fontPager.registerOnPageChangeCallback(fontPageListener);

        Slider fontSizeSlider = rootView.findViewById(R.id.s_FontSize);
        // Slider labels come from formatFontSize instead of the raw value.
        fontSizeSlider.setLabelFormatter(this::formatFontSize);

        rootView.findViewById(R.id.bt_Save).setOnClickListener(this);

        rootView.findViewById(R.id.bt_Theme_Next).setOnClickListener(this);
        rootView.findViewById(R.id.bt_Theme_Back).setOnClickListener(this);

        rootView.findViewById(R.id.bt_Font_Next).setOnClickListener(this);
        rootView.findViewById(R.id.bt_Font_Back).setOnClickListener(this);


        SettingsStore settingsStore = SettingsStore.getInstance();
        // The coach mark is built only when SettingsStore reports it has not been shown and the
        // activity window contains fl_RootView.
        if (!settingsStore.isCoachMarkShown()) {
            ViewGroup rootContainer = activity.getWindow().findViewById(R.id.fl_RootView);
            if (rootContainer != null) {
                // There are three groups, for the theme pager, the font pager and the slider,
                // starting at group 0. Top margins come from a third of the theme item height, a
                // quarter of the font item height and the large padding.
                coachMark = new CoachMarkSequence
                        .CoachMarkSequenceBuilder(activity, rootContainer, R.color.coach_mark_color)
                        .setKey("THEME_COACH_MARK")
                        .addGroup(new CoachMarkGroup
                                .CoachMarkGroupBuilder()
                                .addStep(new CoachMarkStep
                                        .CoachMarkStepBuilder(R.string.swipe_l_r_theme, R.drawable.ic_swipe_l_r, R.id.vp_Themes)
                                        .setHorizontalPadding(12)
                                        .setVerticalPadding(12)
                                        .setMargins(0, getResources().getDimensionPixelOffset(R.dimen.theme_item_height) / 3, 0, 0)
                                        .build())
                                .build())
                        .addGroup(new CoachMarkGroup
                                .CoachMarkGroupBuilder()
                                .addStep(new CoachMarkStep
                                        .CoachMarkStepBuilder(R.string.swipe_l_r_font, R.drawable.ic_swipe_l_r, R.id.vp_Fonts)
                                        .setHorizontalPadding(12)
                                        .setVerticalPadding(12)
                                        .setMargins(0, getResources().getDimensionPixelOffset(R.dimen.font_item_height) / 4, 0, 0)
                                        .build())
                                .build())
                        .addGroup(new CoachMarkGroup
                                .CoachMarkGroupBuilder()
                                .addStep(new CoachMarkStep
                                        .CoachMarkStepBuilder(R.string.change_size, R.drawable.ic_swipe_l_r, R.id.s_FontSize)
                                        .setHorizontalPadding(12)
                                        .setVerticalPadding(12)
                                        .setMargins(0, getResources().getDimensionPixelOffset(R.dimen.large_padding), 0, 0)
                                        .build())
                                .build())
                        .setStartGroup(0)
                        .build();
                coachMark.show(getActivity());
            }
        }

        return rootView;
    }

    /**
     * The view model may outlive this view, so it lets go of the callback that moves its pagers.
     */
    @Override
    public void onDestroyView() {
        themeViewModel.removeOnPropertyChangedCallback(viewModelCallback);
        super.onDestroyView();
    }

    @Override
    public boolean handleBack() {
        if (coachMark != null && coachMark.isShowing()) {
            coachMark.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null) return;
        if (v.getId() == R.id.bt_Save) {
            // Settings are saved before leaving the screen; recreate then rebuilds the host
            // activity.
            themeViewModel.saveSettings();
            Navigation.findNavController(v).popBackStack();
            getActivity().recreate();
        } else if (v.getId() == R.id.bt_Theme_Next) {
            // Moves forward only when a next page exists, so the last page stays put.
            if (themeAdapter.getItemCount() > themePager.getCurrentItem() + 1)
                themePager.setCurrentItem(themePager.getCurrentItem() + 1, true);
        } else if (v.getId() == R.id.bt_Theme_Back) {
            // Moves back only from pages after the first.
            if (themePager.getCurrentItem() > 0)
                themePager.setCurrentItem(themePager.getCurrentItem() - 1, true);
        } else if (v.getId() == R.id.bt_Font_Next) {
            if (fontAdapter.getItemCount() > fontPager.getCurrentItem() + 1)
                fontPager.setCurrentItem(fontPager.getCurrentItem() + 1, true);
        } else if (v.getId() == R.id.bt_Font_Back) {
            if (fontPager.getCurrentItem() > 0)
                fontPager.setCurrentItem(fontPager.getCurrentItem() - 1, true);
        }
    }

    /**
     * Returns the raw number when detached from a context; otherwise the value is truncated to an
     * int and the view model supplies the label.
     */
    private String formatFontSize(float value) {
        if (getContext() == null) {
            return Float.toString(value);
        }
        return themeViewModel.getLabel(getContext(), (int) value);
    }

    /**
     * Static entry point that formats a slider value through the given fragment.
     */
    public static String formatFontSizeOf(final ThemeFragment fragment, final float value) {
        return fragment.formatFontSize(value);
    }
}
