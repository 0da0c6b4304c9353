package ice.pilots.applet;

import java.applet.AudioClip;

/**
 * Audio clip that plays nothing.
 */
class MyAudioClip implements AudioClip {
  /**
   * All three methods are empty, so clips never produce sound.
   */
  public void loop() {
  }
  public void play() {
  }
  public void stop() {
  }
}
