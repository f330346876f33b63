/*
 * Checks that DataConverter's pairs of conversions give back equal values. One pair is fromList
 * then toList for a Language nested down to one prediction; the other is fromArrayList then
 * fromString for a list of sign names.
 */
package com.zalnovik.brightfuture

import com.zalnovik.brightfuture.database.DataConverter
import com.zalnovik.brightfuture.model.Category
import com.zalnovik.brightfuture.model.DataParts
import com.zalnovik.brightfuture.model.HoroscopeType
import com.zalnovik.brightfuture.model.Language
import com.zalnovik.brightfuture.model.Period
import com.zalnovik.brightfuture.model.Prediction
import com.zalnovik.brightfuture.model.Sign
import org.junit.Assert.assertEquals
import org.junit.Test

class DataConverterTest {

    @Test
    fun languageAndSignListSurviveTheirRoundTrips() {
        val prediction = Prediction("Body", "https://source.example", 1765929600L, "Title")
        val sign = Sign("leo", "Leo", mutableListOf(Period("today", "Today", mutableListOf(Category("love", "Love", prediction)))))
        val language = Language("en", mutableListOf(DataParts("parts", mutableListOf(HoroscopeType("Zodia\u0441Horoscope", "Zodiac", mutableListOf(sign))))))
        val converter = DataConverter()
        // Passes only if every level, down to the prediction's timestamp and source, comes back
        // equal.
        assertEquals(language, converter.toList(converter.fromList(language)))
        val signs = arrayListOf("Leo", "Horse")
        assertEquals(signs, converter.fromString(converter.fromArrayList(signs)))
    }
}
