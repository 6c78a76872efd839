/*
 * Computes the milliseconds from now until the next time the clock reaches a given hour, in the
 * default time zone. The calculation is static; getInstance returns a singleton created lazily by
 * a holder class.
 */
package com.tt.ug.reward.game;

import java.util.Calendar;

public class DailyHourCalculator {
    static class HourHolder {
        private static final DailyHourCalculator INSTANCE = new DailyHourCalculator();
    }

    public static DailyHourCalculator getInstance() {
        return HourHolder.INSTANCE;
    }

    /**
     * 获取当前时间到hour小时的毫秒数
     * @param hour 目标小时
     * @return 当前时间到hour的毫秒值
     */
    public static Long getMillisUntilHour(int hour) {
        // If the target is 8 and it is now 7:15, the result is today at 8:00, which is 2,700,000
        // ms. At 8:05, or even at exactly 8:00:00, the target moves to tomorrow at 8:00, because
        // the hour alone decides.
        Calendar calendar = Calendar.getInstance();
        // 如果当前时间已经过了今天的目标时间 -> 移到明天
        if (calendar.get(Calendar.HOUR_OF_DAY) - hour >= 0) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        } else {
            calendar.add(Calendar.DAY_OF_YEAR, 0);
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);


        return calendar.getTimeInMillis() - System.currentTimeMillis();
    }
}
