/*
 * Top-level helpers: two print values, one logs its receiver at error level, and one formats Unix
 * seconds in a fixed time zone.
 */
package com.test.lib

import android.util.Log

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun addition() {
    print(9)
}

fun String.additiontoString() {
    print("$this 9")
}

fun String.additiontoStringMsg() {
    Log.e("TAG", "additiontoStringMsg: $this 1 - 12 - 2022")
}

fun Long.libFromUnixToFormatted() : String {
    val sdf = SimpleDateFormat("dd/MM/yy HH:mm", Locale.getDefault())
    sdf.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
    // Date takes milliseconds, so an input of 1700000000 seconds becomes 1700000000000.
    val netDate = Date(this * 1000)

    return sdf.format(netDate)
}
