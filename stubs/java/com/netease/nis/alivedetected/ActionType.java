package com.netease.nis.alivedetected;

/**
 * Stand-in for the NetEase liveness SDK's detection steps (the SDK is not served by the registries
 * here). The app relies on this order: straight ahead, turn right, turn left, open mouth, blink,
 * error, passed.
 */
public enum ActionType {
    ACTION_STRAIGHT_AHEAD("0", "请正对手机屏幕"),
    ACTION_TURN_HEAD_TO_RIGHT("1", "请缓慢向右转头"),
    ACTION_TURN_HEAD_TO_LEFT("2", "请缓慢向左转头"),
    ACTION_OPEN_MOUTH("3", "请张张嘴"),
    ACTION_BLINK_EYES("4", "请眨眨眼"),
    ACTION_ERROR("5", "检测出错"),
    ACTION_PASSED("6", "检测通过");

    private final String actionID;
    private final String actionTip;

    ActionType(String actionID, String actionTip) {
        this.actionID = actionID;
        this.actionTip = actionTip;
    }

    public String getActionID() {
        return actionID;
    }

    public String getActionTip() {
        return actionTip;
    }
}
