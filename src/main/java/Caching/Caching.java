/*
 * Keeps the logged-in user in the JSF session map under one key, so getCurrentUser returns what
 * setCurrentUser last stored for that session, or null before any store; both need an active JSF
 * request.
 */
package Caching;

import javax.faces.bean.RequestScoped;
import javax.faces.context.FacesContext;

import jpa.UserJPA;

@RequestScoped
public class Caching{
    
    public static UserJPA getCurrentUser() {
        return (UserJPA) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("Caching.currentUser");
    }

    public static void setCurrentUser(UserJPA currentUser) {
        FacesContext.getCurrentInstance().getExternalContext().getSessionMap().put("Caching.currentUser", currentUser);
    }
    
}
