/*
 * Callback through which an adapter reports the position of a tapped item.
 */
package interfaces;

public interface Click {
    void click(int position);
}
