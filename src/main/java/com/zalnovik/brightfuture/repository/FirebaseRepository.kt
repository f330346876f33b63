/*
 * Reads a Firebase Realtime Database tree and turns it into model objects. firebaseDataGetter
 * walks language, then the "horoscope" part, horoscope type, sign, period and category. It stores
 * each language as JSON through the Room DAO and then calls callBackListener. The news and
 * compatibility getters return their list at once, and a single-value listener fills it later.
 * FirebaseInitialiser.mDatabaseFirebaseRef and, for firebaseDataGetter,
 * RoomInitialiser.mDatabaseRoom must already be set, or the !! throws. callBackListener must be
 * assigned before the read finishes, or no one is notified.
 */
package com.zalnovik.brightfuture.repository

import android.util.Log
import com.zalnovik.brightfuture.database.DataConverter
import com.zalnovik.brightfuture.database.FirebaseInitialiser
import com.zalnovik.brightfuture.database.RoomInitialiser
import com.zalnovik.brightfuture.model.Category
import com.zalnovik.brightfuture.model.DataParts
import com.zalnovik.brightfuture.model.HoroscopeType
import com.zalnovik.brightfuture.model.Language
import com.zalnovik.brightfuture.model.LanguageAsJson
import com.zalnovik.brightfuture.model.News
import com.zalnovik.brightfuture.model.Period
import com.zalnovik.brightfuture.model.Prediction
import com.zalnovik.brightfuture.model.Sign
import com.zalnovik.brightfuture.model.SignCompatibilityFirts
import com.zalnovik.brightfuture.model.SignCompatibilitySecond
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class FirebaseRepository
{

    // Called once per firebaseDataGetter read, with true on both success and cancellation.
    var callBackListener:CallBackListener? = null
    // Only ever set to true. It is passed to the callback, not read elsewhere.
    private var myValue = false
    val TAG = "FIREBASE_DATABASE"
    // Never cleared. A second firebaseDataGetter call appends the same languages again and inserts
    // all of them again.
    var listOfLanguage: MutableList<Language> = mutableListOf<Language>()

    // Does no setup and only returns this same instance.
    fun initialise(): FirebaseRepository {
        return this
    }
    // Reads <lang>/news once and maps each child to News.
    fun firebaseNewsGetter(lang: String): MutableList<News>{

        val newsList = mutableListOf<News>()
        FirebaseInitialiser.mDatabaseFirebaseRef!!.child(lang).child("news").addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onCancelled(p0: DatabaseError) {
                    System.out.println("ERROR FIREBASE!!! ${p0.details}")
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    for(newsItem in dataSnapshot.children){
                        val news = newsItem.getValue<News>(News::class.java)
                        // A child that maps to null throws here inside the callback.
                        newsList.add(news!!)
                    }
                }
            })
        // The list is filled only when onDataChange runs, so callers must not expect it to be
        // populated right after return.
        return newsList
            }


    fun firebaseDataGetter(){

        // Reads the whole root once, with language codes as top-level keys.
        FirebaseInitialiser.mDatabaseFirebaseRef!!.addListenerForSingleValueEvent(object : ValueEventListener{
            override fun onDataChange(dataSnapshot: DataSnapshot)
            {
                for (lang in dataSnapshot.children)
                {
                    for (part in lang.children)
                    {
                        // Only the "horoscope" child of a language is processed. Other parts are
                        // skipped.
                        if(part.key == "horoscope")
                        {
                            val languageN : Language = Language(lang.key!!, mutableListOf(DataParts(part.key!!, mutableListOf())))
                            listOfLanguage.add(languageN)
                            for (horoscopes in part.children)
                            {
                                val listOfSign = mutableListOf<Sign>()
                                // The type's translation comes from getHoroscope. Its signs are
                                // appended to listOfSign below, after filtering.
                                val horoscopeTypeN : HoroscopeType = HoroscopeType(horoscopes.key.toString(), getHoroscope(horoscopes), listOfSign)
                                languageN.listOfdataPartsTypes[0].listOfHorosocopeTypes.add(horoscopeTypeN)
                                for (sign in horoscopes.children)
                                {
                                    val listOfPeriod = mutableListOf<Period>()
                                    val signData = getSign(sign)
                                    // Only the translation from getSign is stored on the sign.
                                    val signN : Sign = Sign(sign.key.toString(), signData.first, listOfPeriod, 0)
                                    for (period in sign.children)
                                    {
                                        val listOfCategories = mutableListOf<Category>()
                                        val periodN : Period = Period(period.key.toString(), getPeriod(period), listOfCategories)
                                        for (category in period.children)
                                        {
                                            val predictionData = getPrediction(category)
                                            val categoryN : Category = Category(category.key.toString(), predictionData.first, predictionData.second)
                                            // A category whose body is missing or empty is
                                            // dropped. For example, a child holding only title and
                                            // timestamp keeps body "" and is skipped.
                                            if (categoryN.prediction.body != ""){
                                                listOfCategories.add(categoryN)
                                            }
                                        }
                                        //Filtrarea postarilor fara activitate
                                        if (periodN.listOfCategories.size > 0 && !periodN.name.equals(ignoreCase = true, other = "translation")){
                                            listOfPeriod.add(periodN)
                                        }
                                    }
                                    //Filtrarea signurilor fara activitate
                                    if (signN.listOfPeriods.size > 0 && !signN.signName.equals(ignoreCase = true, other = "translation")){
                                        listOfSign.add(signN)
                                    }
                                }
                            }
                        }
                    }
                }

                // Runs after the whole snapshot is parsed. Each language is saved as JSON, keyed
                // by its name.
                val horoscopeDAO = RoomInitialiser.mDatabaseRoom!!.objDAO
                for (i in 0 until listOfLanguage.size){
                    horoscopeDAO.insertLang(LanguageAsJson(listOfLanguage[i].languageName, DataConverter().fromList(listOfLanguage[i])))
                }
                myValue = true
                callBackListener?.onCallBack(myValue)
            }
            override fun onCancelled(error: DatabaseError) {
                Log.w(TAG, "Failed to read value.", error.toException())
                // Failure also reports true, so the listener cannot tell a failed read from a
                // successful one.
                myValue = true
                callBackListener?.onCallBack(myValue)
            }

        })
    }

    // Scans the category's children and picks known keys. Unknown keys are ignored, and keys that
    // are absent leave the defaults "" or 0. A child with a null key is skipped by continue.
    private fun getPrediction(childCategory: DataSnapshot) : Pair<String, Prediction> {

        val translation = "translation"
        val body = "body"
        val timestamp = "timestamp"
        val title = "title"
        val dataSourceUrl = "dataSourceUrl"

        var translationText = ""
        val prediction = Prediction("", "", 0, "")

        for (innerContent in childCategory.children){
            when (innerContent.key?: continue){
                translation -> translationText = innerContent.value.toString()
                body -> prediction.body = innerContent.value.toString()
                // A timestamp value that is not an integer throws NumberFormatException.
                timestamp -> prediction.timeStamp = innerContent.value.toString().toLong()
                title -> prediction.title = innerContent.value.toString()
                dataSourceUrl -> prediction.dataSourceUrl = innerContent.value.toString()
            }
        }

        return Pair(translationText, prediction)
    }

    // Returns the value of the period's "translation" child, or "" if it has none.
    private fun getPeriod(child : DataSnapshot) : String {

        var translationText = ""
        for (innerContent in child.children){
            when (innerContent.key?: continue) {
                "translation" -> translationText = innerContent.value.toString()
            }
        }

        return translationText
    }

    // Returns the pair (translation, imageUrl). Either part is "" when absent.
    private fun getSign(child : DataSnapshot) : Pair<String, String> {

        var translationText = ""
        var imgUrl = ""
        for (innerContent in child.children){
            when (innerContent.key?: continue)
            {
                "translation" -> translationText = innerContent.value.toString()
                "imageUrl" -> imgUrl = innerContent.value.toString()
            }
        }

        return Pair(translationText, imgUrl)
    }

    // Returns the horoscope type's "translation" value, or "".
    private fun getHoroscope(child : DataSnapshot) : String {

        var translationText = ""
        for (innerContent in child.children){
            when (innerContent.key?: continue){
                "translation" -> translationText = innerContent.value.toString()
            }
        }

        return translationText
    }






    // Always reads the "en" compatibility subtree, whatever the language. It builds one outer
    // entry per main sign, each holding one inner entry per paired sign.
    fun firebaseCompatibilityGetter(): MutableList<SignCompatibilityFirts> {

        val compatibilityList = mutableListOf<SignCompatibilityFirts>()


        FirebaseInitialiser.mDatabaseFirebaseRef!!.child("en").child("compatibility").addListenerForSingleValueEvent(object :
            ValueEventListener {


            override fun onCancelled(p0: DatabaseError) {
                Log.w(TAG, "Failed to read value.", p0.toException())
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                for(mainSignsCompatibility in dataSnapshot.children){
                    // Stays -1 when the key contains none of the numbers 0 to 11.
                    var order = -1

                    // The loop ascends, so the last match wins. For example, "sign_11" contains
                    // "1" and "11", giving 11, and "10_x" contains "0", "1" and "10", giving 10.
                    for (i in 0..11){
                        if (mainSignsCompatibility.key.toString().contains(i.toString(), ignoreCase = true)){
                            order = i
                        }
                    }

                    // Keeps the text after the last underscore: "3_aries" becomes "_aries", then
                    // "aries". A key with no underscore is kept whole.
                    val signCompatibilityFirts = SignCompatibilityFirts(
                        mainSignsCompatibility.key.toString().replaceBeforeLast('_',"").replace("_","")
                        ,order, mutableListOf())

                    for (signs in mainSignsCompatibility.children){

                        var order2 = -1
                        var sa = ""
                        var sb = ""
                        var cs = ""
                        var src = ""

                        // The same digit rule gives the paired sign's order from its own key.
                        for (i in 0..11){
                            if (signs.key.toString().contains(i.toString(), ignoreCase = true)){
                                order2 = i
                            }
                        }

                        // Reads the pair's fields by key. Any field that is absent stays "".
                        for (signsContent in signs.children){
                            when (signsContent.key?: continue){
                                "signA" -> sa = signsContent.value.toString()
                                "signB" -> sb = signsContent.value.toString()
                                "compatibilitySigns" -> cs = signsContent.value.toString()
                                "sourceUrl" -> src = signsContent.value.toString()
                            }


                        }
                        val signCompatibilitySecond = SignCompatibilitySecond(
                                signs.key.toString().replaceBeforeLast('_',"").replace("_",""),
                                order2, cs, sa, sb, src)
                        signCompatibilityFirts.signCompatibilitySecondList.add(signCompatibilitySecond)
                        }

                    compatibilityList.add(signCompatibilityFirts)

                }
            }

        })

        // Filled asynchronously, like the news list, when onDataChange runs.
        return compatibilityList
    }

    // Implemented by the caller to learn when firebaseDataGetter has finished, whether it
    // succeeded or was cancelled.
    interface CallBackListener{
        fun onCallBack(value: Boolean)
    }
}
