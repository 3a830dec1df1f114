/*
 * Stateless EJB that reads and writes incidents through a container-injected EntityManager: lookup
 * by id, saving, and a filtered search. Each call works in the bean's persistence context, so the
 * objects it returns are the entity manager's instances rather than the ones callers passed in.
 */
package ejb;

import enums.Status;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import jpa.IncidentJPA;

@Stateless
public class IncidentFacadeBean implements IncidentFacadeRemote {

    @PersistenceContext
    private EntityManager entman;

    public IncidentJPA GetIncidentByIncidentId(Integer idIncident) {
        // find returns null when no incident has that id.
        return entman.find(IncidentJPA.class, idIncident);
    }

    public IncidentJPA SaveIncident(IncidentJPA incident) {
        // merge inserts an incident that has no id and updates one that has, returning the managed
        // instance; callers must keep the returned object, since only it carries the generated
        // idIncident.
        return entman.merge(incident);
    }

    /** Criteria left at 0 match any value; openOnly leaves Closed and Canceled incidents out
     */
    public List<IncidentJPA> SearchIncidents(IncidentJPA criteria, boolean openOnly) {
        // Each criterion left at 0 makes its clause true. For example, status 0, priority 3 and
        // supportLevel 0 return every High (3) incident, and openOnly true then drops any whose
        // status is Closed or Canceled.
        return entman.createQuery("SELECT i FROM IncidentJPA i WHERE (:status = 0 OR i.status = :status)"
                + " AND (:priority = 0 OR i.priority = :priority)"
                + " AND (:supportLevel = 0 OR i.supportLevel = :supportLevel)"
                + " AND (:openOnly = FALSE OR i.status NOT IN (:closed, :canceled)) ORDER BY i.idIncident", IncidentJPA.class)
                .setParameter("status", criteria.getStatus())
                .setParameter("priority", criteria.getPriority())
                .setParameter("supportLevel", criteria.getSupportLevel())
                .setParameter("openOnly", openOnly)
                .setParameter("closed", Status.Closed.getValue())
                .setParameter("canceled", Status.Canceled.getValue())
                .getResultList();
    }
}
