/*
 * A Slider listener that forwards each value change to BindingAdapters.dispatchSliderChange
 * together with the InverseBindingListener given at construction, so two-way binding learns the
 * value changed. bindSlider adds a new instance on each call.
 */
package ru.almeto.modern.calculator.lib.viewmodels;

import androidx.databinding.InverseBindingListener;

import com.google.android.material.slider.Slider;

class SliderChangeForwarder implements Slider.OnChangeListener {
        private final InverseBindingListener bindingListener;

        public SliderChangeForwarder(InverseBindingListener bindingListener) {
            this.bindingListener = bindingListener;
        }

        @Override
        public final void onValueChange(Slider slider, float value, boolean fromUser) {
            forwardSliderChange(slider, value, fromUser);
        }

        public final void forwardSliderChange(Slider slider, float value, boolean fromUser) {
            BindingAdapters.dispatchSliderChange(bindingListener, slider, value, fromUser);
        }
    }
