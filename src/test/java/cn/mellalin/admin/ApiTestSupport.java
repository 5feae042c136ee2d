/*
 * Base for the integration tests: a Spring Boot application on a random port with MockMvc, pointed
 * at its own database and at local mail and wechatApi servers on fixed ports. The static block
 * runs once per JVM when the first subclass loads, before Spring builds the context. It drops the
 * test database, and the datasource URL then recreates it empty. Every subclass shares this
 * configuration, so Spring's test context cache gives all of them one context. Helpers log in,
 * send requests with a token, parse the JSON answer and poll for results written later.
 */
package cn.mellalin.admin;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;
import java.sql.DriverManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import standin.wechat.WechatApi;

/**
 * One application context for every test, against the real MariaDB and Redis cluster node, on a test database
 * made anew for each run, with a GreenMail SMTP server and the WeChat stand-in on the ports the settings name.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/" + ApiTestSupport.DATABASE + "?createDatabaseIfNotExist=true",
        "spring.mail.port=" + ApiTestSupport.SMTP_PORT,
        "wechat.base-url=http://127.0.0.1:" + ApiTestSupport.WECHAT_PORT})
@AutoConfigureMockMvc
public abstract class ApiTestSupport {
    // Used both in the datasource URL and in the DROP statement, so the two always name the same
    // database.
    protected static final String DATABASE = "monitor_admin_test";
    // These ports are compile-time constants so the property strings in the annotation above can
    // include them.
    protected static final int SMTP_PORT = 3125;
    protected static final int WECHAT_PORT = 18189;

    // Static so the server exists before the context starts sending mail, and so subclasses can
    // read what it received.
    protected static final GreenMail greenMail = new GreenMail(new ServerSetup(SMTP_PORT, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
    protected static final WechatApi wechatApi = new WechatApi(WECHAT_PORT);

    static {
        // Connects with no database in the URL, since the test database may not exist yet.
        try (var connection = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "")) {
            connection.createStatement().execute("DROP DATABASE IF EXISTS " + DATABASE);
            // The servers start inside the same try, so a failed start aborts class loading just
            // as a failed drop does.
            greenMail.start();
            wechatApi.start();
        } catch (Exception e) {
            // An exception from a static block fails the class initialization, so every test in
            // the subclass errors out instead of running against old data.
            throw new IllegalStateException(e);
        }
    }

    @Autowired
    protected MockMvc mockMvc;

    @LocalServerPort
    protected int port;

    protected String login(String username, String password) throws Exception {
        // Sends username and password as form parameters, not JSON.
        String body = mockMvc.perform(post("/api/login").param("username", username).param("password", password))
                .andReturn().getResponse().getContentAsString();
        // A failed login answer has no access_token, so JsonPath throws rather than returning
        // null.
        return JsonPath.read(body, "$.access_token");
    }

    protected String adminToken() throws Exception {
        return login("admin", "admin123");
    }

    // Cached for the JVM across all test classes: the first admin call logs in, and later calls
    // reuse the token.
    private static String adminToken;

    /** Calls with the given token (none when null), answering the parsed JSON body. */
    protected DocumentContext as(String token, MockHttpServletRequestBuilder builder) throws Exception {
        if (token != null) {
            // The token goes into the Authorization header exactly as given, with no scheme prefix
            // added.
            builder.header("Authorization", token);
        }
        // Decoded as UTF-8 here, not through the response's declared encoding, so Chinese titles
        // and names compare as sent.
        byte[] body = mockMvc.perform(builder).andReturn().getResponse().getContentAsByteArray();
        return JsonPath.parse(new String(body, StandardCharsets.UTF_8));
    }

    protected DocumentContext admin(MockHttpServletRequestBuilder builder) throws Exception {
        if (adminToken == null) {
            adminToken = adminToken();
        }
        return as(adminToken, builder);
    }

    protected static MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder builder, String body) {
        return builder.contentType(MediaType.APPLICATION_JSON).content(body);
    }

    protected static int code(DocumentContext json) {
        // A body without code throws instead of yielding zero.
        return json.read("$.code", Integer.class);
    }

    // Like a boolean supplier but allowed to throw, so checks can call admin and the other helpers
    // directly.
    protected interface Check {
        boolean ok() throws Exception;
    }

    /** Polls every 100 ms for up to the given seconds for what the async parts and the monitor thread write. */
    protected static boolean await(int seconds, Check check) throws Exception {
        // The deadline is fixed once with a long product, so large second counts do not overflow
        // int. Example: seconds 5 gives about 50 checks, 100 ms apart.
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; Thread.sleep(100)) {
            if (check.ok()) {
                return true;
            }
        }
        // One last check after the deadline, so a condition met during the final sleep still
        // counts.
        return check.ok();
    }
}
