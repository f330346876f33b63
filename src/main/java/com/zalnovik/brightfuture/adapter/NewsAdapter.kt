/*
 * Binds News items to the same card layout the sign list uses. The title and body fill its two
 * texts, and Glide loads a picture from FragmentNews.imgList into the card's image view.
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
import com.zalnovik.brightfuture.fragment.FragmentNews
import com.zalnovik.brightfuture.model.News

/**
 * One card per news item; the images of FragmentNews.imgList repeat in turn.
 */
class NewsAdapter(val list: List<News>) : RecyclerView.Adapter<NewsAdapter.ViewHolder>() {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var titleText: TextView = view.findViewById(R.id.tvCategoryTitle)
        var bodyText: TextView = view.findViewById(R.id.tvCategoryBody)
        /**
         * The layout's signImage view holds the news picture here.
         */
        var newsImage: ImageView = view.findViewById(R.id.signImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_zodiac_category_card, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.titleText.text = list[position].title
        holder.bodyText.text = list[position].body
        // Position modulo the list size cycles the pictures: with three images, position 4 shows
        // image 1 and position 5 shows image 2.
        Glide.with(holder.itemView.context)
            .load(FragmentNews.imgList[position % FragmentNews.imgList.size]).fitCenter()
            .into(holder.newsImage)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
