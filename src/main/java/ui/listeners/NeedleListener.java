/*
 * Callback carrying a single float angle, named degree.
 */
package ui.listeners;

public interface NeedleListener {
    void onAngleChanged(float degree);
}
