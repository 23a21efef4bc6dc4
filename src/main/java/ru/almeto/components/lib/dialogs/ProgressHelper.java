package ru.almeto.components.lib.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/**
 * Помощник при использовании ProgressDialog. Предназначен для одного активного диалога,
 * которым управляют статическими методами из разных потоков исполнения.
 */
public class ProgressHelper {

    /**
     * Only one helper is active at a time. Each show replaces activeHelper.
     */
    private ProgressDialog pDlg;
    private int curProgress = 0;
    private String msg;
    private Context context;

    private Handler uiThreadHelper;

    private static ProgressHelper activeHelper;

    private ProgressHelper(Context context, boolean cancelable, int maxValue, String message) {
        this.context = context;

        // The Handler binds to the looper of the thread that calls show. Later posts run on that
        // thread, so show is called from the UI thread.
        uiThreadHelper = new Handler();

        // создаем диалог со стилем прогрессбар
        pDlg = new ProgressDialog(context);
        pDlg.setCancelable(cancelable);
        pDlg.setMax(maxValue);

        msg = message;
        pDlg.setMessage(msg);
        pDlg.setProgress(curProgress);
        // стиль на основании числовых значений
        pDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // выводим диалоговое окно
        pDlg.show();
    }

    /**
     * Установка максимума
     *
     * @param maxValue значение максимума
     */
    private void postMaxAct(final int maxValue) {
        // Updates are posted rather than applied directly, so worker threads can report progress.
        uiThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                pDlg.setMax(maxValue);
            }
        });
    }

    /**
     * Установка прогресса
     *
     * @param progressValue значение прогресса
     */
    private void postProgressAct(final int progressValue) {
        uiThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                pDlg.setProgress(progressValue);
            }
        });
    }

    /**
     * Скрыть диалог
     */
    private void hideDlg() {
        uiThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                pDlg.dismiss();
            }
        });
    }

    /**
     * Показать прогресс с макс. значением 100
     *
     * @param context   контекст просмотра
     * @param cancelable    признак возможности отмены
     * @param resId         ИД строки для отображения
     */
    public static void show(Context context, boolean cancelable, int resId) {
        show(context, cancelable, 100, resId);
    }

    /**
     * Показать прогресс
     *
     * @param context   контекст просмотра
     * @param cancelable    признак возможности отмены
     * @param maxValue      максимальное значение прогресса
     * @param resId         ИД строки для отображения
     */
    public static void show(Context context, boolean cancelable, int maxValue, int resId) {
        show(context, cancelable, maxValue, context.getString(resId));
    }

    /**
     * Показать прогресс
     * @param context   контекст просмотра
     * @param cancelable    признак возможности отмены
     * @param maxValue      максимальное значение прогресса
     * @param message       строка для отображения
     */
    public static void show(Context context, boolean cancelable, int maxValue, String message) {
        // The previous dialog is dismissed through its own handler before the new one is created.
        if (activeHelper != null)
            activeHelper.hideDlg();

        activeHelper = new ProgressHelper(context, cancelable, maxValue, message);
    }

    /**
     * Назначить максимальный прогресс
     * @param maxValue  значение прогресса
     */
    public static void postMax(int maxValue) {
        // show must have been called first, or activeHelper is null.
        activeHelper.postMaxAct(maxValue);
    }

    /**
     * Назначить текущий прогресс
     * @param progressValue     значение прогресса
     */
    public static void postProgress(int progressValue) {
        activeHelper.postProgressAct(progressValue);
    }

    /**
     * Скрыть диалог
     */
    public static void hide() {
        // activeHelper is not cleared here. postMax and postProgress after hide still go to the
        // dismissed dialog.
        activeHelper.hideDlg();
    }
}
