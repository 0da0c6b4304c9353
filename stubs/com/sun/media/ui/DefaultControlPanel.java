package com.sun.media.ui;

import java.awt.Color;
import java.awt.Panel;

import javax.media.Player;
import javax.swing.JButton;

/**
 * Replaces JMF's own control panel of this name (in the jmf jar, which this class is loaded
 * before): that one calls Component.getPeer(), which Java 9 and later no longer have, so it fails
 * as soon as it is shown. This panel offers start and stop of the player, with only what JMF calls
 * on it. Its buttons are lightweight, so its size is known before it is shown.
 */
public class DefaultControlPanel extends Panel {

	static final Color colorBackground = new Color(200, 200, 200);

	public DefaultControlPanel(final Player player) {
		setBackground(colorBackground);
		JButton start = new JButton("Start");
		start.addActionListener(e -> player.start());
		add(start);
		JButton stop = new JButton("Stop");
		stop.addActionListener(e -> player.stop());
		add(stop);
	}

	public void dispose() {
		removeAll();
	}
}
