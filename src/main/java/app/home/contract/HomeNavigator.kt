/*
 * Drives a three-tab home screen. hideLoading installs the layout and wires the three bottom
 * buttons once. After that, each tab switch goes through switchFragment, which adds a fragment on
 * first use and afterwards only hides and shows it. The navigator keeps one instance of each
 * fragment for its whole life and tracks the shown one in currentFragment. Every show method also
 * sets the check state of all three buttons, so it expects the layout from hideLoading to be in
 * place.
 */
package app.home.contract

import android.view.View
import androidx.fragment.app.Fragment
import com.velmero.common.base.BaseActivity
import com.velmero.me.MeFragment
import com.velmero.message.MessageFragment
import com.velmero.relation.RelationFragment
import com.talletra.MainActivity
import com.talletra.R
import com.talletra.home.HomePresenter
import com.talletra.ui.widget.BottomNavigationButton
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class HomeNavigator(val mainActivity: MainActivity) : HomeView {

    val presenter = HomePresenter(this)
    val relationFragment: RelationFragment = RelationFragment()
    val messageFragment: MessageFragment = MessageFragment()
    val meFragment: MeFragment = MeFragment()
    /**
     * Null until the first switchFragment call; hideLoading treats that null as its run-once flag.
     */
    var currentFragment: Fragment? = null

    override fun activity(): BaseActivity {
        return mainActivity
    }

    /**
     * These tags match the ones switchFragment registers; any other tag, including a differently
     * cased one, does nothing.
     */
    override fun showMessage(tag: String) {
        when (tag) {
            "messageFragment" -> showMessageFragment()
            "meFragment" -> showMeFragment()
            "relationFragment" -> showRelationFragment()
        }
    }

    override fun showStatus(unreadCount: Int) {
        mainActivity.findViewById<BottomNavigationButton>(R.id.btn_message)
            .setDotNumber(unreadCount)
    }

    /**
     * Runs its setup only on the first call: switchFragment sets currentFragment, so every later
     * call returns at once. setContentView has to come before the findViewById lookups that follow
     * it.
     */
    override fun hideLoading() {
        if (null != currentFragment) {
            return
        }
        mainActivity.setContentView(R.layout.activity_home_new)
        switchFragment(relationFragment, "relationFragment")
        mainActivity.findViewById<BottomNavigationButton>(R.id.btn_relation).setOnClickListener(
            TabClickListener(0, this)
        )
        mainActivity.findViewById<BottomNavigationButton>(R.id.btn_message)
            .setOnClickListener(TabClickListener(1, this))
        mainActivity.findViewById<BottomNavigationButton>(R.id.btn_me).setOnClickListener(
            TabClickListener(2, this)
        )

    }

    /**
     * Index 0, 1 and 2 pick the relation, message and me tabs; any other index throws before the
     * click is tracked.
     */
    class TabClickListener(val index: Int, val navigator: HomeNavigator) :
        View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            when (index) {
                0 -> navigator.showRelationFragment()
                1 -> navigator.showMessageFragment()
                2 -> navigator.showMeFragment()
                else -> throw NullPointerException()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Checks this tab's button and unchecks the other two, so exactly one tab stays marked.
     */
    fun showRelationFragment() {
        switchFragment(relationFragment, "relationFragment")
        mainActivity.findViewById<BottomNavigationButton>(R.id.btn_relation).setChecked(true)
        mainActivity.findViewById<BottomNavigationButton>(R.id.btn_me).setChecked(false)
        mainActivity.findViewById<BottomNavigationButton>(R.id.btn_message).setChecked(false)
    }

    fun showMessageFragment() {
        switchFragment(messageFragment, "messageFragment")
        mainActivity.findViewById<BottomNavigationButton>(R.id.btn_message).setChecked(true)
        mainActivity.findViewById<BottomNavigationButton>(R.id.btn_me).setChecked(false)
        mainActivity.findViewById<BottomNavigationButton>(R.id.btn_relation).setChecked(false)
    }

    fun showMeFragment() {
        switchFragment(meFragment, "meFragment")
        mainActivity.findViewById<BottomNavigationButton>(R.id.btn_me).setChecked(true)
        mainActivity.findViewById<BottomNavigationButton>(R.id.btn_relation).setChecked(false)
        mainActivity.findViewById<BottomNavigationButton>(R.id.btn_message).setChecked(false)
    }

    /**
     * Example: with relation shown, the first message tap adds message under its tag, hides
     * relation and shows message; a later relation tap skips the add and only hides message and
     * shows relation. Tapping the visible tab returns without a transaction. commit runs later,
     * but currentFragment changes right away.
     */
    fun switchFragment(newFragment: Fragment, fragmentTag: String) {
        if (newFragment.isVisible) return
        val transaction = mainActivity.supportFragmentManager.beginTransaction()
        if (!newFragment.isAdded) {
            transaction.add(R.id.fragment_container, newFragment, fragmentTag)
        }
        if (null != currentFragment && !currentFragment!!.isHidden) {
            transaction.hide(currentFragment!!)
        }
        transaction.show(newFragment)
        transaction.commit()
        currentFragment = newFragment
    }

}
