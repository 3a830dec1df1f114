/*
 * Backs a request-scoped JSF registration form: form fields fill myUser, and the chosen support
 * level is copied into it as its integer value. registerUser sends that user to the remote user
 * facade. On success it stores the user through Caching and navigates to loginView; otherwise it
 * sets userExists and returns an empty outcome.
 */
package managedbean;

import Caching.Caching;

import ejb.UserFacadeRemote;

import enums.SupportLevel;

import java.io.Serializable;
import java.util.Properties;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.faces.event.ValueChangeEvent;
import javax.naming.InitialContext;

import jpa.UserJPA;

@ManagedBean(name = "UserManagedBean")
@RequestScoped
public class UserManagedBean implements Serializable{

    @EJB
    private UserFacadeRemote userRemote;
    private static final long serialVersionUID = 1L;
    public UserManagedBean() {
    }
    public UserJPA myUser = new UserJPA();
    public UserJPA getMyUser(){return myUser;} 
    public void setMyUser(UserJPA _myUser) { myUser = _myUser; }
    
    public SupportLevel[] supportLevels;
    public int myCurrentSupportLevel;
    public SupportLevel getMyCurrentSupportLevel(){ return SupportLevel.Level1;}
    /**
     * Keeps the field and the user's support level in step, both holding the enum's integer value
     * rather than the enum.
     */
    public void setMyCurrentSupportLevel(SupportLevel _supportLevel){
       myCurrentSupportLevel = _supportLevel.getValue();
       myUser.setsupportLevel( _supportLevel.getValue()); 
    }
    
    public SupportLevel[] getSupportLevels() {return SupportLevel.values();}
    
    public String feedbackMessage;
    public String getFeedbackMessage(){ return feedbackMessage; }
    public boolean userExists;
    public Boolean getUserExists(){ return userExists;}
    public void supportLevelValueChanged(ValueChangeEvent e){
        // The cast needs the component's new value to be a SupportLevel; a null value fails on
        // getValue.
        SupportLevel newSupportLevel = (SupportLevel)e.getNewValue();
        myUser.setsupportLevel(newSupportLevel.getValue());
    }
    
    /** Register a new user
     * 
     */
    public String registerUser() throws Exception {
        final Properties env = System.getProperties();
        // Each call looks up the facade by its JNDI name and replaces the injected reference.
        userRemote = (UserFacadeRemote) new InitialContext(env).lookup(
                "java:app/IMS.jar/UserFacadeBean!ejb.UserFacadeRemote");
        if(userRemote.registerUser(myUser)){
                Caching.setCurrentUser(myUser);
                return "loginView";
        }else{
            // Lets the page report the failed registration through getUserExists.
            userExists = true;
            return "";
        }
    }
}
