/*
 * Shows a list of scorecards, each row with a title and an on/off switch, and hands each switch
 * flip to visibilityChanged as an updated copy. updateItems diffs the old list against the new one
 * so only changed rows are redrawn, and setAllEnabled forces one flag value onto every item. The
 * list held here is not changed by a toggle; it changes only through those two methods.
 */
package com.lanteto.ui.account.notifications.scorecards

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lanteto.binding.ScorecardsItemBinding
import com.lanteto.model.Scorecard

class ScorecardAdapter(
    val visibilityChanged: (Scorecard) -> Unit
) : RecyclerView.Adapter<ScorecardAdapter.ScorecardViewHolder>() {
    private val scorecards = mutableListOf<Scorecard>()
    /**
     * Adapter-wide flag; when false, switches are disabled and rows drawn at half opacity.
     */
    private var enabled: Boolean = true

    fun updateItems(newItems: List<Scorecard>) {
        // The diff callback reads this same list object, so the diff has to run before the list is
        // cleared and refilled.
        val diff = DiffUtil.calculateDiff(ScorecardDiffCallback(scorecards, newItems))

        scorecards.clear()
        scorecards += newItems

        diff.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScorecardViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ScorecardsItemBinding.inflate(inflater, parent, false)

        return ScorecardViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ScorecardViewHolder, position: Int) {
        holder.bind(scorecards[position])
    }

    override fun getItemCount() = scorecards.size

    inner class ScorecardViewHolder(
        private val binding: ScorecardsItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(scorecard: Scorecard) {
            // Inside this block a bare enabled means the switch in the binding, which is why the
            // adapter flag is reached through this@ScorecardAdapter.
            with(binding) {
                title.text = scorecard.title
                // Clears the listener from the previously bound scorecard so the isChecked
                // assignment below does not report a change for it.
                binding.enabled.setOnCheckedChangeListener(null)
                enabled.isChecked = scorecard.isEnabled

                binding.enabled.isEnabled = this@ScorecardAdapter.enabled
                if (this@ScorecardAdapter.enabled)
                    root.alpha = 1.0f
                else
                    root.alpha = 0.5f

                binding.enabled.setOnCheckedChangeListener { buttonView, isChecked ->
                    onScorecardToggled(scorecard, buttonView, isChecked)
                }
            }
        }

        private fun onScorecardToggled(scorecard: Scorecard, buttonView: CompoundButton, isChecked: Boolean) {
            // The held list keeps the old value until updateItems brings in new items.
            visibilityChanged(scorecard.copy(isEnabled = isChecked))
        }
    }

    /**
     * Items count as the same when their ids match, and as unchanged only when the whole objects
     * are equal, so a changed title or flag triggers an in-place rebind.
     */
    class ScorecardDiffCallback(
        private val oldList: List<Scorecard>,
        private val newList: List<Scorecard>
    ) : DiffUtil.Callback() {
        // Return true if the items represent the same object
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        // Return true if the contents of the items are the same
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun getNewListSize() = newList.size
        override fun getOldListSize() = oldList.size
    }

    /**
     * Replaces every item with a copy carrying the given flag without notifying visibilityChanged,
     * then redraws all rows.
     */
    fun setAllEnabled(enabled: Boolean) {
        val updatedScorecardsList = scorecards.map { scorecard ->
            scorecard.copy(isEnabled = enabled)
        }
        scorecards.clear()
        scorecards += updatedScorecardsList
        notifyDataSetChanged()
    }
}
