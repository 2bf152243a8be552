package com.beltanor.cooper.utils.object_finder;

/**
 * Whether an object was found in a list, and at which position (-1 when it was not).
 */
public class ObjectFound {
    private final boolean objectFound;
    /**
     * This is -1 whenever objectFound is false, so check the flag before using it as an index.
     */
    private final int position;

    public ObjectFound(boolean objectFound, int position) {
        this.objectFound = objectFound;
        this.position = position;
    }

    public boolean isObjectFound() {
        return objectFound;
    }

    public int getPosition() {
        return position;
    }
}
