/*
 * Builds an icon-only navigator button that shows its description in the owning dialog's status
 * line and, when clicked, loads a localized HTML page into the dialog's text pane. The dialog must
 * be attached through setParentDialog before the button is hovered, clicked or given a pressed
 * border, because each of those paths calls into it. Hovering saves the current status text and
 * restores it on exit, while a click replaces the saved text with the button's own description.
 */
package com.dalvedex.utils.navigator;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class NavigatorListButton extends JButton implements ActionListener, MouseListener {

	Border borderDown = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
	Border borderUp = BorderFactory.createEmptyBorder();

	String path;
	private String pathSeparator = "/";
	NavigatorMainDialog parent;
	String name;
	private boolean hidable;
	
	private String LastInfoText = ""; // Здесь храним текст строки состояния, который нужно вернуть при уходе мыши.

	/**
	 * Static and shared by every instance, so each button lays out as a 55 by 55 square whatever
	 * the icon size.
	 */
	private static Dimension prefSize = new Dimension(55, 55);
	private String textInfo = "";

	public NavigatorListButton(URL icon, String name, String text, String htmlPath, boolean hidable) {
		this.textInfo = text;
		this.setToolTipText(text);
		this.name = name;
		setIcon(new ImageIcon(icon));
		this.path = htmlPath;
		addActionListener(this);
		addMouseListener(this);
		this.hidable = hidable;
		// Passing false keeps this call away from parent, which is still null during construction.
		this.setBorderDown(false);
		setBorder(borderUp);
		this.setFocusPainted(false);
	}

	public Dimension getPreferredSize() {
		return prefSize;
	}

	public void setText(String text) {
		// Only the status-line description changes; the tooltip keeps the constructor's text, and
		// nothing is drawn under the icon.
		this.textInfo = text;
	}

	/**
	 * Чтобы под кнопкой не выводился текст, перекрыта функция getText() так,
	 * чтобы она возвращала пустую строку
	 */
	public String getText() {
		return "";
	}
	
	public String getInfoText() {
		return this.textInfo;
	}

	public void setBorderDown(boolean b) {
		// With true, the button also needs parent set, because its description is pushed to the
		// status line.
		setBorder(b ? borderDown : borderUp);
		this.updateUI();
		if (b) {
			parent.setInfo(this.getInfoText());
		}
	}

	public NavigatorListButton(URL icon, String name, String text, String htmlPath) {
		this(icon, name, text, htmlPath, false);
	}

	public void actionPerformed(ActionEvent ae) {
		try {
			// The resource is resolved against the class of the dialog's parent. For example, path
			// "a.html" with language "ru" becomes baseFolder/ru/a.html.
			URL url = parent.getParent().getClass().getResource(NavigatorMainDialog.baseFolder + pathSeparator + Locale.getDefault().getLanguage() + pathSeparator + path);
			parent.txtHTML.setPage(url);
			parent.txtHTML.setCaretPosition(0);
		} catch (Exception e) {
			// Any failure, including a missing resource or a page load error, is reported with the
			// same composed path.
			JOptionPane.showMessageDialog(this, "Can not find file \"" + NavigatorMainDialog.baseFolder + pathSeparator + Locale.getDefault().getLanguage() + pathSeparator + path + "\"");
		} finally {
			this.fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, 1000));
			System.out.println("fireItemStateChanged");
			
			// Overwrites the text saved on mouse entry, so leaving the button afterwards shows
			// this button's description rather than the older status text.
			LastInfoText = this.getInfoText();
		}
	}

	void setParentDialog(NavigatorMainDialog nmd) {
		this.parent = nmd;
	}

	boolean isHidable() {
		return hidable;
	}

	public void setTextPath(String path) {
		String old = this.path;
		this.path = path;
		// The path must not be null, and setting the same path again does not reload the page.
		if (!path.equals(old)) {
			doClick();
		}
	}

	public String toString() {
		return this.name;
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * При входе мышью в границы кнопки происходит изменение курсора на
	 * "руку" и выводится в строке состояния информация о кнопке
	 */
	public void mouseEntered(MouseEvent e) {
		if (isEnabled()) {
			// Saved before the status line is replaced so that mouseExited can restore it; a
			// disabled button neither saves nor changes it.
			LastInfoText = parent.getStatusLabel().getText();
			this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			parent.setInfo(this.getInfoText());
		}
	}
	
	/**
	 * При выходе мыши за границы кнопки происходит изменение курсора на стандартный
	 * и восстанавливается прежний текст строки состояния
	 */
	public void mouseExited(MouseEvent e) {
		if (isEnabled()) {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			parent.setInfo(LastInfoText);
		}
	}
}
