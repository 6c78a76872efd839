package com.tt.ug.le.game

import java.math.BigDecimal

/** Amounts in cents shown as yuan. */
object MoneyUtils {

    /** 188 -> "1.88", 100 -> "1", 150 -> "1.5". */
    @JvmStatic
    fun format(cents: Int): String =
        BigDecimal(cents).movePointLeft(2).stripTrailingZeros().toPlainString()
}
