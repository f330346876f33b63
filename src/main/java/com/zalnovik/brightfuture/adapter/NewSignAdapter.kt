/*
 * Shows signs as cards, each with its translated name, a picture that Glide loads from the
 * drawable named by signName, and a selected state. Binding and tapping both read
 * HoroscopeMainActivity.currentUser. isChosen decides the selected look, and a tap on an unchosen
 * sign appends it to the user's signList, stores the user through the Room DAO and rebinds the row
 * so that it turns selected.
 */
package com.zalnovik.brightfuture.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zalnovik.brightfuture.R
import com.zalnovik.brightfuture.activity.HoroscopeMainActivity
import com.zalnovik.brightfuture.database.RoomInitialiser
import com.zalnovik.brightfuture.helper.GetURLFromDrawableName
import com.zalnovik.brightfuture.model.Sign

/**
 * Every sign of a horoscope type. The user's own sign and the signs already saved are marked as
 * chosen; unless locked, a tap on another sign saves it to the current user.
 */
class NewSignAdapter(val list: List<Sign>, val locked: Boolean, val currentSignName: String) :
    RecyclerView.Adapter<NewSignAdapter.ViewHolder>(), GetURLFromDrawableName {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var titleText: TextView = view.findViewById(R.id.tvCategoryTitle)
        var signImage: ImageView = view.findViewById(R.id.signImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_zodiac_category_card, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sign = list[position]
        val context = holder.itemView.context
        holder.titleText.text = sign.signTranslation.capitalize()
        // Set on every bind, so a recycled card never keeps the selection of the sign it showed
        // before.
        holder.itemView.isSelected = isChosen(sign.signName)
        Glide.with(context).load(getURLForResource(context, sign.signName)).fitCenter()
            .into(holder.signImage)
        holder.itemView.setOnClickListener {
            val user = HoroscopeMainActivity.currentUser
            // isChosen is checked again at tap time, so a second tap on a sign already saved adds
            // no duplicate.
            if (!locked && user != null && !isChosen(sign.signName)) {
                // The name is stored capitalized, while isChosen ignores case, so a saved "Leo"
                // still matches the key "leo".
                user.signList.add(sign.signName.capitalize())
                // RoomInitialiser must have opened the database before the first tap reaches this
                // line.
                RoomInitialiser.mDatabaseRoom!!.objDAO.updateUser(user)
                notifyItemChanged(holder.adapterPosition)
            }
        }
    }

    /**
     * True for the user's own sign or any saved one, compared without case; with no current user
     * only the first test can hold.
     */
    private fun isChosen(signName: String): Boolean {
        return signName.equals(currentSignName, true) ||
                HoroscopeMainActivity.currentUser?.signList?.any { it.equals(signName, true) } == true
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
