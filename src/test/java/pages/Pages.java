/*
 * HtmlUnit helpers shared by the page tests, working on pages served at a fixed local URL. Each
 * account gets a timestamped name that is also its password, and log-in, typing, selecting and
 * clicking are done by element id. Helpers that click return the page the click loads, and callers
 * must go on with that returned page.
 */
package pages;

import java.io.IOException;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;

/** Drives the deployed pages as a user would */
class Pages {

    /**
     * Root of the local server; every page path is appended to it, so the application must be
     * deployed here.
     */
    static final String URL = "http://localhost:8080/IMS.jar/";

    /** A browser with a new account of that level, logged in; the account name is also its password */
    static HtmlPage logInNewUser(String level) throws IOException {
        String account = register(level);
        return logIn(new WebClient(), account, account);
    }

    static String register(String level) throws IOException {
        // The level prefix plus nanoTime keeps names unique across tests and runs, e.g.
        // Level1-123456789.
        String account = level + "-" + System.nanoTime();
        // A separate WebClient, so registering never touches a caller's logged-in session.
        HtmlPage page = new WebClient().getPage(URL + "registerView.xhtml");
        type(page, "register:accountName", account);
        type(page, "register:password", account);
        type(page, "register:name", "Name of " + account);
        // The label must match an option's text exactly, such as Level1.
        select(page, "register:supportLevel", level);
        // The result page is not checked; tests find out whether registration worked by logging
        // in.
        click(page, "register:registerUser");
        return account;
    }

    static HtmlPage logIn(WebClient browser, String account, String password) throws IOException {
        HtmlPage page = browser.getPage(URL + "loginView.xhtml");
        type(page, "login:account", account);
        type(page, "login:password", password);
        return click(page, "login:logIn");
    }

    /**
     * Works only on input elements; a missing id or a non-input element makes the cast or the call
     * fail.
     */
    static void type(HtmlPage page, String id, String text) {
        ((HtmlInput) page.getElementById(id)).setValue(text);
    }

    static void select(HtmlPage page, String id, String label) {
        HtmlSelect select = (HtmlSelect) page.getElementById(id);
        // getOptionByText throws when no option has that label.
        select.setSelectedAttribute(select.getOptionByText(label), true);
    }

    static HtmlPage click(HtmlPage page, String id) throws IOException {
        // For a form button, the page returned is the response to the submit.
        return ((HtmlElement) page.getElementById(id)).click();
    }
}
