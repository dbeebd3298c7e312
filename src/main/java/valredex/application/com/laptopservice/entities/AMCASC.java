/*
 * Holds one record's id, type, company, details, image URL, status and creation time, all as
 * strings set by whoever parses the record. The id can be set, but no getter for it appears here.
 */
package valredex.application.com.laptopservice.entities;

public class AMCASC {
    private String id;
    private String type;
    private String company;
    private String details;
    private String imgUrl;
    private String status;
    private String created_at;

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
