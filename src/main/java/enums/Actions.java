/*
 * Gives each incident action a fixed integer code, which history records store through getValue,
 * and maps a stored code back to its constant.
 */
package enums;

public enum Actions {
    Create(1),
    SendToNextLevel(2),
    Solve(3),
    Cancel(4),
    ReOpen(5),
    askPreviousToLevel(6),
    Close(7);

    private int value;

    private Actions(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Reverse of getValue: codes 1 to 7 return the matching constant, and any other number, such
     * as 0 or 8, matches no case and returns null.
     */
    public static Actions getAction(int value) {
        Actions action = null;
        switch (value) {
            case 1:
                action = Actions.Create;
                break;
            case 2:
                action = Actions.SendToNextLevel;
                break;
            case 3:
                action = Actions.Solve;
                break;
            case 4:
                action = Actions.Cancel;
                break;
            case 5:
                action = Actions.ReOpen;
                break;
            case 6:
                action = Actions.askPreviousToLevel;
                break;
            case 7:
                action = Actions.Close;
                break;
        }
        return action;
    }
}
