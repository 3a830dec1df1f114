/*
 * Entity for an account, keyed by its account name and holding a password string, a display name
 * and an int support level. After registerUser, password holds the salt and hash string rather
 * than the plain text.
 */
package jpa;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class UserJPA implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    private String accountName;
    private String password;
    private String name;
    /**
     * The pages show this as a level label such as Level2.
     */
    private int supportLevel;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getsupportLevel() {
        return supportLevel;
    }

    public void setsupportLevel(int supportLevel) {
        this.supportLevel = supportLevel;
    }
}
