package Caching;

import javax.faces.bean.RequestScoped;

import jpa.UserJPA;

@RequestScoped
public class Caching_2{
    
    public static UserJPA currentUser;
    
    public static UserJPA getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(UserJPA currentUser) {
        Caching_2.currentUser = currentUser;
    }
    
}
