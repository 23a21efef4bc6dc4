package ru.almeto.components.lib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers for dates, money and count strings, locale and font setup, view state and
 * connectivity checks.
 */
public class Util {
    /*========== DATE AND TIME =========*/
    // Формат Средней даты
    private final static String MID_DATE_FORMAT = "dd MMM yyyy";
    // Формат короткой даты
    private final static String SHORT_DATE_FORMAT = "dd.MM.yyyy";
    // Формат короткой даты и времени
    private final static String SHORT_DATE_TIME_FORMAT = "dd.MM.yyyy kk:mm:ss";

    // Формат отображения денег
    private final static String MONEY_FORMAT = "#.##";

    /**
     * Преобразование unix-временной метки в объект Calendar
     *
     * @param unixTime unix время
     * @return Объект Calendar с переданным временем.
     */
    public static Calendar GetCalendarFromUnixTimestamp(long unixTime) {
        Calendar c = Calendar.getInstance();
        // The timestamp is in seconds and Date takes milliseconds, so it is multiplied by 1000: 1
        // becomes 1000 ms. Values beyond about 9.2e15 seconds overflow the long.
        c.setTime(new Date(unixTime * 1000));
        return c;
    }

    /**
     * Преобразование unix-временной метки в объект Calendar
     *
     * @param tz       часовая зона
     * @param unixTime unix время
     * @return Объект Calendar с переданным временем.
     */
    public static Calendar GetCalendarFromUnixTimestamp(TimeZone tz, long unixTime) {
        // The calendar fields are resolved in the given zone, so the same timestamp can give a
        // different day than the default-zone overload.
        Calendar c = Calendar.getInstance(tz);
        c.setTime(new Date(unixTime * 1000));
        return c;
    }

    /**
     * Преобразование unix-временной метки в объект Calendar
     *
     * @param lc       язык
     * @param tz       часовая зона
     * @param unixTime unix время
     * @return Объект Calendar с переданным временем.
     */
    public static Calendar GetCalendarFromUnixTimestamp(Locale lc, TimeZone tz, long unixTime) {
        Calendar c = Calendar.getInstance(tz, lc);
        c.setTime(new Date(unixTime * 1000));
        return c;
    }

    /**
     * Преобразование Calendar в Unix-временную метку
     *
     * @param calendar календарь
     * @return unix время
     */
    public static long GetUnixTimestamp(Calendar calendar) {
        // Integer division drops the milliseconds, so 1999 ms becomes 1 second. A round trip
        // through GetCalendarFromUnixTimestamp loses them.
        return (calendar.getTimeInMillis() / 1000);
    }

    /**
     * Получить строку в формате средней даты
     *
     * @param calendar Объект Calendar
     * @return форматированная строка даты
     */
    public static String GetMidDateString(Calendar calendar) {
        return DateFormat.format(MID_DATE_FORMAT, calendar).toString();
    }

    /**
     * Получить строку в формате короткой даты
     *
     * @param calendar Объект Calendar
     * @return форматированная строка даты
     */
    public static String GetShortDateString(Calendar calendar) {
        return DateFormat.format(SHORT_DATE_FORMAT, calendar).toString();
    }

    /**
     * Получить строку в формате короткой даты и времени
     *
     * @param calendar Объект Calendar
     * @return форматированная строка даты и времени
     */
    public static String GetShortDateTimeString(Calendar calendar) {
        return DateFormat.format(SHORT_DATE_TIME_FORMAT, calendar).toString();
    }


    /**
     * Получить строку в заданном формате
     *
     * @param calendar Объект Calendar
     * @return отформатированное значение
     */
    public static String GetCustomDateTimeString(Calendar calendar, String format) {
        // The format uses android.text.format.DateFormat pattern letters, not SimpleDateFormat's.
        return DateFormat.format(format, calendar).toString();
    }

