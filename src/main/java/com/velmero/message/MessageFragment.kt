/*
 * Hosts a three-page message screen in a ViewPager2 under three text tabs: a conversation fragment
 * obtained through an ARouter service, an attention page and a fans page. Tapping a tab sets the
 * pager's current item through TabClickListener. Every page change, by tap or swipe, reaches the
 * page callback, which calls updateTabStyles to bold and enlarge the selected tab and show only
 * its cursor. The tab indices double as pager positions, so their order must match the order of
 * fragments.
 */
package com.velmero.message

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import app.pager.MessageFragmentAdapter
import com.velmero.common.router.service.ConversationFragmentService
import com.velmero.message.attention.AttentionFragment
import com.velmero.message.fans.FansFragment

class MessageFragment : Fragment() {

    /**
     * These indices are also the positions in fragments. Changing one means reordering fragments
     * to match.
     */
    private val imTabIndex = 0
    private val attentionTabIndex = 1
    private val fansTabIndex = 2

    /**
     * Looked up when the fragment object is constructed, before onCreateView runs.
     */
    private val conversationService: ConversationFragmentService =
        ARouter.getInstance().navigation(ConversationFragmentService::class.java)

    /**
     * Built once per fragment instance, so the same three page objects are handed to a new adapter
     * each time the view is recreated.
     */
    private val fragments = listOf(
        conversationService.getFragment(),
        AttentionFragment(),
        FansFragment()
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.message_fragment_host, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each tab gets its own listener carrying its index. The listener looks the pager up again
        // on every click rather than holding a reference to it.
        requireView().findViewById<TextView>(R.id.message_tab_im)
            .setOnClickListener(TabClickListener(imTabIndex, this))
        requireView().findViewById<TextView>(R.id.message_tab_attention)
            .setOnClickListener(TabClickListener(attentionTabIndex, this))
        requireView().findViewById<TextView>(R.id.message_tab_fans)
            .setOnClickListener(TabClickListener(fansTabIndex, this))

        val pager = requireView().findViewById<ViewPager2>(R.id.message_host_pager)
        // A limit of 2 keeps both neighbours of any page alive, so with three pages all of them
        // stay created while switching.
        pager.offscreenPageLimit = 2
        pager.adapter = MessageFragmentAdapter(fragments, requireActivity())
        // Fires for both swipes and tab taps, so tab styling lives only here and not in the click
        // listeners.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                updateTabStyles(this@MessageFragment, position)
            }
        })
        // Starts on the IM page, position 0.
        pager.currentItem = 0
    }

    companion object {

        /**
         * Restyles all three tabs on every call: the tab at position gets bold 26sp text and a
         * visible cursor, and the other two get regular 20sp text and hidden cursors. For example,
         * position 2 bolds the fans tab and hides the IM and attention cursors. A position that
         * matches no branch changes nothing. The fragment's view must exist, since requireView
         * throws otherwise.
         */
        private fun updateTabStyles(fragment: MessageFragment, position: Int) {
            when (position) {
                // Literal 0 equals imTabIndex, the IM position.
                0 -> {
                    // IM
                    fragment
                        .requireView()
                        .findViewById<TextView>(R.id.message_tab_attention).apply {
                            typeface = Typeface.DEFAULT
                            // Assigning textSize sets scaled pixels, so these sizes follow the
                            // user's font scale.
                            textSize = 20F
                        }
                    fragment.requireView()
                        .findViewById<View>(R.id.message_tab_attention_cursor)
                        .visibility = View.GONE

                    fragment
                        .requireView()
                        .findViewById<TextView>(R.id.message_tab_im).apply {
                            typeface = Typeface.DEFAULT_BOLD
                            textSize = 26F
                        }
                    fragment.requireView()
                        .findViewById<View>(R.id.message_tab_im_cursor)
                        .visibility = View.VISIBLE

                    fragment
                        .requireView()
                        .findViewById<TextView>(R.id.message_tab_fans).apply {
                            typeface = Typeface.DEFAULT
                            textSize = 20F
                        }
                    fragment.requireView()
                        .findViewById<View>(R.id.message_tab_fans_cursor)
                        .visibility = View.GONE
                }
                // Branch values come from the fragment's index fields, so changing a field changes
                // which position selects this branch.
                fragment.attentionTabIndex -> {
                    // attention
                    fragment
                        .requireView()
                        .findViewById<TextView>(R.id.message_tab_attention).apply {
                            typeface = Typeface.DEFAULT_BOLD
                            textSize = 26F
                        }
                    fragment.requireView()
                        .findViewById<View>(R.id.message_tab_attention_cursor)
                        .visibility = View.VISIBLE

                    fragment
                        .requireView()
                        .findViewById<TextView>(R.id.message_tab_im).apply {
                            typeface = Typeface.DEFAULT
                            textSize = 20F
                        }
                    fragment.requireView()
                        .findViewById<View>(R.id.message_tab_im_cursor)
                        .visibility = View.GONE

                    fragment
                        .requireView()
                        .findViewById<TextView>(R.id.message_tab_fans).apply {
                            typeface = Typeface.DEFAULT
                            textSize = 20F
                        }
                    fragment.requireView()
                        .findViewById<View>(R.id.message_tab_fans_cursor)
                        .visibility = View.GONE
                }
                // The fans page is the only case that makes the fans tab bold and shows its
                // cursor.
                fragment.fansTabIndex -> {
                    fragment
                        .requireView()
                        .findViewById<TextView>(R.id.message_tab_attention).apply {
                            typeface = Typeface.DEFAULT
                            textSize = 20F
                        }
                    fragment.requireView()
                        .findViewById<View>(R.id.message_tab_attention_cursor)
                        .visibility = View.GONE

                    fragment
                        .requireView()
                        .findViewById<TextView>(R.id.message_tab_im).apply {
                            typeface = Typeface.DEFAULT
                            textSize = 20F
                        }
                    fragment.requireView()
                        .findViewById<View>(R.id.message_tab_im_cursor)
                        .visibility = View.GONE

                    fragment
                        .requireView()
                        .findViewById<TextView>(R.id.message_tab_fans).apply {
                            typeface = Typeface.DEFAULT_BOLD
                            textSize = 26F
                        }
                    fragment.requireView()
                        .findViewById<View>(R.id.message_tab_fans_cursor)
                        .visibility = View.VISIBLE
                }
            }
        }
    }

    class TabClickListener(private val index: Int, private val fragment: MessageFragment) :
        View.OnClickListener {
        /**
         * Maps the stored index to the matching pager position. Changing currentItem triggers
         * onPageSelected, which restyles the tabs. For example, the fans tab's listener has index
         * 2 and sets currentItem to fansTabIndex, which is 2. Any index outside 0 to 2 throws
         * NullPointerException.
         */
        override fun onClick(v: View?) {
            when(index) {
                0 -> {
                    fragment.requireView()
                        .findViewById<ViewPager2>(R.id.message_host_pager)
                        .currentItem = fragment.imTabIndex
                }
                1 -> {
                    fragment.requireView()
                        .findViewById<ViewPager2>(R.id.message_host_pager)
                        .currentItem = fragment.attentionTabIndex
                }
                2 -> {
                    fragment.requireView()
                        .findViewById<ViewPager2>(R.id.message_host_pager)
                        .currentItem = fragment.fansTabIndex
                }
                else -> throw NullPointerException()
            }
        }
    }

}
