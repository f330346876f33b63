/*
 * Builds a row of tabs inside bottomBarLL from nameAndIconMap and tracks which one is selected.
 * Each entry becomes an Item in bottomViewMap, keyed by an inflated view, and the first entry
 * starts pressed. A click marks only its own key as pressed and calls generateViews. That call
 * clears the row, reinflates every tab from the pressed or unpressed layout and writes the
 * selected position into index.
 */
package com.zalnovik.brightfuture.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zalnovik.brightfuture.R

class CustomBottomBar(
    var context: Context,
    var bottomBarLL: LinearLayout,
    nameAndIconMap: Map<String, Int>,
    var index: ObservableInteger,
) {

    /**
     * mutableMapOf keeps insertion order, so tab order and the positions written to index follow
     * the order of nameAndIconMap.
     */
    private val bottomViewMap: MutableMap<View, Item> = mutableMapOf()

    init {
        // Clearing first drops any children already in bottomBarLL, so the row holds only these
        // tabs.
        bottomBarLL.removeAllViews()

        var firstItem: Boolean = true

        nameAndIconMap.forEach {
            val name = it.key
            val icon = it.value
            // Each inflation creates a distinct object, so every entry gets its own key even when
            // two entries share a name or icon.
            val itemStateUnPressedView =
                (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.item_unpressed,
                    null
                )
            bottomViewMap[itemStateUnPressedView] = Item(name, icon, firstItem)
            firstItem = false
        }
        bottomViewMap.forEach { (key, _) ->
            bottomBarLL.addView(key)
            key.setOnClickListener {
                bottomViewMap.forEach { (k, v) ->
                    v.isPressed = key == k
                }
                generateViews()
            }
        }
        // After this first build with a non-empty map, the first tab shows as pressed and index
        // has been set to 0.
        generateViews()
    }

    /**
     * Rebuilds the whole row on every call rather than updating views in place, so each tab is a
     * freshly inflated view.
     */
    private fun generateViews() {
        bottomBarLL.removeAllViews()
        // Positions count from 0 in map order, e.g. clicking the third of four tabs leads to
        // index.set(2).
        bottomViewMap.toList().forEachIndexed { position, (key, item) ->
            if (item.isPressed) {
                index.set(position)
                val itemStatePressedView =
                    (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                        R.layout.item_pressed,
                        null
                    )

                val icon = itemStatePressedView.findViewById<ImageView>(R.id.iconItemBottomBar)
                val text = itemStatePressedView.findViewById<TextView>(R.id.textItemBottomBar)
                // Width MATCH_PARENT with weight 1f gives each tab an equal share of the row's
                // width.
                itemStatePressedView.layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1f
                    )

                icon.setImageDrawable(context.resources.getDrawable(item.iconId))
                text.text = item.name

                // The listener captures key, the map key for this entry rather than the view on
                // screen, so a click on a rebuilt view still finds its Item.
                itemStatePressedView.setOnClickListener {
                    bottomViewMap.forEach { (k, v) ->
                        v.isPressed = key == k
                    }
                    generateViews()
                }
                bottomBarLL.addView(itemStatePressedView)
            } else {
                val itemStateUnPressedView =
                    (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                        R.layout.item_unpressed,
                        null
                    )

                val icon = itemStateUnPressedView.findViewById<ImageView>(R.id.iconItemBottomBar)
                val text = itemStateUnPressedView.findViewById<TextView>(R.id.textItemBottomBar)
                itemStateUnPressedView.layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1f
                    )

                icon.setImageDrawable(context.resources.getDrawable(item.iconId))
                text.text = item.name

                itemStateUnPressedView.setOnClickListener {
                    bottomViewMap.forEach { (k, v) ->
                        v.isPressed = key == k
                    }
                    generateViews()
                }

                bottomBarLL.addView(itemStateUnPressedView)
            }
        }
    }

    /**
     * name is the label text, iconId a drawable resource id, and isPressed marks the single
     * selected item.
     */
    class Item(var name: String, var iconId: Int, var isPressed: Boolean)

}
