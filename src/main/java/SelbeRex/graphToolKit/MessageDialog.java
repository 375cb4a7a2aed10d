/*
 * Shows one message under a title in a modal dialog with a single OK button, placed over the
 * middle of its parent frame. open() builds the contents, packs and centres the dialog, then shows
 * it. Because the dialog is modal, show() returns only after the OK button or the close box has
 * hidden and disposed it.
 */
package SelbeRex.graphToolKit;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Modal dialog that shows one message and an OK button. open() blocks until the dialog is closed.
 */
public class MessageDialog extends Dialog implements ActionListener, WindowListener
{
    private Button okButton;

    /** Initializes the dialog; open() fills and shows it. */
    public MessageDialog(Frame parent)
    {
        super(parent, "", true);
        addWindowListener(this);
    }

    /** Shows the message under the given title, centred on the parent. */
    public void open(String title, String message)
    {
        setTitle(title);
        add("Center", new Label(message));
        Panel buttonPanel = new Panel(new FlowLayout());
        okButton = new Button("OK");
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        add("South", buttonPanel);

        pack();
        // Centring must follow pack(), because centerWindow() reads the dialog's packed size.
        centerWindow();
        show();
    }

    private void centerWindow()
    {
        Container parent = getParent();
        // The parent must be showing, or getLocationOnScreen() throws
        // IllegalComponentStateException. Example: a parent at (100, 100) of size 400x300 has its
        // middle at (300, 250), so a 200x100 dialog is placed at (200, 200).
        int midX = parent.getLocationOnScreen().x + (parent.getSize().width)/2;
        int midY = parent.getLocationOnScreen().y + (parent.getSize().height)/2;
        setLocation(midX - (getSize().width)/2, midY - (getSize().height)/2);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Hiding the dialog is what lets the blocked show() in open() return.
        setVisible(false);
        dispose();
    }

    public void windowClosing(WindowEvent e)
    {
        setVisible(false);
        dispose();
    }

    public void windowActivated(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}
}
