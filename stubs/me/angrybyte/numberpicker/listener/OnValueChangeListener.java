/* Small working replacement for the number picker's listener (me.angrybyte.numberpicker), which is not served. */
package me.angrybyte.numberpicker.a;

public interface a_2 {
    /** The value changed from oldValue to newValue. */
    void a(int oldValue, int newValue);
}
