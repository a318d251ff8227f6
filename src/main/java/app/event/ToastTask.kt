/*
 * Shows its message as a long toast centered on screen, and PromptHandler runs it on the main
 * thread.
 */
package app.event

import android.view.Gravity
import android.widget.Toast
import app.util.AppContext

class ToastTask(val message: String) : Runnable {
    override fun run() {
        val toast = Toast.makeText(AppContext.context, message, Toast.LENGTH_LONG)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

}