    /**
     * удобрист для проверки одного из параметров
     *
     * @param first    первый параметр
     * @param others   остальные параметры
     * @return           результат проверки
     */
    public static boolean OneOf(boolean ignoreCase, String first, String... others) {
        // An empty others list gives false. A null first matches only a null entry, and a non-null
        // first never matches a null entry.
        boolean res = false;
        boolean fNull = first == null;
        for (String s : others) {
            if (fNull) {
                res = s == null;
            } else
                res = first.equals(s) || (first.equalsIgnoreCase(s) && ignoreCase);

            if (res)
                break;
        }

        return res;
    }

    /**
     * форматирование суммы в текстовый вид
     * @param sum   сумма
     * @return      отформатированное значение
     */
    private static final DecimalFormat dFormat = new DecimalFormat(MONEY_FORMAT);

    private static boolean isFormatFixed = false;

    public static String GetMoneyFormat(double sum) {
        // The symbols are adjusted once, on the first call, and then kept by the shared formatter.
        if (!isFormatFixed) {
            // DecimalFormat returns a copy of its symbols, so the changes only take effect through
            // setDecimalFormatSymbols below.
            DecimalFormatSymbols decimalFormatSymbols = dFormat.getDecimalFormatSymbols();
            // The decimal point is forced to '.' whatever the default locale uses. With "#.##",
            // 3.14159 gives "3.14" and 2.0 gives "2".
            if (decimalFormatSymbols.getDecimalSeparator() != '.')
                decimalFormatSymbols.setDecimalSeparator('.');
            // If the grouping separator were also '.', both separators would be the same
            // character. It is moved to a space to keep them distinct.
            if (decimalFormatSymbols.getGroupingSeparator() == '.')
                decimalFormatSymbols.setGroupingSeparator(' ');

            dFormat.setDecimalFormatSymbols(decimalFormatSymbols);
            isFormatFixed = true;
        }

        return dFormat.format(sum);
    }

    public static String GetMoneyFormatWithCurrency(double sum, String currency, boolean currencyLeft) {
        String res = GetMoneyFormat(sum);
        if (currencyLeft)
            res = currency + res;
        else
            res = res + currency;

        return res;
    }

    /**
     * Возвращает строку в зависимости от переданного количества.
     * @param i    Количество элементов.
     * @param txtZero     Текст, если количество равно нулю.
     * @param txtOne      Текст, если кол-во единица или заканчится на 1.
     * @param txtFew      Текст, если от 2 до 4.
     * @param txtMany     Текст, если кол-во еще какое-то.
     * @return            Возвращает текст в соответствии с числом.
     */
    public static String GetCounterString(int i, String txtZero, String txtOne, String txtFew, String txtMany) {
        // Zero and negative counts both return txtZero unformatted.
        String result = txtZero;

        if (i > 0) {
            // No zero count
            int tempNumber = (int) (i - Math.round(((double) i) / 10) * 10);

            if (tempNumber == 1) {
                // The count goes into the text as a string, so the text templates take it with %s.
                result = String.format(txtOne, Integer.toString(i));
            } else if ((tempNumber > 1) && (tempNumber < 5)) {
                result = String.format(txtFew, Integer.toString(i));
            } else {
                result = String.format(txtMany, Integer.toString(i));
            }
        }

        return result;
    }

    /**
     * Дешифровка AndroidID
     * @param aid   AndroidID
     * @return      Дешифрованное значение
     */
    public static String DecodeAID(String aid) {
        // A null aid throws here. The result has the same length as the input.
        char[] id = aid.toCharArray();
        char[] newID = new char[id.length];

        boolean even = false;
        for (int i = 0; i < id.length; i++) {
            // Characters at even indexes (0, 2, ...) are shifted up by 1, and those at odd indexes
            // down by 2.
            if (even) {
                newID[i] = (char) (id[i] - 2);
                even = false;
            } else {
                newID[i] = (char) (id[i] + 1);
                even = true;
            }
        }

        return new String(newID);
    }

