/*
 * Unit tests that implement ZodiacFinder to call its lookups directly: zodiac sign boundaries, the
 * twelve-year Chinese cycle, translations and an unknown type. The zodiac helper fixes the year at
 * 1990 and the Chinese one fixes 1 January, so only the date or the year varies.
 */
package com.zalnovik.brightfuture

import com.zalnovik.brightfuture.utils.ZodiacFinder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ZodiacFinderTest : ZodiacFinder {

    private fun zodiac(day: Int, month: Int) =
        getZodiacSignByUserBirthday("Zodia\u0441Horoscope", day, month, 1990)!!.signName

    private fun chinese(year: Int) =
        getZodiacSignByUserBirthday("ChineseHoroscope", 1, 1, year)!!.signName

    @Test
    fun zodiacSignsChangeOnTheirFirstDay() {
        assertEquals("pisces", zodiac(20, 3))
        assertEquals("aries", zodiac(21, 3))
        assertEquals("aries", zodiac(19, 4))
        assertEquals("taurus", zodiac(20, 4))
        assertEquals("leo", zodiac(23, 7))
        assertEquals("scorpio", zodiac(21, 11))
        assertEquals("sagittarius", zodiac(22, 11))
        // 1990 was no leap year, yet 29 February still gives pisces.
        assertEquals("pisces", zodiac(29, 2))
    }

    @Test
    fun capricornSpansTheYearsEnd() {
        assertEquals("sagittarius", zodiac(21, 12))
        assertEquals("capricorn", zodiac(22, 12))
        assertEquals("capricorn", zodiac(31, 12))
        assertEquals("capricorn", zodiac(1, 1))
        assertEquals("capricorn", zodiac(19, 1))
        assertEquals("aquarius", zodiac(20, 1))
    }

    @Test
    fun chineseSignsFollowTheTwelveYearCycle() {
        assertEquals("rat", chinese(1900))
        assertEquals("pig", chinese(1911))
        assertEquals("rat", chinese(1912))
        // 1990 is 90 years after the rat year 1900; 90 mod 12 is 6, which lands on horse, and 1899
        // wraps back to pig.
        assertEquals("horse", chinese(1990))
        assertEquals("pig", chinese(1899))
    }

    @Test
    fun signsCarryTheirTranslationsAndUnknownTypesHaveNone() {
        zodiacSignsTranslationMap["leo"] = "Lion"
        assertEquals("Lion", getZodiacSignByUserBirthday("Zodia\u0441Horoscope", 1, 8, 2000)!!.signTranslation)
        assertEquals("Lion", getZodiacSigns()[4].signTranslation)
        assertEquals(listOf("rat", "ox"), getChineseSigns().take(2).map { it.signName })
        assertNull(getZodiacSignByUserBirthday("ZodiacHoroscope", 1, 8, 2000))
    }
}
