/*
 * Screen at /blind/myBlinds that lists the items through BlindAdapter. onCreate wires
 * pull-to-refresh and load-more to the presenter and then calls start, and the presenter answers
 * through showBlindList or notifyDataChange. A RESULT_OK from the editor, started with code 1000,
 * runs start again. onDestroy releases the presenter's subscriptions.
 */
package com.velmero.blind.prisanex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.prisanex.PrisaNexView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velmero.blind.R
import com.velmero.blind.entity.PrisaNexInfo
import com.velmero.common.base.BaseActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Route(path = "/blind/myBlinds")
class PrisaNexActivity : BaseActivity(), PrisaNexView {
    /**
     * Built during field initialisation, before onCreate, with this activity as the view.
     */
    val presenter: PrisaNexContract.Presenter = PrisaNexPresenter(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.blind_activity_my_blind)
        val smartRefreshLayout: SmartRefreshLayout = findViewById(R.id.blind_refresh)

        smartRefreshLayout.setOnRefreshListener {
            presenter.refresh(it)
        }
        smartRefreshLayout.setOnLoadMoreListener {
            presenter.loadMore(it)
        }
        // Called after both listeners are set, so the first load runs with refresh and load-more
        // already wired.
        presenter.start()
    }

    override fun activity(): BaseActivity {
        return this
    }

    /**
     * A non-empty list installs a new adapter each time, replacing any earlier one; an empty list
     * only swaps in the placeholder and leaves the current adapter in place.
     */
    override fun showBlindList(blinds: MutableList<PrisaNexInfo>) {
        if (blinds.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.my_blind_empty).visibility = View.GONE
            findViewById<RecyclerView>(R.id.blind_lsv).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.blind_lsv).adapter = BlindAdapter(this, blinds)
            val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
            val drawable = ContextCompat.getDrawable(this, R.drawable.custom_divider)
            // getDrawable may return null, in which case the decoration keeps its default divider.
            if (drawable != null) {
                decoration.setDrawable(drawable)
            }
            // showBlindList runs again on each start, for example after an editor result, and
            // without this check every call would stack one more divider.
            if (findViewById<RecyclerView>(R.id.blind_lsv).itemDecorationCount == 0) {
                findViewById<RecyclerView>(R.id.blind_lsv).addItemDecoration(decoration)
            }
            findViewById<RecyclerView>(R.id.blind_lsv)
                .layoutManager = LinearLayoutManager(this).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        } else {
            findViewById<LinearLayout>(R.id.my_blind_empty).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.blind_lsv).visibility = View.GONE
        }
    }

    override fun notifyDataChange(blinds: MutableList<PrisaNexInfo>) {
        // The adapter is null until showBlindList has had a non-empty list, so the list is shown
        // through showBlindList instead.
        val adapter = findViewById<RecyclerView>(R.id.blind_lsv).adapter
        if (adapter == null) {
            showBlindList(blinds)
            return
        }
        // The adapter holds the same list instance the presenter just changed, so this redraw
        // picks up the new rows.
        adapter.notifyDataSetChanged()
        findViewById<LinearLayout>(R.id.my_blind_empty).visibility =
            if (blinds.isEmpty()) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.blind_lsv).visibility =
            if (blinds.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 is the request code BlindItemClickListener uses for the feel editor; cancelled
        // results do not reload.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            presenter.start()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops pending requests from calling back into this destroyed activity.
        presenter.release()
    }
}
