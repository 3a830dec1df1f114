/*
 * Entity for an incident: description and application service text, status, priority and support
 * level as int codes, the creating user, a creation timestamp, and its history entries. The
 * incident owns its history: entries load with it, are saved and removed with it, and are kept in
 * order of their id. IncidentFacadeBean searches on status, priority and supportLevel and treats a
 * 0 criterion as any value.
 */
package jpa;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
public class IncidentJPA implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue
    private Integer idIncident;
    private String description;
    private String applicationService;
    private int status;
    /**
     * Searches compare this with the int from the criteria; High is 3 in Priority.
     */
    private int priority;
    private int supportLevel;
    @Temporal(TemporalType.TIMESTAMP)
    private Date creationDate;
    @ManyToOne
    private UserJPA userJPA;
    /**
     * CascadeType.ALL means that adding an entry to this list and merging the incident also
     * inserts the entry. EAGER loads the list with every find or query, so remote callers receive
     * it already filled.
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinColumn(name = "idIncident")
    @OrderBy("idHistoricalData")
    private List<HistoricalDataJPA> historicalData;

    public Integer getIdIncident() {
        return idIncident;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getApplicationService() {
        return applicationService;
    }

    public void setApplicationService(String applicationService) {
        this.applicationService = applicationService;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getSupportLevel() {
        return supportLevel;
    }

    public void setSupportLevel(int supportLevel) {
        this.supportLevel = supportLevel;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public UserJPA getUserJPA() {
        return userJPA;
    }

    public void setUserJPA(UserJPA userJPA) {
        this.userJPA = userJPA;
    }

    public List<HistoricalDataJPA> getHistoricalData() {
        return historicalData;
    }

    public void sethistoricalData(List<HistoricalDataJPA> historicalData) {
        this.historicalData = historicalData;
    }
}
