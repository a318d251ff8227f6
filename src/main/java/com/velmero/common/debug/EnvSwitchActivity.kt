/*
 * Debug screen that lists environments from the envList config in a dialog that can't be
 * cancelled; picking one saves its key, updates SharedState and ends the process so the next
 * launch uses it.
 */
package com.velmero.common.debug

import android.app.AlertDialog
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.config2.SharedState

import kotlin.system.exitProcess

class EnvSwitchActivity: AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val envs: Map<String, Any?> = LocalConfiger.getConfigValue<Map<String, Any?>>("envList")!!
        val envNames: Array<String> = envs.keys.toTypedArray()
        // Shows the stored environment when nothing has been chosen yet in this process.
        if (SharedState.value == null) {
            SharedState.value = LocalConfiger.currentEnv(this)
        }
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle("环境切换：当前-${SharedState.value!!}")
            .setItems(envNames){
                dialog, i->
                envs[envNames[i]]?.let {
                    // commit writes synchronously, so the choice is saved before exitProcess ends
                    // the process.
                    getSharedPreferences("server_env", MODE_PRIVATE).edit().putString("currEnv",it as String).commit()
                    SharedState.value = it
                }
                dialog.dismiss()
                finish()
                exitProcess(0)
            }.create().show()
    }
}
