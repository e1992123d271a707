/*
 * Checks that BaseResult parsed by Gson reports success only for result "Y" and keeps its message,
 * even when the result part is absent. Also checks that nested place and check-up data, including
 * photo lists and a machine's monitoring reply, survive a round trip through a Parcel as
 * Serializable Bundle entries.
 */
package kr.co.selbetro.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.selbetro.Data.Company.CompanyData;
import kr.co.selbetro.Data.Company.Machine.MachineItem;
import kr.co.selbetro.Data.ImageList.ImageListData;

@RunWith(RobolectricTestRunner.class)
public class BaseResultTest {
    private static BaseResult parse(String json) {
        return new Gson().fromJson(json, BaseResult.class);
    }

    @Test
    public void successIsResultYAndTheMessageIsKept() {
        // A number-like message must come back as the same string.
        BaseResult ok = parse("{\"resultItem\":{\"result\":\"Y\",\"message\":\"999\"},\"arrayItem\":[]}");
        assertTrue(ok.isSuccess());
        assertEquals("999", ok.getMessage());
        BaseResult no = parse("{\"resultItem\":{\"result\":\"N\",\"message\":\"없음\"}}");
        assertFalse(no.isSuccess());
        assertEquals("없음", no.getMessage());
        // With no resultItem at all, the result must read as failure with a null message instead
        // of throwing.
        BaseResult none = parse("{}");
        assertFalse(none.isSuccess());
        assertNull(none.getMessage());
    }

    /** A place with a machine (its photo and reading) and a check-up with its photo, handed on in a Bundle. */
    @Test
    public void aPlaceAndACheckUpWithTheirPhotosGoThroughABundle() {
        // The monitoring field is given in full reply form, resultItem plus arrayItem, yet is read
        // back below as a list, so the parse must unwrap arrayItem.
        CompanyData place = new Gson().fromJson("{\"cp_idx\":\"1\",\"al_machine_data\":[{\"mc_airline\":\"A라인\",\"items\":[{\"mc_idx\":\"1\","
                + "\"machine_photo\":[{\"url\":\"m.png\"}],\"monitoring\":{\"resultItem\":{\"result\":\"Y\"},\"arrayItem\":[{\"mac\":\"AA\"}]}}]}]}", CompanyData.class);
        ImageListData checkUp = new Gson().fromJson("{\"ck_code\":\"CK-1\",\"file_data\":[{\"url\":\"c.png\"}]}", ImageListData.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("place", place);
        bundle.putSerializable("checkUp", checkUp);
        // Writing to a Parcel forces real serialization; reading from the original Bundle could
        // hand back the same objects untouched.
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // The read position must go back to 0, or readBundle starts past the written data.
        parcel.setDataPosition(0);
        Bundle back = parcel.readBundle(getClass().getClassLoader());
        MachineItem machine = back.getSerializable("place", CompanyData.class).getAlMachineData().get(0).getItems().get(0);
        assertEquals("m.png", machine.getMachinePhoto().get(0).getUrl());
        assertEquals("AA", machine.getMonitoring().get(0).getMac());
        assertEquals("c.png", back.getSerializable("checkUp", ImageListData.class).getFileData().get(0).getUrl());
    }
}
