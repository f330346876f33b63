/*
 * Tests the Firebase repository against a JSON file named by a system property: pruning of the
 * horoscope tree, the order of news, and compatibility entries built from keyed names. setUp
 * writes the fixture to a temp file, points the property at it and opens Firebase and Room;
 * tearDown clears the property. Each getter fills its lists later, so the tests run the main
 * looper until they hold.
 */
package com.zalnovik.brightfuture

import com.google.firebase.database.FirebaseDatabase
import com.zalnovik.brightfuture.database.FirebaseInitialiser
import com.zalnovik.brightfuture.database.RoomInitialiser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FirebaseRepositoryTest {

    /**
     * Only rat, today, love carries a body; luck, week's career and all of ox lack one, so they
     * are the entries that must be dropped. News keys 1, 2 and 10 sort differently as numbers than
     * as strings.
     */
    private val database = """{"en": {
        "horoscope": {"ChineseHoroscope": {"translation": "Chinese",
            "rat": {"translation": "Rat", "imageUrl": "rat",
                "today": {"translation": "Today",
                    "love": {"translation": "Love", "body": "b1", "timestamp": 5, "title": "t", "dataSourceUrl": "u"},
                    "luck": {"translation": "Luck", "title": "no body"}},
                "week": {"translation": "Week", "career": {"translation": "Career", "title": "no body"}}},
            "ox": {"translation": "Ox", "today": {"love": {"title": "no body"}}}}},
        "news": {"2": {"title": "B", "body": "b"}, "10": {"title": "C"}, "1": {"title": "A", "body": "a"}},
        "compatibility": {
            "10_capricorn": {"02_gemini": {"signA": "capricorn", "signB": "gemini", "compatibilitySigns": "ok", "sourceUrl": "s"}},
            "1_taurus": {"11_aquarius": {"signA": "taurus"}}}}}"""

    @Before
    fun setUp() {
        AppDriver.reset()
        val file = File.createTempFile("database", ".json")
        file.writeText(database)
        // Reads happen after this point, as the third test shows by changing the property once
        // setUp is done.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, file.path)
        FirebaseInitialiser.initFirebaseDatabase()
        RoomInitialiser.initRoomDatabase(RuntimeEnvironment.getApplication(), "test-db")
    }

    @After
    fun tearDown() {
        // Clearing the property keeps later tests in the same JVM from reading this fixture.
        System.clearProperty(FirebaseDatabase.FILE_PROPERTY)
    }

    @Test
    fun horoscopeKeepsOnlySignsPeriodsAndCategoriesWithABody() {
        val repository = FirebaseInitialiser.mFirebaseRepository!!
        repository.firebaseDataGetter()
        AppDriver.idleUntil({ repository.listOfLanguage.isNotEmpty() })
        val language = repository.listOfLanguage.single()
        assertEquals("en", language.languageName)
        val type = language.listOfdataPartsTypes[0].listOfHorosocopeTypes.single()
        assertEquals("ChineseHoroscope" to "Chinese", type.horoscopeName to type.nameTranslation)
        val sign = type.listOfSigns.single()
        assertEquals("rat" to "Rat", sign.signName to sign.signTranslation)
        val period = sign.listOfPeriods.single()
        assertEquals("today" to "Today", period.name to period.nameTranslation)
        val category = period.listOfCategories.single()
        assertEquals("love" to "Love", category.name to category.nameTranslation)
        // The order is body, source, title; the fixture's timestamp 5 comes back as the Long 5L.
        assertEquals(listOf("b1", "u", "t"), listOf(category.prediction.body, category.prediction.dataSourceUrl, category.prediction.title))
        assertEquals(5L, category.prediction.timeStamp)
    }

    @Test
    fun newsComeInKeyOrderAndCompatibilityKeysGiveNamesAndOrder() {
        val repository = FirebaseInitialiser.mFirebaseRepository!!
        val news = repository.firebaseNewsGetter("en")
        val compatibility = repository.firebaseCompatibilityGetter()
        // Both getters return their lists at once, still empty, and fill them after the data
        // arrives.
        assertTrue(news.isEmpty())
        AppDriver.idleUntil({ news.isNotEmpty() && compatibility.isNotEmpty() })
        // Numeric key order 1, 2, 10 gives A, B, C, where string order would give A, C, B. C has
        // no body, so it gets the empty default.
        assertEquals(listOf("A" to "a", "B" to "b", "C" to ""), news.map { it.title to it.body })
        val capricorn = compatibility.single { it.signName == "capricorn" }
        // The key "10_capricorn" gives the name after the underscore and the number before it as
        // sortIndex.
        assertEquals(10, capricorn.sortIndex)
        val gemini = capricorn.signCompatibilitySecondList.single()
        assertEquals(listOf("gemini", "capricorn", "gemini", "ok", "s"),
            listOf(gemini.signName, gemini.signA, gemini.signB, gemini.compatibilitySigns, gemini.sourceUrl))
        // The leading zero is ignored: "02_gemini" gives 2.
        assertEquals(2, gemini.sortIndex)
        val taurus = compatibility.single { it.signName == "taurus" }
        assertEquals(1 to 11, taurus.sortIndex to taurus.signCompatibilitySecondList.single().sortIndex)
    }

    @Test
    fun unreadableDatabaseLeavesTheListsEmpty() {
        // Set after setUp, so the repository is already built and only its reads fail; nothing may
        // be filled.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, "/nonexistent/database.json")
        val repository = FirebaseInitialiser.mFirebaseRepository!!
        val news = repository.firebaseNewsGetter("en")
        repository.firebaseDataGetter()
        AppDriver.idleUntil(rounds = 5)
        assertTrue(news.isEmpty())
        assertTrue(repository.listOfLanguage.isEmpty())
    }
}
