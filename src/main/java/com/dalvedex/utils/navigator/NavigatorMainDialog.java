/*
 * Shows a modal help dialog with a column of navigation buttons on the left and an HTML page on
 * the right. addButton registers buttons into two lists: all buttons, and the subset that is not
 * hidable. showHidebles picks which list drives the column, and currentIndex is the top visible
 * row of that list. updateButtonsPnl rebuilds the column in 70-pixel rows starting from
 * currentIndex and enables the up and down labels; it runs on show, resize, repaint, wheel scroll
 * and link clicks. Links in the HTML page either click a named button, or hide the dialog and fire
 * an action registered through addAction.
 */
package com.dalvedex.utils.navigator;

import com.bluevizia.util.pref.IPreferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

public class NavigatorMainDialog extends JDialog implements ItemListener{
	
	static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.utils.navigator.Res");
	
	/**
	 * Index in vButtons of the top button in the left column; doAction also sets it to the clicked
	 * button, and updateButtonsPnl may pull it back up.
	 */
	int currentIndex = 0;
	/**
	 * When true, the next setVisible(true) clicks the button at currentIndex; addButton sets it to
	 * button 0 unless a start was already chosen.
	 */
	boolean bSetPage = false;
	/**
	 * Used as each button's preferred size and as the snapping step in this_componentResized,
	 * while the column layout itself steps by a fixed 70 pixels per row.
	 */
	int iMaxButtonWidth = 85;
	int iMaxButtonHeight = 68;
	boolean init = false;
	Hashtable hashActions = new Hashtable();
	
	/**
	 * Static, so every new dialog overwrites the folder seen by all instances.
	 */
	public static String baseFolder = "";
	
	ImageIcon up = new ImageIcon(this.getClass().getResource("/com/dalvedex/utils/navigator/img/arrow_up.png"));
	ImageIcon upOver = new ImageIcon(this.getClass().getResource("/com/dalvedex/utils/navigator/img/arrow_up_over.png"));
	ImageIcon upDisabled = new ImageIcon(this.getClass().getResource("/com/dalvedex/utils/navigator/img/arrow_up_dis.png"));
	ImageIcon upPressed = new ImageIcon(this.getClass().getResource("/com/dalvedex/utils/navigator/img/arrow_up_press.png"));
	
	ImageIcon down = new ImageIcon(this.getClass().getResource("/com/dalvedex/utils/navigator/img/arrow_down.png"));
	ImageIcon downOver = new ImageIcon(this.getClass().getResource("/com/dalvedex/utils/navigator/img/arrow_down_over.png"));
	ImageIcon downDisabled = new ImageIcon(this.getClass().getResource("/com/dalvedex/utils/navigator/img/arrow_down_dis.png"));
	ImageIcon downPressed = new ImageIcon(this.getClass().getResource("/com/dalvedex/utils/navigator/img/arrow_down_press.png"));
	ImageIcon closeIcon = new ImageIcon(this.getClass().getResource("/com/dalvedex/utils/navigator/img/close.png"));
	
	ImageIcon closeIconOver = new ImageIcon(this.getClass().getResource("/com/dalvedex/utils/navigator/img/close_over.png"));
	
	
	/**
	 * Opens the dialog on a throwaway frame with a sample title and text folder.
	 */
	public static void main(String[] args) {
		new NavigatorMainDialog (new JFrame(), "Title", "D:\\projects\\SVN_PROJECTS\\MM\\src\\navigator\\documents\\en\\").setVisible(true);
	}

	JPanel pnlMain = new JPanel();
	
	JPanel pnlLeft = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	
	JLabel lblDown = new JLabel(down);
	JLabel lblUp = new JLabel(up);
	JScrollPane scrollPaneRight = new JScrollPane();
	JTextPane  txtHTML  =  new JTextPane();
	JPanel pnlButtons = new JPanel();
	JPanel pnlRight = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel pnlControls = new JPanel();
	JCheckBox chkBox = new JCheckBox();
	JButton btnClose = new JButton();
	
