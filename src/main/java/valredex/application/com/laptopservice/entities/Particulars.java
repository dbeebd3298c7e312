/*
 * Holds a particular's id and name plus a service_id. The service_id is only ever set here, since
 * this class has no getter for it.
 */
package valredex.application.com.laptopservice.entities;

public class Particulars {
    private String particular_id;
    private String particular_name;
    private String service_id;

    public String getParticular_id() {
        return particular_id;
    }

    public void setParticular_id(String particular_id) {
        this.particular_id = particular_id;
    }

    public String getParticular_name() {
        return particular_name;
    }

    public void setParticular_name(String particular_name) {
        this.particular_name = particular_name;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }
}
