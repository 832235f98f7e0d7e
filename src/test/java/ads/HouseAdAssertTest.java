/*
 * Checks, with plain JUnit and JSON parsed through GsonUtils, how a house ad's targeting decides
 * whether a user sees it and how a bookmaker's link is picked by country and postal code. Each
 * validator is parsed from a small JSON snippet and called with a postal code and a region name,
 * where 0 and "" stand for an unknown location.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ar.com.norravex.configuracion.BookMaker;
import ar.com.norravex.util.GsonUtils;

/**
 * Which users a house ad is for (HouseAdAssert, read from the house-ad document as
 * HTTPService reads it) and which bookmaker link a province gets (OddPorProvinciasFinder, read
 * from the settings' bookmaker as Config reads it).
 */
public class HouseAdAssertTest {

    private static HouseAdAssert validador(String json) {
        // Wraps the validator JSON as the validador field of a minimal house ad with code X, so it
        // goes through the same parsing as inside a whole ad.
        return GsonUtils.newInstance().fromJson("{\"code\":\"X\",\"validador\":" + json + "}", HouseAd.class).getValidador();
    }

    @Test
    public void aRegionNameMatchesWithoutAccentsSpacesOrCase() {
        HouseAdAssert cordoba = validador("{\"names\":[\"Cordoba\"]}");
        assertTrue(cordoba.validate(0, "Córdoba"));
        assertTrue(validador("{\"names\":[\"Buenos Aires\"]}").validate(0, "Ciudad Autónoma de BUENOSAIRES"));
        assertFalse(cordoba.validate(0, "Santa Fe"));
        // The location is unknown.
        assertFalse(cordoba.validate(0, ""));
    }

    @Test
    public void aPostalRangeHoldsBothEndsAndANameOrARangeIsEnough() {
        // Both range ends are inclusive: 5500 and 5599 pass and 5600 fails, while the name alone
        // passes with no postal code.
        HouseAdAssert mendoza = validador("{\"names\":[\"Mendoza\"],\"postalCodeRanges\":[{\"cpStart\":5500,\"cpend\":5599}]}");
        assertTrue(mendoza.validate(5500, "San Juan"));
        assertTrue(mendoza.validate(5599, "San Juan"));
        assertFalse(mendoza.validate(5600, "San Juan"));
        assertTrue(mendoza.validate(0, "Mendoza"));
        assertFalse(mendoza.validate(0, ""));
    }

    @Test
    public void theRatioIsTheShareOfTargetedUsersWhoSeeTheAd() {
        assertTrue(validador("{}").validate(0, ""));
        assertTrue(validador("{\"ratio\":100}").validate(0, ""));
        assertFalse(validador("{\"ratio\":0}").validate(0, ""));
        // Targeting rules out before the ratio is drawn.
        assertFalse(validador("{\"ratio\":100,\"names\":[\"Salta\"]}").validate(0, "Jujuy"));
        HouseAdAssert tercio = validador("{\"ratio\":30,\"names\":[\"Salta\"]}");
        int shown = 0;
        // With ratio 30, about 600 of 2000 draws should pass; the 450 to 750 window leaves room
        // for the randomness, so the test does not fail by chance.
        for (int i = 0; i < 2000; i++) {
            if (tercio.validate(0, "Salta")) {
                shown++;
            }
        }
        assertTrue("shown " + shown + " of 2000", shown > 450 && shown < 750);
    }

    @Test
    public void theUsersProvinceGetsItsBookmakerLinkElseTheCountrysOne() {
        BookMaker bookMaker = GsonUtils.newInstance().fromJson("{\"id\":\"BK\",\"ub\":\"https://bk.example\","
                + "\"uc\":[{\"key\":\"AR\",\"value\":\"/ar\"},{\"key\":\"XX\",\"value\":\"/int\"}],"
                + "\"of\":{\"oXp\":{\"AR\":["
                + "{\"pv\":{\"ranges\":[{\"cpStart\":1000,\"cpend\":1499}]},\"ou\":\"https://bk.example/caba\"},"
                + "{\"pv\":{\"ranges\":[{\"cpStart\":5000,\"cpend\":5999},{\"cpStart\":1400,\"cpend\":1499}]},\"ou\":\"https://bk.example/cordoba\"}]}}}",
                BookMaker.class);
        // 5999 lies only in the second province's 5000 to 5999 range.
        assertEquals("https://bk.example/cordoba", bookMaker.getApuesteURL("AR", 5999));
        // The first province whose ranges hold the code wins.
        assertEquals("https://bk.example/caba", bookMaker.getApuesteURL("AR", 1450));
        assertEquals("https://bk.example/ar", bookMaker.getApuesteURL("AR", 3000));
        // UY has no entry in uc, so the XX entry's "/int" is used.
        assertEquals("https://bk.example/int", bookMaker.getApuesteURL("UY", 1000));
    }
}
