/*
 * Stand-in for the RTC engine SDK's constants (see IRtcEngineEventHandler in this folder): the
 * values the project's code passes.
 */
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
}
