/*
 * Stand-in for the shop's server: the product controller that every screen of the app posts its
 * tagged forms to (the real one is not part of this project). It listens on this machine only, at
 * the address that the app's Config names, and keeps its data in memory: at start it loads
 * stubs/shop_data.txt (brands, services, particulars, products, AMC & ASC bookings); bookings,
 * enquiries, orders and users are created through the app. Every answer is computed from that
 * store. Start it alone with the command in the README.
 */
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ProductControllerStub {
    public static final int PORT = 8089;
    public static final String PATH = "/laptopservice/product_controller.php";

    private static final String[] PRODUCT_ROW = {"prod_id", "prod_name", "prod_img_url", "prod_features",
            "prod_deal_price", "prod_actual_price", "prod_category_id"};
    private static final String[] BOOKING_ROW = {"booking_id", "cust_name=c_name", "service_description=issue_desc",
            "cust_mobile_no=c_phno", "product_name=brand_name", "created_at", "status"};
    private static final Map<String, String[]> DATA_FILE_FIELDS = new HashMap<>();

    static {
        DATA_FILE_FIELDS.put("brand", new String[]{"brand_name"});
        DATA_FILE_FIELDS.put("service", new String[]{"service_id", "service_name", "service_category_id"});
        DATA_FILE_FIELDS.put("particular", new String[]{"particular_id", "particular_name", "service_id"});
        DATA_FILE_FIELDS.put("product", new String[]{"prod_id", "prod_name", "prod_deal_price", "prod_actual_price",
                "prod_features", "prod_img_url", "prod_category_id"});
        DATA_FILE_FIELDS.put("amcasc", new String[]{"id", "type", "company", "details", "img_url", "status", "created_at"});
    }

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    /** Every image that arrived with a booking or an enquiry, by its name; the record lists the names. */
    public final Map<String, byte[]> images = new LinkedHashMap<>();
    /** How many forms have been posted. */
    public final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;

    public ProductControllerStub(File dataFile) throws IOException, JSONException {
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] values = line.split("\\|", -1);
            String[] fields = DATA_FILE_FIELDS.get(values[0]);
            JSONObject record = new JSONObject();
            for (int i = 0; i < fields.length; i++) {
                record.put(fields[i], values[i + 1]);
            }
            table(values[0]).add(record);
        }
    }

    public static void main(String[] args) throws Exception {
        new ProductControllerStub(new File(args.length > 0 ? args[0] : "stubs/shop_data.txt")).start();
        System.out.println("Product controller stand-in at http://127.0.0.1:" + PORT + PATH);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The records of one kind: brand, service, particular, product, amcasc, booking, enquiry, order or user. */
    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String answer;
        try {
            answer = answer(form).toString();
        } catch (JSONException | IllegalArgumentException e) {
            answer = failed().toString();
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(Map<String, String> form) throws JSONException {
        switch (String.valueOf(form.get("tag"))) {
            case "get_brands_tag":
                return list("brands_data", "brand", null, null, "brand_name");
            case "get_services_tag":
                return list("services_data", "service", "service_category_id", form.get("category_id"),
                        "service_id", "service_name", "service_category_id");
            case "get_particulars_tag":
                return list("particulars_data", "particular", "service_id", form.get("service_id"),
                        "particular_id", "particular_name", "service_id");
            case "get_all_products_tag":
                return list("products_data", "product", null, null, PRODUCT_ROW);
            case "get_all_customers_amcasc_tag":
                return list("amcasc_bookings_data", "amcasc", null, null,
                        "id", "type", "company", "details", "img_url", "status", "created_at");
            case "get_all_users_tag":
                return list("users_data", "user", null, null, "name", "mobile", "email", "created_at");
            case "get_service_bookings_tag":
                return list("service_bookings_data", "booking", "c_phno", required(form, "phno"), BOOKING_ROW);
            case "get_all_service_bookings_tag":
                return list("service_bookings_data", "booking", null, null, BOOKING_ROW);
            case "get_service_bookings_with_images_tag":
                return list("service_bookings_data", "booking", "booking_id", required(form, "booking_id"),
                        "cust_name=c_name", "cust_mobile_no=c_phno", "service_description=issue_desc", "c_address",
                        "c_area", "brand_name", "service_name", "particular_name", "created_at", "status");
            case "get_all_enquiries_tag":
                return list("enquiries_data", "enquiry", null, null, "enquiry_id", "cust_name=c_name",
                        "cust_mobile_no=c_phno", "product_name=prod_name", "enquiry_description=issue_desc",
                        "created_at", "status");
            case "get_enquiries_with_images_tag":
                return list("enquiries_row", "enquiry", "enquiry_id", required(form, "enquiry_id"),
                        "cust_name=c_name", "cust_mobile_no=c_phno", "enquiry_description=issue_desc", "c_address",
                        "c_area", "product_name=prod_name", "service_type", "created_at", "status");
            case "get_all_orders_tag": {
                JSONArray rows = new JSONArray();
                for (JSONObject order : table("order")) {
                    rows.put(row(find("product", "prod_id", order.getString("prod_id")), PRODUCT_ROW)
                            .put("c_phno", order.getString("c_phno")));
                }
                return data("orders_data", rows);
            }
            case "create_service_booking_tag": {
                JSONObject booking = record(form, "particular_id", "brand_name", "service_id", "c_name", "c_phno",
                        "issue_desc", "c_area", "c_address", "c_city", "c_pincode", "img_name");
                JSONObject service = find("service", "service_id", booking.getString("service_id"));
                JSONObject particular = find("particular", "particular_id", booking.getString("particular_id"));
                booking.put("service_name", service.getString("service_name"));
                booking.put("particular_name", particular.getString("particular_name"));
                return add("booking", "booking_id", withImages(booking, form));
            }
            case "create_enquiry_tag": {
                JSONObject enquiry = record(form, "c_name", "c_phno", "prod_name", "issue_desc", "service_type",
                        "c_area", "c_address", "c_city", "c_pincode", "img_name");
                return add("enquiry", "enquiry_id", withImages(enquiry, form));
            }
            case "update_service_booking_tag":
                record(form, "c_name", "c_phone");
                find("booking", "booking_id", required(form, "booking_id")).put("status", required(form, "status"));
                return success();
            case "update_enquiry_booking_tag":
                find("enquiry", "enquiry_id", required(form, "enquiry_id")).put("status", required(form, "status"));
                return success();
            case "create_order_tag": {
                JSONObject order = record(form, "prod_id", "c_phno");
                find("product", "prod_id", order.getString("prod_id"));
                return add("order", "order_id", order);
            }
            case "register_user_tag": {
                JSONObject user = record(form, "name", "email", "mobile");
                Iterator<JSONObject> users = table("user").iterator();
                while (users.hasNext()) {
                    if (users.next().getString("mobile").equals(user.getString("mobile"))) {
                        users.remove();
                    }
                }
                return add("user", null, user);
            }
            default:
                return failed();
        }
    }

    /** The records of a table whose field equals the value (all when field is null), each as a row. */
    private JSONObject list(String arrayName, String table, String field, String value, String... rowFields) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject record : table(table)) {
            if (field == null || record.getString(field).equals(value)) {
                rows.put(row(record, rowFields));
            }
        }
        return data(arrayName, rows);
    }

    /** Copies the given fields; "a=b" answers field a with the record's field b. */
    private static JSONObject row(JSONObject record, String... rowFields) throws JSONException {
        JSONObject row = new JSONObject();
        for (String rowField : rowFields) {
            String[] names = rowField.split("=");
            row.put(names[0], record.get(names[names.length - 1]));
        }
        return row;
    }

    private static JSONObject data(String arrayName, JSONArray rows) throws JSONException {
        return new JSONObject().put("data", new JSONObject().put(arrayName, rows));
    }

    private JSONObject find(String table, String field, String value) throws JSONException {
        for (JSONObject record : table(table)) {
            if (record.getString(field).equals(value)) {
                return record;
            }
        }
        throw new IllegalArgumentException("unknown " + field + " " + value);
    }

    private static String required(Map<String, String> form, String field) {
        String value = form.get(field);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + field);
        }
        return value;
    }

    private static JSONObject record(Map<String, String> form, String... fields) throws JSONException {
        JSONObject record = new JSONObject();
        for (String field : fields) {
            record.put(field, required(form, field));
        }
        return record;
    }

    /** Decodes the "image" field, a JSON object of name and Base64 (or empty), into images. */
    private JSONObject withImages(JSONObject record, Map<String, String> form) throws JSONException {
        String image = form.get("image");
        if (image == null) {
            throw new IllegalArgumentException("missing image");
        }
        JSONArray names = new JSONArray();
        if (!image.isEmpty()) {
            JSONObject encoded = new JSONObject(image);
            for (Iterator<String> keys = encoded.keys(); keys.hasNext(); ) {
                String name = keys.next();
                images.put(name, Base64.getMimeDecoder().decode(encoded.getString(name)));
                names.put(name);
            }
        }
        return record.put("images", names).put("status", "Pending");
    }

    private JSONObject add(String table, String idField, JSONObject record) throws JSONException {
        List<JSONObject> records = table(table);
        if (idField != null) {
            record.put(idField, String.valueOf(records.size() + 1));
        }
        record.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        records.add(record);
        return success();
    }

    private static JSONObject success() throws JSONException {
        return new JSONObject().put("success", 1);
    }

    private static JSONObject failed() {
        try {
            return new JSONObject().put("success", 0).put("error", 1);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
