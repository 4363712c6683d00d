/*
 * Date text helpers built on SimpleDateFormat in the default locale. They show a review write time
 * as a relative age when it falls today or as a dotted date otherwise, convert text between two
 * patterns, format a Date, and cut a dotted date out of a digit string. The input checks they make
 * and the parse failures they catch give an empty string rather than an exception, and each call
 * creates its own formatter.
 */
package norsavio.baedaltong.season2.util;

import android.content.Context;
import android.text.format.DateUtils;

import timber.log.Timber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import norsavio.baedaltong.season2.R;

public class TimeUtils {

    private TimeUtils() {

    }

    /***
     * YYYYMMDDhhmmss 포맷으로 받아와서 조건에 따라 형식을 변환한다.
     */
    public static String formatWriteTime(Context context, String writeTime) {
        String retDate = "";
        // The do-while(false) block lets each failed check break out to the single return of the
        // empty string.
        do {
            if (writeTime == null) {
                break;
            }

            if (writeTime.length() != 14) {
                break;
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            Date date = null;
            try {
                date = dateFormat.parse(writeTime);
            } catch (ParseException e) {
                Timber.e(e.getMessage());
                break;
            }

            Calendar nowCal = Calendar.getInstance();
            Calendar dateCal = Calendar.getInstance();
            dateCal.setTime(date);

            // Same day means equal year, month and day of month in the default time zone, not
            // merely less than 24 hours apart.
            if ((nowCal.get(Calendar.YEAR) == dateCal.get(Calendar.YEAR))
                    && (nowCal.get(Calendar.MONTH) == dateCal.get(Calendar.MONTH))
                    && nowCal.get(Calendar.DAY_OF_MONTH) == dateCal.get(Calendar.DAY_OF_MONTH)) {

                // 오늘 작성된 경우 현재 시각과의 차이를 시간/분 단위로 표현한다.
                long differMillSec = nowCal.getTimeInMillis() - dateCal.getTimeInMillis();
                // Hours and minutes are truncated: a write 3 h 25 min ago gives 3 hours and one 45
                // min ago gives 45 minutes; a time later today gives a negative difference and so
                // the just-now text.
                if (differMillSec >= DateUtils.HOUR_IN_MILLIS) {
                    retDate = context.getString(R.string.text_write_hour_ago, differMillSec / DateUtils.HOUR_IN_MILLIS);
                } else if (differMillSec >= DateUtils.MINUTE_IN_MILLIS) {
                    retDate = context.getString(R.string.text_write_minute_ago, differMillSec / DateUtils.MINUTE_IN_MILLIS);
                } else {
                    retDate = context.getString(R.string.text_write_just);
                }

            } else {
                // The same formatter is reused with the new pattern, so 20180105093000 from
                // another day prints 2018.01.05.
                dateFormat.applyPattern("yyyy.MM.dd");
                retDate = dateFormat.format(date);
            }

        } while (false);

        return retDate;
    }

    /***
     * oldPattern 형식의 날짜를 newPattern 형식으로 변환한다.
     */
    public static String convertPattern(String src, String oldPattern, String newPattern) {
        String retDate = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(oldPattern, Locale.getDefault());
            Date parsed = dateFormat.parse(src);

            dateFormat.applyPattern(newPattern);
            retDate = dateFormat.format(parsed);
        } catch (ParseException e) {
        }

        return retDate;
    }

    public static String formatDate(Date date, String pattern) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            return dateFormat.format(date);
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * 20180720 234444 -> 2018.07.20
     * 날짜까지만 표시한다.
     *
     * @param src YYYYMMDD로 시작하는 날짜 문자열
     */
    public static String formatDotDate(String src) {
        do {
            if (StringUtils.isBlank(src)) {
                break;
            }

            // 길이가 8글자 이내면 exception나서 처리불가
            if (src.length() < 8) {
                break;
            }

            // Inserting at 6 before 4 keeps the first index valid: 20180720234444 becomes
            // 201807.20 and then 2018.07.20. The characters are not checked to be digits.
            StringBuilder builder = new StringBuilder(src.substring(0, 8))
                    .insert(6, ".")
                    .insert(4, ".");

            return builder.toString();
        } while (false);

        return "";
    }
}
