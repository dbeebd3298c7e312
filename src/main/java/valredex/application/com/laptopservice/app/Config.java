package valredex.application.com.laptopservice.app;

public class Config {
    /**
     * The product controller that every screen posts its tagged forms to. It points at this
     * machine, where the stand-in in stubs/ listens on the same address.
     */
    public static final String URL_PRODUCT_CONTROLLER = "http://127.0.0.1:8089/laptopservice/product_controller.php";
}
