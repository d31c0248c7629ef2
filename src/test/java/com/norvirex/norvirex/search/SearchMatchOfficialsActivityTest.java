/*
 * Drives the official-search screen under Robolectric against a StandInBackend started once for
 * the class, with its URL published under ServiceFactory.BASE_URL_PROPERTY. Each test saves a
 * current user, registers answers for the exact paths the screen calls, and launches
 * SearchMatchOfficialsActivity with official type, match id and position extras. It then types a
 * query and polls the main looper until the adapter exists. One test follows the add-new branch
 * through AddNewOfficialActivity and hands that form's result back by hand. The other picks a
 * listed official and confirms them through a dialog that checks the last five digits of their
 * mobile.
 */
package com.norvirex.norvirex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.api.ServiceFactory;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.WindowTap;
import com.norvirex.norvirex.matches.AddNewOfficialActivity;
import com.norvirex.norvirex.model.MatchOfficials;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import stand.backend.StandInBackend;

/** An umpire is searched by name; one not found is added as a new official and goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class SearchMatchOfficialsActivityTest {

    /**
     * Shared by both tests; requests recorded in one test stay visible in the other, so assertions
     * read only the latest request.
     */
    private static StandInBackend backend;

    @BeforeClass
    public static void standIn() throws Exception {
        backend = new StandInBackend(null).start();
        // Set before any activity is built, so every screen created afterwards sees the backend's
        // URL.
        System.setProperty(ServiceFactory.BASE_URL_PROPERTY, backend.url());
    }

    @AfterClass
    public static void stop() {
        // Cleared before stopping so the property does not outlive this class in the same JVM.
        System.clearProperty(ServiceFactory.BASE_URL_PROPERTY);
        backend.stop();
    }

    /**
     * Polls up to 400 rounds, about 4 s of real sleep at most. On timeout it returns quietly, and
     * the assertion that follows reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            // Runs main-looper work due within the next 10 ms of the paused clock, then the sleep
            // gives network threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void aSearchedUmpireIsListedAndANewOneIsAdded() throws Exception {
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\","
                + " \"mobile\": \"9876543210\", \"country_code\": \"+91\", \"access_token\": \"token-7\"}").getAsJsonObject());
        // The path carries official type 1 and the typed name, so it matches only if the extras
        // below and the query text line up with it.
        backend.answer("GET", "match/search-match-official/1/name/Ravi",
                "{\"status\": true, \"data\": [{\"match_official_id\": 3, \"name\": \"Ravi Umpire\", \"service_type\": 1}]}");
        backend.answer("POST", "booking/add-match-official",
                "{\"status\": true, \"data\": {\"match_official_id\": 9, \"name\": \"Ravi Kumar\", \"primary_mobile\": \"9123456780\", \"is_new\": 1}}");

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SearchMatchOfficialsActivity.class);
        // This 1 must equal the /1/ segment of the answered search path.
        intent.putExtra("official_type", 1);
        intent.putExtra("match_id", 501);
        intent.putExtra("position", 0);
        SearchMatchOfficialsActivity search = Robolectric.buildActivity(SearchMatchOfficialsActivity.class, intent).setup().get();
        ((EditText) search.findViewById(com.norvirex.cau.R.id.edt_tool_search)).setText("Ravi");
        // A non-null adapter is taken as the sign that the search answer has been handled.
        waitFor(() -> search.adapter != null);

        RecyclerView list = search.findViewById(R.id.list_search);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ravi Umpire", search.adapter.getData().get(0).getName());
        StandInBackend.Request sent = backend.requests().get(backend.requests().size() - 1);
        // The query string is the failure message, so a wrong page size is visible in the report.
        assertTrue(sent.query, sent.query.contains("pagesize=12"));

        search.findViewById(R.id.tvAddNew).performClick();
        Intent add = shadowOf(search).getNextStartedActivity();
        assertEquals(AddNewOfficialActivity.class.getName(), add.getComponent().getClassName());
        AddNewOfficialActivity form = Robolectric.buildActivity(AddNewOfficialActivity.class, add).setup().get();
        // The add form arrives prefilled with the text typed into the search box.
        assertEquals("Ravi", ((EditText) form.findViewById(R.id.edtOfficialName)).getText().toString());
        ((EditText) form.findViewById(R.id.edtOfficialName)).setText("Ravi Kumar");
        ((EditText) form.findViewById(R.id.edtOfficialMobile)).setText("9123456780");
        form.findViewById(R.id.btnAddOfficial).performClick();
        // Finishing marks the end of the POST round trip, so the backend's last request is the
        // create call.
        waitFor(form::isFinishing);

        StandInBackend.Request created = backend.requests().get(backend.requests().size() - 1);
        assertEquals("booking/add-match-official", created.path);
        assertTrue(created.body, created.body.contains("Ravi Kumar") && created.body.contains("9123456780"));
        ShadowActivity added = shadowOf(form);
        assertEquals(Activity.RESULT_OK, added.getResultCode());

        // Robolectric does not deliver results between activities on its own, so the form's result
        // intent is fed into the search screen here.
        shadowOf(search).receiveResult(add, Activity.RESULT_OK, added.getResultIntent());
        ShadowActivity back = shadowOf(search);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, back.getResultCode());
        // from_add set to true tells the caller that the official came from the add form rather
        // than from the list.
        assertTrue(back.getResultIntent().getBooleanExtra("from_add", false));
        MatchOfficials official = back.getResultIntent().getParcelableExtra("selected_official");
        assertNotNull(official);
        assertEquals("Ravi Kumar", official.getName());
    }
    /** An official found by the search is taken once the last five digits of their number are typed. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anOfficialFoundIsTakenWithTheLastDigitsOfTheirNumber() throws Exception {
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString("{\"user_id\": 7, \"name\": \"Asha\","
                + " \"mobile\": \"9876543210\", \"country_code\": \"+91\", \"access_token\": \"token-7\"}").getAsJsonObject());
        backend.answer("GET", "match/search-match-official/1/name/Mani",
                "{\"status\": true, \"data\": [{\"match_official_id\": 4, \"name\": \"Mani Umpire\", \"city_name\": \"Pune\","
                + " \"primary_mobile\": \"9988776655\", \"service_type\": 1}]}");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SearchMatchOfficialsActivity.class);
        intent.putExtra("official_type", 1);
        intent.putExtra("match_id", 501);
        intent.putExtra("position", 0);
        SearchMatchOfficialsActivity search = Robolectric.buildActivity(SearchMatchOfficialsActivity.class, intent).setup().get();
        ((EditText) search.findViewById(com.norvirex.cau.R.id.edt_tool_search)).setText("Mani");
        waitFor(() -> search.adapter != null);
        RecyclerView list = search.findViewById(R.id.list_search);
        // Taps row 0 of the result list through the helper shared from StartMatchActivityNewTest.
        com.norvirex.norvirex.matches.StartMatchActivityNewTest.tap(list, 0, 0);

        androidx.fragment.app.DialogFragment verify =
                (androidx.fragment.app.DialogFragment) search.getSupportFragmentManager().findFragmentByTag(search.getString(R.string.verify));
        android.view.View dialog = verify.getView();
        // The dialog's detail line shows the official's city from the search answer.
        assertEquals("Pune", ((android.widget.TextView) dialog.findViewById(R.id.tvDetail)).getText().toString());
        ((EditText) dialog.findViewById(R.id.etCode)).setText("12345");
        // 12345 does not match 76655, the last five digits of 9988776655, so the screen must stay
        // open.
        dialog.findViewById(R.id.btnPositive).performClick();
        assertTrue(!search.isFinishing());
        ((EditText) dialog.findViewById(R.id.etCode)).setText("76655");
        // The matching code is confirmed by a tap through WindowTap on the dialog's window.
        WindowTap.tap(verify.getDialog(), dialog.findViewById(R.id.btnPositive));
        assertTrue(search.isFinishing());
        MatchOfficials official = shadowOf(search).getResultIntent().getParcelableExtra("selected_official");
        assertEquals("Mani Umpire", official.getName());
    }
}
