/*
 * Stateless EJB for user accounts. Registration replaces the plain password with a salted PBKDF2
 * hash, and login rehashes the given password with the stored salt and compares the results. hash
 * and matches share one stored format, so a change to that format in one must be made in the other
 * too.
 */
package ejb;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import jpa.UserJPA;

@Stateless
public class UserFacadeBean implements UserFacadeRemote {

    /**
     * PBKDF2 iteration count. Stored hashes were made with it, so changing it makes matches fail
     * for existing accounts.
     */
    private static final int ITERATIONS = 600000;

    @PersistenceContext
    private EntityManager entman;

    public UserJPA login(String accountName, String password) {
        List<UserJPA> users = entman.createQuery(
                "SELECT u FROM UserJPA u WHERE u.accountName = :accountName", UserJPA.class)
                .setParameter("accountName", accountName)
                .getResultList();
        // Returns null both for an unknown account name and for a wrong password, so callers can't
        // tell which one failed.
        return users.isEmpty() || !matches(password, users.get(0).getPassword()) ? null : users.get(0);
    }

    public boolean registerUser(UserJPA user) {
        // The account name is the entity id, so a name already present is refused with false
        // rather than overwritten.
        if (entman.find(UserJPA.class, user.getAccountName()) != null) {
            return false;
        }
        // A fresh 16-byte random salt per user makes equal passwords store differently.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        // Overwrites the password on the passed entity itself before persisting it.
        user.setPassword(hash(user.getPassword(), salt));
        entman.persist(user);
        return true;
    }

    public List<String> getusersAccounts() {
        // Returns only the names, sorted alphabetically.
        return entman.createQuery("SELECT u.accountName FROM UserJPA u ORDER BY u.accountName", String.class).getResultList();
    }

    /** The stored form of a password: its salt and its PBKDF2 hash, both in Base64, joined by ':' */
    private static String hash(String password, byte[] salt) {
        try {
            // Derives a 256-bit key from the password characters and the salt.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 256)).getEncoded();
            return Base64.getEncoder().encodeToString(salt) + ":" + Base64.getEncoder().encodeToString(hash);
        } catch (GeneralSecurityException e) {
            // Turned into an unchecked exception, so callers declare no security exceptions.
            throw new IllegalStateException(e);
        }
    }

    private static boolean matches(String password, String stored) {
        // Takes the salt from before the first ':'. Rehashing with that salt rebuilds the whole
        // stored string, and MessageDigest.isEqual compares the two byte arrays in time that
        // doesn't depend on where they differ.
        byte[] salt = Base64.getDecoder().decode(stored.substring(0, stored.indexOf(':')));
        return MessageDigest.isEqual(hash(password, salt).getBytes(StandardCharsets.UTF_8),
                stored.getBytes(StandardCharsets.UTF_8));
    }
}
