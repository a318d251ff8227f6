/*
 * Tracks one media call and reports how it ended as a call message in the private conversation.
 * onCallStart must run first: it records whether the call is an invitation and who the peer is,
 * and it fills the reused content with channel id, type and creator. Each ending callback resets
 * the launcher's pending calls and in-progress flag. It then sends the content with an operation
 * type: 3 cancel, 4 no answer, and 6 hangup with duration for calls that are not invitations,
 * while 5 reject is sent only for invitations.
 */
package app.im.call;

import app.call.CallListener;
import app.chat.user.UserInfoHolder;
import app.im.SendMessageHolder;
import app.im.message.CallDialogLauncher;
import app.log.Logger;

import com.velmero.im.entity.msgcontent.MediaCallContent;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.dorvinia.cylavik.kit.bean.MediaCallInfo;

public final class CallListenerImpl 
        implements CallListener
{
	public boolean invitation;
	/**
	 * Stays empty until onCallStart sets it from the call info.
	 */
	public String targetId = "";
	/**
	 * One content object is reused for the whole call, and its operation type and duration are set
	 * just before each send.
	 */
	public MediaCallContent callContent = new MediaCallContent();
	
	@Override
	public final void onCallStatus(final String status) {}
	
	@Override
	public final void onNotResponding() {
		Logger.tag("IM5Kit").debug("OnCallListenerImpl onNotResponding()", new Object[0]);
		// The launcher's shared state is reset before the invitation check, so it is cleared on
		// both sides of a call.
		CallDialogLauncher.pendingCalls.clear();
		CallDialogLauncher.callInProgress = false;
		if (invitation) {
			return;
		}
		this.callContent.setOperationType(4);
		SendMessageHolder.sender.sendMessage(IM5ConversationType.PRIVATE, targetId, callContent);
  }

  @Override
  public final void onHangup(final int duration) {
    Logger.tag("IM5Kit").debug("OnCallListenerImpl onHangup()", new Object[0]);
    CallDialogLauncher.pendingCalls.clear();
    CallDialogLauncher.callInProgress = false;
    if (invitation) {
      return;
    }
    // Only a hangup puts a duration on the content; the value passed by the callback is stored
    // unchanged.
    callContent.setOperationType(6);
    callContent.setDuration(duration);
      SendMessageHolder.sender.sendMessage(IM5ConversationType.PRIVATE, targetId, callContent);
  }
  
  @Override
  public final void onConnected() {}
  
  @Override
  public final void onReject() {
    Logger.tag("IM5Kit").debug("OnCallListenerImpl onReject()", new Object[0]);
    CallDialogLauncher.pendingCalls.clear();
    CallDialogLauncher.callInProgress = false;
    // Unlike the other endings, a rejection is only reported for an invitation
    if (!invitation) {
      return;
    }
    callContent.setOperationType(5);
      SendMessageHolder.sender.sendMessage(IM5ConversationType.PRIVATE, targetId, callContent);
  }
  
  @Override
  public final void onCallStart(final int callType, final MediaCallInfo mediaCallInfo) {
    // The invitation flag decides both the creator below and which ending callbacks send messages
    // later.
    invitation = mediaCallInfo.isInvitation();
    targetId = mediaCallInfo.getTargetId();
    callContent.setChannelId(mediaCallInfo.getChannelName());
    callContent.setChannelType(callType);
    MediaCallContent content = callContent;
    if (invitation) {
      // For an invitation the peer is recorded as the channel creator; otherwise the local user
      // is.
      content.setChannelCreator(mediaCallInfo.getTargetId());
    } else {
        // UserInfoHolder.userInfo must already be set, since getUserId is called on it directly.
        content.setChannelCreator(UserInfoHolder.userInfo.getUserId());
    }
  }
  
  @Override
  public final void onCancel() {
    // Unlike the other endings, this log line includes the targetId.
    Logger.tag("IM5Kit").debug("OnCallListenerImpl onCancel() targetId=" + targetId, new Object[0]);
    CallDialogLauncher.pendingCalls.clear();
    CallDialogLauncher.callInProgress = false;
    if (invitation) {
      return;
    }
    callContent.setOperationType(3);
      SendMessageHolder.sender.sendMessage(IM5ConversationType.PRIVATE, targetId, callContent);
  }
}
