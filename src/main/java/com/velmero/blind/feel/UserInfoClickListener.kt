/*
 * Click listener that opens the "/user/userInfo" route for one of the two people in a BlindAllInfo
 * record, chosen by side.
 */
package com.velmero.blind.feel

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.velmero.blind.entity.BlindAllInfo

class UserInfoClickListener(private val side : Int, private val blindAllInfo: BlindAllInfo) : View.OnClickListener{
    override fun onClick(view: View?) {
        // Side 0 passes userId and side 1 passes rightUserId; any other side value makes the click
        // do nothing.
        when (side) {
            0 -> ARouter.getInstance().build("/user/userInfo")
                    .withString("uid", blindAllInfo.record.userId)
                    .navigation()
            1 -> ARouter.getInstance().build("/user/userInfo")
                    .withString("uid", blindAllInfo.record.rightUserId)
                    .navigation()
        }
    }
}
