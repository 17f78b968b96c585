package com.belmevio.fmbconnect.model;

import android.icu.util.IslamicCalendar;

import java.util.Date;

public class DateHijri {

    /**
     * Today's month in the tabular (civil) Hijri calendar: 0 for Moharram up to 11 for Zilhaj.
     */
    public static int currentIslamicMonth() {
        IslamicCalendar calendar = new IslamicCalendar(new Date());
        calendar.setCalculationType(IslamicCalendar.CalculationType.ISLAMIC_CIVIL);
        return calendar.get(IslamicCalendar.MONTH);
    }
}
