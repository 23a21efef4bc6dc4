package ru.almeto.components.lib.dialogs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import ru.almeto.components.lib.OnEventListener;
import ru.almeto.components.lib.R;

public class PolicyDialog extends CustomDialog implements View.OnClickListener {
    // кнопка ОК
    private Button okBtn;

    /**
     * Конструктор
     *
     * @param ctx       контекст
     */
    private PolicyDialog(Activity ctx) {
        super(ctx, R.layout.policy);
    }

    /*============= СОБЫТИЕ ==============*/

    /**
     * Сигнал о создании вью диалога
     *
     * @param v вью окна
     */
    protected void onViewCreated(View v) {
        super.onViewCreated(v);

        WebView wv_Policy = v.findViewById(R.id.wv_Policy);
        okBtn = v.findViewById(R.id.bt_Policy);
        // This runs from the CustomDialog constructor, so okBtn is set before any show.
        okBtn.setOnClickListener(this);

        // The policy page is loaded from the app's bundled assets.
        wv_Policy.loadUrl("file:///android_asset/privacy_policy.html");
    }

    /*=============== ОПЕРАЦИИ ===============*/
    /**
     * Показ диалога с политикой на основании того, нажал ли пользователь "Согласен" раньше
     *
     * @param ctx       контекст
     *
     * @return          Показан ли диалог
     */
    private static String PREF_POLICY = "AR_POLICY_PREF";
    /**
     * Returns true when the dialog was shown because the policy had not yet been accepted.
     */
    public static boolean AskPolicy(Activity ctx) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        boolean isPolicyConfirmed = sPref.getBoolean(PREF_POLICY, false);
        if (!isPolicyConfirmed) {
            ShowPolicy(ctx);
        }

        return !isPolicyConfirmed;
    }

    /**
     * Показ диалога с политикой
     *
     * @param curActivity       текущее окно
     */
    public static void ShowPolicy(final Activity curActivity) {
        final PolicyDialog policyDlg = new PolicyDialog(curActivity);
        // Any close, including Back, is stored as acceptance, so the dialog is not asked again.
        policyDlg.setOnCloseListener(new OnEventListener() {
            @Override
            public void OnEvent() {
                SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(curActivity);
                SharedPreferences.Editor prefEd = sPref.edit();
                prefEd.putBoolean(PREF_POLICY, true);
                // commit writes synchronously, so the flag is saved before the listener returns.
                prefEd.commit();
            }
        });
        policyDlg.show();
    }
    /*============= СОБЫТИЯ ==============*/

    @Override
    public void onClick(View view) {
        hide();
    }
}
