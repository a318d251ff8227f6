/*
 * Shows the conversation list, keeping a map from target id to conversation that follows the
 * shared view model's list and whose keys feed IntimacyManager polling. List updates arrive
 * through onChanged, which stops polling, applies the update to the map by status, then restarts
 * polling with the map's keys. Intimacy events write amounts into each conversation's local extra
 * and push it back with status CHANGE, and onChanged leaves polling alone for that status. The
 * presenter's banners become a list header only when there are at least three. Registration
 * happens in onCreate and onViewCreated and is undone in onDestroy.
 */
package com.velmero.im.conversation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.misc.ActionRouter
import app.im.IntimacyManager
import app.im.call.ChatMessageProcessor
import app.chat.conversation.BlindCornerClickListener
import app.chat.conversation.ConversationItemClickListener
import app.conversation.view.ConversationView
import app.message.model.IntimacyListHolder
import app.image.glide.ImageLoaderProvider
import app.log.Logger
import org.greenrobot.eventbus.Subscribe
import com.velmero.common.base.BaseActivity
import com.velmero.im.IMManager
import com.velmero.im.R
import com.velmero.im.conversation.presenter.ConversationPresenter
import com.velmero.im.databinding.ViewConversationHeadBinding
import com.velmero.im.entity.BannerInfo
import com.velmero.im.entity.msgcontent.EnvelopContent
import com.velmero.im.entity.msgcontent.TYPE_CONTENT_ENVELOP
import com.zentezo.im5.sdk.message.MsgDirection
import com.makeramen.roundedimageview.RoundedImageView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dorvinia.cylavik.kit.base.bean.Conversation
import com.dorvinia.cylavik.kit.base.conversation.ConversationListFragment
import com.dorvinia.cylavik.kit.base.viewmodel.ConversationViewModel
import com.dorvinia.cylavik.kit.base.viewmodel.UpdateStatus
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.event.EventBusUtils
import java.util.concurrent.ConcurrentHashMap

