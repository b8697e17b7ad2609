package de.belterix.util;

import java.io.Reader;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import de.belterix.util2.Reporter;

/**
 * Parser callback that records text inside the TITLE element.
 */
public class HtmlTitleParser extends HTMLEditorKit.ParserCallback {
    public static Reporter LOG = Reporter.create("GetHTMLTitle"); 
    private boolean inTitle = false;
    public String title = "";
    
    /**
     * Need to watch for certain start tags and end tags; handle
     * each tag by overriding the appropriate method. 
     * All we care about is the title, so we watch for
     * the start and end tags of the TITLE element.
     */
    public void handleStartTag(HTML.Tag t, MutableAttributeSet a,
                               int pos) {
        if (t.equals(HTML.Tag.TITLE))
            inTitle = true;
    }

    /**
     * Notice that we're only taking action here if the inTitle
     * flag is set; if not, this is text that we simply don't care
     * about. If it is, then we save the text to a member variable.
     */
    public void handleText(char[] data, int pos) {
        // Only the first text chunk inside TITLE is kept. Later chunks and later titles are
        // ignored.
        if (inTitle && title.length() == 0) {
            title = new String(data);
            System.out.println(title);
        }
    }

    public void handleEndTag(HTML.Tag t, int pos) {
        if (t.equals(HTML.Tag.TITLE))
            inTitle = false;
    }

    /**
     * Parses with a fresh callback, so this instance's title is not changed. Returns an empty
     * string when parsing throws.
     */
    public String parseTitle(Reader rin) {
        try {
            LOG.debug("parser start");
            HtmlTitleParser cb = new HtmlTitleParser();
            ParserDelegator delegator = new ParserDelegator();
            // the third parameter is TRUE to ignore charset directive
            delegator.parse(rin, cb, true);
            LOG.debug("Title is: " + cb.title);
            return cb.title;
        } catch (Exception e) {
            System.out.println(e);
        }
        return "";
    }


}
