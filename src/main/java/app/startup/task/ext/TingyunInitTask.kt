package app.startup.task.ext

import app.util.AppContext
import com.alibaba.android.alpha.Task
import com.networkbench.agent.impl.NBSAppAgent

/**
 * Starts the Tingyun APM agent, which measures the app's network requests.
 */
class TingyunInitTask : Task("tingyun") {
    override fun run() {
        NBSAppAgent.setLicenseKey("<TINGYUN_LICENSE_KEY>")
            .start(AppContext.getContext())
    }
}
