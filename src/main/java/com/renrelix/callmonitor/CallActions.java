/*
 * Callback base with one empty hook per event. The answer, reject and second-answer hooks cover
 * calls by kind, most with a Record variant; the rest cover fake-spam prompts and cards being
 * shown or clicked. CallMonitorService looks the instance up through ServiceRegistry and calls the
 * answer and reject hooks as each call ends.
 */
package com.renrelix.callmonitor;

/**
 * The call events and card events that the call monitor reports. Each method does nothing unless
 * the registered subclass overrides it.
 */
public abstract class CallActions {
    /**
     * Every hook is a no-op, so a subclass that skips one simply receives nothing for that event.
     */
    public void onSpamAnswer() {
    }

    public void onSpamAnswerRecord() {
    }

    public void onSpamReject() {
    }

    public void onSpamRejectRecord() {
    }

    /**
     * CallMonitorService fires this for the first answered call from a number with no contact
     * match.
     */
    public void onStrangeAnswer() {
    }

    public void onStrangeAnswerRecord() {
    }

    public void onStrangeReject() {
    }

    public void onStrangeRejectRecord() {
    }

    public void onContactAnswer() {
    }

    public void onContactAnswerRecord() {
    }

    /**
     * Fired for every outgoing call, since CallMonitorService treats any outgoing call as
     * answered.
     */
    public void onOutgoingAnswer() {
    }

    public void onOutgoingAnswerRecord() {
    }

    /**
     * Fired by CallMonitorService when an unknown number that was answered before is answered
     * again.
     */
    public void onStrangeAnswerSecond() {
    }

    public void onStrangeAnswerSecondRecord() {
    }

    public void onFakeSpamShow() {
    }

    public void onFakeSpamClick() {
    }

    public void onFakeSpamDismiss() {
    }

    public void onSpamHookCardShown() {
    }

    public void onSpamMissCardShown() {
    }

    public void onRecordCardShown() {
    }

    public void onPostRecordCardShown() {
    }

    public void onStrangeMissCardShown() {
    }

    public void onStrangeHookCardShown() {
    }

    public void onStrangeCallCardShown() {
    }

    public void onSpamMissCardClicked() {
    }

    public void onSpamHookCardClicked() {
    }

    public void onStrangeMissCardClicked() {
    }

    public void onStrangeHookCardClicked() {
    }

    public void onRecordCardClicked() {
    }

    public void onStrangeCallCardClicked() {
    }

    public void onPostRecordCardClicked() {
    }
}
