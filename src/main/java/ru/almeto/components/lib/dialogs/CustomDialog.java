package ru.almeto.components.lib.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import ru.almeto.components.lib.OnEventListener;
import ru.almeto.components.lib.R;

/**
 * Shows an inflated layout as a separate window through WindowManager instead of a Dialog. Back is
 * routed through onKey.
 */
public class CustomDialog implements View.OnKeyListener {
    // Вью диалога
    private View dlgView;
    // Базовое окно
    private View dlg;
    // запущен ли диалог
    private boolean isShown = false;
    // слушатель на закрытие диалога
    private OnEventListener onCloseListener;
    // ИД макета
    private int lID = -1;
    // класс синхронизации
    private Object syncRoot = new Object();
    // отсутствие обведенной рамки вокруг диалога
    private boolean customStyle;

    // Текущее активити
    protected Activity activity;

    /**
     * Конструктор
     *
     * @param ctx       контекст
     * @param lId       ид макета
     * @param isNoFrame    признак отсутствия рамки
     */
    public CustomDialog(final Activity ctx, int lId, boolean isNoFrame) {
        this.activity = ctx;
        this.customStyle = isNoFrame;

        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lID = lId;
        // onViewCreated runs inside this constructor, before subclass fields are assigned.
        // Subclasses cannot use their own constructor arguments there.
        dlgView = inflater.inflate(lId, null);

        onViewCreated(dlgView);
    }

    /**
     * Конструктор
     *
     * @param ctx       контекст
     * @param lId       ид макета
     */
    public CustomDialog(final Activity ctx, int lId) {
        this(ctx, lId, false);
    }

    /**
     * установка обработчика закрытия диалога
     *
     * @param listener слушатель
     */
    public void setOnCloseListener(OnEventListener listener) {
        onCloseListener = listener;
    }

    /**
     * показ диалога
     */
    public void show() {
        synchronized (syncRoot) {
            if (!isShown) {
                FrameLayout frame;
                // The frame is built on the first show only and then reused. dlgView is attached
                // to it once.
                if (dlg == null) {
                    if (!customStyle) {
                        // получаем экземпляр Layout Inflater
                        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // заполняем View пользовательским макетом
                        dlg = inflater.inflate(R.layout.custom_dlg, null);

                        frame = (FrameLayout) dlg.findViewById(R.id.cd_fl_Dialog);
                    } else {
                        // In no-frame mode the bare frame is the window root, without the
                        // custom_dlg border layout.
                        frame = new FrameLayout(activity);
                        dlg = frame;
                    }

                    frame.setMeasureAllChildren(true);
                    frame.addView(dlgView);
                }

                WindowManager manager = activity.getWindowManager();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                lp.dimAmount = 0.7f;
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.format = PixelFormat.TRANSLUCENT;
                lp.gravity = Gravity.CENTER;

                // Subclasses may change lp here. It runs on every show, before the window is
                // added.
                onBeforeShow(lp);

                // A finishing activity gets no window. isShown stays false and onAfterShow is not
                // called.
                if (activity.isFinishing()) {
                    return;
                }

                // Setting the back button
                dlg.setOnKeyListener(this);

                // Setting its layout parameters
                manager.addView(dlg, lp);

                // The root must be focusable in touch mode to receive key events, including Back.
                dlg.setFocusableInTouchMode(true);

                isShown = true;

                onAfterShow();
            }
        }

    }

    /**
     * Невидимость диалога без уничтожения
     */
    public void hide() {
        synchronized (syncRoot) {
            if (isShown && (dlg != null)) {
                WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                // removeViewImmediate detaches at once, so the window is gone before the close
                // listener runs.
                manager.removeViewImmediate(dlg);

                isShown = false;

                // The listener runs on every hide, inside the lock, whether hide came from Back or
                // from code.
                if (null != onCloseListener) {
                    onCloseListener.OnEvent();
                }
            }
        }
    }

    /**
     * Признак видимости диалога
     *
     * @return видимость
     */
    public boolean isDlgShown() {
        return isShown;
    }

    /**
     * Сигнал о начале отображения окна
     * @param lp параметры диалога
     */
    protected void onBeforeShow(WindowManager.LayoutParams lp) {

    }

    /**
     * Сигнал об окончании отображения окна
     */
    protected void onAfterShow() {

    }

    /**
     * Сигнал о создании вью диалога
     * @param v  вью окна
     */
    protected void onViewCreated(View v) {

    }

    /*=========== Событие ===========*/
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            onBackPressed();
            // Back on key-up hides the dialog. Every other key is consumed by returning true.
            return false;
        }

        return true;
    }

    /**
     * Обработать кнопку Назад
     */
    protected void onBackPressed() {
        hide();
    }
}
