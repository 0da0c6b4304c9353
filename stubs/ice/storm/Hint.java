package ice.storm;

/**
 * Stand-in for the host browser's hint (the browser is not in this repo): a message a pilot
 * gives the user about the content it was handed.
 */
public class Hint {

	private String description;

	public Hint(Pilot pilot, ContentLoader loader) {
	}

	public void setCustomDescription(String description) {
		this.description = description;
	}

	public String toString() {
		return description;
	}
}
