package app.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The partnership row MatchDataStore updates after a ball: its wicket and how long it lasted. */
public class FormatUtilsTest {

    @Test
    public void aPartnershipStandsForTheNextWicketAndLastsWholeMinutes() {
        assertEquals("1", FormatUtils.getWicketLabel(0));
        assertEquals("3", FormatUtils.getWicketLabel(2));
        assertEquals("25", FormatUtils.getDuration("2024-03-09T14:05:10", "2024-03-09T14:30:59"));
        assertEquals("0", FormatUtils.getDuration("2024-03-09T14:05:10", "2024-03-09T14:00:00"));
        assertEquals("", FormatUtils.getDuration(null, "2024-03-09T14:00:00"));
    }
}
