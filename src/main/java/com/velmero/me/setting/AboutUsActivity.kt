package com.velmero.me.setting

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.text.AppUtils2
import app.util.AppContext
import com.velmero.common.base.BaseActivity
import com.velmero.common.ui.activity.WebViewActivity
import com.velmero.me.R
import app.log.Logger

class AboutUsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.me_about_us_activity)
        val txv_version: TextView = findViewById(R.id.txv_version)
        // Stays empty if the package lookup fails, so the label then shows only its prefix and the
        // V.
        var version = ""
        try {
            val pInfo: PackageInfo =
                packageManager.getPackageInfo(packageName, 0)
            version = pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.d(e)
        }
        txv_version.text = "当前版本：V${version}"
    }


    fun showServiceProtocol(view: View) {
        val intent = Intent(this, WebViewActivity::class.java)
        // Passes the page address under the "url" key and its heading under "title";
        // showPrivacyProtocol uses the same keys with a different page and title.
        intent.putExtra(
            "url",
            "http://docs.example/assist/html/%E6%AC%A2%E8%81%8A%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.htm"
        )
        intent.putExtra("title", "服务协议")
        startActivity(intent)
    }

    fun showPrivacyProtocol(view: View) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra(
            "url",
            "http://docs.example/assist/html/%E6%AC%A2%E8%81%8A%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.htm"
        )
        intent.putExtra("title", "隐私条款")
        startActivity(intent)
    }

    fun mark(view: View) {
        try {
            val uri = Uri.parse("market://details?id=${packageName}")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            //没有应用市场
            AppUtils2.showToastText(AppContext.context, "未找到应用市场", Toast.LENGTH_LONG, Gravity.CENTER, 0, 0)
        }
    }

}
