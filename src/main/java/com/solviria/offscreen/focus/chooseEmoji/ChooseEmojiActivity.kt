/*
 * Shows the emoji in seven staggered columns, with a presenter from createPresenter and views
 * built in onCreateContent. The back and random buttons share one listener class, told apart by a
 * number.
 */
package com.solviria.offscreen.focus.chooseEmoji

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBinding
import app.emoji.ChooseEmojiClickListener
import app.emoji.ChooseEmojiPresenter
import app.emoji.EmojiAdapter
import app.emoji.EmojiSelectCallback
import com.solviria.offscreen.R
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.presenter.PagePresenter
import com.solviria.offscreen.base.page.presenter.BaseView
import com.solviria.offscreen.base.page.ui.BaseMvpActivity
import com.solviria.offscreen.utils.model.Emoji

/**
 * The choose-emoji page (PageId.CHOOSE_EMOJI_ONLY): the emoji by group; a tap picks one
 * (EmojiSelectedEvent) and closes the page, "Random" picks one at random.
 */
class ChooseEmojiActivity : BaseMvpActivity(), BaseView {

    /**
     * A hand-made binding that looks up its three views once, when it is built. Assigning a
     * missing view to these non-null properties throws at construction.
     */
    class Binding(private val root: LinearLayout) : ViewBinding {
        override fun getRoot(): LinearLayout = root
        val back: View = root.findViewById(R.id.choose_emoji_back)
        val random: View = root.findViewById(R.id.choose_emoji_random)
        val center: RecyclerView = root.findViewById(R.id.choose_emoji_recycler_view)
    }

    lateinit var binding: Binding

    override fun createPageId() = PageId.CHOOSE_EMOJI_ONLY

    override fun createPresenter(): PagePresenter = ChooseEmojiPresenter()

    override fun onCreateContent(savedInstanceState: Bundle?) {
        // The layout's root must be a LinearLayout, or this cast throws.
        binding = Binding(layoutInflater.inflate(R.layout.activity_choose_emoji, null, false) as LinearLayout)
        setContentView(binding.root)
        binding.center.layoutManager = StaggeredGridLayoutManager(COLUMNS, StaggeredGridLayoutManager.VERTICAL)
        binding.center.adapter = EmojiAdapter().apply {
            // Only Emoji items react to a tap; any other item the adapter holds is ignored.
            onItemClickListener = { item -> if (item is Emoji) EmojiSelectCallback(item) }
        }
        // The listener kind is 0 for back and 1 for random.
        binding.back.setOnClickListener(ChooseEmojiClickListener(this, 0))
        binding.random.setOnClickListener(ChooseEmojiClickListener(this, 1))
    }

    companion object {
        /**
         * The number of columns of the staggered emoji grid.
         */
        const val COLUMNS = 7
    }
}
