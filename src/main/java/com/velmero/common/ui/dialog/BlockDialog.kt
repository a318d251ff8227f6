/*
 * Bottom dialog with block options for one target user. When its view is created, it requests that
 * user's relation info from the server and passes the result to the presenter through
 * RelationInfoConsumer. It also watches RelationViewModel's relationInfo with BlockStatusObserver,
 * and links the cancel, block and report views to BlockOptionListener with indices 0, 1 and 2. The
 * request's subscription is kept in presenter.dataSource and cleared when the view is destroyed.
 */
package com.velmero.common.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.server.ServerHosts
import app.block.dialog.BlockStatusObserver
import app.block.dialog.BlockView
import app.block.dialog.RelationInfoConsumer
import com.velmero.common.R
import com.velmero.common.base.BaseActivity
import com.velmero.common.databinding.DialogChatSettingBinding
import com.velmero.common.entity.RelationInfo
import com.velmero.common.http.HttpClient
import com.velmero.common.viewmodel.RelationViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.Request
import unnamed.BlockOptionListener

class BlockDialog() : BaseBottomPopDialog(), BlockView {
    /** The user is kept in the arguments, which a dialog rebuilt by the system gets back. */
    constructor(targetId: String, nickname: String) : this() {
        arguments = Bundle().apply { putString("targetId", targetId); putString("nickname", nickname) }
    }

    /**
     * requireArguments throws when the dialog was built with the no-argument constructor and never
     * given arguments. A missing key reads as an empty string.
     */
    val targetId: String get() = requireArguments().getString("targetId", "")
    private val nickname: String get() = requireArguments().getString("nickname", "")

    override fun getFragment(): Fragment = this

    override fun activity(): BaseActivity? {
        return activity as? BaseActivity?
    }

    /**
     * Built together with the dialog. The presenter keeps this dialog as its BlockView.
     */
    val presenter = BlockPresenter(this)
    /**
     * Scoped to this fragment. BlockPresenter.liveData asks the same owner, through getFragment,
     * for the same class, so both get one RelationViewModel instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(RelationViewModel::class.java)
    }

    private lateinit var viewBinding: DialogChatSettingBinding

    override fun clearViewCache() {
        // nothing
    }

    override fun onDestroyView() {
        // Clearing before super disposes a request still in flight, so its result is not delivered
        // after the view is gone. clear, unlike dispose, leaves the container usable when a new
        // view is created.
        presenter.dataSource.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The target id is put into the query string as is. The response is moved to the main
        // thread before the consumer sees it.
        presenter.dataSource.add(
            HttpClient.request(
                Request.Builder().url("${ServerHosts.host}/relation/info?userId=$targetId").build(),
                RelationInfo::class.java
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(RelationInfoConsumer<RelationInfo>(presenter))
        )
        // Observed with the view lifecycle as owner, so the observer is removed when the view
        // is destroyed.
        viewModel.relationInfo.observe(viewLifecycleOwner, BlockStatusObserver<RelationInfo>(this))

        // The three options differ only in the index given to BlockOptionListener, together with
        // this dialog.
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(BlockOptionListener(0, this))
        requireView().findViewById<TextView>(R.id.tv_block).setOnClickListener(BlockOptionListener(1, this))
        requireView().findViewById<TextView>(R.id.tv_report).setOnClickListener(BlockOptionListener(2, this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent. The dialog window supplies the layout around the root.
        val root = inflater.inflate(R.layout.dialog_chat_setting, null, false)
        viewBinding = DialogChatSettingBinding.bind(root)

        return viewBinding.root
    }

}
