/*
 * Shows a two-list job picker: the job types read from the bundled asset "userinfo/jobs", and the
 * jobs of one type. JobTypeAdapter binds each type row to a JobClickListener, and JobListAdapter
 * binds each job row to a JobOptionClickListener. The adapters expose activity and owner so those
 * listeners can reach this screen. showJobList fills the second list from a given array of job
 * names, and onCreate fills it with the first type's jobs. done requires selectedJob to be
 * non-empty, posts it to the user info update endpoint and, on code 0, subscribes JobSaveCallback
 * to UserManager.user.
 */
package com.velmero.user.userinfo.edit.activity

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.log.Logger
import app.user.edit.JobClickListener
import app.user.edit.JobOptionClickListener
import app.user.edit.JobSaveCallback
import app.util.AppContext
import com.velmero.common.base.BaseActivity
import app.server.ServerHosts
import app.user.UserManager
import com.velmero.common.http.HttpClient
import app.event.ApiResult
import com.velmero.user.R
import com.velmero.user.data.entity.Job
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import lib.ui.widget.dialog.loading.LoadingDialog

class EditJobActivity : BaseActivity() {

    // Job types and their jobs, read from the bundled assets
    private val jobs = Gson().fromJson(run {
        var text = ""
        // A failure while opening or reading is only logged, and text keeps its initial value for
        // Gson.
        try {
            val stream = AppContext.getContext().resources.assets.open("userinfo/jobs")
            // The asset is decoded as UTF-8 and parsed as a JSON array of Job.
            text = String(stream.readBytes(), Charsets.UTF_8)
            stream.close()
        } catch (e: Exception) {
            Logger.d(e)
        }
        text
    }, Array<Job>::class.java)


    class JobViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val txt = view.findViewById<TextView>(R.id.item_edit_job_txt)

    }

    class JobTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txt = view.findViewById<TextView>(R.id.item_edit_job_type_txt)
        val cursorView = view.findViewById<View>(R.id.item_edit_job_cursor)
    }

    inner class JobListAdapter(val jobs: Array<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var titleView: TextView? = null

        /**
         * Lets code that holds only the adapter, such as the JobOptionClickListener built in
         * onBindViewHolder, reach the activity.
         */
        val owner: EditJobActivity
            get() = this@EditJobActivity


        /**
         * Both colours are resolved each time showJobList creates a new adapter.
         */
        val selectedColor = resources.getColor(R.color.edit_info_job_selected)

        val unselectedColor = resources.getColor(R.color.edit_info_job_unselected)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater
                    .from(this@EditJobActivity)
                    .inflate(R.layout.item_edit_info_job, parent, false)
            // There is only one view type, so every row uses the job item layout.
            return JobViewHolder(view)
        }

        override fun getItemCount(): Int {
            return jobs.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as JobViewHolder
            viewHolder.txt.text = jobs[position]
            // A new listener is made on every bind, carrying the position being bound now.
            viewHolder.itemView.setOnClickListener(JobOptionClickListener(this, viewHolder, position))
        }

    }

    inner class JobTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var view: View? = null

        val activity: EditJobActivity
            get() = this@EditJobActivity

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater
                    .from(this@EditJobActivity)
                    .inflate(R.layout.item_edit_info_job_type, parent, false)
            return JobTypeViewHolder(view)
        }

        override fun getItemCount(): Int {
            // Here jobs is the activity's array of Job, not the names held by JobListAdapter, so
            // there is one row per type.
            return jobs.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as JobTypeViewHolder
            val job = jobs[position]
            viewHolder.txt.text = job.type
            // The listener receives the whole Job, including its job names.
            viewHolder.itemView.setOnClickListener(JobClickListener(job, this, viewHolder))
        }

    }

    /**
     * An empty value means nothing has been chosen, and done refuses to send it.
     */
    var selectedJob = ""

    private val disposables = CompositeDisposable()

    fun done(view: View) {
        if (selectedJob.isEmpty()) {
            Toast.makeText(AppContext.getContext(), "请选择你的职业", Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
                show()
            }
            return
        }
        LoadingDialog.showLoading(this)
        val body = JSONObject().apply {
            put("job", selectedJob)
        }.toString()
        val builder = Request.Builder()
                .url("${ServerHosts.apiHost}/user/updateBaiscUserInfo")
        disposables.add(
                HttpClient.request(builder.post(body.toRequestBody()).build(), Any::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Any> { response: Any ->
                    val result: ApiResult<*> = response as ApiResult<*>
                    LoadingDialog.hideLoading()
                    // On failure the dialog is hidden, a toast is shown and the picker stays open.
                    if (result.code != 0) {
                        Toast.makeText(AppContext.getContext(), R.string.update_fail, Toast.LENGTH_SHORT).apply {
                            setGravity(Gravity.CENTER, 0, 0)
                            show()
                        }
                    } else {
                        UserManager.user.subscribe(JobSaveCallback(this@EditJobActivity))
                    }
                })
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_edit_job)

        val title = findViewById(R.id.navigation_top_info_edit_title) as TextView
        title.setText(R.string.user_info_job_edit_title)

        val list = findViewById(R.id.info_edit_job_type_lsv) as RecyclerView
        list.adapter = JobTypeAdapter()
        list.layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
        // Needs at least one job type in the asset. An empty array makes jobs[0] throw.
        showJobList(jobs[0].job)
    }

    fun showJobList(jobNames: Array<String>) {
        val view = findViewById(R.id.info_edit_job_lsv) as RecyclerView
        // Each call replaces the adapter, so earlier rows and their listeners are dropped. The
        // layout manager is also set again each time.
        view.adapter = JobListAdapter(jobNames)
        val listView = findViewById(R.id.info_edit_job_lsv) as RecyclerView
        listView.layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
    }

    override fun finish() {
        super.finish()
        // Pending update requests are dropped after the screen finishes. There is no onDestroy
        // override here.
        disposables.clear()
    }


}
