package ru.almeto.components.lib.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import ru.almeto.components.lib.R;
import ru.almeto.components.lib.settings.Setting;
import ru.almeto.components.lib.views.SettingsView;

/**
 * Окно параметров по умолчанию
 */
public class SettingsDlg extends CustomDialog implements View.OnClickListener {

    // список параметров в дочернее окно
    private List<Setting> settings;

    // форма настроек
    private SettingsView sv_Settings;

    // заголовок
    private String title;
    private TextView tv_Title;

    /**
     * Конструктор
     * @param ctx       контекст
     * @param settings  список настроек
     */
    public SettingsDlg(Activity ctx, List<Setting> settings) {
        this(ctx, ctx.getResources().getString(R.string.s_title), settings);
    }

    /**
     * Конструктор
     * @param ctx       контекст
     * @param title     заголовок окна
     * @param settings  список настроек
     */
    public SettingsDlg(Activity ctx, String title, List<Setting> settings) {
        super(ctx, R.layout.settings_form);

        // These are assigned after super() has already called onViewCreated. That is why they are
        // only used in onBeforeShow.
        this.settings = settings;
        this.title = title;
    }

    /*============= СОБЫТИЯ ==============*/

    /**
     * Сигнал о создании вью диалога
     *
     * @param v  вью окна
     */
    protected void onViewCreated(View v) {
        super.onViewCreated(v);

        sv_Settings = (SettingsView) v.findViewById(R.id.sf_sv_Settings);
        Button okBtn = (Button) v.findViewById(R.id.sf_bt_OK);
        tv_Title = (TextView) v.findViewById(R.id.sf_tv_Title);

        okBtn.setOnClickListener(this);
    }

    /**
     * Сигнал о начале отображения окна настройки.
     * Нижжеследующий метод нужно переопределять обязательно после (super.onBeforeShow(lp);)
     *
     * @param lp параметры диалога
     */
    protected void onBeforeShow(WindowManager.LayoutParams lp) {
        super.onBeforeShow(lp);

        // установка заголовка
        tv_Title.setText(title);

        // добавление настроек на экран
        for (Setting setting : settings) {
            // Settings are added each time the dialog is shown, because onBeforeShow runs on every
            // show.
            sv_Settings.addSetting(setting);
        }

        // Расчет ширины для диалога
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // 85% экрана
        int w = (int) (display.getWidth() * 0.85);
        int h = (int) (display.getHeight() * 0.85);

        // The width is the smaller of the two, so it also fits when rotated. On 1080x1920, w = 918
        // and h = 1632, giving 918.
        lp.width = (h >= w) ? w : h;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Обработка нажатия на кнопку ОК
     *
     * @param view      вью компонент
     */
    @Override
    public void onClick(View view) {
        hide();
    }
}
