package ejb;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import jpa.UserJPA;

@Stateless
public class UserFacadeBean implements UserFacadeRemote {

    @PersistenceContext
    private EntityManager entman;

    public UserJPA login(String accountName, String password) {
        List<UserJPA> users = entman.createQuery(
                "SELECT u FROM UserJPA u WHERE u.accountName = :accountName AND u.password = :password", UserJPA.class)
                .setParameter("accountName", accountName)
                .setParameter("password", password)
                .getResultList();
        return users.isEmpty() ? null : users.get(0);
    }

    public boolean registerUser(UserJPA user) {
        if (entman.find(UserJPA.class, user.getAccountName()) != null) {
            return false;
        }
        entman.persist(user);
        return true;
    }

    public List<String> getusersAccounts() {
        return entman.createQuery("SELECT u.accountName FROM UserJPA u ORDER BY u.accountName", String.class).getResultList();
    }
}
