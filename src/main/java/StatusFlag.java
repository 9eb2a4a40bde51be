/**
 * Holds an int value with an active flag that starts false.
 */
public final class StatusFlag {
    int value;
    boolean active;

    public StatusFlag() {
        active = false;
    }
}
