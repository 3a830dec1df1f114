/*
 * Gives each stage of the incident lifecycle a fixed integer code, which incidents store through
 * getValue and getStatus turns back into a constant.
 */
package enums;

public enum Status {
    New(1),
    InProgress(2),
    Solved(3),
    Canceled(4),
    Closed(5);

    private int value;

    private Status(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Codes 1 to 5 map to a constant and anything else returns null, so a caller that switches on
     * the result must pass a valid code.
     */
    public static Status getStatus(int value) {
        Status status = null;
        switch (value) {
            case 1:
                status = Status.New;
                break;
            case 2:
                status = Status.InProgress;
                break;
            case 3:
                status = Status.Solved;
                break;
            case 4:
                status = Status.Canceled;
                break;
            case 5:
                status = Status.Closed;
                break;
        }
        return status;
    }
}
