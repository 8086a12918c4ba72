/*
 * Shows bookmarks in a RecyclerView. Each row shows either an image with a title or only a title,
 * depending on whether the bookmark has an image URL. setBookmarks swaps in a whole new list and
 * rebinds every row. Tapping a row sends the bookmark's url back to the calling Activity as an OK
 * result and finishes it.
 */
package no.selrilia.commonapp.bookmark

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import no.selrilia.commonapp.GlideApp
import no.selrilia.commonapp.R
import java.util.Locale

/**
 * The context must be an Activity, because the row click handler casts it to one.
 */
class BookmarkListAdapter(private val context: Context) : RecyclerView.Adapter<BookmarkListAdapter.BookmarkViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Starts empty, so getItemCount returns 0 until setBookmarks is first called.
     */
    private var bookmarks = emptyList<Bookmark>()

    /**
     * Holds the views for both row styles; onBindViewHolder picks one by toggling visibility.
     */
    inner class BookmarkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.cardview_title)
        val image: ImageView = itemView.findViewById(R.id.cardview_image)
        val titleOnly: TextView = itemView.findViewById(R.id.cardview_only_title)
    }

    /**
     * Replaces the list reference and redraws every row, since no change diff is computed.
     */
    internal fun setBookmarks(bookmarks: List<Bookmark>) {
        this.bookmarks = bookmarks
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarkViewHolder {
        val itemView = inflater.inflate(R.layout.recyclerview_item, parent, false)
        return BookmarkViewHolder(itemView)
    }

    /**
     * Throws for any position outside the current list.
     */
    fun getBookMark(position: Int) = bookmarks[position]

    override fun onBindViewHolder(holder: BookmarkViewHolder, position: Int) {
        val current = bookmarks[position]
        // A null or empty imageUrl selects the title-only style.
        if (current.imageUrl.isNullOrEmpty()) {
            holder.image.visibility = View.GONE
            holder.title.visibility = View.GONE
            holder.titleOnly.visibility = View.VISIBLE
            // Capitalises only the first letter, e.g. "news" becomes "News"; an empty title stays
            // empty.
            holder.titleOnly.text = current.title.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }
        } else {
            // Every visibility is set again here because a recycled holder may still show the
            // other style.
            holder.title.visibility = View.VISIBLE
            holder.image.visibility = View.VISIBLE
            holder.titleOnly.visibility = View.GONE
            holder.title.text = current.title.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }
            GlideApp.with(holder.image).load(current.imageUrl).into(holder.image)
        }

        // The listener captures this row's bookmark, so the returned url matches the tapped row.
        holder.itemView.setOnClickListener {
            val intent = Intent().apply {
                putExtra("url", current.url)
            }

            (context as Activity).setResult(Activity.RESULT_OK, intent)
            (context as Activity).finish()
        }
    }

    override fun getItemCount() = bookmarks.size
}
