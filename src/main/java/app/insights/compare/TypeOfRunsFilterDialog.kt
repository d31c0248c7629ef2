/*
 * Builds the filter dialog entirely in code from its arguments: a parcelled WagonWheelData under
 * "filter_data_list", the title, the filter type and the previous choice ("selectedFilter",
 * "selectedFilterBatId", "selectedFilterBowlId"). The team options become radio buttons, and the
 * match's players are split into a batter list and a bowler list, each shown in a spinner.
 * onCreate must find the listener before Done can report to it. Done turns the checked button and
 * the two spinner positions back into an option index, player ids and a note, then dismisses.
 */
package app.insights.compare

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.search.SpannedUpdateListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PlayerDataItem
import com.norvirex.norvirex.model.WagonWheelData

/**
 * Filter of the wagon wheel and type-of-runs charts: which team's innings (0 both teams, 1 team A,
 * 2 team B; 3 to 5 the same for the third and fourth innings) and optionally one batter and one
 * bowler. Done reports the choice to the calling fragment through SpannedUpdateListener, with the
 * batter and bowler ids as strings (-1 for all) and a note naming the choice.
 */
class TypeOfRunsFilterDialog : DialogFragment() {

    /**
     * Resolved once in onCreate; while it is null, Done only dismisses.
     */
    private var listener: SpannedUpdateListener? = null
    /**
     * Filled in onCreateView with a null entry first, which stands for all players; a spinner
     * position indexes straight into its list.
     */
    private val batsmen = ArrayList<PlayerDataItem?>()
    private val bowlers = ArrayList<PlayerDataItem?>()

    companion object {
        fun newInstance(): TypeOfRunsFilterDialog {
            return TypeOfRunsFilterDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
        // Tried in order: the target fragment, then the parent fragment, then the activity.
        listener = when {
            targetFragment is SpannedUpdateListener -> targetFragment as SpannedUpdateListener
            parentFragment is SpannedUpdateListener -> parentFragment as SpannedUpdateListener
            activity is SpannedUpdateListener -> activity as SpannedUpdateListener
            else -> null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val args = arguments ?: Bundle()
        // Without data the team names are empty strings and both player lists hold only the
        // all-players entry.
        val data: WagonWheelData? = args.getParcelable("filter_data_list")
        val filterType = args.getString("filterType", "")
        val teamA = data?.matchInfo?.teamAName ?: ""
        val teamB = data?.matchInfo?.teamBName ?: ""

        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(32, 32, 32, 32)
        val title = TextView(context)
        title.text = args.getString("dialog_title", "")
        root.addView(title)

        val options = arrayListOf(getString(R.string.both_teams), teamA, teamB)
        // A missing inning counts as 1 and a missing currentInning as 0, so without match info
        // only three options appear; inning 2 or currentInning 3 gives six.
        if ((data?.matchInfo?.inning ?: 1) > 1 || (data?.matchInfo?.currentInning ?: 0) > 2) {
            options.add(getString(R.string.both_teams) + " (3-4)")
            options.add("$teamA (3-4)")
            options.add("$teamB (3-4)")
        }
        val group = RadioGroup(context)
        options.forEachIndexed { index, text ->
            val button = RadioButton(context)
            // The id is the option index plus one, so Done gets the index back by subtracting one;
            // for example, team B at index 2 gets id 3.
            button.id = index + 1
            button.text = text
            group.addView(button)
        }
        // selectedFilter uses the same zero-based index as the options, and its default 0 checks
        // both teams.
        group.check(args.getInt("selectedFilter", 0) + 1)
        root.addView(group)

        batsmen.add(null)
        bowlers.add(null)
        // A skill containing "bowl" in any case sends the player to the bowlers; every other
        // player, including one with no skill, goes to the batters.
        data?.playerData?.forEach { item ->
            if (item.playerSkill?.contains("bowl", true) == true) bowlers.add(item) else batsmen.add(item)
        }
        val batSpinner = playerSpinner(batsmen, args.getInt("selectedFilterBatId", -1))
        val bowlSpinner = playerSpinner(bowlers, args.getInt("selectedFilterBowlId", -1))
        root.addView(TextView(context).apply { text = getString(R.string.pitch_role_batter) })
        root.addView(batSpinner)
        root.addView(TextView(context).apply { text = getString(R.string.pitch_role_bowler) })
        root.addView(bowlSpinner)

        val done = Button(context)
        done.text = getString(R.string.btn_done)
        done.setOnClickListener {
            // With no button checked the id is -1, so -2 is raised to 0 and the note and position
            // fall back to both teams.
            val position = (group.checkedRadioButtonId - 1).coerceAtLeast(0)
            val batsman = batsmen[batSpinner.selectedItemPosition]
            val bowler = bowlers[bowlSpinner.selectedItemPosition]
            val note = StringBuilder(options[position])
            if (batsman != null) {
                note.append(" - ").append(batsman.playerName)
                if (!batsman.battingHand.isNullOrEmpty()) {
                    // A hand starting with "L" in any case gets the left-hand label; any other
                    // non-empty hand gets the right-hand one.
                    note.append(" (").append(if (batsman.battingHand!!.startsWith("L", true)) getString(R.string.lhb) else getString(R.string.rhb)).append(")")
                }
            }
            if (bowler != null) {
                note.append(" - ").append(bowler.playerName)
            }
            // The all-players entry is null, so it is sent as "-1"; a batter with id 57 is sent as
            // "57".
            listener?.onSpannedUpdate(position, (batsman?.playerId ?: -1).toString(), (bowler?.playerId ?: -1).toString(),
                filterType, SpannableString(note.toString()))
            dismiss()
        }
        root.addView(done)
        return root
    }

    /**
     * Builds the spinner's names from the list, with the all-players text for the null entry, and
     * selects the first player whose id equals selectedId. The null entry never matches, so the
     * default -1 or an unknown id finds no player and falls back to position 0.
     */
    private fun playerSpinner(players: List<PlayerDataItem?>, selectedId: Int): Spinner {
        val spinner = Spinner(requireContext())
        val names = players.map { it?.playerName ?: getString(R.string.all_players) }
        spinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, names)
        val index = players.indexOfFirst { it?.playerId == selectedId }
        spinner.setSelection(if (index < 0) 0 else index)
        return spinner
    }

    /**
     * Commits the add through its own transaction and prints any exception instead of throwing it,
     * such as the IllegalStateException a commit raises after the state is saved.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().add(this, tag).commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
