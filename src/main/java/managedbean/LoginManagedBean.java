/*
 * Holds login state for the session. LogIn looks up the user facade and asks it to check the
 * account and password. A returned user marks the session logged in and leads to the incident
 * search view, while null clears the inputs and sets noAccess. Other beans read currentUser
 * straight from this bean in the session map, and LogOut clears it along with the cached user.
 */
package managedbean;

import Caching.Caching;

import ejb.UserFacadeRemote;

import enums.SupportLevel;

import java.io.Serializable;
import java.util.Properties;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.naming.InitialContext;

import jpa.UserJPA;

@ManagedBean(name="LoginManagedBean")
@SessionScoped
public class LoginManagedBean implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * IncidentManagedBean and IncidentSearchScreenManagedBean read this field directly through the
     * session map, so it must hold the logged-in user while their pages are in use.
     */
    public UserJPA currentUser;
    @EJB
    private UserFacadeRemote userRemote;

    public String userAccount;
    public String password;
    public boolean noAccess;
    public boolean logged;

    public UserJPA getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(UserJPA currentUser) {
        this.currentUser = currentUser;
    }
    
    
    /**
     * Starts with an empty user, not null, so code that reads currentUser before any login gets an
     * object.
     */
    public LoginManagedBean (){
        this.currentUser = new UserJPA();
        this.noAccess = false;
    }
    
    public boolean getNoAccess() {
        return this.noAccess;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
    
    /**
     * Both display getters check logged first, because currentUser is null after LogOut or a
     * failed login.
     */
    public String getUserName() {
        if (logged) {
            return this.currentUser.getAccountName();
        }
        return "";
    }
    
    public boolean getLogged() {
        return this.logged;
    }
    
    public String getSupportLevelDescription() {
        if (logged) {
            return SupportLevel.getSupportLevel(this.currentUser.getsupportLevel()).name();
        }
        return "";
    }
    
    /**
     * Passes null to Caching.setCurrentUser, drops currentUser and returns the Welcome outcome.
     */
    public String LogOut() throws Exception {
        Caching.setCurrentUser(null);
        this.currentUser = null;
        this.logged = false;
        return "Welcome";
    }
    
    /**
     * Looks up the facade on every call. When login returns null, the typed account and password
     * are blanked and noAccess is set so the page can show the refusal.
     */
    public String LogIn() throws Exception {
        Properties props = System.getProperties();
        userRemote = (UserFacadeRemote) new InitialContext(props).lookup("java:app/IMS.jar/UserFacadeBean!ejb.UserFacadeRemote");        
        
        this.currentUser = userRemote.login(userAccount, password);
        if (currentUser != null) {
            this.logged = true;
            return "IncidentSearchView";
        } else {
            this.logged = false;
            noAccess = true;
            userAccount = "";
            password = "";
            return "";
        }                        
    }
}
