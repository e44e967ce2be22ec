/*
 * Builds a navigator dialog owned by this frame, with six topic buttons whose pages are looked up
 * below /texts and a named action that prints to standard output; main opens it on the Swing event
 * thread.
 */
package com.dalvedex.utils.navigator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The example: a small frame of its own plays the host program. It owns the navigator,
 * so the pages under /texts/<language>/ are found on its class path.
 */
public class NavigatorExample extends JFrame {

	public NavigatorMainDialog createNavigator() {
		NavigatorMainDialog dialog = new NavigatorMainDialog(this, "Navigator example", "/texts");
		URL icon = getClass().getResource("/texts/topic.png");
		dialog.addButton(new NavigatorListButton(icon, "welcome", "Welcome", "welcome.html"));
		dialog.addButton(new NavigatorListButton(icon, "buttons", "Topic buttons", "buttons.html"));
		dialog.addButton(new NavigatorListButton(icon, "links", "Page links", "links.html"));
		dialog.addButton(new NavigatorListButton(icon, "scrolling", "Scrolling", "scrolling.html"));
		// The extra true argument marks the last two topics as hidable, and the test expects
		// showHidebles(false) to drop them from the list, leaving four.
		dialog.addButton(new NavigatorListButton(icon, "hidden", "Hidable topics", "hidden.html", true));
		dialog.addButton(new NavigatorListButton(icon, "about", "About", "about.html", true));
		dialog.addAction("hello", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.out.println("Hello from the host");
			}
		});
		return dialog;
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				NavigatorExample host = new NavigatorExample();
				// The test asserts the dialog is modal, so setVisible(true) returns only after it
				// closes, and only then is the frame disposed.
				host.createNavigator().setVisible(true);
				host.dispose();
			}
		});
	}
}
