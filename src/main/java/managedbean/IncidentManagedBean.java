/*
 * Backs the incident detail page: it loads or prepares one incident, applies workflow actions to
 * it and decides which action buttons and edit fields the logged-in user may use. The idIncident
 * request parameter drives setup through setIdIncident, which either loads the incident from the
 * remote facade or fills defaults for a new one. Each action method adds a history record built by
 * createHistoricRegister and changes status or support level. It then saves through the facade,
 * replaces myIncident with the returned entity and calls setEditionMode to recompute the flags.
 * The logged-in user is read on demand from the session's LoginManagedBean.
 */
package managedbean;

import ejb.IncidentFacadeRemote;

import enums.Actions;
import enums.Priority;
import enums.Status;
import enums.SupportLevel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.RequestScoped;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;
import javax.faces.event.ValueChangeEvent;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import jpa.HistoricalDataJPA;
import jpa.IncidentJPA;
import jpa.UserJPA;

@ManagedBean(name="IncidentManagedBean")
@RequestScoped
public class IncidentManagedBean implements Serializable {
    
    /**
     * Remote facade for loading and saving incidents; the constructor also assigns it by JNDI
     * lookup, so it is set before any setter or action runs.
     */
    @EJB
    private IncidentFacadeRemote incidentRemote;
    
    private static final long serialVersionUID = 1L;
    public UserJPA myUser = new UserJPA();
    /**
     * Must be filled, by setIdIncident or setMyIncident, before any action method,
     * priorityValueChanged or setEditionMode runs, because they all read it without a null check.
     */
    public IncidentJPA myIncident;
    public SupportLevel[] supportLevels;
    public String feedbackMessage = "";
    public String userName;
    /**
     * Free text copied into each new history record by createHistoricRegister; setEditionMode
     * clears it, so it has to be read before that call.
     */
    public String reason;
    /**
     * Whether the incident fields can be edited; setEditionMode() recomputes it after every load
     * and action.
     */
    public boolean editionMode;
    public boolean userExists;
    /**
     * Selected priority as a constant; LoadIncident derives it from the incident's stored code,
     * and createIncident writes its code onto a new incident.
     */
    public Priority myCurrentPriority;
    /**
     * Button flags; setEditionMode writes all seven each time it completes, so a value set through
     * the setters lasts only until the next load or action.
     */
    private boolean closeVisibility;
    private boolean reOpenVisibility;
    private boolean sendToNextLevelVisibility;
    private boolean cancelVisibility;
    private boolean solveVisibility;
    private boolean saveVisibility;
    private boolean askPreviousLevelVisibility;
    
    /**
     * JSF fills this from the idIncident request parameter by calling setIdIncident; 0 stands for
     * a new incident.
     */
    @ManagedProperty("#{param.idIncident}")
    private Integer idIncident;
    
    
    public Integer getIdIncident() {
        return idIncident;
    }

    /**
     * Setting the id is what initialises the bean: a non-zero id loads that incident and 0
     * prepares a blank one. The != comparison unboxes the Integer, so a null argument throws
     * NullPointerException.
     */
    public void setIdIncident(Integer idIncident) throws Exception {
        this.idIncident = idIncident;
        if (idIncident != 0) {
            LoadIncident();
        } else {
            SetNewIncidentDefaultValues();
        }
    }
    
    

    public void setMyCurrentPriority(Priority myCurrentPriority) {
        this.myCurrentPriority = myCurrentPriority;
    }

    public Priority getMyCurrentPriority() {
        return myCurrentPriority;
    }
    
    public void ValueChanged(AjaxBehaviorEvent event) throws Exception {
        
    }
    
    public String getUserName() {
        return userName;
    }
    
    
    public boolean getEditionMode() {
        return editionMode;
    }

    public void setEditionMode(boolean editionMode) {
        this.editionMode = editionMode;
    }
    
    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
    
    public IncidentJPA getMyIncident() {
        return myIncident;
    }

    public void setMyIncident(IncidentJPA myIncident) {
        this.myIncident = myIncident;
    }

    public SupportLevel[] getSupportLevels() {
        return SupportLevel.values();
    }
    
    public String getFeedbackMessage() {
        return feedbackMessage;
    }
    
    public Boolean getUserExists() {
        return userExists;
    }
    
    /**
     * Copies the newly chosen priority's code straight into myIncident. The other actions save the
     * incident without reading myCurrentPriority, so this is how a priority change reaches an
     * existing incident.
     */
    public void priorityValueChanged(ValueChangeEvent event) {
        Priority priority = (Priority)event.getNewValue();
        myIncident.setPriority(priority.getValue());
    }
    
