/**
 * Action handed to GameUtil.sendSms and SmsSender, run when the send succeeds or fails.
 */
interface Callback {
    void run();
}
