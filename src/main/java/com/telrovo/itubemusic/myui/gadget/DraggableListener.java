/*
 * Declares four callbacks for drag outcomes: maximized, minimized, closed to the left or to the
 * right.
 */
package com.telrovo.itubemusic.myui.gadget;

public interface DraggableListener {

    public void onMaximized();

    public void onMinimized();

    public void onClosedToLeft();

    public void onClosedToRight();

}
