package com.zalnovik.brightfuture.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zalnovik.brightfuture.R

/**
 * Shows one tab per map entry. Each click rebuilds every child view: the selected entry gets the
 * pressed layout and the rest get the unpressed one.
 */
class CustomBottomBar(
    var context: Context,
    var bottomBarLL: LinearLayout,
    iconAndNameList: Map<String, Int>,
    var index: ObservableInteger,
) {

    /**
     * mutableMapOf keeps insertion order, so tab order and the positions written to index follow
     * the order of iconAndNameList.
     */
    private val bottomViewList: MutableMap<View, Item> = mutableMapOf()

    init {
        bottomBarLL.removeAllViews()

        // The first entry starts selected, so the bar opens on position 0.
        var firstItem: Boolean = true

        iconAndNameList.forEach {
            val name = it.key
            val icon = it.value
            val itemStateUnPressedView =
                (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.item_unpressed,
                    null
                )
            // Each key is a freshly inflated view. It serves only as an identity key, because
            // generateViews builds new views for display.
            bottomViewList[itemStateUnPressedView] = Item(name, icon, firstItem)
            firstItem = false
        }
        bottomViewList.forEach { (key, _) ->
            bottomBarLL.addView(key)
            key.setOnClickListener {
                bottomViewList.forEach { (k, v) ->
                    v.b = key == k
                }
                generateViews()
            }
        }
        generateViews()
    }

    private fun generateViews() {
        bottomBarLL.removeAllViews()
        // toList keeps map order, so position matches the tab order. index is set only for the
        // selected item, so an empty map leaves it unchanged.
        bottomViewList.toList().forEachIndexed { position, (key, item) ->
            if (item.b) {
                index.set(position)
                val itemStatePressedView =
                    (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                        R.layout.item_pressed,
                        null
                    )

                val icon = itemStatePressedView.findViewById<ImageView>(R.id.iconItemBottomBar)
                val text = itemStatePressedView.findViewById<TextView>(R.id.textItemBottomBar)
                // Weight 1 on every item splits the bar's width equally among the tabs.
                itemStatePressedView.layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1f
                    )

                icon.setImageDrawable(context.resources.getDrawable(item.i))
                text.text = item.s

                // Clicking the tab that is already pressed still rebuilds the bar and calls
                // index.set again.
                itemStatePressedView.setOnClickListener {
                    bottomViewList.forEach { (k, v) ->
                        v.b = key == k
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

                icon.setImageDrawable(context.resources.getDrawable(item.i))
                text.text = item.s

                itemStateUnPressedView.setOnClickListener {
                    bottomViewList.forEach { (k, v) ->
                        v.b = key == k
                    }
                    generateViews()
                }

                bottomBarLL.addView(itemStateUnPressedView)
            }
        }
    }

    /**
     * s is used as the label text, i as a drawable resource id, and b marks the single selected
     * item.
     */
    class Item(var s: String, var i: Int, var b: Boolean)

}
