/*
 * Renders a list of ResourceComponent items in a RecyclerView. It picks a layout and view holder
 * from each item's contentType string, then binds the item's content into that holder. Most
 * content strings are parsed as "[caption](url)": the text between the brackets becomes a caption,
 * with a string resource used when it is empty, and the text inside the parentheses becomes the
 * link. Image, video, file and embed holders pass tapped items to the shared listener, and video
 * holders own either an embedded YouTube player or an ExoPlayer that onViewRecycled frees. Video
 * holders cast the context to AppCompatActivity and image holders dereference it with !!, so a
 * non-null activity context is expected.
 */
package com.beltanor.cooper.ui.fragments.learning.adapter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.beltanor.cooper.R
import com.beltanor.cooper.data.model.ResourceComponent
import com.beltanor.cooper.ui.activities.VideoScreenActivity
import com.beltanor.cooper.utils.FullScreenHelper
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import io.github.ponnamkarthik.richlinkpreview.RichLinkViewTwitter
import io.github.ponnamkarthik.richlinkpreview.ViewListener

/**
 * lifecycle is where YouTube player views are registered as observers. listener receives the
 * tapped component and a flag that is true only after an image loaded successfully, and false for
 * every other tap in this adapter.
 */
class SectionContentAdapter(
        private val context: Context?,
        private val lifecycle: Lifecycle,
        private val components: List<ResourceComponent>,
        val listener: (content: ResourceComponent, internalShow: Boolean ) -> Unit
) : RecyclerView.Adapter<SectionContentAdapter.BaseViewHolder<*>>() {

    companion object {

        /**
         * View type ids returned by getItemViewType and switched on in onCreateViewHolder; both
         * sides must stay in step, since an id missing from either one throws
         * IllegalArgumentException.
         */
        private const val TYPE_HTML = 0
        private const val TYPE_IMAGE = 1
        private const val TYPE_IMAGE_LINK = 2
        private const val TYPE_VIDEO_LINK = 3
        private const val TYPE_FILE = 4
        private const val TYPE_FILE_LINK = 5
        private const val TYPE_EMBED = 6
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches item views itself. image and
     * image_link share one layout and holder, as do file and file_link; they differ only in view
     * type id, so their holders are pooled separately.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            TYPE_HTML -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.section_html_content_layout, parent, false)
                HtmlViewHolder(view)
            }
            TYPE_IMAGE -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.section_image_link_content_layout, parent, false)
                ImageLinkViewHolder(view)
            }
            TYPE_IMAGE_LINK -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.section_image_link_content_layout, parent, false)
                ImageLinkViewHolder(view)
            }
            TYPE_VIDEO_LINK -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.section_video_link_content_layout, parent, false)
                VideoLinkViewHolder(view)
            }
            TYPE_FILE -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.section_file_content_layout, parent, false)
                FileLinkViewHolder(view)
            }
            TYPE_FILE_LINK -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.section_file_content_layout, parent, false)
                FileLinkViewHolder(view)
            }
            TYPE_EMBED -> {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.section_embed_content_layout, parent, false)
                EmbedViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        // Indexes the same list as getItemViewType, so the holder built for this position's type
        // receives the item that chose it.
        holder.bind(components[position])
    }

    override fun getItemViewType(position: Int): Int {
        // contentType is matched exactly and case-sensitively; any other value throws, so every
        // item must carry one of these seven strings. Example: "video_link" maps to 3, which
        // inflates the video layout.
        return when (components[position].contentType) {
            "html" -> TYPE_HTML
            "image" -> TYPE_IMAGE
            "image_link" -> TYPE_IMAGE_LINK
            "video_link" -> TYPE_VIDEO_LINK
            "file" -> TYPE_FILE
            "file_link" -> TYPE_FILE_LINK
            "embed" -> TYPE_EMBED
            else -> throw IllegalArgumentException("Invalid type of data $position")
        }
    }

    override fun getItemCount(): Int {
        return components.size
    }

    override fun onViewRecycled(holder: BaseViewHolder<*>) {
        super.onViewRecycled(holder)
        // Only the video holder has a player to free; the other holders need no cleanup when
        // recycled.
        if (holder is VideoLinkViewHolder) {
            holder.releasePlayer()
        }
    }

    fun releasePlayer() {}

    abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: ResourceComponent)
    }

    inner class HtmlViewHolder(itemView: View) : BaseViewHolder<ResourceComponent>(itemView) {
        private val sectionContentTextView: TextView = itemView.findViewById(R.id.section_content_text_view)

        override fun bind(item: ResourceComponent) {
            // Tags in content are converted to styled text; no "[caption](url)" parsing happens
            // for this type.
            sectionContentTextView.text = Html.fromHtml(item.content)
        }
    }

    /**
     * Shows an image loaded from the link part of the content, or a fallback layout when loading
     * fails, and sets the tap action from the outcome.
     */
    inner class ImageLinkViewHolder(itemView: View) : BaseViewHolder<ResourceComponent>(itemView) {
        val imageLayout: RelativeLayout = itemView.findViewById(R.id.image_available_layout)
        val externalImageLayout: RelativeLayout = itemView.findViewById(R.id.external_image_layout)

        private val sectionContentImage: ImageView = itemView.findViewById(R.id.section_content_image_view)
        private val imageCaptionsTextView: TextView = itemView.findViewById(R.id.image_captions_text_view)

        override fun bind(item: ResourceComponent) {
            Glide.with(context!!)
                    .load(item.content.split("]").last().subSequence(1,item.content.split("]").last().length - 1))
                    .fitCenter()
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // On failure the placeholder layout replaces the image area, and a tap
                            // reports false so the listener does not show the image in-app.
                            externalImageLayout.visibility = View.VISIBLE
                            imageLayout.visibility = View.GONE

                            itemView.setOnClickListener {
                                listener(item, false)
                            }
                            // Returning true tells Glide the failure is handled, so the target
                            // does not apply an error drawable of its own.
                            return true
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: com.bumptech.glide.load.DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            externalImageLayout.visibility = View.GONE
                            imageLayout.visibility = View.VISIBLE

                            // The tap action is attached only once Glide reports a result, so the
                            // flag passed always matches whether the image actually loaded.
                            itemView.setOnClickListener {
                                listener(item, true)
                            }
                            // Returning false lets Glide go on to set the drawable into
                            // sectionContentImage.
                            return false
                        }
                    })
                    .into(sectionContentImage)

            // Caption is the text before the first "(" with its first and last characters (the
            // brackets) trimmed. "[Map](...)" gives "Map", while "[](...)" trims to empty and
            // falls back to image_caption. The part before "(" needs at least two characters for
            // subSequence to accept the range.
            imageCaptionsTextView.text = if (item.content.split("(").first().subSequence(1, item.content.split("(").first().length - 1).isNotEmpty()) item.content.split("(").first()
                    .subSequence(1, item.content.split("(").first().length - 1) else context!!.getString(R.string.image_caption)

        }
    }

    /**
     * Plays a video in one of three ways chosen from the link: YouTube links in the embedded
     * YouTube player, direct .mp4 links outside Dropbox in ExoPlayer with a fullscreen dialog, and
     * anything else as a tappable title handed to the listener.
     */
    inner class VideoLinkViewHolder(itemView: View) : BaseViewHolder<ResourceComponent>(itemView) {
        /**
         * True while playerView sits inside fullscreenDialog rather than mediaFrame; initPlayer
         * reopens the dialog when it finds this set.
         */
        var isFullscreen: Boolean = false
        private var fullscreenDialog: Dialog? = null

        /**
         * currentWindow and playbackPosition are the target of seekTo in initPlayer; both start at
         * 0, so playback is positioned at the start.
         */
        private var currentWindow = 0
        private var playbackPosition: Long = 0
        private lateinit var dataSourceFactory: DataSource.Factory
        /**
         * Set once the YouTube view reports ready; later binds reuse it to cue the new video at
         * once instead of waiting for another ready callback.
         */
        private var readyYouTubePlayer: YouTubePlayer? = null
        /**
         * Keeps the ready listener from being added twice when a holder is bound again before the
         * player is ready.
         */
        private var isYouTubeListenerAdded = false
        /**
         * Latest video id bound to this holder; the ready callback and the fullscreen listener
         * read it when they run, not when they are registered.
         */
        private var youtubeVideoId: String = ""
        /**
         * Set by releasePlayer and cleared when initPlayer builds a replacement player.
         */
        private var isPlayerReleased = false

        private val youtubePlayer: YouTubePlayerView = itemView.findViewById(R.id.youtube_player_view)
        private val youtubeVideoLayout: RelativeLayout = itemView.findViewById(R.id.youtube_video_layout)
        private val externalVideoLayout: RelativeLayout = itemView.findViewById(R.id.external_video_layout)
        private val videoNameTextView: TextView = itemView.findViewById(R.id.video_content_title_text_view)
        private val videoCaptionsTextView: TextView = itemView.findViewById(R.id.video_captions_text_view)

        private val fullScreenButton: FrameLayout = itemView.findViewById(R.id.exo_fullscreen_button)
        private val mediaFrame: FrameLayout = itemView.findViewById(R.id.main_media_frame)
        /**
         * Casts context to AppCompatActivity at construction, so creating this holder with any
         * other context throws ClassCastException.
         */
        private val fullScreenHelper = FullScreenHelper(context as AppCompatActivity)
        // exo player stuff
        private val playerView: PlayerView = itemView.findViewById(R.id.ep_video_view)
        /**
         * One ExoPlayer is built per view holder, not per item; onViewRecycled releases it, and a
         * released player is rebuilt in initPlayer if the holder is bound again.
         */
        private var exoPlayer = SimpleExoPlayer.Builder(context as AppCompatActivity).build()
        private var isPlayerPlaying = true

        val STATE_RESUME_WINDOW = "resumeWindow"
        val STATE_RESUME_POSITION = "resumePosition"
        val STATE_PLAYER_FULLSCREEN = "playerFullscreen"
        val STATE_PLAYER_PLAYING = "playerOnPlay"

        override fun bind(item: ResourceComponent) {
            itemView.apply {
                // Turned off on each bind; setOnClickListener in the external-link branch makes
                // the view clickable again.
                isClickable = false
            }

            // Same caption rule as images: bracket text before "(", or video_caption when that
            // text is empty.
            videoCaptionsTextView.text = if (item.content.split("(").first().subSequence(1, item.content.split("(").first().length - 1).isNotEmpty()) item.content.split("(").first()
                .subSequence(1, item.content.split("(").first().length - 1) else context?.getString(R.string.video_caption)

            // Any content containing this prefix takes the YouTube path, even if it also contains
            // ".mp4".
            if (item.content.contains("https://www.youtube.com/")) {
                // The player view is registered as a lifecycle observer on every bind; the ready
                // listener is added only once per holder.
                lifecycle.addObserver(youtubePlayer)

                youtubeVideoLayout.visibility = View.VISIBLE
                externalVideoLayout.visibility = View.GONE
                playerView.visibility = View.GONE

                youtubeVideoId = item.content.split("watch?v=").last().split(")").first().split("&").first()
                val readyPlayer = readyYouTubePlayer
                // Ready player: cue directly. No listener yet: add one. Listener added but not
                // ready: nothing more is needed, since onReady reads youtubeVideoId when it fires.
                if (readyPlayer != null) {
                    readyPlayer.cueVideo(youtubeVideoId, 0f)
                } else if (!isYouTubeListenerAdded) {
                    isYouTubeListenerAdded = true
                    youtubePlayer.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                        override fun onReady(youTubePlayer: YouTubePlayer) {
                            readyYouTubePlayer = youTubePlayer
                            val videoId = youtubeVideoId
                            // cueVideo loads the video from 0 seconds without starting playback.
                            youTubePlayer.cueVideo(videoId, 0f)
                            addFullScreenListenerToPlayer(youTubePlayer, videoId)
                        }
                    })
                }
            } else if (item.content.contains(".mp4") && !item.content.contains("https://www.dropbox.com/")) {
                // Direct-file path shows only the ExoPlayer view; .mp4 links on Dropbox fall
                // through to the external branch.
                youtubeVideoLayout.visibility = View.GONE
                externalVideoLayout.visibility = View.GONE
                playerView.visibility = View.VISIBLE

                // Must be assigned before initPlayer, which reads this lateinit field when
                // building the media source.
                dataSourceFactory =
                        DefaultDataSourceFactory(
                                context,
                                context?.let { Util.getUserAgent(it, "qooper_player") }
                        )
                // Dialog and button are set up before initPlayer because initPlayer may call
                // openFullscreenDialog while isFullscreen is still true.
                initFullScreenDialog()
                initFullScreenButton()
                // The URL from "[caption](url)" goes to ExoPlayer, http rewritten to https.
                initPlayer(item.content.split("]").last().let { it.substring(1, it.length - 1) }.replace("http://","https://"))
            } else {
                // Every other link is shown as a titled row that the app does not play itself.
                youtubeVideoLayout.visibility = View.GONE
                externalVideoLayout.visibility = View.VISIBLE
                playerView.visibility = View.GONE

                videoNameTextView.text = if (item.content.split("(").first().subSequence(1, item.content.split("(").first().length - 1).isNotEmpty()) item.content.split("(").first()
                    .subSequence(1, item.content.split("(").first().length - 1) else context?.getString(R.string.video_caption)

                // Tapping hands the item to the listener with false, as for files and failed
                // images.
                itemView.setOnClickListener {
                    listener(item, false)
                }
            }
        }

        /**
         * Builds a progressive media source from the URL with the default extractors and attaches
         * it to this holder's player.
         */
        private fun initPlayer(contentUrl: String) {
            val mediaSourceFactory: ExtractorsFactory = DefaultExtractorsFactory()
            // Create the MediaSource
            val videoSource: MediaSource = ExtractorMediaSource(
                    Uri.parse(contentUrl),
                    dataSourceFactory,
                    mediaSourceFactory,
                    null,
                    null
            )


            // init player
            if (isPlayerReleased) {
                exoPlayer = SimpleExoPlayer.Builder(context as AppCompatActivity).build()
                isPlayerReleased = false
            }
            // Prepared paused; playback waits for a play command from the player view's controls.
            exoPlayer.playWhenReady = false
            exoPlayer.seekTo(currentWindow, playbackPosition);
            // resetPosition false keeps the seek just made instead of starting from the default
            // position.
            exoPlayer.prepare(videoSource, false, false)

            playerView.player = exoPlayer

            // Restores the expanded view when the holder is bound again while still flagged
            // fullscreen.
            if (isFullscreen) {
                openFullscreenDialog()
            }
        }

        private fun initFullScreenDialog() {
            // Created anew on each .mp4 bind and uses a full-screen black theme without a title
            // bar to host the player while expanded.
            fullscreenDialog = object : Dialog(context!!, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
                override fun onBackPressed() {
                    // Back first moves playerView back into mediaFrame, then the default handling
                    // closes the dialog.
                    if (isFullscreen)
                        closeFullscreenDialog()
                    super.onBackPressed()
                }
            }
        }

        private fun initFullScreenButton() {

            // Toggles between inline and dialog display according to isFullscreen.
            fullScreenButton.setOnClickListener {
                if (!isFullscreen)
                    openFullscreenDialog()
                else
                    closeFullscreenDialog()

            }
        }

        /**
         * A view can have only one parent, so playerView is detached from where it sits before
         * being added to the dialog at full size; adding it while attached would throw
         * IllegalStateException.
         */
        fun openFullscreenDialog() {

            (playerView.parent as ViewGroup).removeView(playerView)
            fullscreenDialog?.addContentView(
                    playerView,
                    ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            )
            isFullscreen = true
            fullscreenDialog?.show()
        }


        /**
         * Reverse of openFullscreenDialog: detaches playerView from the dialog's content, re-adds
         * it to mediaFrame, then dismisses the dialog.
         */
        fun closeFullscreenDialog() {

            (playerView.parent as ViewGroup).removeView(playerView)
            mediaFrame.addView(playerView)
            isFullscreen = false
            fullscreenDialog?.dismiss()
        }

        /**
         * Called from onViewRecycled; exoPlayer must not be used again until initPlayer replaces
         * it.
         */
        fun releasePlayer() {
            exoPlayer.release()
            isPlayerReleased = true
        }

        // youtube video work...

        fun addFullScreenListenerToPlayer(youTubePlayer: YouTubePlayer, youtubeId : String) {
            // This listener is registered on the view, not on the player passed in; entering
            // fullscreen opens VideoScreenActivity with the video id last cued in this holder and
            // pauses the inline player instead of expanding in place.
            youtubePlayer.addFullScreenListener(object : YouTubePlayerFullScreenListener {
                override fun onYouTubePlayerEnterFullScreen() {
                    val intent = Intent(
                            context as AppCompatActivity, VideoScreenActivity::class.java
                    )
                    intent.putExtra("video_id", youtubeVideoId)
                    context.startActivity(intent)
                    // Pausing the inline player keeps it from playing on behind the new activity.
                    youTubePlayer.pause()
                }

                override fun onYouTubePlayerExitFullScreen() {
                }
            })
        }
    }
    
    /**
     * Shows a file's caption and reports every tap with false; this holder never opens the file
     * itself.
     */
    inner class FileLinkViewHolder(itemView : View) : BaseViewHolder<ResourceComponent>(itemView){
        private val fileNameTextView: TextView = itemView.findViewById(R.id.file_content_title_text_view)

        override fun bind(item: ResourceComponent) {
            // Same caption rule as images, falling back to file_caption.
            fileNameTextView.text = if (item.content.split("(").first().subSequence(1, item.content.split("(").first().length - 1).isNotEmpty()) item.content.split("(").first()
                .subSequence(1, item.content.split("(").first().length - 1) else context?.getString(R.string.file_caption)

            itemView.setOnClickListener {
                listener(item, false)
            }
        }

    }

    /**
     * Shows a rich preview card for the raw content URL and switches to a plain external-link
     * layout when the fetched metadata has no title.
     */
    inner class EmbedViewHolder(itemView : View) : BaseViewHolder<ResourceComponent>(itemView){
        val richLinkView: RichLinkViewTwitter = itemView.findViewById(R.id.content_rich_link_view)
        val externalLinkLayout = itemView.findViewById<RelativeLayout>(R.id.external_link_layout)

        override fun bind(component: ResourceComponent) {

            // The whole content string is passed as the link, without "[caption](url)" parsing.
            richLinkView.setLink(component.content, object : ViewListener {
                override fun onSuccess(status: Boolean) {
                    var title = richLinkView.metaData.title
                    // Only a success with a null or empty title switches layouts; onError leaves
                    // the preview card as it is.
                    if (title == null || title.isEmpty()){
                        richLinkView.visibility = View.GONE
                        externalLinkLayout.visibility = View.VISIBLE

                    }

                }

                override fun onError(e: Exception) {

                }
            })

            // Only the external layout reports taps to the listener; taps on the preview card are
            // left to that view.
            externalLinkLayout.setOnClickListener {
                listener(component, false)
            }
        }

    }

}
