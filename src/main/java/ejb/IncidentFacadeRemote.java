/*
 * Remote view of the incident facade that clients call for lookup by id, saving, and filtered
 * search with an open-only switch.
 */
package ejb;

import java.util.List;

import javax.ejb.Remote;

import jpa.IncidentJPA;

@Remote
public interface IncidentFacadeRemote {

    public IncidentJPA GetIncidentByIncidentId(Integer idIncident);

    public IncidentJPA SaveIncident(IncidentJPA incident);

    public List<IncidentJPA> SearchIncidents(IncidentJPA criteria, boolean openOnly);
}