    /**
     * Процедура вызова приложения по его идентификатору в Play market
     *
     * @param activity  вызывающее окно
     * @param id        идентификатор программы в маркете
     */
    public static void GoToMarketIntent(Context activity, String id) {
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        // The id is parsed as a full URI, so callers pass the complete market or web address, not
        // a bare package name.
        myIntent.setData(Uri.parse(id));
        // NEW_TASK is required because the context need not be an Activity.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            activity.startActivity(myIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Application not found", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Установка локали приложения
     *
     * @param activity приложение
     * @param locale   локаль в формате ru, en, de
     */
    public static void SetLocale(Context activity, String locale) {
        SetLocale(activity, locale, null);
    }

    /**
     * Установка локали приложения
     *
     * @param activity  приложение
     * @param lang      язык в формате ru, en, de
     * @param country   страна в формате RU, US, FR
     */
    public static void SetLocale(Context activity, String lang, String country) {
        Configuration config = activity.getResources().getConfiguration();
        // With a null country only the language is set, so country-specific resources are not
        // selected.
        config.locale = country == null ? new Locale(lang) : new Locale(lang, country);
        // This changes the shared Resources of the context. Views that are already inflated keep
        // their old strings until they are recreated.
        activity.getResources().updateConfiguration(config, activity
                .getResources().getDisplayMetrics());
    }

    /**
     * Установка шрифта по умолчанию через подмену статического поля Typeface
     *
     * @param context   контекст
     * @param staticTypefaceFieldName       поле шрифта
     * @param appFont                       новый шрифт приложения
     */
    public static void SetDefaultFont(Context context,
                                      String staticTypefaceFieldName, Typeface appFont) {
        try {
            // The field is looked up by name on Typeface and replaced for the whole process. The
            // context argument is not used.
            Field myField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            myField.setAccessible(true);
            myField.set(null, appFont);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Установка доступности элемента с дочерними элементами
     * @param v            вью элемент
     * @param enabledState доступность
     */
    public static void SetEnabled(View v, boolean enabledState) {
        // For a group, only its descendants change state. The group itself keeps its own enabled
        // flag.
        if (v instanceof ViewGroup) {
            for (int idx = 0; idx < ((ViewGroup) v).getChildCount(); idx++) {
                View child = ((ViewGroup) v).getChildAt(idx);
                SetEnabled(child, enabledState);
                child.setEnabled(enabledState);
            }
        } else {
            v.setEnabled(enabledState);
        }
    }

    /**
     * Логическая переменная - Онлайн ли пользователь
     * @param context   контекст приложения
     * @return          Онлайн или нет
     */
    public static boolean IsOnline(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // This is also true while a connection is still being set up, not only once it is
        // connected.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Парсинг календаря
     *
     * @param pattern           паттерн для парсинга
     * @param date              дата для парсинга
     * @return Полученный календарь
     *
     * @throws ParseException невозможность парсинга
     */
    public static Calendar parseCalendar(String pattern, String date) throws ParseException {
        // Parsing uses the default locale and time zone, so month names and the resulting instant
        // depend on the device settings.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date parsedDate = sdf.parse(date);

        Calendar result = Calendar.getInstance();
        result.setTime(parsedDate);

        return result;
    }

    /**
     * Возвращает признак вхождения строки 2 в строку 1 без учета регистра и с проверкой на null
     *
     * @param str1              строка 1
     * @param str2              строка 2
     * @return                  результат
     */
    public static boolean ContainsIgnoreCase(String str1, String str2) {
        boolean res = false;

        // If either string is null the result is false. An empty str2 is contained in any non-null
        // str1.
        if ((str2 != null) && (str1 != null)) {
            res = str1.toUpperCase().contains(str2.toUpperCase());
        }

        return res;
    }

    /**
     * Сравнение двух чисел
     *
     * @param left              левая часть
     * @param right             правая часть
     *
     * @return          -1                  left < right
     *                  0                   left = right
     *                  1                   left > right
     */
    public static int CompareInt(int left, int right) {
        // Plain comparisons are used so that extreme values cannot overflow, as left - right
        // could.
        return left > right ? 1 : (left < right ? -1 : 0);
    }

    /**
     * Признак проверки переменной на null или пустоту
     * @param str       входная строка
     *
     * @return          результат
     */
    public static boolean IsNullOrEmpty(String str) {
        return ((str == null) || str.isEmpty());
    }

    public static String PREF_RATE_COUNTER = "PrefRateCounter";
}
