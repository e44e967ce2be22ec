/*
 * Drives the example navigator through Swing as a host would, asserting on its size, pages, status
 * text, arrow labels and hidable topics. Dialogs are opened with invokeLater because a modal
 * setVisible blocks. The test thread then polls with waitFor and reads state through
 * invokeAndWait, so every check runs on the event thread. Message boxes raised by the dialog are
 * read and closed by message(), and closeAll disposes every window after each test.
 */
package com.dalvedex.utils.navigator;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * What a host does with the navigator, each through the example's owner frame and pages.
 */
class NavigatorMainDialogTest {

	@BeforeAll
	static void english() {
		Locale.setDefault(Locale.ENGLISH); // the example's pages are under /texts/en
	}

	@AfterEach
	void closeAll() throws Exception {
		// Disposing on the event thread closes any modal dialog a test left open, so it cannot
		// block or be found by the next test.
		edt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	@Test
	void opensModalCentredSnappedAndCloses() throws Exception {
		NavigatorMainDialog d = new NavigatorExample().createNavigator();
		show(d);
		edt(() -> {
			assertTrue(d.isModal());
			assertEquals(600, d.getWidth());
			assertTrue(d.getHeight() <= 474);
			// The test expects the height left after 55 pixels and the two arrow labels to divide
			// by 68, so only whole buttons are shown.
			assertEquals(0, (d.getHeight() - 55 - d.lblUp.getHeight() - d.lblDown.getHeight()) % 68, "whole buttons");
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			// Centred horizontally: on a 1920-pixel screen the x position is (1920 - 600) / 2 =
			// 660.
			assertEquals((screen.width - 600) / 2, d.getX());
			assertEquals("Up", d.lblUp.getText());
			assertEquals("Down", d.lblDown.getText());
			assertEquals("Close", d.btnClose.getText());
			d.btnClose.doClick();
			assertFalse(d.isVisible());
			d.setCloseButtonVisibility(false);
		});
		show(d);
		edt(() -> assertFalse(d.btnClose.isShowing()));

		SwingUtilities.invokeLater(() -> NavigatorMainDialog.main(null));
		// main builds its own dialog titled "Title", so it is found by polling the showing windows
		// for that title.
		NavigatorMainDialog author = (NavigatorMainDialog) waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof NavigatorMainDialog && "Title".equals(((JDialog) w).getTitle()))
					return w;
			return null;
		});
		edt(() -> assertEquals(0, author.pnlButtons.getComponentCount()));
	}

	@Test
	void opensTopicAndReportsMissingPage() throws Exception {
		NavigatorMainDialog d = new NavigatorExample().createNavigator();
		NavigatorListButton missing = new NavigatorListButton(getClass().getResource("/texts/topic.png"), "missing", "Missing", "missing.html");
		d.addButton(missing);
		show(d);
		page(d, "Welcome");
		NavigatorListButton first = button(d, 0), topic = button(d, 1);
		edt(topic::doClick);
		page(d, "Topic buttons");
		edt(() -> {
			assertTrue(d.getViewer().getPage().toString().endsWith("/texts/en/buttons.html"));
			assertEquals("Topic buttons", d.getStatusLabel().getText());
			assertSame(topic.borderDown, topic.getBorder());
			assertSame(first.borderUp, first.getBorder());
		});

		// Clicked through invokeLater because the error box is modal and would block invokeAndWait
		// until message() closes it.
		SwingUtilities.invokeLater(missing::doClick);
		assertEquals("Can not find file \"/texts/en/missing.html\"", message());
		edt(() -> {
			assertSame(missing.borderDown, missing.getBorder());
			assertSame(topic.borderUp, topic.getBorder());
		});
	}

	@Test
	void startButtonOpensItsTopicOrTheFirst() throws Exception {
		NavigatorMainDialog d = new NavigatorExample().createNavigator();
		d.setStartButton(2);
		show(d);
		page(d, "Page links");
		edt(() -> d.setVisible(false));

		// Index 9 is past the six buttons, so the test expects an error box and then the first
		// topic, Welcome.
		d.setStartButton(9);
		SwingUtilities.invokeLater(() -> d.setVisible(true));
		assertEquals("there is no such button with index 9", message());
		page(d, "Welcome");
	}

	// six buttons, four shown
	@Test
	void arrowsAndWheelScrollTheColumn() throws Exception {
		NavigatorMainDialog d = new NavigatorExample().createNavigator();
		d.setStartButton(5);
		show(d);
		edt(() -> {
			// With six buttons and four shown, starting at index 5 scrolls so the column ends at
			// the last button, making button 6 - 4 = 2 the top one.
			assertSame(button(d, 2), d.pnlButtons.getComponent(0), "the end of the list");
			assertFalse(d.lblDown.isEnabled());
			assertTrue(d.lblUp.isEnabled());

			mouse(d.lblUp, MouseEvent.MOUSE_CLICKED);
			assertSame(button(d, 1), d.pnlButtons.getComponent(0));
			assertTrue(d.lblDown.isEnabled());
			mouse(d.lblDown, MouseEvent.MOUSE_ENTERED);
			assertSame(d.downOver, d.lblDown.getIcon());
			mouse(d.lblDown, MouseEvent.MOUSE_PRESSED);
			assertSame(d.downPressed, d.lblDown.getIcon());

			wheel(d, -1);
			assertSame(button(d, 0), d.pnlButtons.getComponent(0));
			assertFalse(d.lblUp.isEnabled());
			wheel(d, -1); // at the top already
			wheel(d, 1);
			assertSame(button(d, 1), d.pnlButtons.getComponent(0));
			mouse(d.lblDown, MouseEvent.MOUSE_CLICKED);
			assertSame(button(d, 2), d.pnlButtons.getComponent(0));
			assertFalse(d.lblDown.isEnabled());

			// The check runs in a second invokeAndWait so the layout queued by the resize has run;
			// the taller dialog fits five buttons, still ending at the last one.
			d.setSize(600, 474);
		});
		edt(() -> {
			assertEquals(5, d.pnlButtons.getComponentCount());
			assertFalse(d.lblDown.isEnabled());
		});
	}

	@Test
	void hoverShowsTextAndRestoresIt() throws Exception {
		NavigatorMainDialog d = new NavigatorExample().createNavigator();
		show(d);
		edt(() -> {
			NavigatorListButton b = button(d, 3);
			mouse(b, MouseEvent.MOUSE_ENTERED);
			assertEquals(Cursor.HAND_CURSOR, b.getCursor().getType());
			assertEquals("Scrolling", d.getStatusLabel().getText());
			mouse(b, MouseEvent.MOUSE_EXITED);
			assertEquals("Welcome", d.getStatusLabel().getText());
		});
	}

	@Test
	void pageLinksOpenTopicsAndRunActions() throws Exception {
		NavigatorMainDialog d = new NavigatorExample().createNavigator();
		JButton hostButton = new JButton();
		// One counter per listener: index 0 for the host button, index 1 for the lambda added
		// later under the same name.
		int[] calls = {0, 0};
		hostButton.addActionListener(e -> calls[0]++);
		// Registered as HELLO while the page link says Hello, so the test expects names to match
		// regardless of case.
		d.addAction("HELLO", hostButton);
		show(d);
		page(d, "Welcome");
		link(d, "page links");
		page(d, "Page links");
		edt(() -> assertSame(button(d, 2), d.pnlButtons.getComponent(0)));

		edt(button(d, 0)::doClick);
		page(d, "Welcome");
		link(d, "say hello"); // action://Hello
		edt(() -> {
			// Following an action link is expected to close the dialog and set isActionPerformed,
			// which reopening clears again.
			assertFalse(d.isVisible());
			assertTrue(d.isActionPerformed);
			assertEquals(1, calls[0]);
		});

		d.addAction("hello", e -> calls[1]++);
		show(d);
		edt(() -> assertFalse(d.isActionPerformed));
		link(d, "say hello");
		// Both counters end at 1, so the second registration under hello replaces the host button
		// rather than adding to it.
		edt(() -> assertArrayEquals(new int[] {1, 1}, calls));
	}

	@Test
	void hidableTopicsLeaveTheList() throws Exception {
		NavigatorExample host = new NavigatorExample();
		NavigatorMainDialog d = host.createNavigator();
		d.setStartButton(1);
		show(d);
		page(d, "Topic buttons");
		edt(() -> {
			// Topic buttons is not hidable, so it stays open and the status label keeps its text.
			d.showHidebles(false);
			assertEquals("Topic buttons", d.getStatusLabel().getText());
			d.setVisible(false);
		});
		show(d);
		edt(() -> {
			// Four topics remain and all fit, so neither arrow can scroll.
			assertEquals(4, d.pnlButtons.getComponentCount());
			assertFalse(d.lblDown.isEnabled());
			assertFalse(d.lblUp.isEnabled());
			d.showHidebles(true);
			d.setVisible(false);
		});
		show(d);
		edt(() -> assertTrue(d.lblDown.isEnabled(), "all six listed again"));

		NavigatorMainDialog other = new NavigatorMainDialog(host, "Hidable first", "/texts");
		other.addButton(new NavigatorListButton(getClass().getResource("/texts/topic.png"), "hidden", "Hidable topics", "hidden.html", true));
		other.addButton(new NavigatorListButton(getClass().getResource("/texts/topic.png"), "about", "About", "about.html"));
		show(other);
		page(other, "Hidable topics");
		edt(() -> other.showHidebles(false));
		// Hiding the open hidable topic is expected to move to the next shown one.
		page(other, "About");

		NavigatorMainDialog empty = new NavigatorMainDialog(host, "All hidable", "/texts");
		empty.addButton(new NavigatorListButton(getClass().getResource("/texts/topic.png"), "hidden", "Hidable topics", "hidden.html", true));
		show(empty);
		page(empty, "Hidable topics");
		edt(() -> empty.showHidebles(false));
		// With every topic hidden there is nothing to show, so the viewer is expected to empty.
		waitFor(() -> text(empty).trim().isEmpty() ? empty : null);

		NavigatorMainDialog early = new NavigatorMainDialog(host, "Hidden before adding", "/texts");
		edt(() -> early.showHidebles(false));
		early.addButton(new NavigatorListButton(getClass().getResource("/texts/topic.png"), "hidden", "Hidable topics", "hidden.html", true));
		early.addButton(new NavigatorListButton(getClass().getResource("/texts/topic.png"), "about", "About", "about.html"));
		show(early);
		// Hiding before buttons are added still keeps a hidable button out of the list, so About
		// opens and is the only one listed.
		page(early, "About");
		edt(() -> assertEquals(1, early.pnlButtons.getComponentCount()));
	}

	@Test
	void setTextPathOpensANewPage() throws Exception {
		NavigatorMainDialog d = new NavigatorExample().createNavigator();
		show(d);
		page(d, "Welcome");
		edt(() -> button(d, 0).setTextPath("about.html"));
		page(d, "About");
		edt(() -> {
			d.setInfo("unchanged");
			// Setting the path the button already has is expected not to reload, so the status
			// text set just before stays.
			button(d, 0).setTextPath("about.html");
			assertEquals("unchanged", d.getStatusLabel().getText());
		});
	}

	@Test
	void showCheckBoxIsTheCallers() throws Exception {
		NavigatorMainDialog d = new NavigatorExample().createNavigator();
		// The box starts hidden; the caller sets its text and makes it visible.
		JCheckBox box = d.getShowCheckBox();
		assertFalse(box.isVisible());
		box.setText("Show at start-up");
		box.setVisible(true);
		show(d);
		edt(() -> {
			assertTrue(box.isShowing());
			box.doClick();
			assertTrue(box.isSelected());
		});
	}

	static NavigatorListButton button(NavigatorMainDialog d, int i) {
		// vAllButtons holds every added button, including those scrolled out of pnlButtons, so
		// indexes here are list positions, not screen positions.
		return (NavigatorListButton) d.vAllButtons.get(i);
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static void show(NavigatorMainDialog d) throws Exception {
		// invokeLater because a modal setVisible would not return until the dialog closes; the
		// empty invokeAndWait afterwards lets events queued while it opened run first.
		SwingUtilities.invokeLater(() -> d.setVisible(true));
		waitFor(() -> d.isShowing() ? d : null);
		edt(() -> {});
	}

	/**
	 * Polls up to 100 times 50 ms apart, about five seconds, returning the first non-null result
	 * or failing.
	 */
	static <T> T waitFor(Callable<T> c) throws Exception {
		for (int i = 0; i < 100; i++) {
			T t = c.call();
			if (t != null)
				return t;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	static String text(NavigatorMainDialog d) throws Exception {
		// A one-element array carries the document text out of the lambda run on the event thread.
		String[] s = new String[1];
		edt(() -> {
			try {
				s[0] = d.getViewer().getDocument().getText(0, d.getViewer().getDocument().getLength());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return s[0];
	}

	static void page(NavigatorMainDialog d, String heading) throws Exception {
		waitFor(() -> text(d).contains(heading) ? d : null);
	}

	/** reads and closes the JOptionPane message that is showing */
	static String message() throws Exception {
		// A JOptionPane box is recognised as a showing dialog whose content pane has the option
		// pane as its first component.
		JDialog box = waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
					return (JDialog) w;
			return null;
		});
		String text = String.valueOf(((JOptionPane) box.getContentPane().getComponent(0)).getMessage());
		edt(box::dispose);
		return text;
	}

	static void mouse(Component c, int id) {
		// A single left-button event at (1, 1) with click count 1, sent straight to the component
		// so no real mouse is needed.
		c.dispatchEvent(new MouseEvent(c, id, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
	}

	static void wheel(NavigatorMainDialog d, int rotation) {
		// Unit scrolling by one unit per notch; negative rotation scrolls the column up, positive
		// down.
		d.pnlLeft.dispatchEvent(new MouseWheelEvent(d.pnlLeft, MouseEvent.MOUSE_WHEEL, 0, 0, 1, 1, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation));
	}

	/** puts the caret on the link's text and releases the mouse there */
	static void link(NavigatorMainDialog d, String linkText) throws Exception {
		// Two characters in puts the caret inside the link text rather than on its edge; if the
		// text is absent, indexOf gives -1 and the caret lands at 1.
		int at = text(d).indexOf(linkText) + 2;
		edt(() -> {
			d.getViewer().setCaretPosition(at);
			mouse(d.getViewer(), MouseEvent.MOUSE_RELEASED);
		});
	}
}