    /**
     * Looks up the incident facade by its portable JNDI name, using the JVM's system properties; a
     * failed lookup throws NamingException and the bean is not created.
     */
    public IncidentManagedBean() throws NamingException {
        Properties props = System.getProperties();
        Context context = new InitialContext(props);
        incidentRemote = (IncidentFacadeRemote)context.lookup("java:app/IMS.jar/IncidentFacadeBean!ejb.IncidentFacadeRemote");        
        
    }

    public boolean getCloseVisibility() {
        return closeVisibility;
    }

    public void setCloseVisibility(boolean closeVisibility) {
        this.closeVisibility = closeVisibility;
    }

    public boolean getReOpenVisibility() {
        return reOpenVisibility;
    }

    public void setReOpenVisibility(boolean reOpenVisibility) {
        this.reOpenVisibility = reOpenVisibility;
    }

    public boolean getSendToNextLevelVisibility() {
        return sendToNextLevelVisibility;
    }

    public void setSendToNextLevelVisibility(boolean sendToNextLevelVisibility) {
        this.sendToNextLevelVisibility = sendToNextLevelVisibility;
    }

    public boolean getCancelVisibility() {
        return cancelVisibility;
    }

    public void setCancelVisibility(boolean cancelVisibility) {
        this.cancelVisibility = cancelVisibility;
    }

    public boolean getSolveVisibility() {
        return solveVisibility;
    }

    public void setSolveVisibility(boolean solveVisibility) {
        this.solveVisibility = solveVisibility;
    }

    public boolean getSaveVisibility() {
        return saveVisibility;
    }

    public void setSaveVisibility(boolean saveVisibility) {
        this.saveVisibility = saveVisibility;
    }

    public boolean getAskPreviousLevelVisibility() {
        return askPreviousLevelVisibility;
    }

    public void setAskPreviousLevelVisibilityy(boolean askPreviousLevelVisibility) {
        this.askPreviousLevelVisibility = askPreviousLevelVisibility;
    }
    
    /**
     * Fetches the incident by idIncident, turns its stored priority code into a constant, then
     * computes the button flags for it.
     */
    private void LoadIncident() throws NamingException {         
            myIncident = incidentRemote.GetIncidentByIncidentId(idIncident);
            myCurrentPriority = Priority.getPriority(myIncident.getPriority());
            setEditionMode();
    }
    
    /**
     * Builds an unsaved incident at Level1 with status New and Low priority, clears the text
     * fields and reason, and keeps the current user's name for display. With status New,
     * setEditionMode turns on only Save and editing, and only for a Level1 user, because the
     * incident's tier must match the user's.
     */
    private void SetNewIncidentDefaultValues() {
                
        myIncident = new IncidentJPA();
        myIncident.setSupportLevel(SupportLevel.Level1.getValue());
        myIncident.setStatus(Status.New.getValue());
        myCurrentPriority = Priority.Low;
        myIncident.setPriority(Priority.Low.getValue());
        myIncident.setDescription(null);
        myIncident.setApplicationService(null);
        this.reason = null;
        userName = this.LoggedUser().getName();
        this.setEditionMode();
    }
    
     /**
      * Saves the incident with a Create record from Level1 to Level1. When idIncident is 0 it
      * stamps the creation date and owner and starts a new history list; otherwise it appends to
      * the loaded history. The record takes the reason before setEditionMode clears it.
      */
     public String createIncident () throws Exception {
         Calendar cal = Calendar.getInstance();
         
         //create historical Register
         HistoricalDataJPA oHistoricalData = createHistoricRegister(Actions.Create, SupportLevel.Level1, SupportLevel.Level1);
         
         //set historical data
         if (idIncident == 0) { // New incident starts at Level1
            myIncident.setCreationDate(cal.getTime());
                        
            myIncident.setUserJPA(LoggedUser());
            // A newly saved incident skips New and starts InProgress, so after the save
            // setEditionMode offers Solve, Cancel and Send to next level to a Level1 user.
            myIncident.setStatus(Status.InProgress.getValue());
            myIncident.setSupportLevel(SupportLevel.Level1.getValue());
            myIncident.setPriority(myCurrentPriority.getValue());
            List<HistoricalDataJPA> historicalData = new ArrayList<HistoricalDataJPA>();            
            historicalData.add(oHistoricalData);
            myIncident.sethistoricalData(historicalData);
            } else {
                // An existing incident keeps its status, tier and priority here; only the new
                // record is added.
                myIncident.getHistoricalData().add(oHistoricalData);
            }
            
            //save
            myIncident = incidentRemote.SaveIncident(myIncident);
            
            // myIncident already holds the entity the facade returned, so the flags computed next
            // reflect the saved state.
            this.feedbackMessage = "Incident saved successfully";
            this.setEditionMode();
            return "";
     }
     
