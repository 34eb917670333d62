/*
 * A kind-23 node that edits text through a separate LCDUI form and draws the result wrapped to its
 * area. attrs[51] works as a state value: the script sets 1 to request input, renderContent opens
 * the form once, and commandAction writes 2 for confirm or 3 for cancel before returning to the
 * main screen. inputDone stops the form from reopening on every repaint while the state stays 1.
 * The confirmed text is wrapped to area.width and drawn one line per row.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * Text input node that opens an LCDUI form for editing and draws the
 * entered text wrapped inside its area.
 */
public final class InputDialog extends Node implements CommandListener {

    /**
     * Starts empty, so wrappedLines stays null and nothing is drawn until setText or a confirm.
     */
    public String inputText = "";
    public Form form = new Form("\u8f93\u5165\u6846"); // "输入框"
    /** True while the input form is shown. */
    public boolean inputDone = false;
    public TextField textField = null;
    /** Input text wrapped to the area width. */
    public String[] wrappedLines;

    public InputDialog(ScriptInstance parent, int[] keys, String name, boolean visible) {
        super(parent, keys, name);
        // Kind 23 marks this node as an input box.
        setKind(23);
        
        // commandAction treats every command other than OK as cancel.
        Command okCmd = new Command("\u786e\u8ba4", Command.OK, 0); // "确认"
        Command cancelCmd = new Command("\u53d6\u6d88", Command.BACK, 0); // "取消"
        
        // Up to 1000 characters.
        textField = new TextField("\u8bf7\u5728\u4e0b\u9762\u8f93\u5165", "", 1000, TextField.ANY);
        // The text field is form item 0, which commandAction reads back with form.get(0).
        form.append(textField);
        form.addCommand(okCmd);
        form.addCommand(cancelCmd);
        form.setCommandListener(this);
    }

    public final void setText(String text) {
        inputText = text;
        if (textField != null) {
            textField.setString(text);
            
            // setArea(area) is called before wrapping, which reads area.width.
            setArea(area);
            // Wrapping happens only when the text field exists.
            wrappedLines = TextUtil.wrapLines(inputText, area.width, Painter.font);
        }
    }

    public final void renderContent(Graphics g) {
        if (attrs[51] == 1) { // input requested: open the form once
            // Once the form has been opened, later repaints return at once until commandAction
            // clears inputDone.
            if (inputDone) {
                return;
            }
            onInputOpen();
            inputDone = true;
            
            if (form != null) {
                // The field is reloaded with the stored text, so edits left in it by a cancel are
                // discarded.
                textField.setString(inputText);
                GameMidlet.display.setCurrent(form);
            }
        } else {
            super.renderContent(g);
            
            if (wrappedLines != null) {
                // setArea(padding) then setArea(area) come before area is shifted by padding.x and
                // padding.y on each draw.
                setArea(padding);
                setArea(area);
                
                area.x += padding.x;
                area.y += padding.y;
                
                for (int i = 0; i < wrappedLines.length; i++) {
                    // Text colour comes from attrs[26], and anchor 20 is Graphics.TOP|LEFT.
                    Painter.drawText(g, wrappedLines[i], area.x, area.y, 
                        attrs[26], 0, false, 20);
                    // Each line moves down by one line height, so three lines at height 12 span 36
                    // pixels.
                    area.y += Painter.getLineHeight();
                }
            }
        }
    }

    public final void commandAction(Command cmd, Displayable disp) {
        // Only an OK-type command confirms; any other command counts as cancel.
        if (cmd.getCommandType() == Command.OK) {
            inputText = ((TextField) form.get(0)).getString();
            
            setArea(area);
            wrappedLines = TextUtil.wrapLines(inputText, area.width, Painter.font);
            
            attrs[51] = 2; // confirmed
        } else {
            attrs[51] = 3; // cancelled
        }
        
        GameMidlet.display.setCurrent(GameCanvas.mainScreen);
        // Clearing the flag lets a later attrs[51]=1 open the form again.
        inputDone = false;
    }

    public final void setMaxLength(int maxLength) {
        if (textField != null) {
            // MIDP TextField.setMaxSize truncates existing contents that exceed the new maximum.
            textField.setMaxSize(maxLength);
        }
    }
}