class ConversationListFragmentImpl : ConversationListFragment() , ConversationView,
	Observer<Any> {

	/**
	 * The presenter reports back to this fragment, calling showBanners with what it loads.
	 */
	val conversationPresenter = ConversationPresenter(this)
	/**
	 * Holds one entry per target id, so a later conversation with the same id replaces the earlier
	 * one.
	 */
	private val conversationMap = ConcurrentHashMap<String, Conversation>()
	lateinit var viewModel: ConversationViewModel
	private lateinit var headView: ViewConversationHeadBinding
	override fun onChanged(t: Any?) {
		// Unchecked cast: the observed data must be a list of conversations.
		val list = t as ArrayList<Conversation>
		if (viewModel.updateStatus != UpdateStatus.CHANGE) {
			IntimacyManager.stopPolling()
		}
		// ordinals 0, 2 and 3 rebuild the map from the full list, 5 removes the given items
		when (viewModel.updateStatus.ordinal) {
			0, 2, 3 -> {
				conversationPresenter.loadBanners()
				conversationMap.clear()
				// The rebuild reads the view model's whole list, not only the delivered items.
				viewModel.getList().forEach {
					// Only received envelope messages are stored per target id. Sent ones are
					// skipped.
					if (it.message.msgType == TYPE_CONTENT_ENVELOP) {
						if (it.message.messageDirection == MsgDirection.RECEIVE) {
							ChatMessageProcessor.envelopes[it.targetId] = (it.message.content) as EnvelopContent
						}
					}
					conversationMap[it.targetId] = it
				}
			}
			5 -> {
				list.forEach {
					conversationMap.remove(it.targetId)
				}
			}
			else -> {
				// Any other status inserts or replaces each delivered conversation by target id.
				list.forEach {
					conversationMap[it.targetId] = it
				}
			}
		}
		if (viewModel.updateStatus != UpdateStatus.CHANGE) {
			IntimacyManager.startPolling(conversationMap.keys.toList())
		}
	}

	override fun showBanners(banners: List<BannerInfo>) {
		// With fewer than three banners, an existing header is removed and the images are left
		// alone.
		if (banners.isNullOrEmpty() || banners.size < 3) {
			if (viewBinding.recyclerView.headerCount != 0) {
				if (::headView.isInitialized) {
					viewBinding.recyclerView.removeHeaderView(headView.root)
				}
			}
			return;
		}
		// The header is inflated and added only when the list has none. Otherwise the existing
		// binding is reused.
		if (viewBinding.recyclerView.headerCount <= 0) {
			headView = ViewConversationHeadBinding.bind(layoutInflater.inflate(R.layout.view_conversation_head, null, false))
			headView.root.layoutParams = ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			)
			headView.root.setOnClickListener(BlindCornerClickListener.INSTANCE)
			viewBinding.recyclerView.addHeaderView(headView.root)
			viewBinding.recyclerView.scrollToPosition(0)
		}
		// Posted so the first child has been laid out and reports its real width. The height is
		// that width divided by the constant, truncated to an int.
		headView.container.post(object : Runnable {
			override fun run() {
				val width: Int = headView.container.getChildAt(0).width
				val height = (width / 1.4285715f).toInt()
				// Banners beyond the number of image children are dropped. Children beyond the
				// number of banners keep their old image.
				for ((i, banner) in banners.withIndex()) {
					if (headView.container.childCount <= i) {
						break
					}
					val childAt = headView.container.getChildAt(i) as RoundedImageView
					childAt.layoutParams.height = height
					ImageLoaderProvider.getInstance().loader.displayImageDefault(banner.url,childAt)
					childAt.setOnClickListener(object : View.OnClickListener {
						@SensorsDataInstrumented
						override fun onClick(v: View) {
							// A banner with no action only records the click.
							banner.action?.let { ActionRouter.handleAction(it) }
							SensorsDataAutoTrackHelper.trackViewOnClick(v)
						}
					})
				}
			}
		})
	}

	/**
	 * Sticky, so the last posted holder is delivered right when onCreate registers.
	 */
	@Subscribe(priority = 2, sticky = true, threadMode = ThreadMode.MAIN)
	fun onIntimacyDataEvent(intimacyListHolder: IntimacyListHolder) {
		try {
			// If a user id appears twice, the later amount wins.
			val amountByUserId: HashMap<String?, String?> = HashMap<String?, String?>()
			intimacyListHolder.intimacyData.forEach {
				amountByUserId[it.userId] = it.amount
			}
			viewModel.getList().forEachIndexed { index, conversation ->
				if (amountByUserId.containsKey(conversation.targetId)) {
					// An empty or null extra starts a new JSON object. optString gives an empty
					// string when the key is absent.
					val jsonObject = if (conversation.convLocalExtra.isNullOrEmpty()) JSONObject() else JSONObject(conversation.convLocalExtra)
					if (jsonObject.optString("intimacy_flag") != amountByUserId[conversation.targetId]) {
						conversation.setConvLocalExtra("intimacy_flag", amountByUserId[conversation.targetId] ?: "")
						// The status is set before the update so that any onChanged call it causes
						// sees CHANGE.
						viewModel.updateStatus = UpdateStatus.CHANGE
						viewModel.setConversation(index, conversation)
					}
				}
			}
		} catch (e: Exception) {
			Logger.error(e)
		}
	}

	override fun clearViews() {
	}

	override fun activity(): BaseActivity? {
		// Null when detached or when the host is not a BaseActivity.
		return activity as? BaseActivity
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Activity-scoped, so the list is shared with anything else using this activity's
		// provider.
		viewModel = ViewModelProvider(requireActivity()).get(ConversationViewModel::class.java)
		EventBusUtils.register(this)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		viewBinding.recyclerView.setOnItemClickListener(ConversationItemClickListener(this))
		super.onViewCreated(view, savedInstanceState)
		conversationPresenter.loadBanners()
		// The activity is the lifecycle owner, so the observer outlives the view and has to be
		// removed in onDestroy.
		viewModel.getListLiveData().observe(requireActivity(), this)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onDestroy() {
		super.onDestroy()
		viewModel.getListLiveData().removeObserver(this)
		EventBusUtils.unregister(this)
	}

	override fun onResume() {
		super.onResume()
		// Polling restarts only once the map has entries.
		if (conversationMap.size > 0) {
			IntimacyManager.startPolling(conversationMap.keys.toList())
		}
	}

	override fun onPause() {
		super.onPause()
		// Polling stops while the list is not visible.
		IntimacyManager.stopPolling()
		IMManager.getTotalUnread()
	}
}
