/*
 * Mutable holder for a customer's name, mobile number, email and creation time, each a string with
 * a getter and setter and no validation.
 */
package valredex.application.com.laptopservice.entities;

public class UserDetails {
    private String name;
    private String mobile;
    private String email;
    /**
     * Kept as the text given to it, without parsing.
     */
    private String created_at;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
