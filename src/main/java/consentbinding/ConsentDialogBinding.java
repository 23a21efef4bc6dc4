/*
 * Holds the consent dialog's question text and its two buttons, each looked up by id once in the
 * constructor; ConsentDecorator wires the buttons to record the answer.
 */
package consentbinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ru.almeto.modern.calculator.R;

/**
 * Binds fragment_consent_dialog: the question and its two answers. The layout has no variables.
 */
public class ConsentDialogBinding extends ViewDataBinding {
    public final TextView tvConsentText;
    public final Button btAccept;
    public final Button btDecline;

    public ConsentDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        tvConsentText = root.findViewById(R.id.tv_ConsentText);
        btAccept = root.findViewById(R.id.bt_Accept);
        btDecline = root.findViewById(R.id.bt_Decline);
    }

    /**
     * Nothing is bound here, so a rebind leaves the views as they were.
     */
    @Override
    protected void executeBindings() {
    }
}
