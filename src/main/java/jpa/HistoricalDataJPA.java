/*
 * Entity for one entry in an incident's history: the action taken, when, the stage before and
 * after, the reason given and the user who acted. Rows get a generated id, and IncidentJPA orders
 * its entries by that id, which is how the page tests read the newest entry as the last row.
 */
package jpa;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class HistoricalDataJPA implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue
    private Integer idHistoricalData;
    private int action;
    @Temporal(TemporalType.TIMESTAMP)
    private Date actionDate;
    /**
     * The history table shows these as support levels, e.g. Level1 to Level2 for a send to the
     * next level.
     */
    private int stageIni;
    private int stageEnd;
    /**
     * Filled from the reason the user types before each action.
     */
    private String reason;
    @ManyToOne
    private UserJPA userJPA;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public Date getActionDate() {
        return actionDate;
    }

    public void setActionDate(Date actionDate) {
        this.actionDate = actionDate;
    }

    public int getStageIni() {
        return stageIni;
    }

    public void setStageIni(int stageIni) {
        this.stageIni = stageIni;
    }

    public int getStageEnd() {
        return stageEnd;
    }

    public void setStageEnd(int stageEnd) {
        this.stageEnd = stageEnd;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public UserJPA getUserJPA() {
        return userJPA;
    }

    public void setUserJPA(UserJPA userJPA) {
        this.userJPA = userJPA;
    }
}
