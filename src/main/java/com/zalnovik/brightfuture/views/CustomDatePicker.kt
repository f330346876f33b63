/*
 * Sets up day, month and year NumberPickers inside view and keeps their selections in dayVal,
 * monthVal and yearVal. The month and year listeners set the day picker's maximum to the month's
 * length, using isLeapYear for February. They then reread the day picker, because a lower maximum
 * may have clamped it. ddmmyyyy returns a new array of the three stored values.
 */
package com.zalnovik.brightfuture.views

import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.widget.NumberPicker

import com.zalnovik.brightfuture.R

import java.text.DateFormatSymbols
import java.util.Calendar

/**
 * Wires three NumberPickers found in view. ddmmyyyy reports their last values.
 */
class CustomDatePicker (var view: View) {

    /**
     * These defaults match the initial picker values, so ddmmyyyy is meaningful before any
     * scroll.
     */
    private var monthVal = 1
    private var dayVal = 1
    private var yearVal = 1990
    private var daysOfMonth = 31


    init {

        setUpPickers()
    }

    /**
     * Sets ranges, start values and listeners on the pickers; init ignores the returned this.
     */
    private fun setUpPickers() : CustomDatePicker {
        val calendar = Calendar.getInstance()

        val monthPicker = view.findViewById<NumberPicker>(R.id.picker_month)
        val yearPicker = view.findViewById<NumberPicker>(R.id.picker_year)
        val dayPicker = view.findViewById<NumberPicker>(R.id.picker_day)
        val minYear = 1940
        // Years run from 1940 to the current year, so the fixed start of 1990 must fall in that
        // range.
        val maxYear = calendar.get(Calendar.YEAR)
        val MIN_MONTH = 1
        val monthName = DateFormatSymbols().months

        monthPicker.minValue = MIN_MONTH
        monthPicker.maxValue = 12
        monthPicker.value = 1
        // The 12 month names map in order onto values 1 to 12.
        monthPicker.displayedValues = monthName

        monthPicker.setOnValueChangedListener { _, _, newVal ->
            when(newVal) {
                1,3,5,7,8,10,12 -> {
                    daysOfMonth = 31
                    dayPicker.maxValue = daysOfMonth
                }
                4,6,9,11 -> {
                    daysOfMonth = 30
                    dayPicker.maxValue = daysOfMonth
                }
                2 -> {
                    // Uses the year shown at that moment, e.g. choosing February while 2000 is
                    // shown gives 29 days.
                    daysOfMonth = if (isLeapYear(yearPicker.value)) 29 else 28
                    dayPicker.maxValue = daysOfMonth
                }
            }
            monthVal = monthPicker.value
            // A shorter month clamps the day picker without calling its listener.
            dayVal = dayPicker.value
        }

        dayPicker.minValue = 1
        dayPicker.maxValue = 31
        dayPicker.value = 1
        dayPicker.setOnValueChangedListener { _, _, _ ->
            dayVal = dayPicker.value
        }

        // Every label matches its value.
        val arr: Array<String> = Array(maxYear - minYear + 1){""}
        var j = minYear
        // arr[i] labels year minYear + i, e.g. index 50 is " 1990", so the array length equals the
        // picker's range.
        for (i in arr.indices){
            arr[i] = " $j"
            j +=1
        }
        yearPicker.minValue = minYear
        yearPicker.maxValue = maxYear
        yearPicker.displayedValues = arr
        yearPicker.value = 1990
        yearPicker.setOnValueChangedListener { p0, _, _ ->
            try {
                if (monthPicker.value == 2) {
                    // p0 is the year picker itself, so this checks the newly selected year.
                    daysOfMonth = if (isLeapYear(p0.value)) 29 else 28
                    dayPicker.maxValue = daysOfMonth
                }
            }catch (e: Exception) {
                e.printStackTrace()
            }
            yearVal = yearPicker.value
            dayVal = dayPicker.value
        }

        setDividerColor(dayPicker)
        setDividerColor(monthPicker)
        setDividerColor(yearPicker)
        return this
    }

    /**
     * Month is 1-based, e.g. 15 March 1990 gives [15, 3, 1990].
     */
    val ddmmyyyy : Array<Int> get() {
        return arrayOf(dayVal, monthVal, yearVal)
    }

    /**
     * Changes only the year on a calendar and checks whether that year has more than 365 days,
     * e.g. 1900 gives false and 2000 gives true.
     */
    private fun isLeapYear(year: Int) : Boolean {
        val cal = Calendar.getInstance()
        cal[Calendar.YEAR] = year
        return cal.getActualMaximum(Calendar.DAY_OF_YEAR) > 365
    }

    /**
     * Sets the picker's private divider drawable to white through reflection, and failures are
     * logged and skipped. The assignment runs once per child, so a picker with no children is left
     * unchanged.
     */
    private fun setDividerColor(picker: NumberPicker?) {
        if (picker == null) return

        val count = picker.childCount
        for (i in 0 until count) {
            try {
                val dividerField = picker.javaClass.getDeclaredField("mSelectionDivider")
                dividerField.isAccessible = true
                dividerField[picker] = ColorDrawable(picker.resources.getColor(android.R.color.white))
                picker.invalidate()
            } catch (e: Exception) {
                Log.w("setDividerColor", e)
            }
        }
    }

    /**
     * Scaling changes only how the view is drawn, not the space it takes in layout.
     */
    fun setNumberPickerScale(view: View){
        view.scaleX = 1.5f
        view.scaleY = 1.5f
    }
}
