/*
 * Fills RecyclerView preview cards from two lists read at the same position: list gives each
 * card's sign, and listTypes gives its horoscope type and the signs holding predictions. A card
 * whose sign name is empty becomes a promo with fixed text and a circle-cropped static image in
 * the background view. Every other card shows the type's translation, a prediction body and the
 * sign image. Because holders are recycled, each branch clears the ImageView that the other branch
 * fills.
 */
package com.zalnovik.brightfuture.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zalnovik.brightfuture.R
import com.zalnovik.brightfuture.helper.GetURLFromDrawableName
import com.zalnovik.brightfuture.model.HoroscopeType
import com.zalnovik.brightfuture.model.Sign

/**
 * For every card that is not a promo, listTypes must have an entry at that card's index.
 */
class SignPreviewsAdapter(val list: MutableList<Sign>,val listTypes: MutableList<HoroscopeType>):
    RecyclerView.Adapter<SignPreviewsAdapter.ViewHolder>(), GetURLFromDrawableName {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var titleText: TextView = view.findViewById(R.id.tvCategoryTitle)
        var bodyText: TextView = view.findViewById(R.id.tvCategoryBody)
        var signImage: ImageView = view.findViewById(R.id.signImage)
        var ll: ConstraintLayout = view.findViewById(R.id.linearLayoutShorts)
        var signImageBg: ImageView = view.findViewById(R.id.signImageBg)
    }

    /**
     * Set in onCreateViewHolder, and every Glide call and URL lookup in onBindViewHolder
     * dereferences it with !!.
     */
    var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_zodiac_preview_card, parent, false)
        return ViewHolder(v)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // An empty sign name marks the personal horoscope promo card
        if(list[position].signName == ""){
            holder.titleText.text = "Get your personal horoscope"
            holder.bodyText.text = "Choose from our Trusted Psychics and get Real and Accurate Answers"

            // Removes any sign picture left from an earlier regular card bound to this recycled
            // holder.
            Glide.with(context!!).clear(holder.signImage)
            Glide.with(context!!).load(getURLForResource(context!!,"staticimg")).apply(
                RequestOptions.circleCropTransform()).into(holder.signImageBg)
        }else{

            holder.titleText.text = listTypes[position].nameTranslation
            // Drops the promo background image that a recycled holder may still show.
            Glide.with(context!!).clear(holder.signImageBg)
            var sign:Sign? = null
            // The name match ignores case, so "aries" matches "Aries". When several signs match,
            // the last one found is kept.
            for (i in 0 until listTypes[position].listOfSigns.size){
                if(listTypes[position].listOfSigns[i].signName.equals(list[position].signName, true)){
                    sign=listTypes[position].listOfSigns[i]
                }
            }

            // The type must contain a matching sign with at least one period and one category;
            // otherwise sign!! or the [0] lookups throw. Unlike the shorts cards, the body is not
            // shortened.
            holder.bodyText.text = sign!!.listOfPeriods[0].listOfCategories[0].prediction.body.capitalize()
            Glide.with(context!!).load(getURLForResource(context!!,list[position].signName)).fitCenter().into(holder.signImage)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
