package kr.co.selbetro.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class BaseResultTest {
    private static BaseResult parse(String json) {
        return new Gson().fromJson(json, BaseResult.class);
    }

    @Test
    public void successIsResultYAndTheMessageIsKept() {
        BaseResult ok = parse("{\"resultItem\":{\"result\":\"Y\",\"message\":\"999\"},\"arrayItem\":[]}");
        assertTrue(ok.isSuccess());
        assertEquals("999", ok.getMessage());
        BaseResult no = parse("{\"resultItem\":{\"result\":\"N\",\"message\":\"없음\"}}");
        assertFalse(no.isSuccess());
        assertEquals("없음", no.getMessage());
        BaseResult none = parse("{}");
        assertFalse(none.isSuccess());
        assertNull(none.getMessage());
    }
}
