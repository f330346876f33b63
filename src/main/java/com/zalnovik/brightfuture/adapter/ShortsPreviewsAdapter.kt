/*
 * Binds a mutable list of Category items into RecyclerView cards, each with a capitalized
 * translated name, a shortened prediction body and an image loaded by Glide from the URL that
 * getURLForResource builds from the category name. onCreateViewHolder inflates the card and stores
 * the parent's context, which onBindViewHolder then needs for both the URL lookup and Glide.
 */
package com.zalnovik.brightfuture.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zalnovik.brightfuture.R
import com.zalnovik.brightfuture.helper.GetURLFromDrawableName
import com.zalnovik.brightfuture.model.Category

class ShortsPreviewsAdapter(val list: MutableList<Category>):
    RecyclerView.Adapter<ShortsPreviewsAdapter.ViewHolder>(), GetURLFromDrawableName {


    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var titleText: TextView = view.findViewById(R.id.tvCategoryTitle)
        var bodyText: TextView = view.findViewById(R.id.tvCategoryBody)
        var signImage: ImageView = view.findViewById(R.id.signImage)
    }

    /**
     * Nullable because it is only known once a parent exists; each onCreateViewHolder call
     * overwrites it with that parent's context.
     */
    var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_zodiac_category_card, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.titleText.text = list[position].nameTranslation.capitalize()
        // A 300-character body shows its first 120 characters plus "...", and a 50-character body
        // is shown whole but still gets "..." appended.
        holder.bodyText.text = list[position].prediction.body.take(120).capitalize()+"..."
        // context is set in onCreateViewHolder, which runs before any bind.
        Glide.with(context!!).load(getURLForResource(context!!,list[position].name)).fitCenter().into(holder.signImage)
    }

    /**
     * Follows the live size of list, so the list and this count change together.
     */
    override fun getItemCount(): Int {
        return list.size
    }
}
