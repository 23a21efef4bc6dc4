/* Stand-in for Material's Slider, on the framework's SeekBar: whole steps from valueFrom to valueTo, with
 * change listeners and a label formatter. */
package com.google.android.material.slider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

public class Slider extends SeekBar {
    public interface OnChangeListener {
        void onValueChange(Slider slider, float value, boolean fromUser);
    }

    private final List<OnChangeListener> listeners = new ArrayList<>();
    private LabelFormatter labelFormatter;
    private float valueFrom;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        float valueTo = 1;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("valueFrom".equals(attrs.getAttributeName(i))) {
                valueFrom = attrs.getAttributeFloatValue(i, 0);
            } else if ("valueTo".equals(attrs.getAttributeName(i))) {
                valueTo = attrs.getAttributeFloatValue(i, 1);
            }
        }
        // Progress counts whole steps above valueFrom, while Material's default stepSize of 0
        // makes its slider continuous.
        setMax(Math.round(valueTo - valueFrom));
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                for (OnChangeListener listener : new ArrayList<>(listeners)) {
                    listener.onValueChange(Slider.this, getValue(), fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public float getValue() {
        return valueFrom + getProgress();
    }

    public void setValue(float value) {
        // Rounds to a whole step, and SeekBar clamps an out-of-range value, where Material's
        // Slider throws instead.
        setProgress(Math.round(value - valueFrom));
    }

    public void addOnChangeListener(OnChangeListener listener) {
        listeners.add(listener);
    }

    public void setLabelFormatter(LabelFormatter formatter) {
        this.labelFormatter = formatter;
    }

    /** The label shown for the current value. */
    public String getLabel() {
        return labelFormatter == null ? String.valueOf(getValue()) : labelFormatter.getFormattedValue(getValue());
    }
}
