/*
 * Shows a compatibility screen where two dials each pick one of twelve positions, and three text
 * views show the chosen pair and the compatibility text for them. The background image id and the
 * nested compatibility list are passed in through companion fields that newInstance sets before
 * the fragment is built. onViewCreated sets up the top bar, the background and the first text,
 * then attaches one touch listener per dial. Each listener turns finger movement of more than 70
 * pixels into a 30-degree turn of its circle and a wrapped step of firstIndex or secondIndex, and
 * then calls updateSignsText.
 */
package com.zalnovik.brightfuture.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.zalnovik.brightfuture.R
import com.zalnovik.brightfuture.activity.HoroscopeMainActivity
import com.zalnovik.brightfuture.helper.GetURLFromDrawableName
import com.zalnovik.brightfuture.model.Sign
import com.zalnovik.brightfuture.model.SignCompatibilityFirts
import com.zalnovik.brightfuture.model.SignCompatibilitySecond
import com.zalnovik.brightfuture.utils.ZodiacFinder
import com.zalnovik.brightfuture.views.CustomTopBar

/**
 * Only the shown members are used here, and topBarChanger is not defined in this class.
 */
class FragmentCopatibility : Fragment(), ZodiacFinder, GetURLFromDrawableName, CustomTopBar {

    companion object {

        /**
         * Held in the companion, not in the fragment's arguments, so one value is shared by every
         * instance. A later newInstance call replaces it for fragments that already exist.
         */
        var bgImageId: Int? = null
        /**
         * Outer list indexed by firstIndex; each element's signCompatibilitySecondList is indexed
         * by secondIndex. Both indices run from 0 to 11, so updateSignsText needs at least twelve
         * entries at each level.
         */
        var copatibilityList: List<SignCompatibilityFirts>? = null

        fun newInstance(
            bgImageId: Int,
            copatibilityList: List<SignCompatibilityFirts>
        ): FragmentCopatibility {
            // Sets both companion fields before returning the fragment, so they are already set
            // when onViewCreated and updateSignsText read them.
            this.bgImageId = bgImageId
            this.copatibilityList = copatibilityList
            return FragmentCopatibility()
        }
    }

    /**
     * Current positions of the two dials, kept in the range 0..11. They are not saved to
     * savedInstanceState, so a recreated fragment starts again at 0 and 0.
     */
    private var firstIndex: Int = 0
    private var secondIndex: Int = 0


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must contain fragmentSignPreviewsIV, button1, button2, circle1, circle2 and
        // the three sign text views, which are all looked up below.
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // HoroscopeMainActivity.myTopBar must already be set when this view is created, because
        // the !! throws on null.
        topBarChanger(
            HoroscopeMainActivity.myTopBar!!,
            resources.getString(R.string.compatibility),
            false
        )

        // bgImageId comes from the companion; centerCrop fills the preview image view and crops
        // any overflow.
        Glide.with(this)
            .load(bgImageId)
            .centerCrop()
            .into(view.findViewById<ImageView>(R.id.fragmentSignPreviewsIV))

        // Fills the texts for the starting pair (0, 0) before any touch happens.
        updateSignsText(firstIndex, secondIndex)
        
        // These direction flags are captured by both touch listeners, so both dials share them. An
        // ACTION_DOWN, ACTION_UP or ACTION_CANCEL on either button clears them.
        var isGoRight = false
        var isGoLeft = false
        val button = requireView().findViewById<ImageButton>(R.id.button1)

        // Anchor point for dial 1. Each axis is updated only when a step fires on that axis, so
        // distances are measured from the last step, not from the last move event.
        var lastX1 = 0f
        var lastY1 = 0f

