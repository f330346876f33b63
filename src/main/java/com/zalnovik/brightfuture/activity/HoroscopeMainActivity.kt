/*
 * Runs the main horoscope screen: one container (frgmCont) whose fragment is switched by a bottom
 * bar and by callbacks from the child fragments. onCreate loads the stored user and a LiveData of
 * horoscope data in that user's language from Room. Each emission is converted into
 * listOfHoroscopesLang, fills the sign translation maps, derives the user's signs on first launch
 * and shows the sign previews. The tab index lives in itemPos, whose listener swaps in previews,
 * news or compatibility without back stack entries, while category, prediction and extra-sign
 * screens are pushed on the back stack and show the back button. News and compatibility lists come
 * from the Firebase repository during onCreate and are handed to their fragments when those tabs
 * are chosen.
 */
package com.zalnovik.brightfuture.activity

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.zalnovik.brightfuture.R
import com.zalnovik.brightfuture.billing.CheckBilling
import com.zalnovik.brightfuture.database.DataConverter
import com.zalnovik.brightfuture.database.FirebaseInitialiser
import com.zalnovik.brightfuture.database.RoomInitialiser
import com.zalnovik.brightfuture.fragment.FragmentCopatibility
import com.zalnovik.brightfuture.fragment.FragmentExtraSign
import com.zalnovik.brightfuture.fragment.FragmentNews
import com.zalnovik.brightfuture.fragment.FragmentSignCategoriesPreview
import com.zalnovik.brightfuture.fragment.FragmentSignPrediction
import com.zalnovik.brightfuture.fragment.FragmentSignPreviews
import com.zalnovik.brightfuture.fragment.PageFragment
import com.zalnovik.brightfuture.helper.ActivityStarter
import com.zalnovik.brightfuture.helper.GetURLFromDrawableName
import com.zalnovik.brightfuture.model.AppSettings
import com.zalnovik.brightfuture.model.Language
import com.zalnovik.brightfuture.model.LanguageAsJson
import com.zalnovik.brightfuture.model.News
import com.zalnovik.brightfuture.model.Prediction
import com.zalnovik.brightfuture.model.Sign
import com.zalnovik.brightfuture.model.SignCompatibilityFirts
import com.zalnovik.brightfuture.model.User
import com.zalnovik.brightfuture.utils.ZodiacFinder
import com.zalnovik.brightfuture.views.CustomBottomBar
import com.zalnovik.brightfuture.views.CustomTopBar
import com.zalnovik.brightfuture.views.ObservableInteger
import com.zalnovik.brightfuture.views.OnIntegerChangeListener

/**
 * Implements the callback interfaces of the sign previews, page and sign categories fragments, so
 * those fragments navigate by calling back into this activity.
 */
