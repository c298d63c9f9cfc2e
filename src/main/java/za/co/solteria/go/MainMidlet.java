/*
 * Asks the device to open a fixed web address as soon as the MIDlet first starts, then shows a
 * form whose Open and Exit commands act as a fallback. The MIDlet ends itself when the platform
 * says it must exit to serve the request, on a few vendor platforms, or on any error. Choosing
 * either command also ends it.
 */
package za.co.solteria.go;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet implements CommandListener {
    
    private boolean started;
    private Command open = new Command("Open", Command.OK, 0);
    private Command exit = new Command("Exit", Command.EXIT, 0);
    
    public MainMidlet() {
    }
    
    public void startApp() {
        if (!started) {
            // The started flag tells a first start apart from a resume;
            // a resumed MIDlet simply closes.
            started = true;
            openBrowser();
            final Form form = new Form("brandsite");
            form.addCommand(open);
            form.addCommand(exit);
            form.setCommandListener(this);
            Display.getDisplay(this).setCurrent(form);
        } else {
            closeApp();
        }
    }
    
    public void pauseApp() {
    }
    
    public void destroyApp(boolean unconditional) {
    }
    
    public void closeApp() {
        notifyDestroyed();
    }
    
    public void handledSleep(long millis) {
        try {
            // An interruption is swallowed, so the pause just ends early.
            Thread.sleep(millis);
        } catch (Exception ex) {
        }
    }
    
    public void openBrowser() {
        try {
            // Under MIDP, true means the MIDlet must exit before the request can be served.
            if (platformRequest("http://www.brandsite.example")) {
                closeApp();
            } else {
                // On Nokia, Sony Ericsson and RIM platforms the MIDlet
                // is ended anyway after a short pause.
                handledSleep(150);
                String platform = System.getProperty("microedition.platform");
                // Lower-casing makes the vendor match case-insensitive. If the property is absent,
                // the exception lands in the catch below.
                platform = platform.toLowerCase();
                if ((platform.indexOf("nokia") != -1) ||
                    (platform.indexOf("sonyericsson") != -1) ||
                    (platform.indexOf("rim") != -1)) {
                    closeApp();
                }
            }
        } catch (Exception ex) {
            // Any failure, such as an address the device cannot handle, ends the MIDlet directly.
            notifyDestroyed();
        }
    }
    
    public void commandAction(Command c, Displayable d) {
        if (c == open) {
            openBrowser();
            // The app closes after Open whatever the request returned.
            closeApp();
        } else {
            if (c == exit) {
                closeApp();
            }
        }
    }
    
}
