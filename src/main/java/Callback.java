/**
 * Action handed to GameUtil.runAsync and SmsSender, run when the send succeeds or fails.
 */
interface Callback {
    void run();
}
