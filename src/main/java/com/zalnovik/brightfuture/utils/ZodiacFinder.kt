package com.zalnovik.brightfuture.utils

import com.zalnovik.brightfuture.model.Sign

//Sign keys to translated names, one store for the whole app
private val zodiacSignsTranslations: MutableMap<String, String> = mutableMapOf()
private val chineseSignsTranslations: MutableMap<String, String> = mutableMapOf()

private val zodiacSignNames = listOf(
    "aries", "taurus", "gemini", "cancer", "leo", "virgo",
    "libra", "scorpio", "sagittarius", "capricorn", "aquarius", "pisces"
)

// First day of each zodiac sign as month * 100 + day, in the order of zodiacSignNames
private val zodiacSignStarts = listOf(321, 420, 521, 621, 723, 823, 923, 1023, 1122, 1222, 120, 219)

// The twelve-year cycle; 1900 is a year of the rat
private val chineseSignNames = listOf(
    "rat", "ox", "tiger", "rabbit", "dragon", "snake",
    "horse", "goat", "monkey", "rooster", "dog", "pig"
)

interface ZodiacFinder {

    val zodiacSignsTranslationMap: MutableMap<String, String>
        get() = zodiacSignsTranslations

    val chineseSignsTranslationMap: MutableMap<String, String>
        get() = chineseSignsTranslations

    //Returns the user's sign of the given horoscope type, or null for an unknown type
    fun getZodiacSignByUserBirthday(horoscopeName: String, day: Int, month: Int, year: Int): Sign? {
        if (horoscopeName.contains("Zodia\u0441Horoscope")) {
            val monthDay = month * 100 + day
            // Before 20 January the last start of the year, capricorn's, still holds
            val start = zodiacSignStarts.filter { it <= monthDay }.maxOrNull() ?: zodiacSignStarts.maxOrNull()
            val name = zodiacSignNames[zodiacSignStarts.indexOf(start)]
            return Sign(name, zodiacSignsTranslationMap[name] ?: "")
        }
        if (horoscopeName.contains("ChineseHoroscope")) {
            val name = chineseSignNames[Math.floorMod(year - 1900, 12)]
            return Sign(name, chineseSignsTranslationMap[name] ?: "")
        }
        return null
    }

    fun getZodiacSigns(): List<Sign> {
        return zodiacSignNames.map { Sign(it, zodiacSignsTranslationMap[it] ?: "") }
    }

    fun getChineseSigns(): List<Sign> {
        return chineseSignNames.map { Sign(it, chineseSignsTranslationMap[it] ?: "") }
    }
}
