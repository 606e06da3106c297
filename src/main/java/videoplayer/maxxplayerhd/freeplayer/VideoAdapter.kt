/*
 * Shows a playlist of videos in a RecyclerView, where each entry is a map whose "path" value
 * drives its row. Each bind derives a title from the path, loads a thumbnail with Glide and
 * highlights the row whose path matches the entry at PlaybackState.playlistIndex. Call refreshList
 * after that index or the list changes.
 */
package videoplayer.maxxplayerhd.freeplayer

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import com.videoplayer.mxplayer.maxxplayerhd.freeplayer.R

import java.util.ArrayList
import java.util.HashMap

import videoplayer.maxxplayerhd.freeplayer.playerview_class.VideoPlayer
import videoplayer.maxxplayerhd.freeplayer.playerview_class.VideoPlayerListener

class VideoAdapter(private val videoPlayer: VideoPlayer, arrayList: ArrayList<HashMap<String, String>>, videoCallback: VideoPlayerListener) :
    RecyclerView.Adapter<VideoAdapter.VideoViewHolder>() {
    private var videoList = ArrayList<HashMap<String, String>>()

    init {
        // Keeps the caller's list reference rather than a copy, so outside edits show up after
        // refreshList.
        this.videoList = arrayList
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    @SuppressLint("ResourceType")
    override fun onBindViewHolder(holder: VideoViewHolder, i: Int) {
        // Show only the file name part of the path
        holder.titleView.text = videoList[i]["path"]!!.substring(videoList[i]["path"]!!.lastIndexOf("/") + 1)
        holder.titleView.isSelected = true
        Glide.with(videoPlayer).load(this.videoList[i]["path"]).placeholder(R.mipmap.ic_launcher).into(holder.thumbnail)
        // Highlight the entry that is currently playing
        holder.mainLayout.setBackgroundColor(if (videoList[PlaybackState.playlistIndex]["path"]
                .equals(videoList[i]["path"], ignoreCase = true)
        ) videoPlayer.resources.getColor(R.color.white_trans)
        else videoPlayer.resources.getColor(
            android.R.color.transparent
        )
        )
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): VideoViewHolder {
        return VideoViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.get_allvideodata_layout, viewGroup, false)
        )
    }

    /**
     * Rebinds all rows, which clears the old highlight and applies the new one.
     */
    fun refreshList() {
        notifyDataSetChanged()
    }

    inner class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView
        val titleView: TextView
        val mainLayout: LinearLayout

        init {
            this.thumbnail = view.findViewById(R.id.img_thumbnail)
            titleView = view.findViewById(R.id.tv_title)
            mainLayout = view.findViewById(R.id.main_lin)
        }
    }
}