	/**
	 * The list currently shown, which is always the same object as vAllButtons or vTinyButtons,
	 * never a copy.
	 */
	Vector vButtons = new Vector();
	/**
	 * Overrides add so the dialog becomes the item listener of a button only the first time that
	 * button is added, keeping border updates to one call per event.
	 */
	Vector vAllButtons = new Vector(){	
		public boolean add(Object o) {
			System.out.println ("vAllButtons.add "+o);
			if (o instanceof NavigatorListButton){	
				System.err.println ("add navigation button found ");
				NavigatorListButton btn =  (NavigatorListButton)o;
				if (!this.contains(btn))
					btn.addItemListener (NavigatorMainDialog.this);
			}
					
			return super.add(o);
		}		
	};
	
	Vector vTinyButtons = new Vector();
	
	ButtonGroup buttonGroup = new ButtonGroup();
	
	/**
	 * The dialog is modal, so setVisible(true) blocks the caller until it is hidden; construction
	 * errors from jbInit are printed and the dialog is still returned.
	 */
	public NavigatorMainDialog(JFrame parent, String title, String textsBaseFolder) {
		super(parent, title, true);
		baseFolder = textsBaseFolder;
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public JCheckBox getShowCheckBox (){
		return this.chkBox;
	}
	
	public void setStartButton (int index){
		currentIndex = index;
		bSetPage = true;
	}
	
	/**
	 * Re-lays the button column at the current height after each repaint through update.
	 */
	public void update (Graphics g){
		super.update (g);
		updateButtonsPnl (currentIndex, getSize ().height);
	}
	
	public void setVisible (boolean b){
		int iNumTry = 10;
		if (b){
			// Cleared on each show so callers can tell afterwards whether an action link closed
			// the dialog.
			isActionPerformed  = false;	
			Dimension d = new Dimension (iMaxButtonWidth, iMaxButtonHeight);
			for (int i=0; i<vButtons.size(); i++){
				((NavigatorListButton)vButtons.get(i)).setPreferredSize (d);
			}
			
			// If the requested start index is past the list end, the user is told and the first
			// button is used instead.
			if (bSetPage){
				if (currentIndex >= vButtons.size ()){
					JOptionPane.showMessageDialog (this, "there is no such "+
						"button with index " + currentIndex);
					currentIndex = 0;
				}
				((NavigatorListButton)vButtons.get(currentIndex)).doClick ();
				bSetPage = false;
			}
			// Sizing happens only on the first show: height is four rows of 70 plus 35 plus both
			// arrow labels, and the 600-wide window is centred on screen; later shows keep
			// whatever size the user left.
			if (!init){
				setSize(600,
							(4)*(iMaxButtonHeight+2)+35+
							lblUp.getPreferredSize().height+
							lblDown.getPreferredSize().height);
				
				Dimension screenSize = Toolkit.getDefaultToolkit ().getScreenSize ();
				setLocation ((screenSize.width-600)/2,
										(screenSize.height-this.getSize ().height)/2);
				
				init = true;
			}
			
			updateButtonsPnl ( currentIndex, getSize ().height);
			pnlButtons.setMinimumSize (d);
		}
		
		// retry when Swing throws while showing or hiding the dialog
		for (int i=0; i<iNumTry; i++){
			try{
				super.setVisible(b);
			}catch (Exception e){
				e.printStackTrace ();
				continue;
			}				
			
			break;
		}
	}
	
	public void addAction (String name, AbstractButton b){
		this.hashActions.put (name.toLowerCase(), b);
	}
	
	public void addAction (String name, ActionListener al){
		this.hashActions.put (name.toLowerCase(), al);
	}
	
	/**
	 * A button that is not hidable goes into both lists; vButtons then follows the last
	 * showHidebles choice, where only an explicit false selects the short list and null or true
	 * selects all buttons.
	 */
	public void addButton (NavigatorListButton nlb){
		if (!bSetPage)
			setStartButton (0);
		vAllButtons.add (nlb);	
		if (!nlb.isHidable()){
			vTinyButtons.add (nlb);
		}
		
		nlb.setParentDialog (this);
		vButtons = Boolean.FALSE.equals (oldShowHidebles) ? vTinyButtons : vAllButtons;
	}
		
	JPanel panelSouth = new JPanel();
	JLabel lblStatus = new JLabel();	
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	GridBagLayout gridBagLayout4 = new GridBagLayout();
	
	
	/**
	 * Null until showHidebles is first called; afterwards it holds the last value passed in.
	 */
	Boolean oldShowHidebles;
	public void showHidebles (boolean show){
		// On the first call the old value is seeded as the opposite of show, so the XOR below is
		// true and the switch always happens once.
		if (oldShowHidebles == null)
			oldShowHidebles = new Boolean (!show);
			
		
		if (oldShowHidebles ^ show){
			
			// With no valid current row, the dialog switches lists and opens the first button, or
			// clears the page when the new list is empty.
			if ((currentIndex<0)||(currentIndex >= vButtons.size())){
				
				vButtons = show ? vAllButtons : vTinyButtons;
				oldShowHidebles = new Boolean (show);
				if (vButtons.size() > 0)
					((NavigatorListButton)vButtons.get(0)).doClick ();
				else
					txtHTML.setText ("");	
					
				return;
			}
			
			// The current button is read before swapping lists, so it is reopened if it exists in
			// the new list; otherwise the first button is opened.
			NavigatorListButton curBtn = (NavigatorListButton)vButtons.get (currentIndex);
			vButtons = show ? vAllButtons : vTinyButtons;
			oldShowHidebles = new Boolean (show);
			
			if (vButtons.contains (curBtn))
				curBtn.doClick ();
			else{
				
				if (vButtons.size() > 0)
					((NavigatorListButton)vButtons.get(0)).doClick ();
				else
					txtHTML.setText ("");
			}					
		}
	}
	
	private void jbInit() throws Exception {
		lblUp.setDisabledIcon (upDisabled);
		lblDown.setDisabledIcon (downDisabled);
		
		txtHTML.setContentType ("text/html");
		txtHTML.setEditable (false);

		btnClose.setIcon (closeIcon);
		btnClose.setSelectedIcon (closeIcon);
		btnClose.setRolloverEnabled(true);
		btnClose.setRolloverIcon (closeIconOver);
		btnClose.setRolloverSelectedIcon (closeIconOver);
		
		// On a left-button release, reads the character run the HTML kit reports as current, and
		// if that run is inside an anchor with an href, passes the href to doAction.
		txtHTML.addMouseListener (new MouseAdapter () {
			public void mouseReleased(MouseEvent e) {
					
					if (e.getButton () !=  MouseEvent.BUTTON1)
						return;
						
					Element elem = ((HTMLEditorKit )txtHTML.getEditorKit()).getCharacterAttributeRun();

					if (elem.getAttributes ().getAttribute (HTML.Tag.A) != null) {
						SimpleAttributeSet sas  = (SimpleAttributeSet)elem.getAttributes ().getAttribute (HTML.Tag.A);
						if (sas!=null){
							if (sas.getAttribute (HTML.Attribute.HREF) != null) {
								String s = sas.getAttribute (HTML.Attribute.HREF).toString();
														
								doAction (s);
							}
						}
					}

          
        }
      });		
		
		pnlLeft.setLayout (gridBagLayout4);
		
		lblDown.setHorizontalTextPosition(SwingConstants.CENTER);
		lblDown.setText (res.getString ("DOWN"));
		
		lblDown.setVerticalTextPosition(SwingConstants.TOP);
		// Hover and press only swap icons and the cursor while the label is enabled, and a click
		// scrolls the column down one row.
		lblDown.addMouseListener (new MouseListener(){
			
			public void mouseClicked (MouseEvent e){
				if (lblDown.isEnabled ())
					btnDown_actionPerformed (null);
			}
			
			public void mouseEntered (MouseEvent e){
				if (lblDown.isEnabled ()){
					setCursor (Cursor.getPredefinedCursor (Cursor.HAND_CURSOR));
					lblDown.setIcon (downOver);
				}
			}
			
			public void mouseExited (MouseEvent e){
				if (lblDown.isEnabled ()){
					setCursor (Cursor.getDefaultCursor ());
					lblDown.setIcon (down);
				}
			}
			
			public void mousePressed (MouseEvent e){
				if (lblDown.isEnabled ())
					lblDown.setIcon (downPressed);
			}
			
			public void mouseReleased (MouseEvent e){
				if (lblDown.isEnabled ())
					lblDown.setIcon (down);
			}
			
		});	
		
		lblUp.setHorizontalTextPosition(SwingConstants.CENTER);
		lblUp.setText (res.getString ("UP"));
		
		lblUp.setVerticalTextPosition(SwingConstants.BOTTOM);
		// Starts disabled because the column starts at its first row; updateButtonsPnl enables it
		// once currentIndex is above zero.
		lblUp.setEnabled (false);
		lblUp.addMouseListener (new MouseListener(){
			
			public void mouseClicked (MouseEvent e){
				if (lblUp.isEnabled ())
					btnUp_actionPerformed (null);
			}
			
			public void mouseEntered (MouseEvent e){
				if (lblUp.isEnabled ()){
					setCursor (Cursor.getPredefinedCursor (Cursor.HAND_CURSOR));
					lblUp.setIcon (upOver);
				}
			}
			
			public void mouseExited (MouseEvent e){
				if (lblUp.isEnabled ()){
					setCursor (Cursor.getDefaultCursor ());
					lblUp.setIcon (up);
				}
			}
			
			public void mousePressed (MouseEvent e){
				if (lblUp.isEnabled ())
					lblUp.setIcon (upPressed);
			}
			
			public void mouseReleased (MouseEvent e){
				if (lblUp.isEnabled ())
					lblUp.setIcon (up);
			}
			
		});	
		
		pnlButtons.setLayout (gridBagLayout2);
		this.addComponentListener (new ComponentAdapter (){
			public void componentResized (ComponentEvent e){
				NavigatorMainDialog. this.this_componentResized (e);				
			}
		});
		
		pnlRight.setLayout (borderLayout2);
		pnlControls.setLayout(gridBagLayout3);
		btnClose.setText (res.getString ("Close"));
		btnClose.addActionListener (new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				btnClose_actionPerformed (e);
			}
		});
		