        // Every branch returns true, so the button takes the whole gesture and gets the later move
        // and up events.
        button.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    // A new gesture clears the direction latch, so its first step can pick a
                    // direction again.
                    MotionEvent.ACTION_DOWN -> {
                        lastX1 = event.x
                        lastY1 = event.y
                        isGoRight = false
                        isGoLeft = false
                        return true
                    }
                    MotionEvent.ACTION_MOVE -> {

                        // Event coordinates are relative to the button, and circle1.x cancels out
                        // on both sides. The test therefore reduces to 0 < event.x < circle1.width
                        // and 0 < event.y < circle1.height. Moves outside that box are ignored and
                        // leave the anchor unchanged.
                        if (event.x + requireView().findViewById<ImageView>(R.id.circle1).x > requireView().findViewById<ImageView>(
                                R.id.circle1
                            ).x
                            &&
                            event.y + requireView().findViewById<ImageView>(R.id.circle1).y > requireView().findViewById<ImageView>(
                                R.id.circle1
                            ).y

                            &&
                            event.x + requireView().findViewById<ImageView>(R.id.circle1).x < requireView().findViewById<ImageView>(
                                R.id.circle1
                            ).x + requireView().findViewById<ImageView>(R.id.circle1).width
                            &&
                            event.y + requireView().findViewById<ImageView>(R.id.circle1).y < requireView().findViewById<ImageView>(
                                R.id.circle1
                            ).y + requireView().findViewById<ImageView>(R.id.circle1).height
                        ) {
                            // At most one step fires per move event, checked in this order: left,
                            // up, right, down. Example: the anchor is at x=200 and the finger
                            // moves to x=120; 200-120=80 > 70, so a step fires and the anchor
                            // becomes 120.
                            if (lastX1 - event.x > 70f) {
                                lastX1 = event.x
                                // The empty branch keeps the direction latched: only the first
                                // step of a gesture sets it. A leftward or downward first step
                                // latches forward (isGoRight); an upward or rightward first step
                                // latches backward (isGoLeft).
                                if (isGoLeft || isGoRight) {
                                } else {
                                    isGoRight = true
                                    isGoLeft = false
                                }
                                // The rotation follows this motion (left and up add 30 degrees,
                                // right and down subtract 30), but the index follows the latched
                                // direction. So reversing within one gesture turns the circle back
                                // while the index keeps stepping the same way.
                                requireView().findViewById<ImageView>(R.id.circle1).rotation =
                                    requireView().findViewById<ImageView>(R.id.circle1).rotation + 30f
                                if (isGoRight) {
                                    // Forward step wraps 11 to 0. Example: firstIndex 11 becomes
                                    // 0, and firstIndex 4 becomes 5.
                                    if (firstIndex < 11) {
                                        firstIndex += 1
                                    } else {
                                        firstIndex = 0
                                    }
                                } else if (isGoLeft) {
                                    // Backward step wraps 0 to 11. Example: firstIndex 0 becomes
                                    // 11, and firstIndex 4 becomes 3.
                                    if (firstIndex == 0) {
                                        firstIndex = 11
                                    } else {
                                        firstIndex -= 1
                                    }
                                }
                                updateSignsText(firstIndex, secondIndex)
                            } else if (lastY1 - event.y > 70f) {
                                lastY1 = event.y
                                if (isGoLeft || isGoRight) {
                                } else {
                                    isGoRight = false
                                    isGoLeft = true
                                }
                                requireView().findViewById<ImageView>(R.id.circle1).rotation =
                                    requireView().findViewById<ImageView>(R.id.circle1).rotation + 30f
                                if (isGoRight) {
                                    if (firstIndex < 11) {
                                        firstIndex += 1
                                    } else {
                                        firstIndex = 0
                                    }
                                } else if (isGoLeft) {
                                    if (firstIndex == 0) {
                                        firstIndex = 11
                                    } else {
                                        firstIndex -= 1
                                    }
                                }
                                updateSignsText(firstIndex, secondIndex)
                            } else if (lastX1 - event.x < -70f) {
                                lastX1 = event.x
                                if (isGoLeft || isGoRight) {
                                } else {
                                    isGoRight = false
                                    isGoLeft = true
                                }
                                requireView().findViewById<ImageView>(R.id.circle1).rotation =
                                    requireView().findViewById<ImageView>(R.id.circle1).rotation - 30f
                                if (isGoRight) {
                                    if (firstIndex < 11) {
                                        firstIndex += 1
                                    } else {
                                        firstIndex = 0
                                    }
                                } else if (isGoLeft) {
                                    if (firstIndex == 0) {
                                        firstIndex = 11
                                    } else {
                                        firstIndex -= 1
                                    }
                                }
                                updateSignsText(firstIndex, secondIndex)
                            } else if (lastY1 - event.y < -70f) {
                                lastY1 = event.y
                                if (isGoLeft || isGoRight) {
                                } else {
                                    isGoRight = true
                                    isGoLeft = false
                                }
                                requireView().findViewById<ImageView>(R.id.circle1).rotation =
                                    requireView().findViewById<ImageView>(R.id.circle1).rotation - 30f
                                if (isGoRight) {
                                    if (firstIndex < 11) {
                                        firstIndex += 1
                                    } else {
                                        firstIndex = 0
                                    }
                                } else if (isGoLeft) {
                                    if (firstIndex == 0) {
                                        firstIndex = 11
                                    } else {
                                        firstIndex -= 1
                                    }
                                }
                                updateSignsText(firstIndex, secondIndex)
                            }
                        }
                        return true
                    }
                    // Clearing on lift means the next gesture chooses its direction afresh.
                    MotionEvent.ACTION_UP -> {
                        isGoRight = false
                        isGoLeft = false
                        return true
                    }
                    // Handled the same as ACTION_UP, so an interrupted gesture does not leave the
                    // latch set.
                    MotionEvent.ACTION_CANCEL -> {
                        isGoRight = false
                        isGoLeft = false
                        return true
                    }
                }
                // Other actions, such as extra pointers, are also consumed without any effect.
                return true
            }
        })

        // Dial 2 mirrors dial 1 but drives circle2 and secondIndex, with its own anchor in lastX2
        // and lastY2.
        val button2 = requireView().findViewById<ImageButton>(R.id.button2)
        var lastX2 = 0f
        var lastY2 = 0f
        button2.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    // This also clears the direction flags that dial 1 uses.
                    MotionEvent.ACTION_DOWN -> {
                        lastX2 = event.x
                        lastY2 = event.y
                        isGoRight = false
                        isGoLeft = false
                        return true
                    }
                    MotionEvent.ACTION_MOVE -> {

                        // As for dial 1, this reduces to 0 < event.x < circle2.width and 0 <
                        // event.y < circle2.height.
                        if (event.x + requireView().findViewById<ImageView>(R.id.circle2).x > requireView().findViewById<ImageView>(
                                R.id.circle2
                            ).x
                            &&
                            event.y + requireView().findViewById<ImageView>(R.id.circle2).y > requireView().findViewById<ImageView>(
                                R.id.circle2
                            ).y

                            &&
                            event.x + requireView().findViewById<ImageView>(R.id.circle2).x < requireView().findViewById<ImageView>(
                                R.id.circle2
                            ).x + requireView().findViewById<ImageView>(R.id.circle2).width
                            &&
                            event.y + requireView().findViewById<ImageView>(R.id.circle2).y < requireView().findViewById<ImageView>(
                                R.id.circle2
                            ).y + requireView().findViewById<ImageView>(R.id.circle2).height
                        ) {

                            // Same order and 70-pixel threshold as dial 1: left, up, right, down,
                            // with at most one step per event.
                            if (lastX2 - event.x > 70f) {
                                lastX2 = event.x
                                if (isGoLeft || isGoRight) {
                                } else {
                                    isGoRight = true
                                    isGoLeft = false
                                }
                                requireView().findViewById<ImageView>(R.id.circle2).rotation =
                                    requireView().findViewById<ImageView>(R.id.circle2).rotation + 30f
                                // Forward step wraps 11 to 0 and backward step wraps 0 to 11. The
                                // first index is never changed here.
                                if (isGoRight) {
                                    if (secondIndex < 11) {
                                        secondIndex += 1
                                    } else {
                                        secondIndex = 0
                                    }
                                } else if (isGoLeft) {
                                    if (secondIndex == 0) {
                                        secondIndex = 11
                                    } else {
                                        secondIndex -= 1
                                    }
                                }
                                // Passes both indices, because the second sign and the
                                // compatibility text depend on the first index as well.
                                updateSignsText(firstIndex, secondIndex)
                            } else if (lastY2 - event.y > 70f) {
                                lastY2 = event.y
                                if (isGoLeft || isGoRight) {
                                } else {
                                    isGoRight = false
                                    isGoLeft = true
                                }
                                requireView().findViewById<ImageView>(R.id.circle2).rotation =
                                    requireView().findViewById<ImageView>(R.id.circle2).rotation + 30f
                                if (isGoRight) {
                                    if (secondIndex < 11) {
                                        secondIndex += 1
                                    } else {
                                        secondIndex = 0
                                    }
                                } else if (isGoLeft) {
                                    if (secondIndex == 0) {
                                        secondIndex = 11
                                    } else {
                                        secondIndex -= 1
                                    }
                                }
                                updateSignsText(firstIndex, secondIndex)
                            } else if (lastX2 - event.x < -70f) {
                                lastX2 = event.x
                                if (isGoLeft || isGoRight) {
                                } else {
                                    isGoRight = false
                                    isGoLeft = true
                                }
                                requireView().findViewById<ImageView>(R.id.circle2).rotation =
                                    requireView().findViewById<ImageView>(R.id.circle2).rotation - 30f
                                if (isGoRight) {
                                    if (secondIndex < 11) {
                                        secondIndex += 1
                                    } else {
                                        secondIndex = 0
                                    }
                                } else if (isGoLeft) {
                                    if (secondIndex == 0) {
                                        secondIndex = 11
                                    } else {
                                        secondIndex -= 1
                                    }
                                }
                                updateSignsText(firstIndex, secondIndex)
                            } else if (lastY2 - event.y < -70f) {
                                lastY2 = event.y
                                if (isGoLeft || isGoRight) {
                                } else {
                                    isGoRight = true
                                    isGoLeft = false
                                }
                                requireView().findViewById<ImageView>(R.id.circle2).rotation =
                                    requireView().findViewById<ImageView>(R.id.circle2).rotation - 30f
                                if (isGoRight) {
                                    if (secondIndex < 11) {
                                        secondIndex += 1
                                    } else {
                                        secondIndex = 0
                                    }
                                } else if (isGoLeft) {
                                    if (secondIndex == 0) {
                                        secondIndex = 11
                                    } else {
                                        secondIndex -= 1
                                    }
                                }
                                updateSignsText(firstIndex, secondIndex)
                            }
                        }
                        // Returned even when the move was outside the circle bounds, so the
                        // gesture stays with this button.
                        return true
                    }
                    MotionEvent.ACTION_UP -> {
                        isGoRight = false
                        isGoLeft = false
                        return true
                    }
                    // Same reset as ACTION_UP.
                    MotionEvent.ACTION_CANCEL -> {
                        isGoRight = false
                        isGoLeft = false
                        return true
                    }
                }
                return true
            }
        })
    }

    /**
     * Reads firstIndex into copatibilityList, then reads secondIndex into that entry's
     * signCompatibilitySecondList. It throws if the list is null or either index is out of range;
     * the listeners keep both indices in 0..11.
     */
    fun updateSignsText(indexFirst: Int, indexSecond: Int) {
        // Name of the first sign, upper-cased with the default locale.
        requireView().findViewById<TextView>(R.id.tv_sign_1).text = copatibilityList?.get(indexFirst)!!.signName.toUpperCase()
        // The second sign's name comes from the first sign's own nested list. Example: indices (2,
        // 5) show entry 5 of entry 2's list.
        requireView().findViewById<TextView>(R.id.tv_sign_2).text = copatibilityList?.get(indexFirst)!!.signCompatibilitySecondList[indexSecond].signName.toUpperCase()
        // The compatibility text is stored on the nested entry for the pair and is shown as
        // stored, without upper-casing.
        requireView().findViewById<TextView>(R.id.tv_signs_compare).text = copatibilityList?.get(indexFirst)!!.signCompatibilitySecondList[indexSecond].compatibilitySigns
    }

}
