/*
 * Builds a compound input row by inflating a layout into this LinearLayout: an optional check box,
 * a leading label, an edit text, a trailing label and an image button. Constructors inflate the
 * layout, bind the child views, apply XML attributes when given, then wire the button, in that
 * order, because each step uses what the previous one set. Show flags decide both visibility and
 * whether the button forwards clicks. Click and focus listeners registered on the field are held
 * here and called back with the field itself as the source, while text, hint and check state go
 * straight to the children.
 */
package ru.almeto.components.lib.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.almeto.components.lib.R;

public class EditField extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Sentinel meaning either "no styleable index to read" or "attribute absent", depending on
     * where it is passed. Resource ids, enum values and dimensions are all compared against it.
     */
    private static final int NO_RESOURCE = -1;
    /**
     * Values of the standard android:typeface enum (normal is 0), which getTypeface maps to
     * Typeface families.
     */
    private static final int SANS = 1;
    private static final int SERIF = 2;
    private static final int MONOSPACE = 3;

    private TextView tv_Label;
    private EditText et_Text;
    private ImageView iv_Button;
    private CheckBox cb_CheckBox;
    private TextView tv_Label2;
    /**
     * Visibility flags for the optional parts. All default to shown and are overwritten from XML
     * or by setStates.
     */
    private boolean _isLabelShown = true;
    private boolean _isButtonShown = true;
    private boolean _isCheckBoxShown = true;
    private boolean _isLabel2Shown = true;

    // No initializer: the base constructor may already have set it from android:onClick.
    private OnClickListener clickListener;
    /**
     * Called from onFocusChange. It is installed on the inner edit text only while it is non-null.
     */
    private OnFocusChangeListener focusChangeListener = null;
    /**
     * The watcher currently attached to the edit text through setTextWatcher, kept so it can be
     * removed when replaced.
     */
    private TextWatcher textWatcher = null;

    public EditField(Context context) {
        super(context);
        inflateLayout(context);
        bindViews();
        // With no attributes every part stays shown, so the button gets this field as its click
        // handler.
        updateHandlers();
    }

    public EditField(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        bindViews();
        // Must run after bindViews, since it writes to the child views, and before updateHandlers,
        // since it sets the button flag that method reads.
        setAttrs(attrs);
        updateHandlers();
    }

    public EditField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
        bindViews();
        setAttrs(attrs);
        updateHandlers();
    }


    private void inflateLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the layout's children directly to this view, which is why findViewById in
        // bindViews finds them.
        inflater.inflate(R.layout.edit_field, this);
    }

    private void bindViews() {
        tv_Label = (TextView) findViewById(R.id.ef_tv_Label);
        et_Text = (EditText) findViewById(R.id.ef_et_EditText);
        iv_Button = (ImageView) findViewById(R.id.ef_iv_Button);
        cb_CheckBox = (CheckBox) findViewById(R.id.ef_cb_CheckBox);
        tv_Label2 = (TextView) findViewById(R.id.ef_tv_Label2);
    }

    private void setAttrs(AttributeSet attrs) {
        if (attrs != null) {
            Resources.Theme theme = getContext().getTheme();
            // Reads the EditField styleable with no default style. ta must be recycled once all
            // reads are done, which happens at the end of this block.
            TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.EditField, 0, 0);
            // Runs first so the appearance styles are laid down before any explicitly given
            // colour, size or typeface replaces parts of them.
            updateTextAppearanceProperties(ta,theme);

            // Without android:inputType, the edit text falls back to plain text.
            et_Text.setInputType(ta.getInt(R.styleable.EditField_android_inputType, InputType.TYPE_CLASS_TEXT));
            // ems is set only when given; otherwise the layout's own width rules stay.
            int ems = ta.getInt(R.styleable.EditField_android_ems, NO_RESOURCE);
            if (ems != NO_RESOURCE)
                et_Text.setEms(ems);
            int ellipsize = ta.getInt(R.styleable.EditField_android_ellipsize, NO_RESOURCE);
            // Values follow the android:ellipsize enum. An absent attribute (-1) or none (0)
            // leaves the current setting.
            switch (ellipsize) {
                case 1:              // start
                    et_Text.setEllipsize(TextUtils.TruncateAt.START);
                    break;
                case 2:              // middle
                    et_Text.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    break;
                case 3:             // end
                    et_Text.setEllipsize(TextUtils.TruncateAt.END);
                    break;
                case 4:             // marquee
                    et_Text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    break;
                default:
            }
            et_Text.setHintTextColor(ta.getColorStateList(R.styleable.EditField_android_textColorHint));
            ColorStateList hl = ta.getColorStateList(R.styleable.EditField_android_textColorHighlight);
            if (hl != null)
            {
                // Highlight takes a single colour, so only the default colour of the state list is
                // used.
                et_Text.setHighlightColor(hl.getDefaultColor());
            }

            // Without textGravity, the text is right-aligned and vertically centred.
            et_Text.setGravity(ta.getInt(R.styleable.EditField_textGravity, Gravity.RIGHT | Gravity.CENTER_VERTICAL));

            et_Text.setText(ta.getString(R.styleable.EditField_android_text));
            et_Text.setHint(ta.getString(R.styleable.EditField_android_hint));

            tv_Label.setText(ta.getString(R.styleable.EditField_label));
            // The image is replaced only when android:src names a resource; otherwise the layout's
            // own drawable stays.
            int src = ta.getResourceId(R.styleable.EditField_android_src, NO_RESOURCE);
            if (src != NO_RESOURCE)
                iv_Button.setImageResource(src);

            // Each part is shown unless its show attribute is false. updatePartViews applies the
            // flags straight away.
            _isLabelShown = ta.getBoolean(R.styleable.EditField_showLabel, true);
            _isButtonShown = ta.getBoolean(R.styleable.EditField_showButton, true);
            _isCheckBoxShown = ta.getBoolean(R.styleable.EditField_showCheckBox, true);
            _isLabel2Shown =ta.getBoolean(R.styleable.EditField_showLabel2, true);;
            updatePartViews();

            // The check box and image button take width and height from attributes, falling back
            // to WRAP_CONTENT. Label, text and second label pass NO_RESOURCE, so they keep the
            // sizes from the inflated layout and only get new margins.
            updateLayoutParams(cb_CheckBox, ta,
                    R.styleable.EditField_checkBoxWidth, ViewGroup.LayoutParams.WRAP_CONTENT,
                    R.styleable.EditField_checkBoxHeight,ViewGroup.LayoutParams.WRAP_CONTENT,
                    R.styleable.EditField_checkBoxMarginLeft, 0,
                    R.styleable.EditField_checkBoxMarginRight, 0);

            updateLayoutParams(tv_Label, ta,
                    NO_RESOURCE,ViewGroup.LayoutParams.WRAP_CONTENT,
                    NO_RESOURCE,ViewGroup.LayoutParams.WRAP_CONTENT,
                    R.styleable.EditField_labelMarginLeft, 0,
                    R.styleable.EditField_labelMarginRight, 0);

            updateLayoutParams(et_Text, ta,
                    NO_RESOURCE,ViewGroup.LayoutParams.WRAP_CONTENT,
                    NO_RESOURCE,ViewGroup.LayoutParams.WRAP_CONTENT,
                    R.styleable.EditField_textMarginLeft, 0,
                    R.styleable.EditField_textMarginRight, 0);

            updateLayoutParams(tv_Label2, ta,
                    NO_RESOURCE,ViewGroup.LayoutParams.WRAP_CONTENT,
                    NO_RESOURCE,ViewGroup.LayoutParams.WRAP_CONTENT,
                    R.styleable.EditField_label2MarginLeft, 0,
                    R.styleable.EditField_label2MarginRight, 0);

            updateLayoutParams(iv_Button, ta,
                    R.styleable.EditField_imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT,
                    R.styleable.EditField_imageHeight,ViewGroup.LayoutParams.WRAP_CONTENT,
                    R.styleable.EditField_buttonMarginLeft, 0,
                    R.styleable.EditField_buttonMarginRight, 0);

            // Recycled last; ta must not be read after this.
            ta.recycle();
        }
    }

    /**
     * Rewrites a child's width, height, left margin and right margin from the attributes. A
     * NO_RESOURCE index means that value is not read. Width and height then keep the current
     * layout params, or the given default if the view has none, and margins take their default.
     * Example: checkBoxWidth="24dp" at density 2 gives a width of 48 px; with the attribute
     * missing, the width is WRAP_CONTENT.
     */
    private void updateLayoutParams(View view_, TypedArray ta,
                                    int widthIndx, int defWidth,
                                    int heightIndx, int defHeight,
                                    int leftMarginIndx, int defLeftMargin,
                                    int rightMarginIndx, int defRightMargin)
    {
        ViewGroup.LayoutParams olp = view_.getLayoutParams();

        if (olp != null)
        {
            if (widthIndx == NO_RESOURCE)
            {
                defWidth = olp.width;
            }
            if (heightIndx == NO_RESOURCE)
            {
                defHeight = olp.height;
            }
        }

        int width = defWidth;
        if (widthIndx != NO_RESOURCE)
        {
            width = ta.getDimensionPixelSize(widthIndx, defWidth);
        }
        int height = defHeight;
        if (heightIndx != NO_RESOURCE)
        {
            height = ta.getDimensionPixelSize(heightIndx, defHeight);
        }

        int leftMargin = defLeftMargin;
        if (leftMarginIndx != NO_RESOURCE)
        {
            leftMargin = ta.getDimensionPixelSize(leftMarginIndx, defLeftMargin);
        }

        int rightMargin = defRightMargin;
        if (rightMarginIndx != NO_RESOURCE)
        {
            rightMargin = ta.getDimensionPixelSize(rightMarginIndx, defRightMargin);
        }

        ViewGroup.LayoutParams nlp;
        // Existing MarginLayoutParams are changed in place, so their other fields and their top
        // and bottom margins are kept. Otherwise fresh params carry only the size and the two
        // margins.
        if (olp != null && ViewGroup.MarginLayoutParams.class.isInstance(olp))
        {
            nlp = olp;
            nlp.width = width;
            nlp.height = height;
        }
        else
        {
            nlp = new ViewGroup.MarginLayoutParams(width,height);
        }

        // Both branches leave nlp as a MarginLayoutParams, so the cast holds.
        ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams)nlp;
        marginLp.leftMargin = leftMargin;
        marginLp.rightMargin = rightMargin;

        // Set even when the params were changed in place, so the new size and margins take effect
        // on the next layout.
        view_.setLayoutParams(nlp);
    }

    /**
     * Changes which parts are shown at runtime. updateHandlers follows, so a hidden button also
     * stops forwarding clicks.
     */
    public void setStates(boolean showCheckBox, boolean showLabel, boolean showLabel2, boolean showButton)
    {
        _isCheckBoxShown = showCheckBox;
        _isLabelShown = showLabel;
        _isLabel2Shown = showLabel2;
        _isButtonShown = showButton;
        updatePartViews();
        updateHandlers();
    }

    public boolean isLabelShown()
    {
        return _isLabelShown;
    }
    public boolean isLabel2Shown()
    {
        return _isLabel2Shown;
    }
    public boolean isButtonShown()
    {
        return _isButtonShown;
    }
    public boolean isCheckBoxShown()
    {
        return _isCheckBoxShown;
    }

    /**
     * Only a shown button forwards clicks; hiding it detaches this field as the button's listener.
     */
    private void updateHandlers()
    {
        if (_isButtonShown)
        {
            iv_Button.setOnClickListener(this);
        }
        else
        {
            iv_Button.setOnClickListener(null);
        }
    }

    /**
     * Hidden parts use GONE, so they take no space and the remaining children close up in the row.
     */
    private void updatePartViews()
    {
        if (_isCheckBoxShown)
        {
            cb_CheckBox.setVisibility(View.VISIBLE);
        }
        else
        {
            cb_CheckBox.setVisibility(View.GONE);
        }

        if (_isLabelShown)
        {
            tv_Label.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_Label.setVisibility(View.GONE);
        }

        if (_isLabel2Shown)
        {
            tv_Label2.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_Label2.setVisibility(View.GONE);
        }

        if (_isButtonShown)
        {
            iv_Button.setVisibility(View.VISIBLE);
        }
        else
        {
            iv_Button.setVisibility(View.GONE);
        }
    }

    /**
     * Applies android:textAppearance to the edit text and labelTextAppearance to both labels.
     * Explicit colour, size and typeface attributes then override them. Each override is skipped
     * when its attribute is absent, leaving the appearance's value.
     */
    private void updateTextAppearanceProperties(TypedArray ta, Resources.Theme theme)
    {
        int editTextAppearance = ta.getResourceId(R.styleable.EditField_android_textAppearance, NO_RESOURCE);
        int labelAppearance = ta.getResourceId(R.styleable.EditField_labelTextAppearance, NO_RESOURCE);

        if (editTextAppearance != NO_RESOURCE)
        {
            et_Text.setTextAppearance(getContext(), editTextAppearance);

        }
        if (labelAppearance != NO_RESOURCE)
        {
            tv_Label.setTextAppearance(getContext(), labelAppearance);
            tv_Label2.setTextAppearance(getContext(), labelAppearance);
        }

        ColorStateList etColor = ta.getColorStateList(R.styleable.EditField_android_textColor);
        if (etColor == null)
        {
            etColor = null;
        }

        // Size in pixels, or NO_RESOURCE when android:textSize is absent.
        int etSize = ta.getDimensionPixelSize(R.styleable.EditField_android_textSize, NO_RESOURCE);

        int etFont = ta.getInt(R.styleable.EditField_android_typeface, NO_RESOURCE);

        int etFontStyle = ta.getInt(R.styleable.EditField_android_textStyle, NO_RESOURCE);


        ColorStateList labelColor = ta.getColorStateList(R.styleable.EditField_labelColor);
        if (labelColor == null)
        {
            labelColor = null;
        }

        int labelSize = ta.getDimensionPixelSize(R.styleable.EditField_labelSize, NO_RESOURCE);

        int labelFont = ta.getInt(R.styleable.EditField_labelTypeface, NO_RESOURCE);

        int labelFontStyle = ta.getInt(R.styleable.EditField_labelTextStyle, NO_RESOURCE);


        if (etColor != null)
        {
            et_Text.setTextColor(etColor);
        }

        // sizes are read in pixels, so they are applied in pixels as well
        if (etSize != NO_RESOURCE)
        {
            et_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, etSize);
        }

        // The typeface changes only when both family and style are given. Family 0 (normal) maps
        // to null, which lets TextView use its default family with the given style.
        if (etFont != NO_RESOURCE && etFontStyle != NO_RESOURCE)
        {
            et_Text.setTypeface(getTypeface(etFont), etFontStyle);
        }


        if (labelColor != null)
        {
            tv_Label.setTextColor(labelColor);
            tv_Label2.setTextColor(labelColor);
        }

        if (labelSize != NO_RESOURCE)
        {
            tv_Label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
            tv_Label2.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize);
        }

        if (labelFont != NO_RESOURCE && labelFontStyle != NO_RESOURCE)
        {
            tv_Label.setTypeface(getTypeface(labelFont), labelFontStyle);
            tv_Label2.setTypeface(getTypeface(labelFont), labelFontStyle);
        }
    }

    /**
     * Maps android:typeface enum values to Typeface families. Normal (0) or any other value
     * returns null.
     */
    private Typeface getTypeface(int type)
    {
        switch (type)
        {
            case SANS:
            {
                return Typeface.SANS_SERIF;
            }
            case SERIF:
            {
                return Typeface.SERIF;
            }
            case MONOSPACE:
            {
                return Typeface.MONOSPACE;
            }
            default:
            {
                return null;
            }
        }
    }

    /**
     * Overridden so the whole row never becomes clickable. The listener is only stored, and
     * onClick calls it when the image button is pressed.
     */
    @Override
    public void setOnClickListener(OnClickListener listener)
    {
        clickListener = listener;
    }

    /**
     * Focus is tracked on the inner edit text, and this field relays it, so the listener sees the
     * EditField rather than the child as the view.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener)
    {
        focusChangeListener = listener;
        if (focusChangeListener != null)
        {
            et_Text.setOnFocusChangeListener(this);
        }
        else
        {
            et_Text.setOnFocusChangeListener(null);
        }
    }

    /**
     * Receives image button clicks and re-reports them with this field as the source view.
     */
    @Override
    public void onClick(View v)
    {
        if (clickListener != null)
        {
            clickListener.onClick(this);
        }
    }

    public void setText(CharSequence text)
    {
        et_Text.setText(text);
    }

    /**
     * Returns the live Editable of the inner edit text, so changes to it show in the field.
     */
    public Editable getText()
    {
        return et_Text.getText();
    }

    public boolean isChecked()
    {
        return cb_CheckBox.isChecked();
    }

    public void setChecked(boolean checked)
    {
        cb_CheckBox.setChecked(checked);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (focusChangeListener!=null)
            focusChangeListener.onFocusChange(this, hasFocus);
    }

    /**
     * Keeps at most one watcher installed through this method. The previous one is removed before
     * the new one is added, and null just removes the current one.
     */
    public void setTextWatcher(TextWatcher watcher)
    {
        if (textWatcher!=null)
        {
            et_Text.removeTextChangedListener(textWatcher);
        }
        textWatcher = watcher;
        if (textWatcher !=null)
        {
            et_Text.addTextChangedListener(watcher);
        }
    }
}
