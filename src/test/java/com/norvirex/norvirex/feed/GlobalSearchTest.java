package com.norvirex.norvirex.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.GlobalSearchActivity;
import com.norvirex.norvirex.NorviRex;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** N1: the recent searches are listed, and a typed query is searched. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void recentSearchesShowAndAQueryIsSent() throws Exception {
        backend.answer("GET", "search/global-recent-search", "{\"status\": true, \"data\": [\"River XI\", \"Pune\"]}");
        backend.answer("GET", "search/global-search/lions", "{\"status\": true, \"data\": {}}");
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 7, \"name\": \"Asha\", \"access_token\": \"token-7\", \"city_id\": 1}").getAsJsonObject());
        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class).setup().get();
        for (int i = 0; i < 300 && search.rvRecentSearch.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(search.rvRecentSearch.getAdapter());
        assertEquals(2, search.rvRecentSearch.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.rtlRecentSearch.getVisibility());

        while (backend.takeRequest(10, TimeUnit.MILLISECONDS) != null) { }
        search.edtSearch.setText("lions");
        search.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandInBackend.Request sent = null;
        for (int i = 0; i < 400 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sent = backend.takeRequest(10, TimeUnit.MILLISECONDS);
        }
        assertNotNull(sent);
        assertEquals("search/global-search/lions", sent.path);
    }
}
