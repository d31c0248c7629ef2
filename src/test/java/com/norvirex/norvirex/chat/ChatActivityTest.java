/*
 * Exercises ChatActivity and ChatUserModulesActivity with FirebaseAuth and FirebaseDatabase;
 * signing in with a custom token sets the current user id. The first test sends a message from
 * user 7 to player 42. It reads the message back at messages/42/market/7 and checks its text,
 * sender, type and unread flag. The second sends two messages from 17 to 52, signs in as 52, and
 * checks the chat list row's last message and unread count of 2. The third presses send with
 * nothing typed and expects an empty list. Each test uses its own pair of ids, so their stored
 * messages do not mix.
 */
package com.norvirex.norvirex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A one-to-one chat through the realtime database stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * A fixed wait rather than one that ends on a condition: 20 rounds that idle the main looper
     * and sleep 5 ms, about 100 ms in all, so database callbacks posted in the meantime get run.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void aSentMessageIsListedAndKeptUnreadForTheOtherUser() throws Exception {
        // Token 7 makes 7 the signed-in user id, which the stored message's userId must equal
        // below.
        FirebaseAuth.getInstance().signInWithCustomToken("7");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ChatActivity.class);
        intent.putExtra("playerId", 42);
        // The chat type becomes a path segment, here market.
        intent.putExtra("extra_chat_type", "market");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();

        EditText message = activity.findViewById(R.id.edtChatMsg);
        message.setText("Is the bat still for sale?");
        activity.findViewById(R.id.ivSend).performClick();
        idle();

        RecyclerView list = activity.findViewById(R.id.messageRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // The input is cleared after a send.
        assertEquals("", message.getText().toString());

        final List<ChatMessage> received = new ArrayList<>();
        // Path messages/42/market/7 reads the receiver 42's copy of the chat with sender 7, as the
        // other user would see it.
        FirebaseDatabase.getInstance().getReference().child("messages").child("42").child("market").child("7")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // Each child under that path is one message; exactly one is expected.
                        for (DataSnapshot child : snapshot.getChildren()) received.add(child.getValue(ChatMessage.class));
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        idle();
        assertEquals(1, received.size());
        assertEquals("Is the bat still for sale?", received.get(0).getText());
        assertEquals("7", received.get(0).getUserId());
        assertEquals("TEXT", received.get(0).getMessageType());
        // Not yet read by the receiver.
        assertFalse(received.get(0).isRead());
    }

    @Test
    public void myChatListShowsTheOtherUserWithTheUnreadCount() throws Exception {
        FirebaseAuth.getInstance().signInWithCustomToken("17");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ChatActivity.class);
        intent.putExtra("playerId", 52);
        intent.putExtra("extra_chat_type", "market");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        EditText message = chat.findViewById(R.id.edtChatMsg);
        message.setText("Hello");
        chat.findViewById(R.id.ivSend).performClick();
        // A second message, so the list must show the later text and count both as unread.
        message.setText("Still there?");
        chat.findViewById(R.id.ivSend).performClick();
        idle();

        // Switches the signed-in user to the receiver, 52, so the chat list is built from that
        // user's side.
        FirebaseAuth.getInstance().signInWithCustomToken("52");
        ChatUserModulesActivity list = Robolectric.buildActivity(ChatUserModulesActivity.class).setup().get();
        // Advances the looper clock by 600 ms so delayed work in the list screen runs, then idles
        // as usual.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        idle();

        RecyclerView chats = list.findViewById(R.id.rvChatUsers);
        assertNotNull(chats);
        assertEquals(1, chats.getAdapter().getItemCount());
        com.norvirex.norvirex.model.ChatUserMessage row =
                ((ChatUserListAdapter) chats.getAdapter()).getData().get(0);
        // The single row names the other user 17, shows the later message, and counts both sends
        // as unread.
        assertEquals("17", row.getUserId());
        assertEquals("Still there?", row.getLastMsg());
        assertEquals(2, row.getUnreadCount());
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        FirebaseAuth.getInstance().signInWithCustomToken("8");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ChatActivity.class);
        intent.putExtra("playerId", 43);
        intent.putExtra("extra_chat_type", "looking");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();

        // Pressed with the message field empty.
        activity.findViewById(R.id.ivSend).performClick();
        idle();

        RecyclerView list = activity.findViewById(R.id.messageRecyclerView);
        // The adapter is set even when nothing is sent, so the count below is a real 0 rather than
        // a null adapter.
        assertNotNull(list.getAdapter());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
