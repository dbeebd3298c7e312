/*
 * Plain holder for one service entry with an ID, a name and a category ID. ServiceBookingTest
 * casts the problem spinner's items to this type and reads getServiceID from them.
 */
package valredex.application.com.laptopservice.entities;

public class ProductService {
    private String serviceID;
    private String serviceName;
    private String serviceCategoryID;

    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceCategoryID(String serviceCategoryID) {
        this.serviceCategoryID = serviceCategoryID;
    }
}
