package ice.pilots.applet;

/**
 * Keeps track of the possible states of an applet.
 * Synchronization must occur outside this class.
 */
class AppletStatus {
  boolean loaded=false;
  boolean initialized=false;
  boolean started=false;
  boolean destroyed=false;
  /**
   * Once quit is set, the handler thread returns at its next event or wait timeout.
   */
  boolean quit=false;
}
