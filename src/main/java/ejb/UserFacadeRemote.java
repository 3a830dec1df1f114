/*
 * Remote view of account operations that clients call to log in, register and list account names.
 */
package ejb;

import java.util.List;

import javax.ejb.Remote;

import jpa.UserJPA;

@Remote
public interface UserFacadeRemote {

    public UserJPA login(String accountName, String password);

    public boolean registerUser(UserJPA user);

    public List<String> getusersAccounts();
}
