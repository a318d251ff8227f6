package app.event

import com.google.gson.reflect.TypeToken
import com.velmero.common.entity.ActionInfo

/**
 * Gson type of a server prompt's actionList: a list of ActionInfo.
 */
class ActionInfoListToken : TypeToken<ArrayList<ActionInfo>>()
