/*
 * Starts the example web app once in embedded Tomcat for all tests, then drives it over HTTP as a
 * browser would. The fetch helper sends a GET, or a POST when a body is given, and returns the
 * page text even for error statuses. postFirst reads the hidden field from a fresh page and posts
 * it back, so the Summary rebuilds and runs that validator. The last test checks, without a
 * server, that the hidden-field encoding of RequiredField round-trips its pairs.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the example web app in Tomcat and uses it over HTTP.
 */
public class ExampleTest {
    /**
     * Shared by every test; set in start and shut down in stop, and base depends on the port it
     * bound.
     */
    static Tomcat tomcat;
    static String base;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port, and getLocalPort then reads the one actually
        // bound.
        tomcat = Launcher.start(0);
        base = "http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + "/";
    }

    @AfterClass
    public static void stop() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }

    static String fetch(String page, String post) throws Exception {
        HttpURLConnection c = (HttpURLConnection)new URL(base + page).openConnection();
        if (post != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(post.getBytes("UTF-8"));
        }
        // getInputStream throws for 400 and above, so the error stream is read instead; that is
        // how the page without a summary can still be checked for its message.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        // The "\\A" delimiter makes next() return the whole stream as one token; an empty body
        // would make next() throw.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    /** Posts the first form as a browser would, with the hidden field the page wrote. */
    static String postFirst(String city) throws Exception {
        Matcher m = Pattern.compile("wlhidden0\" VALUE =\"([^\"]*)").matcher(fetch("index.jsp", null));
        assertTrue(m.find());
        // The hidden value holds '=' pairs and separators, so it is URL-encoded to reach Summary
        // intact.
        return fetch("index.jsp", "wlform=first&city=" + city + "&wlhidden0=" + URLEncoder.encode(m.group(1), "UTF-8"));
    }

    @Test
    public void firstGetShowsBothFormsWithTheirHiddenInputs() throws Exception {
        // forms[0] is the text before the first form, so forms[1] and forms[2] are the two forms
        // in page order.
        String[] forms = fetch("index.jsp", null).split("<FORM");
        assertTrue(forms[1].contains("NAME=\"wlform\" VALUE =\"first\"") && forms[1].contains("wlhidden0"));
        assertTrue(forms[2].contains("NAME=\"wlform\" VALUE =\"second\"") && forms[2].contains("wlhidden1"));
        assertFalse(forms[1].contains("city!") || forms[2].contains("zip!"));
        assertTrue(forms[2].contains("Errors: []"));
    }

    @Test
    public void emptyFieldShowsOnlyItsFormsMarkerAndMessage() throws Exception {
        String[] forms = postFirst("").split("<FORM");
        assertTrue(forms[1].contains("city!") && forms[2].contains("Errors: [City is required]"));
        assertFalse(forms[2].contains("<b>"));
    }

    @Test
    public void filledFieldShowsNoneAfterAnInvalidPost() throws Exception {
        // An invalid post comes first, showing that errors are rebuilt on every request and do not
        // carry over.
        postFirst("");
        String page = postFirst("Oslo");
        assertFalse(page.contains("city!") || page.contains("zip!"));
        assertTrue(page.contains("Errors: []"));
    }

    @Test
    public void validatorWithoutSummaryFails() throws Exception {
        assertTrue(fetch("nosummary.jsp", null).contains("cannot be used wihtout the summary tag"));
    }

    @Test
    public void optionalPairsComeBackDecoded() {
        RequiredField field = new RequiredField();
        field.setFieldToValidate("city");
        field.setErrorMessage("City is required");
        Hashtable optional = new Hashtable();
        optional.put("min", "3");
        optional.put("max", "9");
        Hashtable decoded = field.defaultDecodeHiddenField(field.defaultWriteHiddenField(optional));
        assertEquals("3", decoded.get("min"));
        assertEquals("9", decoded.get("max"));
        assertEquals("City is required", decoded.get("errorMessage"));
        assertEquals(RequiredField.class.getName(), decoded.get("className"));
    }

}
