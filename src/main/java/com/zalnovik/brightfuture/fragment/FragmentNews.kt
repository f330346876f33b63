package com.zalnovik.brightfuture.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalnovik.brightfuture.R
import com.zalnovik.brightfuture.activity.HoroscopeMainActivity
import com.zalnovik.brightfuture.adapter.NewsAdapter
import com.zalnovik.brightfuture.helper.GetURLFromDrawableName
import com.zalnovik.brightfuture.model.News
import com.zalnovik.brightfuture.utils.ZodiacFinder
import com.zalnovik.brightfuture.views.CustomTopBar
import java.util.ArrayList
import java.util.concurrent.CountDownLatch

class FragmentNews : Fragment(), ZodiacFinder, GetURLFromDrawableName, CustomTopBar {

    companion object {

        /**
         * Holds 23 drawable ids, a1 to a23, at indexes 0 to 22.
         */
        var imgList = arrayOf(
            R.drawable.a1,
            R.drawable.a2,
            R.drawable.a3,
            R.drawable.a4,
            R.drawable.a5,
            R.drawable.a6,
            R.drawable.a7,
            R.drawable.a8,
            R.drawable.a9,
            R.drawable.a10,
            R.drawable.a11,
            R.drawable.a12,
            R.drawable.a13,
            R.drawable.a14,
            R.drawable.a15,
            R.drawable.a16,
            R.drawable.a17,
            R.drawable.a18,
            R.drawable.a19,
            R.drawable.a20,
            R.drawable.a21,
    R.drawable.a22,
        R.drawable.a23
        )

        var bgImageId: Int? = null
        /**
         * Starts as an empty list, so an adapter can be built before newInstance assigns one.
         */
        var newsList: List<News> = ArrayList()

        fun newInstance(
            bgImageId: Int,
            newsList: List<News>
        ): FragmentNews {

            this.bgImageId = bgImageId
            this.newsList = newsList

            return FragmentNews()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_news, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        topBarChanger(
            HoroscopeMainActivity.myTopBar!!,
            resources.getString(R.string.news),
            false
        )


        Glide.with(this).load(bgImageId).centerCrop().into(view.findViewById<ImageView>(R.id.fragmentSignPreviewsIV))
        val recyclerView = view.findViewById<RecyclerView>(R.id.news_recycler_view)
        val layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)


        recyclerView.layoutManager = layoutManager
        // Taken while attached, as the worker may run after the fragment is detached.
        val activity = requireActivity()
        // Posts to the UI thread, and waits for it, until the adapter is set and the progress bar
        // is hidden
        val thread = Thread(object : Runnable {
            override fun run() {
                // Written on the UI thread and read on this worker thread after the latch.
                var isExit = false
                while (!isExit) {

                    // Read when the worker posts, so it is the list of the latest newInstance call.
                    val newsList = FragmentNews.newsList
                    val posted = CountDownLatch(1)
                    activity.runOnUiThread(object : Runnable {
                        override fun run() {
                            recyclerView.adapter = NewsAdapter(newsList)

                            // requireView() throws IllegalStateException when the view is gone;
                            // the exception is caught and, with no view left, the loop ends.
                            try {
                                requireView().findViewById<ProgressBar>(R.id.newsProgressBar).visibility = View.GONE
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                            isExit = true
                            posted.countDown()
                        }
                    })
                    posted.await()
                }
            }
        })

        thread.start()

    }
}
