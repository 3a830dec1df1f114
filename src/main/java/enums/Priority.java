/*
 * Links each priority to the int code kept on incidents and maps codes back to priorities.
 */
package enums;

public enum Priority {
    Low(1),
    Medium(2),
    High(3);

    private int value;

    private Priority(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Reverse of getValue. Any int outside 1 to 3, such as the 0 a search uses for any priority,
     * yields null.
     */
    public static Priority getPriority(int value) {
        Priority priority = null;
        switch (value) {
            case 1:
                priority = Priority.Low;
                break;
            case 2:
                priority = Priority.Medium;
                break;
            case 3:
                priority = Priority.High;
                break;
        }
        return priority;
    }
}
