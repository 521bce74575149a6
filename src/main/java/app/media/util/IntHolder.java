/*
 * Holds one mutable int, readable and writable through a shared reference.
 */
package app.media.util;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
