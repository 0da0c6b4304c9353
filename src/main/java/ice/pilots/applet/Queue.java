package ice.pilots.applet;

import java.util.Vector;

/**
 * A simple first-in first-out queue backed by a Vector.
 * Enqueue and dequeue are synchronized so that
 * several threads can use the queue.
 */
class Queue
  extends Vector {

  /**
   * Equivalent to Vector.addElement
   */
  synchronized Object enqueue(Object object) {
    addElement(object);
    return object;
  }
  /**
   * Equivalent to Vector.get(0)
   * and Vector.removeElementAt(0)
   */
  synchronized Object dequeue() {
    // Returns null on empty instead of throwing, so a null element cannot be told apart from an
    // empty queue.
    if (size()==0)
      return null;
    Object object=firstElement();
    removeElementAt(0);
    return object;
  }
  /**
   * Equivalent to Vector.firstElement()
   */
  Object peek() {
    if (size()==0)
      return null;
    return firstElement();
  }
  /**
   * Equivalent to Vector.size()==0
   */
  boolean empty() {
    // Not synchronized here; the viewer calls it only inside its own synchronized methods.
    if (size()==0)
      return true;
    return false;
  }
}
