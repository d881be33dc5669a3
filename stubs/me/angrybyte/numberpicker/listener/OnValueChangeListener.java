/* Small working replacement for the number picker's listener (me.angrybyte.numberpicker), which is not served. */
package me.angrybyte.numberpicker.listener;

public interface OnValueChangeListener {
    /** The value changed from oldValue to newValue. */
    void onValueChanged(int oldValue, int newValue);
}