		panelSouth.setBorder(BorderFactory.createEtchedBorder());
		panelSouth.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
		lblStatus.setFont(new Font("Dialog", Font.BOLD, 14));
		
		// The status text is black on macOS and white elsewhere.
		if (IPreferences.IS_MAC)
			lblStatus.setForeground(Color.black);
		else	
		 	lblStatus.setForeground(Color.white);
		
		getContentPane().add (pnlMain, BorderLayout.CENTER);
		
		// Wheel rotation below zero scrolls the column up one row and above zero scrolls it down;
		// a rotation of zero does nothing.
		pnlLeft.addMouseWheelListener (new MouseWheelListener(){
			public void mouseWheelMoved (MouseWheelEvent e){
				int rot = e.getWheelRotation ();
				if (rot < 0){
					btnUp_actionPerformed (null);
				}else if (rot > 0){
					btnDown_actionPerformed (null);
				}				
			}
		});
		
		pnlMain.setLayout(new BorderLayout());
		pnlMain.add(pnlLeft,BorderLayout.WEST);
				
		// Wrapping pnlButtons at NORTH keeps the buttons stacked from the top instead of centred
		// in the spare height.
		JPanel panelButtons = new JPanel();
		panelButtons.setLayout(new BorderLayout());
		panelButtons.add(pnlButtons, BorderLayout.NORTH);
		pnlMain.add (pnlRight,BorderLayout.CENTER);
		
