/*
 * Numbers the three support tiers 1 to 3; incidents and users both carry these codes, and
 * getSupportLevel turns a code back into a constant.
 */
package enums;

public enum SupportLevel {
    Level1(1),
    Level2(2),
    Level3(3);

    private int value;

    private SupportLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Returns null for any code other than 1, 2 or 3.
     */
    public static SupportLevel getSupportLevel(int value) {
        SupportLevel level = null;
        switch (value) {
            case 1:
                level = SupportLevel.Level1;
                break;
            case 2:
                level = SupportLevel.Level2;
                break;
            case 3:
                level = SupportLevel.Level3;
                break;

        }
        return level;
    }
}
