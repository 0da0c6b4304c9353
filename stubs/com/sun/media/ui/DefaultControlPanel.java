package com.sun.media.ui;

import java.awt.Button;
import java.awt.Color;
import java.awt.Panel;

import javax.media.Player;

/**
 * Replaces JMF's own control panel of this name (in the jmf jar, which this class is loaded
 * before): that one calls Component.getPeer(), which Java 9 and later no longer have, so it fails
 * as soon as it is shown. This panel offers start and stop of the player, with only what JMF calls
 * on it.
 */
public class DefaultControlPanel extends Panel {

	static final Color colorBackground = new Color(200, 200, 200);

	public DefaultControlPanel(final Player player) {
		setBackground(colorBackground);
		Button start = new Button("Start");
		start.addActionListener(e -> player.start());
		add(start);
		Button stop = new Button("Stop");
		stop.addActionListener(e -> player.stop());
		add(stop);
	}

	public void dispose() {
		removeAll();
	}
}
