/*
 * Request-scoped bean that gives pages the full constant lists of the four code enums. Each getter
 * returns the array from values(), which is a new copy on every call, so callers cannot reorder
 * the enums; the getters never read the public fields.
 */
package managedbean;

import enums.Actions;
import enums.Priority;
import enums.Status;
import enums.SupportLevel;

import java.io.Serializable;

import javax.faces.bean.RequestScoped;
import javax.faces.bean.ManagedBean;

@ManagedBean(name="CatalogsManagedBean")
@RequestScoped
public class CatalogsManagedBean implements Serializable {
    
    private static final long serialVersionUID = 1L;
    public SupportLevel[] supportLevels;
    public Priority[] priority;
    public Actions[] actions;
    public Status[] status;
    
    public CatalogsManagedBean() {}

    public SupportLevel[] getSupportLevels() {
        return SupportLevel.values();
    }

    public Priority[] getPriority() {
        return Priority.values();
    }
    
    public Actions[] getActions() {
        return Actions.values();
    }
    
    public Status[] getStatus() {
        return Status.values();
    }
}
