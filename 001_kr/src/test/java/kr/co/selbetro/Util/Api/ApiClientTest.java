/*
 * Tests ApiClient against the local backend rule, reading the Message each request hands to a
 * Backend.Recorder. They check the success code with the procedure name under "url", password
 * checking with null and empty values, and the error message when the server is stopped.
 */
package kr.co.selbetro.Util.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import kr.co.selbetro.Backend;
import kr.co.selbetro.BuildConfig;
import kr.co.selbetro.Data.ArrayItem_;
import kr.co.selbetro.Data.Login.UserItem;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Rule
    public Backend backend = new Backend();

    private static HashMap<String, String> data(String... keyValues) {
        // A null value is stored as is, which is how the login test sends a null token.
        HashMap<String, String> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        return data;
    }

    @Test
    public void appVersionReachesTheHandlerAsMainMenuReadsIt() {
        Backend.Recorder handler = new Backend.Recorder();
        new ApiClient(data("app_name", "WORKER"), "proc_get_app_version", handler);
        Message msg = handler.next();
        // Success arrives with what 1, and the procedure's name is put in the message's data under
        // "url".
        assertEquals(1, msg.what);
        assertEquals("proc_get_app_version", msg.getData().getString("url"));
        JsonObject result = new JsonParser().parse(msg.obj.toString()).getAsJsonObject().get("resultItem").getAsJsonObject();
        assertEquals("Y", result.get("result").getAsString());
        // The message is read with toString and its quotes removed, and must equal the app's own
        // version name.
        assertEquals(BuildConfig.VERSION_NAME, result.get("message").toString().replace("\"", ""));
    }

    @Test
    public void loginChecksThePasswordAndNullValuesGoAsEmpty() {
        Backend.Recorder handler = new Backend.Recorder();
        // A wrong password with a null token must still get a reply: a failure with a message that
        // isn't empty.
        new ApiClient(data("mb_id", "worker1", "mb_password", "wrong", "mb_token", null), "proc_login", handler);
        ArrayItem_<UserItem> wrong = new Gson().fromJson(handler.next().obj.toString(), new TypeToken<ArrayItem_<UserItem>>(){}.getType());
        assertFalse(wrong.isSuccess());
        assertFalse(wrong.getMessage().isEmpty());

        // The same handler takes the second reply; here the token is the empty string.
        new ApiClient(data("mb_id", "worker1", "mb_password", "1234", "mb_token", ""), "proc_login", handler);
        ArrayItem_<UserItem> right = new Gson().fromJson(handler.next().obj.toString(), new TypeToken<ArrayItem_<UserItem>>(){}.getType());
        assertTrue(right.isSuccess());
        assertEquals("worker1", right.getArrayitem().getMbId());
    }

    @Test
    public void aStoppedServerGivesAnErrorWithTheProcedureName() {
        // With the server stopped, the reply comes with what −1, an error text that isn't empty,
        // and still the procedure name under "url".
        backend.server.stop();
        Backend.Recorder handler = new Backend.Recorder();
        new ApiClient(data("app_name", "WORKER"), "proc_get_app_version", handler);
        Message msg = handler.next();
        assertEquals(-1, msg.what);
        assertFalse(msg.obj.toString().isEmpty());
        assertEquals("proc_get_app_version", msg.getData().getString("url"));
    }
}
