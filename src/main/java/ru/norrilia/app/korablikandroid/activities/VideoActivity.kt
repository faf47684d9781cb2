/*
 * Plays a YouTube video full screen, taking the video argument from the EXTRA_KEY_VIDEO_URL string
 * extra, with a close button that finishes the activity. Loading waits for the player's onReady
 * callback, and the player view is released in onDestroy.
 */
package ru.norrilia.app.korablikandroid.activities

import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

import ru.norrilia.R
import ru.norrilia.app.korablikandroid.util.CommonUtils

class VideoActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_KEY_VIDEO_URL = "extra_key_video_url"
    }

    private var videoUrlString: String? = null
    private var youTubePlayerView: YouTubePlayerView? = null

    private fun initDataFromExtras(intentExtras: Bundle?) {
        if (intentExtras == null) return
        if (intentExtras.containsKey(EXTRA_KEY_VIDEO_URL)) {
            videoUrlString = intentExtras.getString(EXTRA_KEY_VIDEO_URL)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)

        initDataFromExtras(intent.extras)

        val closeButton = findViewById<ImageView>(R.id.activity_video_close_button)
        closeButton.setOnClickListener { finish() }

        youTubePlayerView = findViewById(R.id.activity_video_video_view)
        youTubePlayerView!!.enterFullScreen()
        youTubePlayerView!!.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                super.onReady(youTubePlayer)
                // A missing or empty extra leaves the ready player with nothing loaded.
                if (CommonUtils.isNotEmpty(videoUrlString)) {
                    // The string is passed unchanged as the library's video id argument, starting
                    // at 0 seconds.
                    youTubePlayer.loadVideo(videoUrlString!!, 0f)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (youTubePlayerView != null) {
            // Null only if onCreate never bound the view, so release runs only on a bound player.
            youTubePlayerView!!.release()
        }
    }
}
