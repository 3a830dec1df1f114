/*
 * Integration tests for the incident lifecycle as seen on the pages: creating, passing between
 * support levels, solving, reopening, closing, canceling and searching. Helpers create an incident
 * from the search screen, open it in another user's browser through its My incidents link, press
 * an action button after typing a reason, and read status, level, buttons and the last history
 * row. Tests log in a fresh user per level, so an incident moved to another level is opened in
 * that level's session to check what that user may do.
 */
package pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.htmlunit.html.DomElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.htmlunit.html.HtmlTable;
import org.junit.Test;

public class IncidentIT {

    /**
     * The order matters: buttons lists the present ones in this order, and the expected lists
     * depend on it.
     */
    private static final List<String> BUTTONS = Arrays.asList(
            "save", "solve", "cancel", "sendToNextLevel", "askPreviousLevel", "reopen", "close");

    /** From the search screen's New incident link, saved with that description and priority */
    static HtmlPage createIncident(HtmlPage searchPage, String description, String priority) throws Exception {
        // Needs a user who has the New incident link. For a Level2 user it is missing, so the
        // click would throw.
        HtmlPage page = Pages.click(searchPage, "newIncident");
        Pages.type(page, "incident:description", description);
        Pages.type(page, "incident:applicationService", "Mail");
        Pages.select(page, "incident:priority", priority);
        Pages.type(page, "incident:reason", "opened");
        return Pages.click(page, "incident:save");
    }

    /** Opens the incident from a row of My incidents on the search screen */
    static HtmlPage open(HtmlPage incidentPage, HtmlPage anyPageOfTheUser) throws Exception {
        // Reads the hidden idIncident field, then follows the matching link on the other user's
        // search screen. The link must be listed for that user, or getAnchorByHref throws.
        String id = incidentPage.getElementByName("idIncident").getAttribute("value");
        HtmlPage search = anyPageOfTheUser.getWebClient().getPage(Pages.URL + "IncidentSearchView.xhtml");
        return search.getAnchorByHref("IncidentView.xhtml?idIncident=" + id).click();
    }

    static HtmlPage act(HtmlPage page, String button, String reason) throws Exception {
        // Each action is given a reason, which then shows in the history row.
        Pages.type(page, "incident:reason", reason);
        return Pages.click(page, "incident:" + button);
    }

    static List<String> buttons(HtmlPage page) {
        // Absent buttons are dropped rather than failing, so an empty list means the user may do
        // nothing to the incident.
        return BUTTONS.stream().filter(b -> page.getElementById("incident:" + b) != null).collect(Collectors.toList());
    }

    static String text(HtmlPage page, String id) {
        return page.getElementById(id).asNormalizedText();
    }

    /** The last history row: action, from, to, reason, user */
    static String lastHistory(HtmlPage page) {
        HtmlTable history = (HtmlTable) page.getElementById("history");
        // The newest entry is the bottom row, because history is ordered by id.
        List<String> cells = history.getRow(history.getRowCount() - 1).getCells().stream()
                .map(DomElement::asNormalizedText).collect(Collectors.toList());
        // Cell 1 is left out. For example, a new incident gives "Create|Level1|Level1|opened|Name
        // of Level1-…".
        return String.join("|", cells.get(0), cells.get(2), cells.get(3), cells.get(4), cells.get(5));
    }

    @Test
    public void aNewIncidentStartsInProgressAtLevel1() throws Exception {
        HtmlPage page = createIncident(Pages.logInNewUser("Level1"), "Printer jam", "High");
        assertEquals("Incident saved successfully", text(page, "incident:feedback"));
        assertEquals("InProgress", text(page, "status"));
        assertEquals("Level1", text(page, "supportLevel"));
        assertEquals("High", ((HtmlSelect) page.getElementById("incident:priority")).getSelectedOptions().get(0).getText());
        assertTrue(lastHistory(page).startsWith("Create|Level1|Level1|opened|Name of Level1-"));
        // Its creator may solve, cancel or send it on, but may not reopen or close it.
        assertEquals(Arrays.asList("solve", "cancel", "sendToNextLevel"), buttons(page));
    }