     /**
      * Marks the incident Solved and brings it back to Level1, recording the step as Level1 to
      * Level1. At Level1 with status Solved, setEditionMode offers Close and Reopen, but only to
      * Level1 users.
      */
     public String solveIncident () throws Exception {
         HistoricalDataJPA oHistoricalData = createHistoricRegister(Actions.Solve, SupportLevel.Level1, SupportLevel.Level1);
         myIncident.setStatus(Status.Solved.getValue());
         myIncident.setSupportLevel(SupportLevel.Level1.getValue());
         myIncident.getHistoricalData().add(oHistoricalData);
         myIncident = incidentRemote.SaveIncident(this.myIncident);
         this.setEditionMode();
         
         this.feedbackMessage = "Incident solved successfully";
         
         return "";
     }
     
     /**
      * Status becomes Canceled before the record is built. The record runs from the incident's
      * current tier to Level1, but the incident's own tier is not changed. Canceled turns off
      * every button and editing.
      */
     public String cancelIncident () throws Exception {
         myIncident.setStatus(Status.Canceled.getValue());
         HistoricalDataJPA oHistoricalData = createHistoricRegister(Actions.Cancel, SupportLevel.getSupportLevel(myIncident.getSupportLevel()), SupportLevel.Level1);
         myIncident.getHistoricalData().add(oHistoricalData);
         myIncident = incidentRemote.SaveIncident(this.myIncident);
         this.setEditionMode();
         
         this.feedbackMessage = "Incident canceled successfully";
         return "";
     }
     
     /**
      * Escalates one tier: Level1 goes to Level2 and any other tier goes to Level3, so a Level3
      * incident stays at Level3. The record is built from the current tier before the tier
      * changes, giving stages 1 to 2 for a Level1 incident. Afterwards the incident's tier differs
      * from the sending user's, so every button turns off for that user.
      */
     public String sendToNextLevel () throws Exception {
         //First I add a historical register and then I move the incident to the next level
         SupportLevel nextStageEnd;
         if (myIncident.getSupportLevel() == SupportLevel.Level1.getValue()) {
             nextStageEnd = SupportLevel.Level2;
         } else {
             nextStageEnd = SupportLevel.Level3;
         }
                 
         HistoricalDataJPA oHistoricalData = createHistoricRegister(Actions.SendToNextLevel, SupportLevel.getSupportLevel(myIncident.getSupportLevel()), nextStageEnd);
         myIncident.getHistoricalData().add(oHistoricalData);
         myIncident.setStatus(Status.InProgress.getValue());
         myIncident.setSupportLevel(nextStageEnd.getValue());
         myIncident = incidentRemote.SaveIncident(this.myIncident);
         this.setEditionMode();
         
         this.feedbackMessage = "Incident sent to next Level successfully";
         return "";
     }
     
     /**
      * Moves the incident down one tier: Level2 goes to Level1 and any other tier goes to Level2,
      * so Level3 becomes Level2. Status is left as it is. As with escalation, the incident's tier
      * then differs from the sending user's, which hides all buttons for them; for InProgress
      * incidents, setEditionMode hides this action at Level1.
      */
     public String askPreviousLevel () throws Exception {
         SupportLevel previousStageEnd;
         if (myIncident.getSupportLevel() == SupportLevel.Level2.getValue()) {
             previousStageEnd = SupportLevel.Level1;
         } else {
             previousStageEnd = SupportLevel.Level2;
         }
                 
         HistoricalDataJPA oHistoricalData = createHistoricRegister(Actions.askPreviousToLevel, SupportLevel.getSupportLevel(myIncident.getSupportLevel()), previousStageEnd);
         myIncident.getHistoricalData().add(oHistoricalData);
         myIncident.setSupportLevel(previousStageEnd.getValue());
         myIncident = incidentRemote.SaveIncident(this.myIncident);
 
         this.setEditionMode();
         
         this.feedbackMessage = "Incident sent to previous level successfully";
         return "";
     }
     
     /**
      * Puts the incident back to InProgress with a ReOpen record from Level1 to Level1; its
      * support tier is not changed.
      */
     public String reopenIncident () throws Exception {
         HistoricalDataJPA oHistoricalData = createHistoricRegister(Actions.ReOpen, SupportLevel.Level1, SupportLevel.Level1);
         myIncident.setStatus(Status.InProgress.getValue());
         myIncident.getHistoricalData().add(oHistoricalData);
         // The flags come from the local copy before the save, which already has status
         // InProgress; the record has already taken the reason that this call clears.
         this.setEditionMode();
         myIncident = incidentRemote.SaveIncident(this.myIncident);
         
         this.feedbackMessage = "Incident reopened successfully";
         return "";
     }
     
