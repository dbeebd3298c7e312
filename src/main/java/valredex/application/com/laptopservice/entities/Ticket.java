/*
 * Mutable holder for one service ticket: ID, customer name, issue text, phone, product model,
 * creation time and status. Every field is a string with no checks, and it is filled one setter at
 * a time.
 */
package valredex.application.com.laptopservice.entities;

public class Ticket {
    private String id;
    private String c_name;
    private String issue_desc;
    private String mobile_no;
    private String p_model;
    /**
     * The creation time is stored as the text it was given; nothing here parses or validates it.
     */
    private String create_date;
    /**
     * Status is free text, and no set of allowed values is enforced here.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getIssue_desc() {
        return issue_desc;
    }

    public void setIssue_desc(String issue_desc) {
        this.issue_desc = issue_desc;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getP_model() {
        return p_model;
    }

    public void setP_model(String p_model) {
        this.p_model = p_model;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
