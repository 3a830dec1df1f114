/*
 * Integration tests that use HtmlUnit to drive the deployed registration, login and search pages,
 * checking page titles, messages and which elements a user sees. Each test makes its own accounts
 * through Pages.register, whose timestamped names keep runs from colliding, and opens a separate
 * WebClient wherever it needs its own session.
 */
package pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

public class AccountIT {

    @Test
    public void registeringGoesToLoginAndATakenAccountNameIsRefused() throws Exception {
        // This account now exists, so reusing its name must keep the user on the register page
        // with the taken message.
        String account = Pages.register("Level1");
        HtmlPage page = new WebClient().getPage(Pages.URL + "registerView.xhtml");
        Pages.type(page, "register:accountName", account);
        page = Pages.click(page, "register:registerUser");
        assertEquals("IMS - Register", page.getTitleText());
        assertTrue(page.asNormalizedText().contains("That account name is taken"));

        page = new WebClient().getPage(Pages.URL + "registerView.xhtml");
        // A fresh name still registers with the other fields left empty, and the user lands on the
        // log-in page.
        Pages.type(page, "register:accountName", account + "-new");
        assertEquals("IMS - Log in", Pages.click(page, "register:registerUser").getTitleText());
    }

    @Test
    public void logInWithAWrongPasswordIsRefusedAndTheRightOneShowsTheUser() throws Exception {
        String account = Pages.register("Level2");
        // One WebClient for both attempts keeps one session, so the correct log-in comes after the
        // failed one.
        WebClient browser = new WebClient();
        HtmlPage page = Pages.logIn(browser, account, "wrong");
        assertEquals("IMS - Log in", page.getTitleText());
        assertTrue(page.asNormalizedText().contains("Wrong account name or password"));
        // A failed log-in clears the account field.
        assertEquals("", ((HtmlInput) page.getElementById("login:account")).getValue());

        // Pages.register made the password equal to the account name.
        page = Pages.logIn(browser, account, account);
        assertEquals("IMS - Incidents", page.getTitleText());
        assertEquals(account, page.getElementById("user:userName").asNormalizedText());
        assertEquals("Level2", page.getElementById("user:supportLevel").asNormalizedText());
        // A Level2 user gets no New incident link.
        assertNull(page.getElementById("newIncident"));

        assertEquals("IMS", Pages.click(page, "user:logOut").getTitleText());
    }

    @Test
    public void aLevel1UserMayOpenANewIncidentUntilLoggedOut() throws Exception {
        HtmlPage page = Pages.logInNewUser("Level1");
        assertNotNull(page.getElementById("newIncident"));

        // Logs out in this browser, then fetches pages directly by URL: search shows neither New
        // incident nor My incidents, and an incident page offers no Save.
        Pages.click(page, "user:logOut");
        page = page.getWebClient().getPage(Pages.URL + "IncidentSearchView.xhtml");
        assertNull(page.getElementById("newIncident"));
        assertNull(page.getElementById("myIncidents"));
        page = page.getWebClient().getPage(Pages.URL + "IncidentView.xhtml?idIncident=0");
        assertNull(page.getElementById("incident:save"));
    }
}