class HoroscopeMainActivity : AppCompatActivity(), CustomTopBar, ZodiacFinder, GetURLFromDrawableName,
    FragmentSignPreviews.CallBackListener, PageFragment.CallBackListener,
    FragmentSignCategoriesPreview.CallBackListener, ActivityStarter {


    /**
     * Set in onCreate from the DAO by the user's language code; it stays null for a code other
     * than 0 or 1.
     */
    var horoscopeJsonObj: LiveData<LanguageAsJson>? = null
    /**
     * Refilled by the observer with exactly one converted entry, read at index sysLang.
     */
    var listOfHoroscopesLang = mutableListOf<Language>()
    /**
     * Index of the selected bottom tab, shared with CustomBottomBar; its listener maps 0, 1 and 2
     * to previews, news and compatibility.
     */
    val itemPos = ObservableInteger()
    /**
     * Replaced, not filled, by the fetch in onCreate; a fragment gets whichever list is held when
     * its tab is opened.
     */
    var newsList = mutableListOf<News>()
    var compatibilityList = mutableListOf<SignCompatibilityFirts>()


    /**
     * These fields live for the whole process and outlive any one activity instance, so values
     * from an earlier instance are still present when onCreate runs again.
     */
    companion object {                                     //a singleton
        var castomBottomBar: CustomBottomBar? = null
        var myTopBar: View? = null
        var currentUser: User? = null
        // Stays -1 until onCreate sets it to 0, the only index listOfHoroscopesLang ever has.
        var sysLang = -1
        val appSettings = AppSettings(false)
        val mapOfBottomItems: MutableMap<String, Int> = mutableMapOf()
        // Set to the first entry of the user's signList on every emission.
        var currentZodiakSignName: String = ""

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android may restore this screen in a new process that never ran the splash, so Room,
        // Firebase and the fragments' companion arguments are unset: start again from the splash.
        if (RoomInitialiser.mDatabaseRoom == null) {
            startActivityAndFinishCurrent(this, SplashActivity::class.java)
            return
        }

        setContentView(R.layout.activity_horoscope)


        //Initialize map of bottomBar menu
        mapOfBottomItems.clear()
        // The clear above is needed because this companion map would otherwise keep keys from an
        // earlier instance, such as labels in another locale. Entries go in as menu, news,
        // compatibility, matching tab indices 0, 1, 2 in the itemPos listener, and mutableMapOf
        // keeps insertion order.
        mapOfBottomItems[resources.getString(R.string.menu)] = R.drawable.ic_bottombar_menu
        mapOfBottomItems[resources.getString(R.string.news)] = R.drawable.ic_bottombar_newspaper
        mapOfBottomItems[resources.getString(R.string.compatibility)] =
            R.drawable.ic_bottombar_compatibility

        //Get current user from Room datadase
        //Also get horoscopes (TransferObject)
        val checkBilling = CheckBilling()
        checkBilling.checkSubscription(this)
        val mUserDAO = RoomInitialiser.mDatabaseRoom!!.objDAO;
        // Takes the first stored user, so onCreate assumes at least one user row; an empty list
        // would throw here.
        currentUser = mUserDAO.users[0]
        val mHoroscopeDAO = RoomInitialiser.mDatabaseRoom!!.objDAO;
        // userLang 0 reads the "en" data and 1 the "ru" data; any other value leaves
        // horoscopeJsonObj null, and the !! on observe then throws.
        when (currentUser!!.userLang) {
            0 -> horoscopeJsonObj = mHoroscopeDAO.getHoroscopeLang("en")
            1 -> horoscopeJsonObj = mHoroscopeDAO.getHoroscopeLang("ru")
        }
        // Indexes listOfHoroscopesLang. The observer keeps one entry, the latest emission, at
        // index 0.
        sysLang = 0

        // This runs on every emission of the LiveData. Each run replaces the list's entry, replaces
        // the fragment and re-registers the tab listener.
        horoscopeJsonObj!!.observe(this, Observer { obj ->
            listOfHoroscopesLang.clear()
            // LiveData delivers only once the activity is at least started, so this first runs
            // after onCreate has returned and the bottom bar exists. Because the list is cleared
            // first, the converted entry is always at index 0 and a new emission replaces it
            // instead of appending.
            listOfHoroscopesLang.add(DataConverter().toList(obj.language))    //Convert to kotlin class
            // Must follow the add above, since initSingsTranslationNames reads
            // listOfHoroscopesLang[sysLang].
            initSingsTranslationNames() //Add Signs names into  signTranslationMap


            //Get current user's signs if it is first user's launch
            if (currentUser!!.signList.size == 0) {
                // Runs only while the stored user has no signs. The sign for the first horoscope
                // name goes in first, so it becomes signList[0] and currentZodiakSignName. A
                // userLang 0 user also gets the Chinese sign as the second entry, a userLang 1
                // user only one entry. Each !! throws if no sign matches the birthday.
                currentUser!!.signList.add(
                    getZodiacSignByUserBirthday(
                        "Zodia\u0441Horoscope",
                        currentUser!!.day,
                        currentUser!!.month,
                        currentUser!!.year
                    )!!.signName.capitalize()
                )
                if (currentUser!!.userLang == 0) {
                    currentUser!!.signList.add(
                        getZodiacSignByUserBirthday(
                            "ChineseHoroscope",
                            currentUser!!.day,
                            currentUser!!.month,
                            currentUser!!.year
                        )!!.signName.capitalize()
                    )
                }

            }

            currentZodiakSignName = currentUser!!.signList[0]
            myTopBar = findViewById(R.id.topBar)

            // Shows the previews tab on every emission, replacing whatever the container holds at
            // that moment, and adds no back stack entry.
            supportFragmentManager!!.beginTransaction().replace(
                R.id.frgmCont, FragmentSignPreviews.newInstance(
                    R.drawable.bg_tab, listOfHoroscopesLang, currentUser!!
                ), "FragmentSignPreview"
            ).commit()


            itemPos.setOnIntegerChangeListener(object : OnIntegerChangeListener {

                override fun onIntegerChanged(newValue: Int) {
                    // Each tab replaces the container without addToBackStack, so switching tabs
                    // never grows the back stack; a value other than 0, 1 or 2 leaves the
                    // container unchanged.
                    when (newValue) {
                        0 -> {

                            supportFragmentManager!!.beginTransaction().replace(
                                R.id.frgmCont, FragmentSignPreviews.newInstance(
                                    R.drawable.bg_tab, listOfHoroscopesLang, currentUser!!
                                ), "FragmentSignPreview"
                            ).commit()
                        }

                        1 -> {

                            supportFragmentManager!!.beginTransaction().replace(
                                R.id.frgmCont,
                                FragmentNews.newInstance(R.drawable.bg_tab, newsList),
                                "FragmentNews"
                            ).commit()
                        }

                        2 -> {

                            supportFragmentManager!!.beginTransaction().replace(
                                R.id.frgmCont,
                                FragmentCopatibility.newInstance(
                                    R.drawable.bg_registration,
                                    compatibilityList
                                ), "FragmentCopatibility"
                            ).commit()
                        }


                    }

                }
            })


        })

        //Set bottomBar menu
        castomBottomBar = CustomBottomBar(
            this@HoroscopeMainActivity,
            findViewById(R.id.bottomBarLL),
            mapOfBottomItems,
            itemPos
        )


        //Enable buttons
        findViewById<Button>(R.id.navigationBackBtn).setOnClickListener {
            onBackPressed()
        };
        // Stays hidden until a drill-down callback shows it, and onBackPressed hides it again on
        // return to the top level.
        findViewById<Button>(R.id.navigationBackBtn).visibility = View.GONE

        val fetch = Thread {
            newsList = FirebaseInitialiser.mFirebaseRepository!!.firebaseNewsGetter("en")
        }
        // run() executes the block on the calling thread instead of starting a new one, so
        // newsList is assigned on the main thread before the next line runs.
        fetch.run()
        val compatibilityFetch = Thread {
            compatibilityList =
                FirebaseInitialiser.mFirebaseRepository!!.firebaseCompatibilityGetter()
        }
        // Also runs synchronously, after the news fetch, so both lists are set before onCreate
        // returns.
        compatibilityFetch.run()

    }


    //If back button was pressed inside menu show bar
    override fun onBackPressed() {
        val fragmentManager: FragmentManager =
            supportFragmentManager;
        // With more than one entry the normal back pops one screen, e.g. prediction back to
        // categories, two entries down to one. With one or zero entries nothing is popped: the
        // button is hidden, itemPos goes to 0 for the previews tab and the bar is rebuilt, so back
        // at the top level stays on this screen.
        if (fragmentManager.backStackEntryCount > 1) {
            super.onBackPressed();
        } else {
            findViewById<Button>(R.id.navigationBackBtn).visibility = View.GONE
            itemPos.set(0)
            castomBottomBar = CustomBottomBar(
                this,
                findViewById(R.id.bottomBarLL),
                mapOfBottomItems,
                itemPos
            )

        }

    }


    //This method calls when clicked on Zodia sign and opens its categories
    override fun onCallBack(
        currentSign: Sign,
        position: Int,
        listOfHoroscopesLang: List<Language>
    ) {
        findViewById<Button>(R.id.navigationBackBtn).visibility = View.VISIBLE

        // Uses the listOfHoroscopesLang parameter, which shadows the field; addToBackStack lets
        // back return to the previews.
        supportFragmentManager!!.beginTransaction().replace(
            R.id.frgmCont,
            FragmentSignCategoriesPreview.newInstance(
                R.drawable.bg_tab,
                currentSign, currentUser!!, position, listOfHoroscopesLang
            ),
            "FragmentSignCategoriesPreview"
        ).addToBackStack(null)
            .commit()


    }

    //This method calls when clicked on happiness or other category and opens its prediction
    override fun onCallBackPrediction(currentPrediction: Prediction, categoryName: String, sign: Sign) {
        findViewById<Button>(R.id.navigationBackBtn).visibility = View.VISIBLE

        // Pushes the prediction for the chosen category under the same tag as the categories
        // screen.
        supportFragmentManager!!.beginTransaction().replace(
            R.id.frgmCont,
            FragmentSignPrediction.newInstance(
                R.drawable.bg_tab,
                currentPrediction,
                sign,
                categoryName
            ),
            "FragmentSignCategoriesPreview"
        ).addToBackStack(null)
            .commit()


    }

    //This method calls when clicked on AddSign button
    override fun onCallBackAddSign(currentSign: Sign, position: Int) {
        findViewById<Button>(R.id.navigationBackBtn).visibility = View.VISIBLE

        // position indexes the horoscope types of the first data part directly: for a userLang 0
        // user, 0 is the type read as Chinese in initSingsTranslationNames and 1 the zodiac type,
        // while userLang 1 data has only index 0.
        val dataParts = listOfHoroscopesLang[sysLang].listOfdataPartsTypes[0]
        val horoscopeType = dataParts.listOfHorosocopeTypes[position]


        // The user's own sign in the chosen type is found by its horoscopeName and the stored
        // birthday; the !! throws if none matches.
        supportFragmentManager!!.beginTransaction().replace(
            R.id.frgmCont,
            FragmentExtraSign.newInstance(
                R.drawable.bg_tab,
                horoscopeType.listOfSigns, getZodiacSignByUserBirthday(
                    horoscopeType.horoscopeName,
                    currentUser!!.day,
                    currentUser!!.month,
                    currentUser!!.year
                )!!
            ),
            "FragmentSignCategoriesPreview"
        ).addToBackStack(null)
            .commit()


    }


    //This method inits names of signs in 2 possible languages
    fun initSingsTranslationNames() {

        // Type order depends on language: userLang 0 data has the Chinese type at 0 and zodiac at
        // 1, userLang 1 only a zodiac type at 0. Keys are signName, values signTranslation. The
        // maps are not cleared, so each emission overwrites matching keys and keeps the rest, and
        // any other userLang fills nothing.
        if (currentUser!!.userLang == 0) {
            val dataParts = listOfHoroscopesLang[sysLang].listOfdataPartsTypes[0]
            val chineseType = dataParts.listOfHorosocopeTypes[0]
            chineseType.listOfSigns.forEach { x ->
                chineseSignsTranslationMap[x.signName] =
                    x.signTranslation
            }


            val zodiacType = dataParts.listOfHorosocopeTypes[1]
            zodiacType.listOfSigns.forEach { x ->
                zodiacSignsTranslationMap[x.signName] =
                    x.signTranslation
            }
        } else if (currentUser!!.userLang == 1) {
            val dataParts = listOfHoroscopesLang[sysLang].listOfdataPartsTypes[0]
            val zodiacType = dataParts.listOfHorosocopeTypes[0]
            zodiacType.listOfSigns.forEach { x ->
                zodiacSignsTranslationMap[x.signName] =
                    x.signTranslation
            }
        }
    }


}
