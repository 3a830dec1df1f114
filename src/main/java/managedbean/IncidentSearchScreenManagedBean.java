/*
 * Backs the incident search page with two lists: incidents at the logged-in user's support tier,
 * loaded when the bean is built, and the results of a search by status, priority and tier chosen
 * on the page. The constructor looks up the user and incident facades, loads the account names,
 * resets the criteria and runs the personal search. Criteria are kept twice, as enum constants and
 * as integer codes, and only the integer codes reach the search. The logged-in user comes from the
 * session's LoginManagedBean.
 */
package managedbean;

import ejb.IncidentFacadeRemote;
import ejb.UserFacadeRemote;

import enums.Priority;
import enums.Status;
import enums.SupportLevel;

import java.io.Serializable;
import java.util.List;
import java.util.Properties;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;
import javax.naming.Context;
import javax.naming.InitialContext;

import jpa.IncidentJPA;
import jpa.UserJPA;

@ManagedBean(name="IncidentSearchScreenManagedBean")
@RequestScoped
public class IncidentSearchScreenManagedBean implements Serializable {
    
    @EJB
    private UserFacadeRemote userRemote;
    @EJB
    private IncidentFacadeRemote incidentRemote;
    
    private static final long serialVersionUID = 1L;
    /**
     * Incidents at the user's own tier, refilled by SearchMyIncidents.
     */
    private List<IncidentJPA> myIncidents;
    /**
     * Results of the last multi-criteria search; SetDefaultValues resets it to null.
     */
    private List<IncidentJPA> incidentSearchResult;
    public boolean isNewVisible;
    public Status myCurrentStatus;
    public int myCurrentStatusValue;
    public SupportLevel myCurrentSupportLevel;
    public int myCurrentSupportLevelValue;
    public Priority myCurrentPriority;
    public int myCurrentPriorityValue;
    public String selectedUser;
    public List<String> users;

    public List<IncidentJPA> getMyIncidents() {
        return myIncidents;
    }

    public void setMyIncidents(List<IncidentJPA> myIncidents) {
        this.myIncidents = myIncidents;
    }

    public List<IncidentJPA> getIncidentSearchResult() {
        return incidentSearchResult;
    }

    public void setincidentSearchResult(List<IncidentJPA> incidentSearchResult) {
        this.incidentSearchResult = incidentSearchResult;
    }
    
    /**
     * Recomputed on every call and true only for Level1 users. New incidents start at Level1, and
     * the detail page enables Save only when the user's tier equals the incident's.
     */
    public boolean getIsNewVisible() {
        return (SupportLevel.getSupportLevel(LoggedUser().getsupportLevel()) == SupportLevel.Level1);
    }

    public void setMyCurrentStatus(Status myCurrentStatus) {
        this.myCurrentStatus = myCurrentStatus;
    }

    public Status getMyCurrentStatus() {
        return myCurrentStatus;
    }

    public void setMyCurrentStatusValue(int myCurrentStatusValue) {
        this.myCurrentStatusValue = myCurrentStatusValue;
    }

    public int getMyCurrentStatusValue() {
        return myCurrentStatusValue;
    }

    public void setMyCurrentSupportLevel(SupportLevel myCurrentSupportLevel) {
        this.myCurrentSupportLevel = myCurrentSupportLevel;
    }

    public SupportLevel getMyCurrentSupportLevel() {
        return myCurrentSupportLevel;
    }

    public void setMyCurrentSupportLevelValue(int myCurrentSupportLevelValue) {
        this.myCurrentSupportLevelValue = myCurrentSupportLevelValue;
    }

    public int getMyCurrentSupportLevelValue() {
        return myCurrentSupportLevelValue;
    }

    public void setMyCurrentPriority(Priority myCurrentPriority) {
        this.myCurrentPriority = myCurrentPriority;
    }

    public Priority getMyCurrentPriority() {
        return myCurrentPriority;
    }

    public void setMyCurrentPriorityValue(int myCurrentPriorityValue) {
        this.myCurrentPriorityValue = myCurrentPriorityValue;
    }

    public int getMyCurrentPriorityValue() {
        return myCurrentPriorityValue;
    }

    public void setSelectedUser(String selectedUser) {
        this.selectedUser = selectedUser;
    }

    public String getSelectedUser() {
        return selectedUser;
    }

    public List<String> getUsers() {
        return users;
    }
    
    public void ValueChanged(AjaxBehaviorEvent event) throws Exception {
        
    }
    
    /**
     * All setup happens here, so building the bean calls two remote facades and needs a logged-in
     * user in the current FacesContext session for SearchMyIncidents; any failure is thrown out of
     * the constructor.
     */
    public IncidentSearchScreenManagedBean() throws Exception {
        Properties props = System.getProperties();
        Context context = new InitialContext(props);
        this.incidentRemote = (IncidentFacadeRemote)context.lookup("java:app/IMS.jar/IncidentFacadeBean!ejb.IncidentFacadeRemote");
        myCurrentStatus = Status.InProgress;
        userRemote = (UserFacadeRemote)context.lookup("java:app/IMS.jar/UserFacadeBean!ejb.UserFacadeRemote");
        this.users = userRemote.getusersAccounts();
        SetDefaultValues();
        SearchMyIncidents();
    }
    
    /**
     * Resets the constants to Low, New and Level1, sets the integer codes the search actually
     * sends to 0 (no Status or SupportLevel code is 0) and clears the previous results.
     */
    public String SetDefaultValues() throws Exception {
        this.myCurrentPriority = Priority.Low;
        this.myCurrentStatus = Status.New;
        this.myCurrentSupportLevel = SupportLevel.Level1;
        this.myCurrentPriorityValue = 0;
        this.myCurrentStatusValue = 0;
        this.myCurrentSupportLevelValue = 0;
        this.incidentSearchResult = null;
        return "";
    }
    
    /**
     * Fills a fresh IncidentJPA with only the three integer codes as the criteria and passes
     * false, replacing the earlier results.
     */
    public void SearchIncidentsByMultiCriteria() throws Exception {
        IncidentJPA incidentSearchCriteria = new IncidentJPA();
        incidentSearchCriteria.setStatus(this.myCurrentStatusValue);
        incidentSearchCriteria.setPriority(this.myCurrentPriorityValue);
        incidentSearchCriteria.setSupportLevel(this.myCurrentSupportLevelValue);
        this.incidentSearchResult = incidentRemote.SearchIncidents(incidentSearchCriteria, false);
    }    
    
    /**
     * Uses the same kind of criteria object, but sets only the user's support tier and passes
     * true, replacing myIncidents.
     */
    public void SearchMyIncidents() throws Exception {
        IncidentJPA incidentSearchCriteria = new IncidentJPA();
        incidentSearchCriteria.setSupportLevel(LoggedUser().getsupportLevel());
        this.myIncidents = incidentRemote.SearchIncidents(incidentSearchCriteria, true);
    } 
    
    /**
     * Same session lookup as in the incident bean: returns LoginManagedBean's currentUser, which
     * is null after LogOut.
     */
    public UserJPA LoggedUser() {
        LoginManagedBean myLogin = (LoginManagedBean) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("LoginManagedBean");
        return myLogin.currentUser;
    }
}
