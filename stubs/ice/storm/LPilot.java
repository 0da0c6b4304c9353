package ice.storm;

/**
 * Stand-in for the host browser's base class of lightweight pilots (the browser is not in this
 * repo).
 */
public abstract class LPilot extends Pilot {
}