    @Test
    public void anIncidentPassesBetweenLevelsAndOnlyItsLevelMayActOnIt() throws Exception {
        HtmlPage level1 = createIncident(Pages.logInNewUser("Level1"), "VPN down", "Medium");
        HtmlPage page = act(level1, "sendToNextLevel", "needs network");
        assertEquals("Incident sent to next Level successfully", text(page, "incident:feedback"));
        assertEquals("Level2", text(page, "supportLevel"));
        assertTrue(lastHistory(page).startsWith("SendToNextLevel|Level1|Level2|needs network|"));
        // The Level1 page stays open but shows no buttons, because the incident now belongs to
        // Level2.
        assertEquals(Arrays.asList(), buttons(page));

        page = open(page, Pages.logInNewUser("Level2"));
        assertEquals(Arrays.asList("solve", "sendToNextLevel", "askPreviousLevel"), buttons(page));
        page = act(page, "sendToNextLevel", "needs the vendor");

        page = open(page, Pages.logInNewUser("Level3"));
        // Level3 has no next level, so sendToNextLevel disappears and only solve and
        // askPreviousLevel remain.
        assertEquals(Arrays.asList("solve", "askPreviousLevel"), buttons(page));
        page = act(page, "askPreviousLevel", "try the router");
        assertEquals("Level2", text(page, "supportLevel"));
        // The history records this action as askPreviousToLevel, unlike the button id
        // askPreviousLevel.
        assertTrue(lastHistory(page).startsWith("askPreviousToLevel|Level3|Level2|try the router|"));
    }

    @Test
    public void aSolvedIncidentReturnsToLevel1ToBeReopenedOrClosed() throws Exception {
        HtmlPage level1 = createIncident(Pages.logInNewUser("Level1"), "Disk full", "Low");
        // Sends the incident to Level2 and opens it in a new Level2 session, where it is solved.
        HtmlPage page = open(act(level1, "sendToNextLevel", "escalate"), Pages.logInNewUser("Level2"));
        page = act(page, "solve", "cleaned up");
        assertEquals("Solved", text(page, "status"));
        // Solving sends the incident back to Level1.
        assertEquals("Level1", text(page, "supportLevel"));
        assertTrue(lastHistory(page).startsWith("Solve|Level1|Level1|cleaned up|"));

        // Opened again in the creator's session, a Solved incident offers only reopen or close.
        page = open(page, level1);
        assertEquals(Arrays.asList("reopen", "close"), buttons(page));
        page = act(page, "reopen", "still full");
        assertEquals("InProgress", text(page, "status"));
        assertTrue(lastHistory(page).startsWith("ReOpen|Level1|Level1|still full|"));
        // It is solved again first, because close appears only on a Solved incident and not on one
        // in progress.
        page = act(act(page, "solve", "moved files"), "close", "confirmed");
        assertEquals("Closed", text(page, "status"));
        assertTrue(lastHistory(page).startsWith("Close|Level1|Level1|confirmed|"));
        // Once closed, no buttons remain.
        assertEquals(Arrays.asList(), buttons(page));
    }

    @Test
    public void searchesFindByCriteriaAndMyIncidentsLeaveClosedAndCanceledOut() throws Exception {
        HtmlPage search = Pages.logInNewUser("Level1");
        // nanoTime suffixes make the descriptions unique, so the contains checks can't match
        // incidents from earlier runs.
        String open = "Open " + System.nanoTime();
        String canceled = "Canceled " + System.nanoTime();
        createIncident(search, open, "High");
        HtmlPage page = act(createIncident(search, canceled, "High"), "cancel", "duplicate");
        assertEquals("Canceled", text(page, "status"));
        assertEquals(Arrays.asList(), buttons(page));

        // Reloads the search page so that My incidents shows both saves; the canceled incident is
        // missing from it.
        search = search.getWebClient().getPage(Pages.URL + "IncidentSearchView.xhtml");
        assertTrue(text(search, "myIncidents").contains(open));
        assertFalse(text(search, "myIncidents").contains(canceled));

        // Searching for Canceled and High finds the canceled incident even though My incidents
        // hides it, and leaves the open one out.
        Pages.select(search, "search:status", "Canceled");
        Pages.select(search, "search:priority", "High");
        search = Pages.click(search, "search:searchIncidents");
        assertTrue(text(search, "searchResult").contains(canceled));
        assertFalse(text(search, "searchResult").contains(open));

        // After a reset, the earlier result no longer appears.
        search = Pages.click(search, "search:reset");
        assertFalse(text(search, "searchResult").contains(canceled));
    }
}