		pnlRight.add (scrollPaneRight, BorderLayout.CENTER);
		pnlRight.add (pnlControls, BorderLayout.SOUTH);
		
		// Hidden by default; callers reach it through getShowCheckBox.
		chkBox.setVisible(false);
		
		scrollPaneRight.getViewport().add (txtHTML, null);
		getContentPane().add(panelSouth, BorderLayout.SOUTH);
		panelSouth.add(lblStatus, null);

		pnlControls.add (chkBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 0), 0, 0));
		pnlControls.add (btnClose, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
				,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 3, 3, 3), 0, 0));
		
		// Left column grid: up label in row 0, buttons in row 1 taking all extra space, down label
		// in row 2.
		pnlLeft.add (lblDown, 
			new GridBagConstraints (0, 2, 1, 1, 0, 0, 
				GridBagConstraints.NORTH, GridBagConstraints.NONE,
				 new Insets (0, 0, 5, 0), 0, 0));
				 
		pnlLeft.add (lblUp, 
			new GridBagConstraints (0, 0, 1, 1, 0, 0, 
				GridBagConstraints.NORTH, GridBagConstraints.NONE,
				 new Insets (5, 0, 0, 0), 0, 0));
				 
		pnlLeft.add (panelButtons, 
			new GridBagConstraints (0, 1, 1, 1, 1, 1, 
				GridBagConstraints.NORTH, GridBagConstraints.BOTH,
				 new Insets (0, 0, 0, 0), 0, 0));
					
		scrollPaneRight.getViewport().setMinimumSize(new Dimension(100,1));
	}
	
	public JTextPane getViewer (){
		return this.txtHTML;
	}
	
	public void setCloseButtonVisibility (boolean isVis){
		this.btnClose.setVisible(isVis);
	}
	
		public JLabel getStatusLabel (){
		return this.lblStatus;
	}
	
	public void setInfo (String text){
		this.lblStatus.setText (text);
	}
	
	private void doAction (String command){
		if (command.startsWith ("button://")){
			String buttonName = command.substring (9);
			// Matches the button by its toString within the currently shown list only, then clicks
			// it and makes it the top row.
			for (int i=0; i<vButtons.size(); i++){
				NavigatorListButton nlb = ((NavigatorListButton)vButtons.elementAt(i));
				if (nlb.toString ().equals (buttonName)){
					nlb.doClick ();
					currentIndex = i;
					updateButtonsPnl (i, this.getHeight ());					
					txtHTML.setCursor (new Cursor (Cursor.DEFAULT_CURSOR));					
					return; 
				}
			}
		}else if (command.startsWith ("action://")){
			String actionName = command.substring (9);
			// The dialog is hidden and isActionPerformed set before the target is clicked or
			// called; an unknown name still hides the dialog but invokes nothing.
			Object o = hashActions.get (actionName.toLowerCase ());
			isActionPerformed  = true;		
			setVisible (false);
			if (o instanceof AbstractButton){
		  	AbstractButton b = (AbstractButton)o;
		  	b.requestFocus ();
		  	b.doClick ();
			}else if (o instanceof ActionListener){
				((ActionListener)o).actionPerformed (new ActionEvent (this, ActionEvent.ACTION_PERFORMED, "click"));
			}	
		}
	}
	
	/**
	 * Subtracts both arrow labels from the given height, then adds buttons from the adjusted top
	 * index in 70-pixel rows until the next row no longer fits. Down stays enabled while rows
	 * remain below the last one added, and up while the top index is above zero.
	 */
	private void updateButtonsPnl (int topIndex, int height){
		if (topIndex<0)
			return;
		if (topIndex>=vButtons.size ())
			return;
		height -= lblUp.getPreferredSize ().height +
							lblDown.getPreferredSize ().height;
		int curHeight = 0;
		pnlButtons.removeAll ();
		
		currentIndex =	getButtonIndex (topIndex, height);	
		
		int bY=0;
		System.out.println ("currentIndex --> "+currentIndex);
		for (int i=currentIndex; i<vButtons.size (); i++, bY++){
			System.err.println ("cycle startAddingIndex --> "+i);
			NavigatorListButton nlb = ((NavigatorListButton)vButtons.get (i));
			System.out.println ("height--> "+height);
			System.out.println ("curHeight + 60 - >"+curHeight+60);
			if (height < curHeight+70){
				break;
			}
			curHeight += 70;
			pnlButtons.add (nlb, 
										new GridBagConstraints (0, bY, 1, 1, 0,0, 
										GridBagConstraints.CENTER, 
										GridBagConstraints.NONE, new Insets (5,10,5,10), 0,0));	
										
		}
		
		System.err.println ("bY+topIndex --> "+(bY+topIndex));
		System.err.println ("vButtons.size() != bY+topIndex "+
		(vButtons.size() != bY+topIndex));
		
		System.err.println ("vButtons.size() -> "+vButtons.size());
		
		lblDown.setEnabled ( vButtons.size() != bY+currentIndex);
		lblUp.setEnabled (currentIndex > 0);
											
		pnlButtons.updateUI ();
		panelSouth.updateUI ();
	}
	
	/**
	 * Returns topIndex unchanged when rows below it are left over; otherwise it walks the top
	 * upward while canDisplay still fits the tail, so the column is not left half empty. Example:
	 * 5 buttons, height 250, topIndex 3 fits rows 3 and 4; top 2 fits 2 through 4 in 210 pixels,
	 * top 1 needs 280, so 2 is returned. If every earlier top fits, the result is 0.
	 */
	private int getButtonIndex (int topIndex, int height){
		int curHeight = 0;
		int i;
		for (i=topIndex; i<vButtons.size (); i++){
			if (height <= curHeight+70){
				break;
			}
			curHeight += 70;
		}
		
		// all remaining buttons fit: move the top up as far as they still fit
		if (i==vButtons.size ()){
			for (int iTempTop =topIndex-1; iTempTop>=0; iTempTop--){
				if (canDisplay (iTempTop, height))
					;
				else{
					return Math.max (iTempTop+1, 0);
				}
			}
		}else
			return topIndex;
			
			
			
		return 0;
	}
	
	/**
	 * True when every button from topIndex to the end fits, each row taking 70 pixels and a row
	 * touching the height counting as not fitting.
	 */
	private boolean canDisplay (int topIndex, int height){
		int curHeight = 0;
		int i;
		for (i=topIndex; i<vButtons.size (); i++){
			if (height <= curHeight+70){
				break;
			}
			curHeight += 70;										
		}
		
		if (i==vButtons.size ())
			return true;
		
		return false;		
	}
	
	/**
	 * The panel is rebuilt even at the top, so the labels still refresh.
	 */
	void btnUp_actionPerformed (ActionEvent e) {
		if (currentIndex>0)
			--currentIndex;
		updateButtonsPnl (currentIndex, this.getHeight ());	
	}
	
	/**
	 * Does nothing while the down label is disabled; the increment can be pulled back by
	 * getButtonIndex when the remaining rows already fit.
	 */
	void btnDown_actionPerformed (ActionEvent e) {
		if (lblDown.isEnabled ()){
			if (currentIndex <= vButtons.size()-1)
				++currentIndex;
			updateButtonsPnl (currentIndex, this.getHeight ());
		}
	}

	/**
	 * Snaps the button area to the nearer multiple of the button height plus 11, capped at 500,
	 * with at least one button's height. Example: a 150-pixel button area gives 2 buttons (136)
	 * versus 3 (204); 150 is 14 from 136 and 54 from 204, so the height becomes 147 plus the
	 * labels and status strip.
	 */
	void this_componentResized(ComponentEvent e) {
		int iHeight = 0;
		// 44 pixels are kept for the close row and status strip, plus the two arrow labels.
		int btnAndStatusHeight =  44
							+lblUp.getPreferredSize ().height +
							lblDown.getPreferredSize ().height;
		int tmpHeight = (getSize ().height-btnAndStatusHeight);
		int iNumBut = 0;
		if (vButtons.size () > 0){							
			iNumBut = tmpHeight / iMaxButtonHeight;
			System.out.println ("iNumBut -- > "+iNumBut);
			if ((iNumBut+1)*iMaxButtonHeight - tmpHeight >
				tmpHeight - (iNumBut)*iMaxButtonHeight)
				iHeight = iNumBut*iMaxButtonHeight+11;
			else
				iHeight = (1+iNumBut)*iMaxButtonHeight + 11;
		}
		
		if (iHeight>500)
			iHeight = 500;
			
		
		// Width is held at least 110 more than a button's width; the height still passes through
		// the 474 cap in setSize.
		setSize(Math.max(110+iMaxButtonWidth, getSize().width),
					Math.max(iHeight, iMaxButtonHeight)+btnAndStatusHeight);
		System.err.println ("setSize called when init ");
		updateButtonsPnl (currentIndex, this.getHeight ());
	}
	
	/**
	 * Every resize through either setSize overload is capped at 474 pixels high.
	 */
	public void setSize (int x, int y ){
		super.setSize (x, Math.min (y, 474));
	}
	
	public void setSize (Dimension d){
		setSize (d.width, d.height);
	}
	
	/**
	 * True after an action link hid the dialog and false after a plain show, so the caller can
	 * check it once the modal dialog returns.
	 */
	public boolean isActionPerformed = false;
	void btnClose_actionPerformed(ActionEvent e) {
		setVisible (false);
	}

	/**
	 * For a state change equal to 1000, pushes the source button's border down and raises the
	 * border of every other registered button, including hidden ones, so one button looks
	 * selected.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == 1000) {
			NavigatorListButton btnSource = (NavigatorListButton)e.getSource();
			btnSource.setBorderDown (true);
			
			for (int i=0; i<vAllButtons.size (); i++){
				NavigatorListButton otherButton = (NavigatorListButton )vAllButtons.get (i);
				if (otherButton != btnSource){
					otherButton.setBorderDown (false);
				}
			}
		 }
	}
}