     /**
      * Sets status Closed with a Level1 to Level1 record; Closed then turns off every button and
      * editing.
      */
     public String closeIncident () throws Exception {
         HistoricalDataJPA oHistoricalData = createHistoricRegister(Actions.Close, SupportLevel.Level1, SupportLevel.Level1);
         myIncident.setStatus(Status.Closed.getValue());
         myIncident.getHistoricalData().add(oHistoricalData);
         myIncident = incidentRemote.SaveIncident(this.myIncident);
         this.setEditionMode();
         
         this.feedbackMessage = "Incident closed successfully";
         return "";
     }
     
     /**
      * Builds one history entry stamped with the current time and the logged-in user, holding the
      * action code, the start and end tier codes and the current reason. It does not attach the
      * entry; each caller adds it to the incident's history list. A null tier argument, which
      * getSupportLevel returns for a stored code outside 1 to 3, makes getValue throw
      * NullPointerException.
      */
     private HistoricalDataJPA createHistoricRegister (Actions theAction , SupportLevel StageIni, SupportLevel StageEnd) {
         Calendar cal = Calendar.getInstance();
         HistoricalDataJPA oHistoricalData = new HistoricalDataJPA();
         oHistoricalData.setAction(theAction.getValue());
         oHistoricalData.setActionDate(cal.getTime());
         oHistoricalData.setStageIni(StageIni.getValue());
         oHistoricalData.setStageEnd(StageEnd.getValue());
         oHistoricalData.setReason(reason);
         oHistoricalData.setUserJPA(LoggedUser());
         
         return oHistoricalData;
     }
     
     /**
      * Clears reason and recomputes editionMode and the seven button flags. If the incident's tier
      * differs from the logged-in user's tier, everything is off; otherwise the incident's status
      * picks the set. A status code outside 1 to 5 makes getStatus return null, and switching on
      * null throws NullPointerException.
      */
     public void setEditionMode() {
         this.reason = null;
         
         //The user's support level is different to the incident's support level, so there's no access to buttons
         if (myIncident.getSupportLevel() != this.LoggedUser().getsupportLevel()) {
            askPreviousLevelVisibility = false;
            reOpenVisibility = false;
            closeVisibility = false;
            sendToNextLevelVisibility = false;
            cancelVisibility = false;
            solveVisibility = false;
            saveVisibility = false;
            editionMode = false;
            //The user has the access
         } else {
            switch (Status.getStatus(myIncident.getStatus())) {
                case New:
                    saveVisibility = true;
                    editionMode = true;
                    solveVisibility = false;
                    cancelVisibility = false;
                    askPreviousLevelVisibility = false;
                    sendToNextLevelVisibility = false;
                    reOpenVisibility = false;
                    closeVisibility = false;
                    break;
                case InProgress:
                    // Tier decides the routing buttons alongside Solve: Level1 shows Send and
                    // Cancel, Level2 shows Send and Ask previous, and Level3 shows only Ask
                    // previous.
                    sendToNextLevelVisibility = myIncident.getSupportLevel() != SupportLevel.Level3.getValue();
                    cancelVisibility = myIncident.getSupportLevel() == SupportLevel.Level1.getValue();
                    askPreviousLevelVisibility = myIncident.getSupportLevel() != SupportLevel.Level1.getValue();
                    solveVisibility = true;
                    editionMode = true;
                    closeVisibility = false;
                    reOpenVisibility = false;
                    saveVisibility = false;
                    break;
                // A solved incident can only be closed or reopened, while its fields stay
                // editable.
                case Solved:
                    closeVisibility = true;
                    reOpenVisibility = true;
                    editionMode = true;
                    askPreviousLevelVisibility = false;
                    sendToNextLevelVisibility = false;
                    cancelVisibility = false;
                    solveVisibility = false;
                    saveVisibility = false;
                    break;                
                // Canceled and Closed get the same all-off state, so no button stays visible and
                // the page offers no way out of them.
                case Canceled:
                    askPreviousLevelVisibility = false;
                    reOpenVisibility = false;
                    closeVisibility = false;
                    sendToNextLevelVisibility = false;
                    cancelVisibility = false;
                    solveVisibility = false;
                    saveVisibility = false;
                    editionMode = false;
                    break;
                case Closed:
                    askPreviousLevelVisibility = false;
                    reOpenVisibility = false;
                    closeVisibility = false;
                    sendToNextLevelVisibility = false;
                    cancelVisibility = false;
                    solveVisibility = false;
                    saveVisibility = false;
                    editionMode = false;
                    break;                
            }
         }
     }
     
     /**
      * Reads the session's LoginManagedBean under its managed-bean name and returns its
      * currentUser field. It needs an active FacesContext and a login bean already in the session,
      * and after LogOut it returns null.
      */
     public UserJPA LoggedUser() {
        LoginManagedBean myLogin = (LoginManagedBean) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("LoginManagedBean");
        return myLogin.currentUser;
    }
    
}
